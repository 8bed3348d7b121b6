/*
 * Runs one puzzle round. The image, sound, text and mark-list resource ids arrive as intent
 * extras, and an ImageSlicer task cuts the image into twelve shuffled tiles. Each tile view gets a
 * touch listener and each target view gets a drag listener. When SliceDragListener counts twelve
 * correct drops it calls showWord, which hides the frames, shows the word and passes its sound to
 * the static WordPlayer. Lifecycle callbacks pause, resume and stop that shared player, and the
 * options menu flips the music and audio flags that the drag listener and showWord read.
 */
package np.com.roshankarki.alphabets;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import np.com.roshankarki.alphabets.playback.ImageSlicer;
import np.com.roshankarki.alphabets.playback.WordPlayer;

public class Alphabet extends Activity {
    private int soundResId;
    private int textResId;
    private int imageResId;
    /**
     * Count of tiles dropped on their matching targets. SliceDragListener increments it, and the
     * twelfth match triggers showWord.
     */
    int matchedCount = 0;
    /**
     * SoundPool sample ids returned by load, which SliceDragListener plays after a correct or a
     * wrong drop.
     */
    int correctSoundId;
    int incorrectSoundId;
    private int soundMarkResId;

    SoundPool soundPool;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alphabet);
        Bundle extras = getIntent().getExtras();
        // Without extras every resource id stays 0.
        if (extras != null) {
            imageResId = extras.getInt("image");
            soundResId = extras.getInt("sound");
            textResId = extras.getInt("text");
            soundMarkResId = extras.getInt("soundMark");
        }
        ImageSlicer imageSlicer = new ImageSlicer(this);

        // The bitmap is decoded on the main thread, but slicing runs in the background, so the
        // tiles appear only once the task posts its result.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                imageResId);
        imageSlicer.execute(bitmap);
        // Views are looked up by the built names slicedimage1..12 and matchedimage1..12, so the
        // layout has to define all twelve of each for findViewById to return a view here.
        for(int i=1;i<=12;i++) {
            int resId = getResources().getIdentifier("slicedimage" + i, "id", getPackageName());
            ImageView slicedImageView = findViewById(resId);
            slicedImageView.setOnTouchListener(new SliceTouchListener(this));
            resId = getResources().getIdentifier("matchedimage" + i, "id", getPackageName());
            ImageView matchedImageView = findViewById(resId);
            matchedImageView.setOnDragListener(new SliceDragListener(this));
        }

        // At most two tones play at once on the music stream.
        soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
        correctSoundId = soundPool.load(this,R.raw.correct,0);
        incorrectSoundId = soundPool.load(this,R.raw.incorrect,0);

    }



    /**
     * Needs WordPlayer.setup to have run, which showWord does, because replay reads the stored
     * word view and resource ids.
     */
    public void replayWord(View view){
        Log.d("Alphabets", "yo");
        WordPlayer.replay();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.alphabets, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int titleId;
        // This is the same package-named preferences file that SliceDragListener and showWord
        // read. Both flags default to true, so music and audio start enabled.
        SharedPreferences sharedPreferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        switch (item.getItemId()) {
            case R.id.menu_music :
                if (sharedPreferences.getBoolean("shouldPlayMusic", true)) {
                    sharedPreferences.edit().putBoolean("shouldPlayMusic", false).commit();
                    titleId = R.string.music_disabled;
                } else {
                    sharedPreferences.edit().putBoolean("shouldPlayMusic", true).commit();
                    titleId = R.string.music_enabled;
                }
                Toast.makeText(this, titleId, Toast.LENGTH_SHORT).show();
                break;
            case R.id.menu_audio :
                if (sharedPreferences.getBoolean("shouldPlayAudio", true)) {
                    sharedPreferences.edit().putBoolean("shouldPlayAudio", false).commit();
                    titleId = R.string.audio_disabled;
                    // Turning audio off also stops any word already playing, but turning it back
                    // on does not start playback.
                    WordPlayer.stop();
                } else {
                    sharedPreferences.edit().putBoolean("shouldPlayAudio", true).commit();
                    titleId = R.string.audio_enabled;
                }
                Toast.makeText(this, titleId, Toast.LENGTH_SHORT).show();
                break;
        }
        // Returns true for every item, including ids this switch does not handle.
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the static player and the tones so they do not outlive this screen.
        WordPlayer.stop();
        soundPool.release();
    }

    public void showWord(){
        // Hides the three frame layouts, frame1 to frame3, so the word text takes their place once
        // the puzzle is complete.
        for(int i=1;i<=3;i++){
            FrameLayout frameLayout = findViewById(getResources().getIdentifier("frame"+i,"id",getPackageName()));
            frameLayout.setVisibility(View.GONE);
        }

        Typeface typeFace = Typeface.createFromAsset(getAssets(),"fonts/candal.ttf");
        TextView textView = findViewById(R.id.textView1);
        textView.setTypeface(typeFace);
        textView.setText(getText(textResId));

        boolean shouldPlayAudio = getSharedPreferences(getPackageName(),MODE_PRIVATE)
                .getBoolean("shouldPlayAudio", true);

        // Setup always runs, even with audio off, so that the replay button still has a word,
        // sound and view to use.
        WordPlayer.setup(soundResId,soundMarkResId,textView,this);
        if (shouldPlayAudio) {
            WordPlayer.play();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Pausing also stops the highlight loop so that it does not advance while the sound is
        // paused.
        WordPlayer.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        WordPlayer.resume();
    }
}
