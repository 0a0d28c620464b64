/*
 * Lists twelve fixed workout types, one row each, and shows beside each the duration and date of
 * the newest saved workout of that type. A row's position doubles as the type code: it picks the
 * name and icon, is the typeFit value queried from the content provider, and is sent to the
 * statistics screen on tap. Each bind queries the provider again through getLastRecord, and the
 * icon chosen while binding is kept in typeIcons so the row's click handler can pass it on.
 */
package app.fitness;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.health.MainActivityStep;
import com.telbetia.health.R;
import com.telbetia.health.slcotherfitness.statistic.StatisticOtherFitActivity;
import com.telbetia.health.sqlite.AppProvider;
import com.telbetia.health.theme.TextViewTheme;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class FitHistoryAdapter extends RecyclerView.Adapter {

  /**
   * Names in position order; the order must match the spinner in OtherFitInputView, whose selected
   * position is saved as typeFit.
   */
  public ArrayList<String> typeNames = new ArrayList<>();
  public SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd yyyy");
  /**
   * Drawable id per position, filled in onBindViewHolder; a slot stays 0 until its row is bound,
   * which happens before the row can be tapped.
   */
  public int[] typeIcons = new int[12];
  public Context context;

  /**
   * Filling this list also fixes the row count at twelve, since getItemCount returns its size.
   */
  public FitHistoryAdapter(Context context) {
    this.context = context;
    typeNames.clear();
    typeNames.add(context.getResources().getString(R.string.fit_weight));
    typeNames.add(context.getResources().getString(R.string.fit_boxing));
    typeNames.add(context.getResources().getString(R.string.fit_treadmill));
    typeNames.add(context.getResources().getString(R.string.fit_sit_up));
    typeNames.add(context.getResources().getString(R.string.fit_squat));
    typeNames.add(context.getResources().getString(R.string.fit_put_up));
    typeNames.add(context.getResources().getString(R.string.fit_hula_hoop));
    typeNames.add(context.getResources().getString(R.string.fit_jump_rope));
    typeNames.add(context.getResources().getString(R.string.fit_elliptical));
    typeNames.add(context.getResources().getString(R.string.fit_swimming));
    typeNames.add(context.getResources().getString(R.string.fit_dance));
    typeNames.add(context.getResources().getString(R.string.fit_yoga));
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
      int viewType) {
    View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history, parent, false);
    return new FitHistoryViewHolder(itemView);
  }

  /**
   * The provider query in getLastRecord runs synchronously each time a row is bound.
   */
  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    final FitHistoryViewHolder viewHolder = (FitHistoryViewHolder) holder;
    // Holders are recycled, so both texts are blanked first; a type with no saved workout would
    // otherwise show another row's duration and date.
    viewHolder.durationView.setText("");
    viewHolder.dateTimeView.setText("");
    // Each case sets the icon and name for one type code and records the icon for the click
    // handler.
    switch (position) {
      case 0:
        viewHolder.iconView.setImageResource(R.drawable.fit_weight);
        viewHolder.nameView.setText(typeNames.get(position));
        typeIcons[position] = R.drawable.fit_weight;
        break;
      case 1:
        viewHolder.iconView.setImageResource(R.drawable.fit_boxing);
        viewHolder.nameView.setText(typeNames.get(position));
        typeIcons[position] = R.drawable.fit_boxing;
        break;
      case 2:
        viewHolder.iconView.setImageResource(R.drawable.fit_tread);
        viewHolder.nameView.setText(typeNames.get(position));
        typeIcons[position] = R.drawable.fit_tread;
        break;
      case 3:
        viewHolder.iconView.setImageResource(R.drawable.fit_sit_up);
        viewHolder.nameView.setText(typeNames.get(position));
        typeIcons[position] = R.drawable.fit_sit_up;
        break;
      case 4:
        viewHolder.iconView.setImageResource(R.drawable.fit_squat);
        viewHolder.nameView.setText(typeNames.get(position));
        typeIcons[position] = R.drawable.fit_squat;
        break;
      case 5:
        viewHolder.iconView.setImageResource(R.drawable.fit_push_up);
        viewHolder.nameView.setText(typeNames.get(position));
        typeIcons[position] = R.drawable.fit_push_up;
        break;
      case 6:
        viewHolder.iconView.setImageResource(R.drawable.fit_hula_hoop);
        viewHolder.nameView.setText(typeNames.get(position));
        typeIcons[position] = R.drawable.fit_hula_hoop;
        break;
      case 7:
        viewHolder.iconView.setImageResource(R.drawable.fit_jump);
        viewHolder.nameView.setText(typeNames.get(position));
        typeIcons[position] = R.drawable.fit_jump;
        break;
      case 8:
        viewHolder.iconView.setImageResource(R.drawable.fit_eliptical);
        viewHolder.nameView.setText(typeNames.get(position));
        typeIcons[position] = R.drawable.fit_eliptical;
        break;
      case 9:
        viewHolder.iconView.setImageResource(R.drawable.fit_swimming);
        viewHolder.nameView.setText(typeNames.get(position));
        typeIcons[position] = R.drawable.fit_swimming;
        break;
      case 10:
        viewHolder.iconView.setImageResource(R.drawable.fit_dance2);
        viewHolder.nameView.setText(typeNames.get(position));
        typeIcons[position] = R.drawable.fit_dance2;
        break;
      case 11:
        viewHolder.iconView.setImageResource(R.drawable.fit_yoga);
        viewHolder.nameView.setText(typeNames.get(position));
        typeIcons[position] = R.drawable.fit_yoga;
        break;
    }
    try {
      // A null result means no workout of this type is stored, or the query failed, and both texts
      // stay blank.
      OtherFitRecord lastRecord = getLastRecord(position);
      if (lastRecord != null) {
        // Minutes are not zero-padded: hour 1 and minute 5 show as "1h 5m".
        viewHolder.durationView.setText(lastRecord.hour+"h "+lastRecord.minute+"m");
        // Both fields are set on a calendar that starts at now, so the record's day-of-year is
        // read within its own year; the current time of day stays but the pattern does not print
        // it.
        Calendar calendarData = Calendar.getInstance();
        calendarData.set(Calendar.DAY_OF_YEAR, lastRecord.dayOfYear);
        calendarData.set(Calendar.YEAR, lastRecord.year);
        // The date text is set only on API levels above 23. On older levels the view keeps the
        // blank text set above.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
          viewHolder.dateTimeView.setText(dateFormat.format(calendarData.getTime()));
        }
      }
    } catch (Exception e) {
      // A failure while filling the texts is only logged, and the row keeps whatever was already
      // set on it.
      e.printStackTrace();
    }
  }

  /**
   * Returns the newest workout stored for the given type code, or null when there is none or the
   * query fails. Sorting by dateOtherFit descending puts the row with the latest picked date
   * first, so only that first row is read.
   */
  public final OtherFitRecord getLastRecord(int position) {
    OtherFitRecord record = null;
    try {
      // A null projection returns every column; typeFit is compared against the position written
      // as decimal text.
      Cursor cursor = context.getContentResolver()
          .query(AppProvider.CONTENT_URI, null, "typeFit=? ", new
              String[]{String.valueOf(position)}, "dateOtherFit DESC");
      if (cursor != null) {
        if (cursor.moveToNext()) {
          // Columns are looked up by the names FitSaveClickListener writes, so renaming one there
          // breaks this read.
          int type = cursor.getInt(cursor.getColumnIndex("typeFit"));
          int hour = cursor.getInt(cursor.getColumnIndex("hourOtherFit"));
          int minute = cursor.getInt(cursor.getColumnIndex("minuteOtherFit"));
          int reps = cursor.getInt(cursor.getColumnIndex("repsOtherFit"));
          int dayOfYear = cursor.getInt(cursor.getColumnIndex("dayOfYearOtherFit"));
          int year = cursor.getInt(cursor.getColumnIndex("yearOtherFit"));
          long selectedDate = cursor.getLong(cursor.getColumnIndex("dateOtherFit"));
          record = new OtherFitRecord(type, hour, minute, reps, dayOfYear, year, selectedDate);
        }
        // Closed once the first row, if any, has been read.
        cursor.close();
      }
      Log.d("slc_other_fit_last_get", "type = "+record.type+" time = "+record.dayOfYear);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return record;
  }

  /**
   * Twelve rows, one per type, however many workouts are stored.
   */
  @Override public int getItemCount() {
    return typeNames.size();
  }

  /**
   * Inner class so the click handler can reach the adapter's context, typeNames and typeIcons.
   */
  public class FitHistoryViewHolder extends RecyclerView.ViewHolder {
    public ImageView iconView;
    public TextViewTheme nameView;
    public TextViewTheme durationView;
    public TextViewTheme dateTimeView;

    public FitHistoryViewHolder(View itemView) {
      super(itemView);
      iconView = itemView.findViewById(R.id.img_type_history);
      nameView = itemView.findViewById(R.id.distance);
      durationView = itemView.findViewById(R.id.time_duration);
      durationView.setText("");
      dateTimeView = itemView.findViewById(R.id.date_time_training);
      dateTimeView.setText("");
      RelativeLayout layout = itemView.findViewById(R.id.container);
      // themeMode 1 swaps in the dark row background; other modes keep the layout's own.
      if (MainActivityStep.themeMode == 1) {
        layout.setBackgroundResource(R.drawable.bg_custom_goals_dark);
      }
      itemView.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View view) {
          Intent intent = new Intent(context, StatisticOtherFitActivity.class);
          // NEW_TASK lets startActivity run from this adapter's context even when that context is
          // not an Activity.
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          // getAdapterPosition is read at tap time, so the extras follow the row's current
          // position: its name, its type code, and the icon recorded when it was bound.
          intent.putExtra("TYPE_OTHER_FIT", typeNames.get(FitHistoryViewHolder.this.getAdapterPosition()));
          intent.putExtra("TYPE_OTHER_FIT_INT", FitHistoryViewHolder.this.getAdapterPosition());
          intent.putExtra("RES_OTHER_FIT", typeIcons[FitHistoryViewHolder.this.getAdapterPosition()]);
          context.startActivity(intent);
        }
      });
    }
  }
}
