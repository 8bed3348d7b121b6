/*
 * Starts a drag the moment a tile is pressed. The tile itself is passed as local state so
 * SliceDragListener can read its tag and then hide or restore it. The tile is hidden at once so
 * that only the drag shadow shows, and other touch actions go unhandled.
 */
package np.com.roshankarki.alphabets;

import android.content.ClipData;
import android.view.MotionEvent;
import android.view.View;

public final class SliceTouchListener implements View.OnTouchListener {
    final Alphabet activity;
    public SliceTouchListener(Alphabet activity){
        this.activity = activity;
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The clip data is left empty because the drop logic uses only the local-state view.
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
                    v);
            v.startDrag(data, shadowBuilder, v, 0);
            v.setVisibility(View.INVISIBLE);
            return true;
        } else {
            return false;
        }
    }
}
