/*
 * Clears focus from the edit screen's user-name field when an outside touch is reported, and never
 * consumes the touch.
 */
package app.profile;

import android.view.MotionEvent;
import android.view.View;

import com.telbetia.health.slcprofile.EditInfoActivity;

public class FocusClearTouchListener implements View.OnTouchListener {
    public final EditInfoActivity activity;

    public FocusClearTouchListener(final EditInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(final View view, final MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_OUTSIDE) {
            activity.userNameInput.clearFocus();
        }
        // Returning false leaves the touch unconsumed, so the view's normal handling still runs.
        return false;
    }
}
