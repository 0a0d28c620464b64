/*
 * shownMonth holds the month on screen. The arrows call showMonth, which moves it, updates the
 * title and asks HistoryAdapter to load a copy. When loading ends, onHistoryLoaded picks the list
 * or the empty text. showView with 2 fills the detail panel from an entry using the adapter's
 * number format, unit and date format. The close button and the back key both return to the list.
 */
package com.telbetia.health.trainingnew.history;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.health.BaseThemeActivity;
import com.telbetia.health.R;
import com.telbetia.health.customview.TopBarFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import app.history.adapter.HistoryAdapter;
import app.history.adapter.HistoryListener;
import app.training.history.HistoryEntry;

/**
 * The trainings of a month, with arrows to the months before and after, and the detail of a
 * tapped training.
 */
public class HistoryActivity extends BaseThemeActivity implements HistoryListener {
    public HistoryAdapter adapter;
    /**
     * Starts at the current time; only its year and month matter once showMonth sets day 1.
     */
    public Calendar shownMonth = Calendar.getInstance();
    public RecyclerView historyList;
    public TextView monthText, emptyText;
    public View detailPanel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        TopBarFragment topBar = findViewById(R.id.top_bar);
        topBar.setListenerBackClick(this::finish);
        monthText = findViewById(R.id.history_month_text);
        emptyText = findViewById(R.id.history_empty_text);
        detailPanel = findViewById(R.id.history_detail_panel);
        historyList = findViewById(R.id.history_list);
        historyList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new HistoryAdapter(this, this);
        historyList.setAdapter(adapter);

        findViewById(R.id.history_prev).setOnClickListener(v -> showMonth(-1));
        findViewById(R.id.history_next).setOnClickListener(v -> showMonth(1));
        findViewById(R.id.history_detail_close).setOnClickListener(v -> showView(0, null));
        // Step 0 shows the current month when the screen opens.
        showMonth(0);
    }

    public void showMonth(int step) {
        // Day 1 keeps the month steps exact; add would otherwise clamp the day, so 31 January plus
        // one month would become 28 or 29 February.
        shownMonth.set(Calendar.DAY_OF_MONTH, 1);
        shownMonth.add(Calendar.MONTH, step);
        // Full month name and four-digit year in the default locale.
        monthText.setText(new SimpleDateFormat("MMMM yyyy").format(shownMonth.getTime()));
        // loadMonth changes the calendar it is given, so it gets a copy.
        adapter.loadMonth((Calendar) shownMonth.clone());
    }

    public void onHistoryLoaded() {
        // Whichever of list or empty text is chosen, the detail panel is hidden.
        showView(adapter.itemList.isEmpty() ? 1 : 0, null);
    }

    /**
     * which: 0 the list, 1 the empty text, 2 the detail of entry.
     */
    public void showView(int which, HistoryEntry entry) {
        // The list stays visible for both 0 and 2, so the detail panel shows over it.
        historyList.setVisibility(which == 1 ? View.GONE : View.VISIBLE);
        emptyText.setVisibility(which == 1 ? View.VISIBLE : View.GONE);
        detailPanel.setVisibility(which == 2 ? View.VISIBLE : View.GONE);
        if (which == 2) {
            // typeTraining 0 uses the walk icon, 1 the step icon, and any other value the cycle
            // icon.
            int icon = entry.typeTraining == 0 ? R.drawable.his_walk
                    : entry.typeTraining == 1 ? R.drawable.step_main_btn_new : R.drawable.his_cycle;
            ((ImageView) findViewById(R.id.history_detail_icon)).setImageResource(icon);
            ((TextView) findViewById(R.id.history_detail_distance)).setText(adapter.df.format(entry.distance) + " " + adapter.unit);
            ((TextView) findViewById(R.id.history_detail_duration)).setText(entry.timeTraining);
            Calendar date = Calendar.getInstance();
            // dateTraining is read as epoch milliseconds.
            date.setTimeInMillis(entry.dateTraining);
            ((TextView) findViewById(R.id.history_detail_date)).setText(adapter.mFormatDate.format(date.getTime()));
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open detail panel; only a second back leaves the screen.
        if (detailPanel.getVisibility() == View.VISIBLE) {
            showView(0, null);
        } else {
            super.onBackPressed();
        }
    }
}
