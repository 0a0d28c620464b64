/*
 * Reactive observer that, when the stream completes, opens the main step screen in a new task and
 * finishes the first-use activity; values are ignored.
 */
package d.e.a.firsttime;

import android.content.Intent;

import com.telbetia.health.MainActivityStep;
import com.telbetia.health.firsttimeuse.FistInputInfomation;

import io.reactivex.observers.DisposableObserver;

public class FirstUseCompleteObserver extends DisposableObserver<Object> {
   public final FistInputInfomation activity;

   public FirstUseCompleteObserver(FistInputInfomation activity) {
      this.activity = activity;
   }

   @Override
   public void onComplete() {
      Intent intent = new Intent(this.activity.getApplicationContext(), MainActivityStep.class);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      this.activity.startActivity(intent);
      this.activity.finish();
   }

   /**
    * An error starts and finishes nothing, so the user stays on the first-use screen.
    */
   @Override
   public void onError(Throwable e) {
   }

   @Override
   public void onNext(Object value) {
   }
}
