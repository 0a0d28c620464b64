/*
 * Dismisses the owner's dialog on tap without saving anything, so owner.dialog must be set before
 * the button can be tapped.
 */
package app.fitness;

import android.view.View;

public class FitCancelClickListener implements View.OnClickListener {
  public final OtherFitInputView owner;

  public FitCancelClickListener(OtherFitInputView owner) {
    this.owner = owner;
  }

  @Override public void onClick(View v) {
    owner.dialog.dismiss();
  }
}
