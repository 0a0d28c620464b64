/*
 * Lists one month of saved training history in a RecyclerView, with a summary header above the
 * entries. loadMonth sets the month range on the given Calendar, queries the rows newest first
 * through AppUtils.queryHistory, refreshes the list and tells the hosting HistoryActivity.
 * Position 0 is the header, which shows the summed distance and the entry count, and each later
 * position p shows itemList entry p - 1. The Calendar stored by loadMonth is reused to format each
 * entry's date, so loadMonth must run before entries are bound. The listener must be a
 * HistoryActivity, since both loadMonth and item clicks cast it.
 */
package app.history.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.health.MainActivityStep;
import com.telbetia.health.R;
import com.telbetia.health.theme.TextViewTheme;
import com.telbetia.health.trainingnew.history.HistoryActivity;

import app.util.AppUtils;
import app.prefs.AppPrefs;
import app.training.history.HistoryEntry;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public ArrayList<String> mDate = new ArrayList<String>();
    public ArrayList<HistoryEntry> itemList = new ArrayList<HistoryEntry>();
    public Context context;
    /**
     * Set by loadMonth to the month's last instant; onBindViewHolder then moves it to each bound
     * entry's start time, so afterwards it holds the last formatted date.
     */
    public Calendar cal;
    public String datePattern = "MMM dd, yyyy - hh:mm a";
    public SimpleDateFormat mFormatDate = new SimpleDateFormat(datePattern);
    public HistoryListener listener;
    /**
     * Up to two decimals with trailing zeros dropped: 3.456 becomes "3.46" and 2.0 becomes "2".
     */
    public DecimalFormat df = new DecimalFormat("#.##");
    /**
     * Suffix for every distance shown, chosen once in the constructor from the stored height unit.
     */
    public String unit = "";

    public HistoryAdapter(Context context, HistoryListener listener) {
        this.context = context;
        this.listener = listener;
        // A stored USER_HEIGHT_UNIT of 0, which is also the default when nothing is stored, picks
        // the mileM string; any other value picks km2.
        int heightUnit = AppPrefs.getInstance().preferences.getInt(AppPrefs.PrefKey.USER_HEIGHT_UNIT.name(), 0);
        if(heightUnit == 0){
            unit = this.context.getResources().getString(R.string.mileM);
        }else{
            unit = this.context.getResources().getString(R.string.km2);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The header sits only at the top; every other position is an entry row.
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_history, parent, false);
        // View type 1 gets the entry layout; any other type gets the header layout.
        if (viewType == 1) {
            return new ItemViewHolder(itemView);
        } else {
            View headerView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_history_header, parent, false);
            return new HeaderViewHolder(headerView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            // The header joins the total distance, the unit and the entry count, so entries of 2.5
            // and 3.0 give "5.5 <unit> - 2 <active>".
            case 0:
                ((HeaderViewHolder) holder).totalText.setText(df.format(totalDistance(itemList)) + " " + unit + " - " + itemList.size() + " " + context.getResources().getString(R.string.active));
                break;
            case 1:
                // Shift past the header so that adapter position 1 reads itemList index 0.
                position = position - 1;
                ((ItemViewHolder) holder).distanceText.setText(df.format(itemList.get(position).distance) + " " + unit);
                ((ItemViewHolder) holder).timeText.setText(itemList.get(position).timeTraining);

                if(MainActivityStep.themeMode == 0) {
                    // typeTraining 0 shows the walking icon, 1 the step icon, and any other value
                    // the cycling icon.
                    if (itemList.get(position).typeTraining == 0) {
                        ((ItemViewHolder) holder).typeIcon.setImageResource(R.drawable.his_walk);
                    } else if (itemList.get(position).typeTraining == 1) {
                        ((ItemViewHolder) holder).typeIcon.setImageResource(R.drawable.step_main_btn_new);
                    } else {
                        ((ItemViewHolder) holder).typeIcon.setImageResource(R.drawable.his_cycle);
                    }
                }else{
                    if (itemList.get(position).typeTraining == 0) {
                        ((ItemViewHolder) holder).typeIcon.setImageResource(R.drawable.his_walk);
                    } else if (itemList.get(position).typeTraining == 1) {
                        ((ItemViewHolder) holder).typeIcon.setImageResource(R.drawable.step_main_btn_new);
                    } else {
                        ((ItemViewHolder) holder).typeIcon.setImageResource(R.drawable.his_cycle);
                    }
                }
                // Relies on cal having been set by loadMonth; the shared Calendar is moved to the
                // entry's start time before it is formatted.
                cal.setTimeInMillis(itemList.get(position).dateTraining);
                ((ItemViewHolder) holder).dateText.setText(mFormatDate.format(cal.getTime()));
                break;
        }
    }

    /**
     * Adds up every entry's distance; an empty list gives 0.
     */
    float totalDistance(ArrayList<HistoryEntry> itemList) {
        float total = 0;
        for (int i = 0; i < itemList.size(); i++) {
            total += itemList.get(i).distance;
        }
        return total;
    }



    /**
     * Keeps the caller's Calendar and changes it in place. Afterwards it points at the last day of
     * the month at 23:59:59.999. The query spans from day 1 at 00:00 to that instant, newest first.
     */
    public void loadMonth(Calendar cal) {
        mDate.clear();
        this.cal = cal;
        this.cal.set(Calendar.HOUR_OF_DAY, 0);
        // With the time fields zeroed and the day set to 1, startTime becomes the first instant of
        // the Calendar's current month.
        this.cal.set(Calendar.DAY_OF_MONTH, 1);
        this.cal.set(Calendar.MINUTE, 0);
        this.cal.set(Calendar.SECOND, 0);
        this.cal.set(Calendar.MILLISECOND, 0);
        long startTime = this.cal.getTimeInMillis();
        // getActualMaximum uses the month still held, so a 30-day month gives day 30 and February
        // gives 28 or 29.
        this.cal.set(Calendar.DAY_OF_MONTH, this.cal.getActualMaximum(Calendar.DATE));
        this.cal.set(Calendar.HOUR_OF_DAY, 23);
        this.cal.set(Calendar.MINUTE, 59);
        this.cal.set(Calendar.SECOND, 59);
        this.cal.set(Calendar.MILLISECOND, 999);
        long endTime = this.cal.getTimeInMillis();
        // The whole list is replaced by the query result rather than merged with the old one.
        itemList = AppUtils.queryHistory(context,
                startTime, endTime, "DESC");

        // The list refreshes first and HistoryActivity is told afterwards; the cast requires the
        // listener to be that activity.
        this.notifyDataSetChanged();
        ((HistoryActivity)listener).onHistoryLoaded();
    }

    @Override
    public int getItemCount() {
        int headerCount = 0;
        try {
            int size = 0;
            // A null itemList counts as no rows at all; a non-null list, even an empty one, adds
            // the header row, so an empty month still shows the header.
            if (itemList != null) {
                size = itemList.size();
                headerCount++;
            }
            return headerCount + size;
        } catch (NullPointerException e) {

        }
        return 0;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView typeIcon;
        public TextViewTheme distanceText, timeText, dateText;

        public ItemViewHolder(View itemView) {
            super(itemView);
            typeIcon = (ImageView) itemView.findViewById(R.id.img_type_history);
            distanceText = (TextViewTheme) itemView.findViewById(R.id.distance);
            timeText = (TextViewTheme) itemView.findViewById(R.id.time_duration);
            dateText = (TextViewTheme) itemView.findViewById(R.id.date_time_training);
            RelativeLayout containerLayout = (RelativeLayout) itemView.findViewById(R.id.container);
            // In themeMode 1 the row container gets the dark background.
            if(MainActivityStep.themeMode == 1){
                containerLayout.setBackgroundResource(R.drawable.bg_custom_goals_dark);
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Subtract one for the header to reach the tapped entry in itemList.
                    int pos = getAdapterPosition();
                    HistoryEntry entry = itemList.get(pos - 1);
                    ((HistoryActivity)listener).showView(2, entry);
                }
            });
        }
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextViewTheme dayRangeText, totalText;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            dayRangeText = (TextViewTheme) itemView.findViewById(R.id.day_range_week);
            // The day-range line is hidden here, and the adapter fills only totalText.
            dayRangeText.setVisibility(View.GONE);
            totalText = (TextViewTheme) itemView.findViewById(R.id.total_range_week);
        }
    }
}
