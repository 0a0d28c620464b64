/*
 * Shows a row of seven tappable day items, Monday to Sunday, each sized from the screen width and
 * paired with a circle view. Touching an item plays a press-and-release scale animation, and a
 * release pushes the item's index, 0 to 6, into clickSubject, which DailyCompleteClickConsumer
 * receives. WeekLabelUpdater runs half a second after construction. restoreRunnable puts the step
 * layout back on the first entry of dayTotals and highlights the Sunday item.
 */
package com.telbetia.health.slcmain;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.telbetia.health.R;
import com.telbetia.health.customview.main.CircleView;
import com.telbetia.health.theme.TextViewTheme;

import app.common.util.view.AnimatorUtils;
import app.ui.display.util.DensityUtils;
import d.e.a.animation.DampedCosineInterpolator;
import app.drink.main.DailyCompleteClickConsumer;
import app.drink.main.WeekLabelUpdater;

import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.Arrays;

public class DailyComplete extends RelativeLayout implements View.OnClickListener {

    public Context context;
    public View view;
    public StepMainLayout stepLayout;
    /**
     * restoreRunnable reads index 0, so this list must hold at least one value before that
     * runnable runs; it is not filled in this class.
     */
    public ArrayList<Float> dayTotals;
    public ConstraintLayout itemMon, itemTue, itemWed, itemThu, itemFri, itemSat, itemSun;
    public CircleView bgMon, bgTue, bgWed, bgThu, bgFri, bgSat, bgSun;
    /**
     * Holds the items Monday to Sunday in order. restoreRunnable and resetHighlight reach each
     * item's text at child index 2, so every item needs a TextViewTheme there.
     */
    public ArrayList<ConstraintLayout> weekViews;
    public Handler handler;
    public long lastClickTime = 0L;

    /**
     * Carries the tapped day index from the touch listeners to the subscriber registered in the
     * constructor.
     */
    public final PublishSubject<Integer> clickSubject = PublishSubject.create();

    public Runnable restoreRunnable = new Runnable() {
        @Override
        public void run() {
            // stepLayout must be set through setStepLayoutToUpdateClickWeekDay before this runs,
            // or the call throws NullPointerException.
            stepLayout.updateSteps(dayTotals.get(0).intValue(), true);
            resetHighlight();
            // The last entry of weekViews is the Sunday item. All labels are reset first, so this
            // is the only one left bold and green.
            TextViewTheme dayText = (TextViewTheme) weekViews.get(weekViews.size() - 1).getChildAt(2);
            dayText.setTextColor(context.getResources().getColor(R.color.green_dark));
            dayText.setTypeface(null, Typeface.BOLD);
        }
    };

    public DailyComplete(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        view = inflate(this.context, R.layout.daily_reward_main_view, this);

        ConstraintLayout container = view.findViewById(R.id.item_container);
        itemMon = view.findViewById(R.id.item_mon);
        itemTue = view.findViewById(R.id.item_tue);
        itemWed = view.findViewById(R.id.item_wed);
        itemThu = view.findViewById(R.id.item_thu);
        itemFri = view.findViewById(R.id.item_fri);
        itemSat = view.findViewById(R.id.item_sat);
        itemSun = view.findViewById(R.id.item_sun);
        bindDayTouch(itemMon, 0);
        bindDayTouch(itemTue, 1);
        bindDayTouch(itemWed, 2);
        bindDayTouch(itemThu, 3);
        bindDayTouch(itemFri, 4);
        bindDayTouch(itemSat, 5);
        bindDayTouch(itemSun, 6);

        bgMon = view.findViewById(R.id.bg_mon);
        bgTue = view.findViewById(R.id.bg_tue);
        bgWed = view.findViewById(R.id.bg_wed);
        bgThu = view.findViewById(R.id.bg_thu);
        bgFri = view.findViewById(R.id.bg_fri);
        bgSat = view.findViewById(R.id.bg_sat);
        bgSun = view.findViewById(R.id.bg_sun);
        bgMon.setCircleSize(getResources().getDimension(R.dimen.new_circle_stroke_daily));
        bgTue.setCircleSize(getResources().getDimension(R.dimen.new_circle_stroke_daily));
        bgWed.setCircleSize(getResources().getDimension(R.dimen.new_circle_stroke_daily));
        bgThu.setCircleSize(getResources().getDimension(R.dimen.new_circle_stroke_daily));
        bgFri.setCircleSize(getResources().getDimension(R.dimen.new_circle_stroke_daily));
        bgSat.setCircleSize(getResources().getDimension(R.dimen.new_circle_stroke_daily));
        bgSun.setCircleSize(getResources().getDimension(R.dimen.new_circle_stroke_daily));

        resizeItem(itemMon);
        resizeItem(itemTue);
        resizeItem(itemWed);
        resizeItem(itemThu);
        resizeItem(itemFri);
        resizeItem(itemSat);
        resizeItem(itemSun);

        ArrayList<CircleView> circles = new ArrayList<>(Arrays.asList(
                bgMon, bgTue, bgWed, bgThu, bgFri, bgSat, bgSun
        ));

        weekViews = new ArrayList<>(Arrays.asList(
                itemMon,itemTue,itemWed,itemThu,itemFri,itemSat, itemSun
        ));
        // Posted with a 500 ms delay on the looper of the constructing thread.
        new Handler(Looper.myLooper()).postDelayed(new WeekLabelUpdater(this), 500);

        handler = new Handler(Looper.myLooper());
        // day taps are delivered through the subject to the click consumer
        clickSubject.subscribe(new DailyCompleteClickConsumer(this));
    }

    /**
     * Makes an item one tenth of the screen width wide and 1.8 times that tall: a 1080 px screen
     * gives 108 by 194 (194.4 truncated). The cast requires the item's parent to be a
     * ConstraintLayout.
     */
    public void resizeItem(ConstraintLayout layout){
        Point size = DensityUtils.getScreenSize(context);
        int deviceWidth = size.x;
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) layout.getLayoutParams();
        params.width = deviceWidth / 10;
        params.height = (int) (1.8f * params.width);
        layout.setLayoutParams(params);
    }

    public final void resetHighlight() {
        // Walks seven items from last to first, so weekViews must hold at least seven.
        for (int i = 0; i < 7; i++) {
            TextViewTheme text = (TextViewTheme) weekViews.get(weekViews.size() - 1 - i).getChildAt(2);
            text.setTextColor(context.getResources().getColor(R.color.black));
            text.setTypeface(null, Typeface.NORMAL);
        }
    }

    public final void bindDayTouch(final View target, final int index) {
        target.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                DampedCosineInterpolator interpolator = new DampedCosineInterpolator();
                int action = event.getAction();
                if(action == MotionEvent.ACTION_DOWN) {
                    // Shrinks the item to 90% within 10 ms while pressed. A release or a cancel
                    // springs it back over 400 ms with the damped interpolator.
                    AnimatorUtils.animateScale(target, 0.9f, 0.9f, 10).setInterpolator(new LinearInterpolator());
                } else if(action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    AnimatorUtils.animateScale(target, 1f, 1f, 400).setInterpolator(interpolator);
                    // Only a release is a tap; a cancel (e.g. the parent took a scroll) selects nothing.
                    if(action == MotionEvent.ACTION_UP) {
                        clickSubject.onNext(index);
                    }
                }
                // Consuming every event keeps this item receiving the rest of the gesture, and it
                // means no OnClickListener set on the item would run.
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            default:
                break;
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    public void setStepLayoutToUpdateClickWeekDay(StepMainLayout stepMainLayout) {
        this.stepLayout = stepMainLayout;
    }
}
