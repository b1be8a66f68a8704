/*
 * Dialog-style colour-callback activity whose window spans the full screen width. Its onTouchEvent
 * claims every touch that no view has handled.
 */
package app.control;

import android.view.MotionEvent;
import android.view.ViewGroup;

public class MatchWidthDialogActivity extends CallbackDialogActivity {
    
    @Override
    public void onStart() {
        super.onStart();
        // Full width and the content's height, set after super.onStart().
        this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
