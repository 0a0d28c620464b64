/*
 * Drives the main step screen: a circle showing progress toward the daily goal, the step count,
 * derived time, distance and calorie figures, and pause, share and connect buttons. The
 * constructor reads the goal, 6000 if unset, into both the goal text and the circle's maximum,
 * binds the text views and registers this layout as click handler. updateSteps takes new counts
 * and reads the count already on screen back from stepCountText. onClick casts controlListener to
 * NewMainFragment, so setControlListener must be given one before any button is tapped.
 */
package com.telbetia.health.slcmain;

import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import com.telbetia.health.MainActivityStep;
import com.telbetia.health.R;
import com.telbetia.health.countstep.CountStepService;
import com.telbetia.health.customview.main.CircleView;
import com.telbetia.health.share.ShareGoalsActivity;
import com.telbetia.health.theme.ImageViewClickAimate;
import com.telbetia.health.theme.TextViewTheme;

import app.drink.main.MainDismissListener;
import app.drink.main.MainFragmentDialogListener;
import app.drink.main.StepValueUpdateListener;
import app.view.dialog.RequestLoginDialog;

import app.ui.display.util.DensityUtils;
import app.prefs.AppPrefs;

import java.text.DecimalFormat;

public class StepMainLayout extends RelativeLayout implements View.OnClickListener {
    public CircleView circleView;
    public ImageViewClickAimate pauseIcon, shareIcon, connectFitButton;
    public TextViewTheme goalsText;
    public TextViewTheme stepCountText;
    public TextViewTheme timeText;
    public TextViewTheme kcalText;
    public TextViewTheme distanceText;
    public TextViewTheme distanceUnitText;
    public AppPrefs prefs = AppPrefs.getInstance();

    public Context context;
    public View rootView;

    public StepControlListener controlListener;

    public StepMainLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        rootView = inflate(context, R.layout.step_main_layout, this);

        int userGoals = prefs.preferences.getInt(AppPrefs.PrefKey.USER_DAILY_GOALS.name(), 6000);

        goalsText = rootView.findViewById(R.id.goals_text);
        goalsText.setText(String.valueOf(userGoals));

        circleView = rootView.findViewById(R.id.circle_step_view);
        circleView.setCircleSize(getResources().getDimension(R.dimen.new_circle_stroke));
        circleView.maxValue = userGoals;
        circleView.postInvalidateOnAnimation();

        stepCountText = rootView.findViewById(R.id.step_count_text);

        kcalText = rootView.findViewById(R.id.kcal_value_text);

        timeText = rootView.findViewById(R.id.time_value_text);

        distanceText = rootView.findViewById(R.id.distance_value_text);

        distanceUnitText = rootView.findViewById(R.id.distance_sub_text);
        updateDistanceUnit();

        pauseIcon = rootView.findViewById(R.id.pause_icon);
        shareIcon = rootView.findViewById(R.id.share_icon);
        connectFitButton = rootView.findViewById(R.id.connect_fit_btn);

        pauseIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);
        connectFitButton.setOnClickListener(this);
    }

    public final void updateDistanceUnit() {
        // A stored 0, which is also the default when nothing is saved, shows miles; any other
        // value shows kilometres.
        int unit = AppPrefs.getInstance().preferences.getInt(AppPrefs.PrefKey.USER_HEIGHT_UNIT.name(), 0);
        if(unit == 0) {
            distanceUnitText.setText(context.getResources().getString(R.string.mile));
        } else {
            distanceUnitText.setText(context.getResources().getString(R.string.km));
        }
    }

    public void updateSteps(int steps, boolean animate) {
        // Animates only gains of at least two over the count now on screen; drops, equal counts
        // and single-step gains are written directly.
        if (animate &&
                steps - getStepOnTextView() >= 2) {

            int diffAfterStep = steps - getStepOnTextView();

            try {

                DecimalFormat decimalFormat = new DecimalFormat("#");
                // The start is the shown count when that is positive: shown 100 and steps 105 give
                // diff 5 and an animation from 100 to 105; with 0 shown, steps equals diff, so the
                // start is 0.
                ValueAnimator animator = ValueAnimator.ofFloat(steps > diffAfterStep ?
                                steps - diffAfterStep : 0,
                        steps);

                // 100 ms per step, capped at 1000 ms: 5 steps take 500 ms, while 20 steps would
                // take 2000 and are cut to 1000.
                int duration = diffAfterStep * 100;

                animator.setDuration(duration > 1000 ? 1000 : duration);

                animator.setInterpolator(new LinearInterpolator());

                // The listener receives this layout, the integer-only format and the target count.
                animator.addUpdateListener(new StepValueUpdateListener(this, decimalFormat, steps));
                animator.start();

            } catch (Exception e) {
                // If building or starting the animation throws, the text and circle are set
                // straight to the target.
                e.printStackTrace();

                stepCountText.setText(String.valueOf(steps));

                circleView.currentValue = steps;
                circleView.postInvalidateOnAnimation();
            }
        } else {
            stepCountText.setText(String.valueOf(steps));

            circleView.currentValue = steps;
            circleView.postInvalidateOnAnimation();
        }

        // Divides steps by 110 and truncates: 2200 steps shows 20, 109 steps shows 0.
        timeText.setText(String.valueOf((int)(steps / 110f)));

        distanceText.setText(DensityUtils.formatDistance(steps));

        kcalText.setText(DensityUtils.formatCalories(steps));
    }

    public int getStepOnTextView() {
        // Parses the label as an int, so stepCountText must hold a plain integer or this throws
        // NumberFormatException; updateSteps writes it with String.valueOf, and the animator
        // listener is given a DecimalFormat with pattern #.
        return Integer.parseInt(stepCountText.getText().toString());
    }

    public void setControlListener(StepControlListener listener) {
        controlListener = listener;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pause_icon: {
                NewMainFragment fragment = (NewMainFragment) controlListener;
                AppPrefs fragmentPrefs = fragment.prefs;
                // Saves the counter as disabled through the fragment's prefs, then shows the
                // continue button and sends CountStepService a TURN_ON_OFF_STEP_COUNTER intent
                // whose extra carries the same false flag.
                fragmentPrefs.beginEdit();
                fragmentPrefs.editor.putBoolean("IS_COUNTER_STEP_ENABLE", false);
                fragmentPrefs.endEdit();
                fragment.showContinueCounterButton();
                Intent intent = new Intent(fragment.getContext(), CountStepService.class);
                intent.setAction("TURN_ON_OFF_STEP_COUNTER");
                intent.putExtra("IS_COUNTER_STEP_ENABLE", false);
                fragment.getContext().startService(intent);
                break;
            }
            case R.id.share_icon: {
                NewMainFragment fragment = (NewMainFragment) controlListener;
                MainActivityStep activity = (MainActivityStep) fragment.getActivity();
                // The shared count comes from the displayed text, widened to float for the
                // SHARE_STEP extra.
                float steps = fragment.stepLayout.getStepOnTextView();
                Log.d("app_time_clik", " = " + (System.currentTimeMillis() - activity.lastClickTime));
                // ignore repeated taps within half a second
                boolean clickAllowed;
                // The last-click time is kept on the activity, so this 500 ms window is shared by
                // everything that reads that field; a tap 300 ms after the last allowed one is
                // dropped and does not move the timer.
                if (System.currentTimeMillis() - activity.lastClickTime > 500L) {
                    activity.lastClickTime = System.currentTimeMillis();
                    clickAllowed = true;
                } else {
                    clickAllowed = false;
                }
                if (clickAllowed) {
                    Intent intent = new Intent(activity.getApplicationContext(), ShareGoalsActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("SHARE_STEP", steps);
                    intent.putExtra("SHARE_STEP_TRAINING", false);
                    activity.startActivity(intent);
                }
                break;
            }
            case R.id.connect_fit_btn: {
                NewMainFragment fragment = (NewMainFragment) controlListener;
                // Builds a login request dialog with a Later button tied to the shared dismiss
                // listener and an OK button handled by a listener that holds the fragment.
                RequestLoginDialog dialogView = new RequestLoginDialog(fragment.context);
                AlertDialog.Builder builder = new AlertDialog.Builder(fragment.context, R.style.DialogTheme);
                builder.setView(dialogView);
                builder.setNegativeButton(fragment.context.getResources().getString(R.string.later), MainDismissListener.instance);
                builder.setPositiveButton(android.R.string.ok, new MainFragmentDialogListener(fragment));
                builder.show();
            }
        }
    }

    /**
     * Declares no methods; onClick casts whatever is set here to NewMainFragment.
     */
    public interface StepControlListener {
    }
}
