/*
 * Keeps the word screen's playback state in static fields shared with HighlightRunnable and
 * PlaybackCompletionListener. setup has to run before play or replay, since play reads the stored
 * context and resource ids. play loads and sorts the mark times, creates and starts the player,
 * and schedules the highlighter. pause, resume and stop act on both the player and the highlight
 * loop, and replay resets the word's colour before playing again.
 */
package np.com.roshankarki.alphabets.playback;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;

public class WordPlayer {
    private static int soundResId;
    private static int soundMarkResId;
    private static Context context;
    static TextView wordView;
    static MediaPlayer player;
    /**
     * The no-argument Handler binds to the looper of the thread that first loads this class, and
     * the activity callbacks that first touch it run on the main thread.
     */
    static Handler handler = new Handler();
    /**
     * Index of the next mark to pass. Only stop resets it to 0, and replay calls stop before
     * playing.
     */
    static int markIndex = 0;
    static ArrayList<Integer> markTimes = new ArrayList<Integer>();
    static Runnable highlighter = new HighlightRunnable();

    /**
     * Sorting lets the highlighter cross the marks in time order, whatever order the resource
     * array lists them in.
     */
    private static ArrayList<Integer> toSortedList(int[] arr){
        ArrayList<Integer> l = new ArrayList<Integer>();
        for(int i : arr){
            l.add(i);
        }
        Collections.sort(l);
        return l;
    }

    public static void play(){
        // soundMarkResId has to name an integer-array resource of millisecond positions.
        markTimes = toSortedList(context.getResources().getIntArray(soundMarkResId));
        player = MediaPlayer.create(context, soundResId);
        player.setOnCompletionListener(new PlaybackCompletionListener());
        // The first position check runs after 500 ms, and later checks run every 50 ms from
        // HighlightRunnable.
        handler.postDelayed(highlighter,500);
        player.start();
    }

    public static void setup(int soundResId,int soundMarkResId,TextView wordView,Context context){
        WordPlayer.soundResId = soundResId;
        WordPlayer.soundMarkResId = soundMarkResId;
        WordPlayer.wordView = wordView;
        WordPlayer.context = context;
    }

    public static void pause(){
        if(player != null){
            player.pause();
        }
        handler.removeCallbacks(highlighter);
    }

    public static void resume(){
        if(player != null){
            player.start();
            // After playback completes the player is null, so nothing restarts. Past the last mark
            // no highlight is left to restart.
            if(markIndex < markTimes.size()){
                handler.postDelayed(highlighter,50);
            }
        }
    }

    public static void stop(){
    	handler.removeCallbacks(highlighter);
        if(player != null){
            player.stop();
            player.release();
            player = null;
        }
        markIndex = 0;
    }

    public static void replay(){
        stop();
        SpannableString spannedText = new SpannableString(wordView.getText());
        spannedText.setSpan(new ForegroundColorSpan(Color.YELLOW),0,wordView.getText().length(),0);
        wordView.setText(spannedText, TextView.BufferType.SPANNABLE);
        play();
    }
}
