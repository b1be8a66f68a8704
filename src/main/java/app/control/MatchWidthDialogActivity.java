package app.control;

import android.view.MotionEvent;

public class MatchWidthDialogActivity extends CallbackDialogActivity {
    
    @Override
    public void onStart() {
        super.onStart();
        // -1 is MATCH_PARENT width and -2 is WRAP_CONTENT height, set after super.onStart().
        this.getWindow().setLayout(-1, -2);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
