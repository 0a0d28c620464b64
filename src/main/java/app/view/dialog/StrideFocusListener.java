/*
 * Hides the soft keyboard through the dialog when the stride field loses focus. Gaining focus does
 * nothing.
 */
package app.view.dialog;

import android.view.View;

public class StrideFocusListener implements View.OnFocusChangeListener {

   public final StrideLengthDialog strideDialog;

   public StrideFocusListener(StrideLengthDialog strideLengthDialog) {
       strideDialog = strideLengthDialog;
   }

   @Override
   public void onFocusChange(View view, boolean hasFocus) {
      if (!hasFocus) {
         strideDialog.hideKeyboard();
      }
   }
}
