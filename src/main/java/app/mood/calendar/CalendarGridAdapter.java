/*
 * Adapts a month of days to a grid, where each cell shows the day number and a mood circle drawn
 * from that day's list in moodsByDay. The grid starts with firstDayOffset hidden cells, so
 * position p shows day p - firstDayOffset + 1. setMonthData sets the offset, year and month, and
 * moodsByDay is filled from outside before notifyDataSetChanged. Touches on a cell count as a
 * swipe or a tap. A tap selects or clears the day, reports it through the listener and redraws the
 * grid.
 */
package app.mood.calendar;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.telbetia.health.R;
import com.telbetia.health.StepApp;
import com.telbetia.mood.calendar.CircleViewMood;
import com.telbetia.mood.calendar.MonthCalendarView;

import app.ui.display.util.DensityUtils;
import app.mood.MoodTime;

import java.util.ArrayList;
import java.util.Objects;

public class CalendarGridAdapter extends BaseAdapter {

    public Context context;
    public LayoutInflater inflater;
    public Resources resources;
    /**
     * Grid position of the tapped day, or -1 for none. A redraw resets it to -1 when swiping is
     * false.
     */
    public int selectedDay = -1;

    /**
     * The month and year here are passed along with each day click and are set by setMonthData.
     */
    public int month;
    public int year;
    /**
     * This object must also implement MonthCalendarView.DayClickListener, because the touch
     * handler casts it to that type.
     */
    public SelectionListener selectionListener;

    /**
     * Touch positions shared by all cells: X is the raw screen coordinate, while Y is relative to
     * the touched cell.
     */
    public float upX;
    public float upY;
    public float downX;
    public float downY;
    public long downTime;
    /**
     * Set to true by a tap that selects a new day and to false by a tap on the selected day.
     * getView shows the highlight only while it is true.
     */
    public boolean swiping = false;

    /**
     * Side length in pixels of each day's circle and background.
     */
    public int cellSize;
    /**
     * Number of blank cells before day 1 of the month.
     */
    public int firstDayOffset = 0;

    /**
     * Holds one mood list per day of the month, with index 0 for day 1. Its size sets how many day
     * cells the grid has.
     */
    public ArrayList<ArrayList<MoodTime>> moodsByDay = new ArrayList<>();


    /**
     * Sizes the grid and cells from the screen width. A unit is the width divided by 8.5, and
     * cellSize is 6.5/8 of a unit; for example, a 1080px-wide screen gives a unit of 127 and a
     * cellSize of 103.
     */
    public CalendarGridAdapter(Context context, int i, SelectionListener selectionListener, GridView gridView) {
        this.context = context;
        StepApp app = (StepApp) context.getApplicationContext();
        inflater = LayoutInflater.from(context);
        resources = this.context.getResources();
        this.selectionListener = selectionListener;
        int width = (int) ((DensityUtils.getScreenSize(this.context).x) / 8.5f);
        int heightGridView = (width * 6) + (DensityUtils.dpToPx(this.context, 15f));
        // grid view tall enough for six rows of days
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) gridView.getLayoutParams();
        // The cast above requires the grid's layout params to be ConstraintLayout params. Only the
        // height is changed.
        layoutParams.height = heightGridView;
        gridView.setLayoutParams(layoutParams);
        cellSize = (int) ((width * 6.5f) / 8f);
    }

    /**
     * Timing for the log: lastViewTime marks the start of the current getView call, and
     * totalDrawTime adds up the time spent in all calls.
     */
    public long lastViewTime = 0;
    public long totalDrawTime = 0;

    /**
     * A recycled view brings its ViewHolder with it, so the sizing and stroke setup run once for
     * each inflated cell. Any exception is printed and the view is returned as it is.
     */
    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        try {
            lastViewTime = System.currentTimeMillis();
            ViewHolder viewHolder = null;
            if (view == null) {
                viewHolder = new ViewHolder();
                view = inflater.inflate(R.layout.month_item_grid_view, null);

                viewHolder.dayText = view.findViewById(R.id.day_of_month);
                viewHolder.moodCircle = view.findViewById(R.id.progess_day);
                viewHolder.background = view.findViewById(R.id.bg_click_day);

                // The stroke width comes from a dimension resource, and the circle also gets half
                // of it plus bounds computed from it.
                float strokeSize = (context.getResources()).getDimension(R.dimen.circle_stroke_size_calendar);

                viewHolder.moodCircle.strokeWidth = strokeSize;
                viewHolder.moodCircle.halfStrokeWidth = strokeSize / 2f;
                viewHolder.moodCircle.arcBounds = viewHolder.moodCircle.computeBounds(strokeSize, strokeSize, 0.0f);

                // The circle and background get the same size, one pixel wider than tall, with a
                // margin of cellSize/17 on each side; for example, cellSize 103 gives 103 by 104
                // with 6px margins.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.moodCircle.getLayoutParams();
                layoutParams.height = cellSize;
                layoutParams.width = cellSize + 1;
                layoutParams.setMargins(cellSize / 17, cellSize / 17, cellSize / 17, cellSize / 17);
                viewHolder.moodCircle.setLayoutParams(layoutParams);
                RelativeLayout.LayoutParams backgroundParams = (RelativeLayout.LayoutParams) viewHolder.background.getLayoutParams();
                backgroundParams.height = cellSize;
                backgroundParams.width = cellSize + 1;
                backgroundParams.setMargins(cellSize / 17, cellSize / 17, cellSize / 17, cellSize / 17);
                viewHolder.background.setLayoutParams(backgroundParams);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            // Offset cells are hidden and get no day number, mood or touch handler.
            if (position < firstDayOffset) {
                view.setVisibility(View.GONE);
                return view;
            }
            view.setVisibility(View.VISIBLE);
            // For example, with an offset of 3, position 3 is day 1 and position 10 is day 8.
            int day = position - firstDayOffset + 1;
            viewHolder.dayText.setText(String.valueOf(day));
            boolean hasMood = false;
            // Until mood data is loaded, days are drawn with no mood. Otherwise the result of
            // setMoods decides whether the number turns white.
            if (moodsByDay.size() != 0) {
                hasMood = viewHolder.moodCircle.setMoods(moodsByDay.get(day - 1));
            }
            Log.d("slc_calendar_mood", "mood = 0 day = " + day);
            if (hasMood) {
                viewHolder.dayText.setTextColor(resources.getColor(R.color.white));
            } else {
                viewHolder.dayText.setTextColor(resources.getColor(R.color.month_bar_text_color));
            }

            // The selected cell shows its background while swiping is true. When swiping is false
            // its highlight is cleared and selectedDay goes back to -1, so a second tap on the
            // same day deselects it at the redraw. Other cells hide their background while a day
            // is selected.
            if (selectedDay != -1) {
                if (selectedDay == position) {
                    if (swiping) {
                        viewHolder.background.setVisibility(View.VISIBLE);
                        viewHolder.dayText.setTextColor(resources.getColor(R.color.white));
                    } else {
                        viewHolder.background.setVisibility(View.GONE);
                        selectedDay = -1;
                    }
                } else {
                    viewHolder.background.setVisibility(View.GONE);
                }
            }
            // A new listener is set on each bind so that it captures this cell's position. It
            // returns true, consuming each event it receives.
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // The raw X lets movement be measured across cells, while Y is local
                            // to the cell.
                            downTime = System.currentTimeMillis();
                            downX = event.getRawX();
                            downY = event.getY();
                            Log.d("slc_swipe", "t1 " + downTime + "x1 = " + downX + " y1= " + downY);
                            break;
                        case MotionEvent.ACTION_CANCEL:
                        // A cancel is handled like a lift, so a gesture that is cancelled still
                        // counts as a tap if the finger barely moved.
                        case MotionEvent.ACTION_UP:
                            long upTime = System.currentTimeMillis();
                            upX = event.getRawX();
                            upY = event.getY();
                            Log.d("slc_swipe", "x1 = " + downX + " x2 = " + upX);
                            // Horizontal movement beyond 15dp counts as a swipe; it selects
                            // nothing.
                            if (Math.abs(upX - downX) > DensityUtils.dpToPx(context, 15f)) {
                                Log.d("slc_swipe", "swipe horizontal");
                            } else {
                                // a tap toggles the selection of this day
                                if (Math.abs(upX - downX) < DensityUtils.dpToPx(context, 10f) &&
                                        Math.abs(upY - downY) < DensityUtils.dpToPx(context, 10f)) {
                                    // A tap needs less than 10dp of movement on both axes, so
                                    // moves that count as neither a swipe nor a tap do nothing. A
                                    // new day reports its day number with the adapter's year and
                                    // month; for example, with an offset of 2, position 5 reports
                                    // day 4. The selected day reports -1 for all three.
                                    if (selectedDay != position) {
                                        swiping = true;
                                        ((MonthCalendarView.DayClickListener) selectionListener).
                                                onDayClick(position - firstDayOffset + 1, year, month);
                                    } else {
                                        swiping = false;
                                        ((MonthCalendarView.DayClickListener) selectionListener).
                                                onDayClick(-1, -1, -1);
                                    }
                                    // This is set on a deselect as well, so the redraw finds the
                                    // cell and, with swiping false, clears it back to -1.
                                    selectedDay = position;
                                    notifyDataSetChanged();
                                }
                            }
                            break;
                    }

                    return true;
                }
            });

            // Adds this call's duration to the running total for the log.
            totalDrawTime += System.currentTimeMillis() - lastViewTime;
            Log.d("slc_calendar_adapter", "time = " + totalDrawTime);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Prepares the adapter for another month. swiping is reset, so a leftover highlight is cleared
     * at the next redraw.
     */
    public void setMonthData(int firstDayOffset, int i, int year, int month) {
        this.firstDayOffset = firstDayOffset;
        this.year = year;
        this.month = month;
        swiping = false;
    }

    @Override
    public int getCount() {
        // For example, a 30-day month with an offset of 3 gives 33 cells. With no mood data
        // loaded, the grid has only the offset cells.
        return moodsByDay.size() + firstDayOffset;
    }

    @Override
    public Object getItem(int position) {
        // Items are identified only by their position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public interface SelectionListener {

    }

    /**
     * Caches the child views of one cell and is stored as that view's tag.
     */
    public class ViewHolder {
        public TextView dayText;
        public CircleViewMood moodCircle;
        public View background;
    }
}
