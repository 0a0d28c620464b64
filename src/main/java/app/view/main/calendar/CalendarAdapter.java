/*
 * Supplies the day cells of a month grid. Positions below startOffset are blank leading cells
 * hidden with GONE. The next dayCount positions show day numbers 1 to dayCount. setMonthRange
 * replaces the range and refreshes the grid. When no view is recycled, getView creates, sizes and
 * caches a cell, then labels it.
 */
package app.view.main.calendar;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telbetia.health.MainActivityStep;
import com.telbetia.health.R;
import com.telbetia.health.StepApp;
import com.telbetia.health.customview.main.CircleView;

import java.util.Calendar;

import app.ui.display.util.DensityUtils;

public class CalendarAdapter extends BaseAdapter {
    public Calendar calendar;
    public StepApp app;
    public Context context;
    public int dayCount;
    public boolean dirty;
    public DayListener listener;
    public long lastUpdateTime;
    public LayoutInflater inflater;
    public Resources resources;
    public int startOffset;
    public int displayMonth;
    public int displayYear;
    public int selectedIndex;

    public class CalendarDayHolder {
        public TextView dayLabel;
        public CircleView circleView;
        public View bg;
    }

    public interface DayListener {

    }

    @Override
    public int getCount() {
        // For example, a startOffset of 3 and a dayCount of 30 give 33 cells.
        return dayCount + startOffset;
    }

    @Override
    public Object getItem(int position) {
        // The item and the id are both just the position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public CalendarAdapter(Context context, int maxDays, DayListener listener) {
        // Until setMonthRange is called, the grid shows 31 days with no offset.
        selectedIndex = -1;
        dirty = false;
        startOffset = 0;
        dayCount = 31;
        lastUpdateTime = 0;
        this.context = context;

        app = (StepApp) context.getApplicationContext();
        inflater = LayoutInflater.from(context);
        resources = context.getResources();
        this.listener = listener;

        calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based.
        displayMonth = calendar.get(Calendar.MONTH);
        displayYear = calendar.get(Calendar.YEAR);
    }

    /**
     * The offset and day count must match the given month, because the adapter derives neither
     * from the calendar itself.
     */
    public void setMonthRange(int startOffset, int dayCount, int displayMonth, int displayYear) {
        this.startOffset = startOffset;
        this.dayCount = dayCount;
        this.displayMonth = displayMonth;
        this.displayYear = displayYear;
        dirty = false;
        notifyDataSetChanged();
    }

    public View getView(int position, View view, ViewGroup parent) {
        lastUpdateTime = System.currentTimeMillis();


        // Sizing happens only when a cell is first inflated. Recycled cells keep the size computed
        // then.
        if (view == null) {
            view = inflater.inflate(R.layout.month_item_grid_view, null);

            TextView dayLabel = view.findViewById(R.id.day_of_month);

            CircleView circleView = view.findViewById(R.id.progess_day);

            if (MainActivityStep.themeMode == 1) {
                Drawable bg = context.getResources().getDrawable(R.drawable.month_adapter_bg_item);
                view.findViewById(R.id.bg_click_day).setBackground(bg);
            }

            View bg = view.findViewById(R.id.bg_click_day);

            circleView.setCircleSize(context.getResources().getDimension(R.dimen.circle_stroke_size_calendar));

            int heightStatusBar = context.getResources().getDimensionPixelSize(R.dimen.top_main_height);
            int heightNavigationBar = context.getResources().getDimensionPixelSize(R.dimen.top_main_height);
            int heightCenterBtn = context.getResources().getDimensionPixelSize(R.dimen.center_btn_bottom_size);
            // Usable height is the screen height minus the top bar dimension twice and the centre
            // button.
            int realScreenHeight = DensityUtils.getScreenSize(context).y - heightStatusBar - heightNavigationBar - heightCenterBtn;

            int realScreenWidth = (int) (DensityUtils.getScreenSize(context).x * 0.73f);
            // The grid takes 73% of the width or half the usable height, whichever is smaller.
            int calendarSize = Math.min(realScreenWidth, realScreenHeight / 2);

            calendarSize = calendarSize - context.getResources().getDimensionPixelSize(R.dimen.bg_bar_title_calendar_height) * 2;

            // This is roughly (size + 5 dp) / 6 * 6.5 / 8. A size of 600 px, with 5 dp equal to 15
            // px, gives about 83 px per circle.
            calendarSize = (int) ((DensityUtils.dpToPx(context, 5) + calendarSize) / 6 * (6.5f) / 8);

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) circleView.getLayoutParams();

            lp.height = calendarSize;
            // The width is one pixel more than the height.
            lp.width = calendarSize + 1;

            // This is integer division, so a size of 83 gives a 4 px margin on every side.
            int padding = (int) (calendarSize / 17);

            lp.setMargins(padding, padding, padding, padding);
            circleView.setLayoutParams(lp);

            RelativeLayout.LayoutParams bgParams = (RelativeLayout.LayoutParams) bg.getLayoutParams();
            // The clickable background copies the circle's size and margins so the two overlap
            // exactly.
            bgParams.height = lp.height;
            bgParams.width = lp.width;
            bgParams.setMargins(padding, padding, padding, padding);
            bg.setLayoutParams(bgParams);

            CalendarDayHolder holder = new CalendarDayHolder();
            holder.dayLabel = dayLabel;
            holder.circleView = circleView;
            holder.bg = bg;
            view.setTag(holder);
        }


        CalendarDayHolder holder = (CalendarDayHolder) view.getTag();

        // Leading cells are hidden before labelling, so their text is never shown.
        if (position < startOffset) {
            view.setVisibility(View.GONE);
            return view;
        }

        view.setVisibility(View.VISIBLE);


        // With a startOffset of 3, position 3 is day 1 and position 32 is day 30.
        int dayNumber = (position - startOffset) + 1;

        holder.dayLabel.setText(String.valueOf(dayNumber));
        return view;
    }
}
