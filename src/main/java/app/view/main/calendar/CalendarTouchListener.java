/*
 * Turns a quick sideways touch on the month calendar into a swipe callback. The down time and x
 * are stored on MonthCalendarView. On release, the elapsed time and horizontal distance decide
 * whether it was a swipe. onSwipe receives true when the finger moved right.
 */
package app.view.main.calendar;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.telbetia.health.customview.calendar.MonthCalendarView;

import app.ui.display.util.DensityUtils;

public class CalendarTouchListener implements View.OnTouchListener {

   public final MonthCalendarView calendarView;

   public CalendarTouchListener(MonthCalendarView calendarView) {
      this.calendarView = calendarView;
   }

   public boolean onTouch(View view, MotionEvent motionEvent) {
      switch (motionEvent.getAction()) {

         case MotionEvent.ACTION_DOWN:

            calendarView.downTime = System.currentTimeMillis();
            calendarView.downX = motionEvent.getX();

            Log.d("aaa","t1 " + calendarView.downTime + "x1 = " +  calendarView.downX + " y1= " + calendarView.downY);

            break;

         case MotionEvent.ACTION_UP:

            calendarView.upTime = System.currentTimeMillis();

            // 30 dp is 90 px at density 3. Moving from x 100 to x 40 in 200 ms covers only 60 px,
            // so it is not a swipe.
            calendarView.upX = motionEvent.getX();

            // a quick move far enough sideways counts as a swipe
            if (calendarView.upTime - calendarView.downTime < 500 && Math.abs(calendarView.upX - calendarView.downX) > DensityUtils.dpToPx(calendarView
                  .context, 30)) {
               Log.d("app_main", "swipe horizontal");

               calendarView.swipeListener.onSwipe(calendarView.upX - calendarView.downX > 0);

            }

            break;
      }

      // Consuming every event keeps later events, including the up event, coming to this listener.
      return true;

   }
}
