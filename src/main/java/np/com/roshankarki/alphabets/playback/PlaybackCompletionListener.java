/*
 * When the word sound finishes, this frees the player and sets WordPlayer.player to null so pause,
 * resume and stop skip it. It also removes any pending highlight run.
 */
package np.com.roshankarki.alphabets.playback;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    @Override
    public void onCompletion(MediaPlayer mp) {
        mp.release();
        WordPlayer.player = null;
        WordPlayer.handler.removeCallbacks(WordPlayer.highlighter);
    }
}
