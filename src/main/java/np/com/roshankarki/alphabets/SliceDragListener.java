/*
 * Handles drags over each target view on the puzzle screen. When a tile enters or leaves a target,
 * the background of the target's parent layout changes. A drop compares the dragged tile's tag
 * with the target's tag, which ImageSlicer sets to the same number for a tile and its home
 * position. A match hides the tile for good, animates the target and bumps Alphabet.matchedCount,
 * and the twelfth match calls showWord. A mismatch shows the tile again and plays the wrong-drop
 * tone, and tones play only while shouldPlayMusic is true.
 */
package np.com.roshankarki.alphabets;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.view.DragEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

public class SliceDragListener implements View.OnDragListener {
    /**
     * Drawn on a target's parent while a tile hovers over it. dropBackground restores the resting
     * look on exit or after a wrong drop.
     */
    Drawable targetBackground;
    Animation showAnimation;
    final Alphabet activity;
    Drawable dropBackground;

    public SliceDragListener(Alphabet activity) {
        this.activity = activity;
        showAnimation = AnimationUtils.loadAnimation(activity, R.anim.show_image);
        targetBackground = activity.getResources().getDrawable(R.drawable.shape_droptarget);
        dropBackground = activity.getResources().getDrawable(R.drawable.drop);
    }
    @Override
    public boolean onDrag(View v, DragEvent event) {
        // The volume is the music stream level as a fraction: a level of 6 out of a maximum of 15
        // gives 0.4 on both channels.
        float volume = 0f;
        SharedPreferences sharedPreferences =
                activity.getSharedPreferences(activity.getPackageName(),
                        Context.MODE_PRIVATE);
        boolean shouldPlayMusic = sharedPreferences.getBoolean("shouldPlayMusic", true);
        if(shouldPlayMusic){
            AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
            volume =
                    (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) /
                            audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        }
        // The tile view that SliceTouchListener passed to startDrag as local state.
        View view = (View) event.getLocalState();
        switch (event.getAction()){
            case DragEvent.ACTION_DRAG_ENTERED:
                RelativeLayout l = (RelativeLayout)v.getParent();
                l.setBackgroundDrawable(targetBackground);
                break;
            case DragEvent.ACTION_DRAG_EXITED:
                l = (RelativeLayout)v.getParent();
                l.setBackgroundDrawable(dropBackground);
                break;
            case DragEvent.ACTION_DROP:
                // Both tags are boxed Integers from 1 to 12, set by ImageSlicer. For these small
                // values autoboxing returns cached instances, so the reference comparison is equal
                // exactly when the numbers are equal.
                if(view.getTag() != v.getTag()){
                    view.setVisibility(View.VISIBLE);
                    l = (RelativeLayout)v.getParent();
                    l.setBackgroundDrawable(dropBackground);
                    if(shouldPlayMusic)
                        activity.soundPool.play(activity.incorrectSoundId,volume,volume,1,0,1f);
                    // a mismatched drop is reported as not handled
                    return false;
                }else {
                    view.setVisibility(View.INVISIBLE);
                    v.startAnimation(showAnimation);
                    // A disabled view no longer gets touch-listener calls, so a placed tile cannot
                    // be dragged again.
                    view.setEnabled(false);
                    activity.matchedCount++;
                    // 12 is the number of tiles, so this branch runs once, on the final match, and
                    // shows the word instead of playing the correct-drop tone.
                    if(activity.matchedCount == 12){
                        activity.showWord();
                    }else {
                        if(shouldPlayMusic)
                            activity.soundPool.play(activity.correctSoundId,volume,volume,1,0,1f);
                    }
                }
                break;
            case DragEvent.ACTION_DRAG_ENDED:
                // The result is false when the tile was released outside any target or on a wrong
                // one. Every listening target gets this event, and each one makes the hidden tile
                // visible again.
                if(!event.getResult()){
                    view.setVisibility(View.VISIBLE);
                }
            default : break;
        }
        return true;
    }
}
