/*
 * Moves a colour highlight through the word while its sound plays, using the state shared in
 * WordPlayer. Every 50 ms it checks the player position against the next sorted mark time. Once
 * past that mark it turns the whole word yellow with one character red, and it reposts itself
 * until the marks run out.
 */
package np.com.roshankarki.alphabets.playback;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import static np.com.roshankarki.alphabets.playback.WordPlayer.handler;
import static np.com.roshankarki.alphabets.playback.WordPlayer.highlighter;
import static np.com.roshankarki.alphabets.playback.WordPlayer.markIndex;
import static np.com.roshankarki.alphabets.playback.WordPlayer.markTimes;
import static np.com.roshankarki.alphabets.playback.WordPlayer.player;
import static np.com.roshankarki.alphabets.playback.WordPlayer.wordView;

class HighlightRunnable implements Runnable {
    @Override
    public void run() {
        // Example with marks [300, 700]: at 350 ms markIndex goes to 1 and character 0 turns red.
        // At 750 ms markIndex goes to 2, which is not below the size, so the whole word is left
        // yellow.
        if(player.getCurrentPosition() > markTimes.get(markIndex)){
            WordPlayer.markIndex++;
            SpannableString spannedText = new SpannableString(wordView.getText());
            spannedText.setSpan(
                    new ForegroundColorSpan(Color.YELLOW),
                    0,
                    wordView.getText().length(),
                    0
            );
            if(WordPlayer.markIndex < markTimes.size()) {
                spannedText.setSpan(
                        new ForegroundColorSpan(Color.RED),
                        WordPlayer.markIndex - 1,
                        WordPlayer.markIndex,
                        0
                );
            }
            wordView.setText(spannedText,TextView.BufferType.SPANNABLE);
        }
        // Once the last mark is passed the loop stops reposting. PlaybackCompletionListener and
        // WordPlayer.pause or stop also remove pending runs.
        if(WordPlayer.markIndex < markTimes.size()){
            handler.postDelayed(highlighter, 50);
        }
    }
}
