package d.e.a.navigation;

import android.content.Context;
import android.content.Intent;

import com.telbetia.health.MainActivityStep;
import com.telbetia.health.StepApp;
import com.telbetia.health.slcdrink.DrinkWaterMainFragment;
import com.telbetia.health.slcmain.NewMainFragment;
import com.telbetia.health.trainingnew.newtraining.TrainingMapAc;
import com.telbetia.health.trainingnew.setupinfo.SetupTrainingFragment;

import app.fitness.OtherFitnessFragment;
import app.weight.statistic.WeightStatisticFragment;
import app.mood.MoodFragment;

/**
 * Switches the main screen's content. Each method casts the host to MainActivityStep, does nothing
 * when the current fragment already has the target type, and otherwise shows a new fragment and
 * selects its tab: training 0, drink 1, mood 2, weight 3, other fitness 4, with no tab for the
 * main fragment. Training instead starts the training map activity when the app's location and
 * step services both exist. Both fields must be set before any call, and the host must be a
 * MainActivityStep.
 */
public class FragmentNavigator {
   public Context context;
   public NavigationHost host;

   public void openTrainingFragment() {
      // instanceof also matches subclasses, so a subclass of the target already counts as shown.
      if (!(((MainActivityStep)this.host).currentFragment instanceof SetupTrainingFragment)) {
         // Both services running: go straight to the training map
         if (((StepApp)this.context.getApplicationContext()).locationService != null && ((StepApp)this.context.getApplicationContext()).getCountStepService() != null) {
            Intent intent = new Intent(this.context, TrainingMapAc.class);
            // Android requires FLAG_ACTIVITY_NEW_TASK when the starting context is not an
            // activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.context.startActivity(intent);
         } else {
            SetupTrainingFragment fragment = new SetupTrainingFragment();
            ((MainActivityStep)this.host).showFragment(fragment);
            ((MainActivityStep)this.host).selectTab(0);
         }
      }

   }

   public void showDrinkWaterFragment() {
      if (!(((MainActivityStep)this.host).currentFragment instanceof DrinkWaterMainFragment)) {
         DrinkWaterMainFragment fragment = new DrinkWaterMainFragment();
         ((MainActivityStep)this.host).showFragment(fragment);
         ((MainActivityStep)this.host).selectTab(1);
      }

   }

   public void showWeightFragment() {
      if (!(((MainActivityStep)this.host).currentFragment instanceof WeightStatisticFragment)) {
         WeightStatisticFragment fragment = new WeightStatisticFragment();
         ((MainActivityStep)this.host).showFragment(fragment);
         ((MainActivityStep)this.host).selectTab(3);
      }

   }

   public void showMainFragment() {
      if (!(((MainActivityStep)this.host).currentFragment instanceof NewMainFragment)) {
         // No tab is selected here, so the tab bar keeps its current selection.
         NewMainFragment fragment = new NewMainFragment();
         ((MainActivityStep)this.host).showFragment(fragment);
      }

   }

   public void showOtherFitnessFragment() {
      if (!(((MainActivityStep)this.host).currentFragment instanceof OtherFitnessFragment)) {
         OtherFitnessFragment fragment = new OtherFitnessFragment();
         ((MainActivityStep)this.host).showFragment(fragment);
         ((MainActivityStep)this.host).selectTab(4);
      }

   }

   public void showMoodFragment() {
      if (!(((MainActivityStep)this.host).currentFragment instanceof MoodFragment)) {
         MoodFragment fragment = new MoodFragment();
         ((MainActivityStep)this.host).showFragment(fragment);
         ((MainActivityStep)this.host).selectTab(2);
      }

   }
}
