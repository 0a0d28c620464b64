/*
 * Takes each emitted list of daily step counts and installs it, with the activity's current dates
 * list, as the history adapter's data before redrawing. A null or empty list leaves the shown rows
 * unchanged; completion and errors are ignored.
 */
package app.ui.stepstats;

import com.telbetia.health.slcmain.stepstatistic.StepStatisticActivity;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.Calendar;

public class StepStatisticSubscriber extends DisposableObserver {

  public final StepStatisticActivity activity;

  public StepStatisticSubscriber(StepStatisticActivity activity) {
    this.activity = activity;
  }

  @Override public void onNext(Object value) {
    ArrayList<Integer> steps = (ArrayList<Integer>) value;
    if (steps != null && steps.size() > 0) {
      StepHistoryAdapter adapter = activity.historyAdapter;
      ArrayList<Calendar> dates = activity.dates;
      adapter.steps.clear();
      adapter.dates.clear();
      adapter.steps = steps;
      adapter.dates = dates;
      adapter.notifyDataSetChanged();
    }
  }

  @Override public void onComplete() {
  }

  @Override public void onError(Throwable e) {
  }
}
