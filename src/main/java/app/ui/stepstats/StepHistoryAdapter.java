/*
 * Shows one row per day of step history from two parallel lists, steps and dates, with matching
 * indexes. Each row shows the count, a calorie figure derived from it by
 * DensityUtils.formatCalories, and a date label; index 0 gets the today string instead of a date.
 * Both lists start empty and are swapped in from outside before notifyDataSetChanged.
 */
package app.ui.stepstats;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.health.MainActivityStep;
import com.telbetia.health.R;
import com.telbetia.health.theme.TextViewTheme;

import app.ui.display.util.DensityUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class StepHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  public String datePattern = "MMM dd, yyyy";
  public SimpleDateFormat dateFormat = new SimpleDateFormat(datePattern);
  public ArrayList<Integer> steps;
  public ArrayList<Calendar> dates;
  public Context context;

  public StepHistoryAdapter(Context context) {
    new DecimalFormat("#.##");
    this.steps = new ArrayList<>();
    this.dates = new ArrayList<>();
    this.context = context;
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
      int viewType) {
    View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history_step_statistic, parent, false);
    return new StepHistoryViewHolder(itemView);
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    try {
      // Example: 5234 steps shows "5234" followed by two spaces and the step string.
      if (steps.size() > 0) {
        ((StepHistoryViewHolder) holder).stepsView.setText(steps.get(position).toString() + "  " + context.getResources().getString(R.string.step));
        ((StepHistoryViewHolder) holder).kcalView.setText(
                DensityUtils.formatCalories(steps.get(position)) + " " + context.getResources().getString(R.string.kcal));

        // Index 0 is treated as today; WeekStepLoader fills the lists starting from the current
        // day.
        if (position == 0) {
          ((StepHistoryViewHolder) holder).dateView.setText(context.getResources().getString(R.string.today));
        }else {
          Calendar date = dates.get(position);
          String dateStr = dateFormat.format(date.getTime());
          ((StepHistoryViewHolder) holder).dateView.setText(dateStr);
        }
      }
    } catch (IndexOutOfBoundsException e) {
      // Reached when dates is shorter than steps; the row keeps the date text its recycled holder
      // already had.
      e.printStackTrace();
    }
  }

  @Override
  public int getItemCount() {
    // Row count follows steps alone, so dates must hold at least as many entries.
    return steps.size();
  }

  public class StepHistoryViewHolder extends RecyclerView.ViewHolder {
    public TextViewTheme stepsView;
    public TextViewTheme kcalView;
    public TextViewTheme dateView;

    public StepHistoryViewHolder(View itemView) {
      super(itemView);
      stepsView = itemView.findViewById(R.id.step_value);
      kcalView = itemView.findViewById(R.id.kcal_value);
      dateView = itemView.findViewById(R.id.date_time_training);
      RelativeLayout layout = itemView.findViewById(R.id.container);
      // themeMode 1 selects the dark row background.
      if (MainActivityStep.themeMode == 1) {
        layout.setBackgroundResource(R.drawable.bg_custom_goals_dark);
      }
    }
  }
}
