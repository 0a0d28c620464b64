package app.common.util.view;

import android.view.View;
import android.view.ViewPropertyAnimator;

import java.util.List;

public class AnimatorUtils {

    /**
     * Starts a scale animation; callers chain setInterpolator on the result.
     */
    public static ViewPropertyAnimator animateScale(View v, float scaleX, float scaleY, int durationMs) {
        return v.animate().scaleX(scaleX).scaleY(scaleY).setDuration(durationMs);
    }

    /**
     * getFromEnd(list, 1, i) is the i-th item counted from the end (i = 0 is the last).
     */
    public static Object getFromEnd(List<?> list, int offset, int index) {
        return list.get(list.size() - offset - index);
    }
}
