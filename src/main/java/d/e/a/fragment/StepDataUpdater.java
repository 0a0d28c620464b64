/*
 * Runnable that pushes the current step count to the main fragment held in a StepUpdateContext.
 * Without the fitness API flag it sends the step service's live count when the service runs, else
 * today's stored steps, and sends 0 with false when the stored day is not today. With the flag it
 * sends the live count, or 0 with false when the service is stopped. Any exception, including a
 * failed cast of the listener, is printed and dropped.
 */
package d.e.a.fragment;

import com.telbetia.health.slcmain.NewMainFragment;

import app.util.AppUtils;

import java.util.Calendar;

public class StepDataUpdater implements Runnable {
   public final StepUpdateContext holder;

   public StepDataUpdater(StepUpdateContext holder) {
      this.holder = holder;
   }

   @Override
   public void run() {
      try {
         if (!this.holder.prefs.preferences.getBoolean("IS_USE_FIT_API", false)) {
            Calendar today = Calendar.getInstance();
            // Stored steps only count when they belong to today
            if (this.holder.prefs.preferences.getInt("STEP_OF_DAY_OF_YEAR", 0) == Calendar.getInstance().get(Calendar.DAY_OF_YEAR)) {
               float steps;
               StepDataReceiver receiver;
               // isRunning selects the service's live count over the stored daily record.
               if (this.holder.app.getCountStepService().isRunning) {
                  receiver = this.holder.listener;
                  steps = this.holder.app.getCountStepService().stepCount;
                  this.holder.app.getCountStepService();
               } else {
                  steps = AppUtils.getDailySteps(this.holder.context, today, null).steps;
                  receiver = this.holder.listener;
               }

               ((NewMainFragment)receiver).updateStepCount(steps, 0L, true);
            } else {
               ((NewMainFragment)this.holder.listener).updateStepCount(0.0F, 0L, false);
            }
         } else if (this.holder.app.getCountStepService().isRunning) {
            StepDataReceiver receiver = this.holder.listener;
            float steps = this.holder.app.getCountStepService().stepCount;
            this.holder.app.getCountStepService();
            ((NewMainFragment)receiver).updateStepCount(steps, 0L, true);
         } else {
            ((NewMainFragment)this.holder.listener).updateStepCount(0.0F, 0L, false);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }
}
