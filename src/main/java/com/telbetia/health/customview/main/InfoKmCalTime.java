/*
 * Row of four tiles (steps, distance, kcal, time) filled from the newest history row by refresh.
 * All touch handling runs through onTouch, which consumes every event and plays a press animation
 * on a tile. A release within 10 dp of the press counts as a tap and is passed to onClick, which
 * highlights the tapped tile and records its index. The distance unit is read from AppPrefs once,
 * at construction.
 */
package com.telbetia.health.customview.main;

import android.content.Context;
import android.database.Cursor;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telbetia.health.R;
import com.telbetia.health.sqlite.AppProvider;
import com.telbetia.health.theme.TextViewTheme;

import d.e.a.animation.DampedCosineInterpolator;
import d.e.a.fragment.BaseStepFragment;
import app.prefs.AppPrefs;
import app.ui.display.util.DensityUtils;

import java.text.DecimalFormat;

public class InfoKmCalTime extends RelativeLayout implements View.OnClickListener, View.OnTouchListener {

    public View contentView;
    public TextView distanceUnit;
    public RelativeLayout stepContainer;
    public RelativeLayout kmContainer;
    public RelativeLayout kcalContainer;
    public RelativeLayout timeContainer;
    public float downX;
    public float downY;
    public Context context;
    public float moveX;
    public float moveY;
    public int selectedIndex;
    public TextView distanceValue;
    public TextViewTheme stepValue;
    public TextView kcal;
    public TextView timeValue;

    public InfoKmCalTime(Context context, AttributeSet attrs) {
        super(context, attrs);
        new DecimalFormat("# ");
        selectedIndex = 4;
        this.context = context;
        this.contentView = inflate(this.context, R.layout.infor_km_cal_time, this);
        distanceValue = contentView.findViewById(R.id.km_value);
        distanceUnit = contentView.findViewById(R.id.distance_unit);
        stepContainer = contentView.findViewById(R.id.step_container);
        stepValue = contentView.findViewById(R.id.step_value);
        kmContainer = contentView.findViewById(R.id.km_container);
        kcalContainer = contentView.findViewById(R.id.kcal_container);
        timeContainer = contentView.findViewById(R.id.time_container);

        stepContainer.setOnClickListener(this);
        kmContainer.setOnClickListener(this);
        kcalContainer.setOnClickListener(this);
        timeContainer.setOnClickListener(this);

        // USER_HEIGHT_UNIT 0 shows miles and any other value km; a later change of the setting
        // shows only once the view is built again.
        if (AppPrefs.getInstance().preferences.getInt(AppPrefs.PrefKey.USER_HEIGHT_UNIT.name(),0) == 0) {
            distanceUnit.setText(this.context.getResources().getString(R.string.mile));
        } else {
            distanceUnit.setText(this.context.getResources().getString(R.string.km));
        }

        kcal = contentView.findViewById(R.id.kcal_value);
        timeValue = contentView.findViewById(R.id.time_value);

        // Because onTouch returns true, the tiles' own click detection never runs, and clicks
        // reach onClick only from onTouch.
        stepContainer.setOnTouchListener(this);
        kmContainer.setOnTouchListener(this);
        kcalContainer.setOnTouchListener(this);
        timeContainer.setOnTouchListener(this);

        // The row itself uses the same listener, so a tap between tiles also calls onClick.
        setOnTouchListener(this);
    }

    @Override
    public void onClick(View view) {

        // All highlights are cleared first, so at most one tile is highlighted. A tap on the row
        // itself matches no tile: highlights are cleared but selectedIndex keeps its previous
        // value.
        stepContainer.setBackground(null);
        kmContainer.setBackground(null);
        kcalContainer.setBackground(null);
        timeContainer.setBackground(null);
        // The tapped tile (0 step, 1 km, 2 kcal, 3 time) becomes the selected one; 4 means none.
        RelativeLayout[] tiles = {stepContainer, kmContainer, kcalContainer, timeContainer};
        for (int i = 0; i < tiles.length; i++) {
            if (tiles[i] == view) {
                selectedIndex = i;
                view.setBackground(getResources().getDrawable(R.drawable.weight_btn_bg));
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        DampedCosineInterpolator dampedCosineInterpolator = new DampedCosineInterpolator();
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                if (v.getId() == R.id.step_container ||
                        v.getId() == R.id.km_container ||
                        v.getId() == R.id.kcal_container ||
                        v.getId() == R.id.time_container) {


                    // A press shrinks the tile to 95% in 10 ms; the release springs it back over
                    // 400 ms with the damped interpolator.
                    v.animate().scaleX(0.95f).scaleY(0.95f).setDuration(10).setInterpolator(new LinearInterpolator());
                }
                long downTime = System.currentTimeMillis();
                downX = event.getX();
                downY = event.getY();

                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (v.getId() == R.id.step_container ||
                        v.getId() == R.id.km_container ||
                        v.getId() == R.id.kcal_container ||
                        v.getId() == R.id.time_container) {

                    v.animate().scaleX(1f).scaleY(1f).setDuration(400).setInterpolator(dampedCosineInterpolator);
                }
                long upTime = System.currentTimeMillis();
                moveX = event.getX();
                moveY = event.getY();

                // Movement decides the gesture: more than 15 dp sideways is a swipe, under 10 dp
                // on both axes is a tap, and anything between, such as 12 dp sideways, is neither.
                if (Math.abs(moveX - downX) > DensityUtils.dpToPx(context, 15.0F)) {
                    // No host fragment is kept (setMainFragment stores nothing), so a swipe does nothing.
                } else if (Math.abs(moveX - downX) < DensityUtils.dpToPx(context, 10.0F) && Math.abs(moveY - downY) < DensityUtils.dpToPx(context, 10.0F)) {
                    onClick(v);
                }

                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Shows the steps, distance, kcal and duration of the newest history row, the latest saved
     * training. Before any training the tiles stay at zero.
     */
    public void refresh() {
        // Rows are sorted by dateTraining descending, so moveToFirst lands on the newest one; on
        // an empty table it fails and the texts stay unchanged.
        Cursor cursor = context.getContentResolver().query(AppProvider.historyUri, null, null, null, "dateTraining DESC");
        if (cursor.moveToFirst()) {
            // Steps and kcal are read as floats and cut to whole numbers, so 1234.9 shows as 1234.
            stepValue.setText(String.valueOf((int) cursor.getFloat(cursor.getColumnIndex("stepCount"))));
            distanceValue.setText(new DecimalFormat("#.##").format(cursor.getFloat(cursor.getColumnIndex("distance"))));
            kcal.setText(String.valueOf((int) cursor.getFloat(cursor.getColumnIndex("kcalCount"))));
            timeValue.setText(cursor.getString(cursor.getColumnIndex("timeTraining")));
        }
        // Closed on both paths, whether or not a row was found.
        cursor.close();
    }

    public void setMainFragment(BaseStepFragment mainFragment) {

    }
}
