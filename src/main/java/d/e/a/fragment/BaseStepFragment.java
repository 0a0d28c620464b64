/*
 * Abstract Fragment base that adds no code of its own; it only joins the touch, click, refresh,
 * step data and fitness callback interfaces for subclasses.
 */
package d.e.a.fragment;

import android.view.View;

import androidx.fragment.app.Fragment;

import app.fit.FitManager;
import app.health.core.refresh.FragmentRefreshListener;

public abstract class BaseStepFragment extends Fragment implements View.OnTouchListener, View.OnClickListener, FragmentRefreshListener, StepDataReceiver, FitManager.FitCallback {
   public BaseStepFragment() {
   }
}
