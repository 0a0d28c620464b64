/*
 * On any dialog button, replaces the fragment's fitHelper with a new FitManager built from the
 * fragment's activity, a null second argument and the fragment itself; the dialog is not dismissed
 * here.
 */
package app.drink.main;

import android.content.DialogInterface;

import app.fit.FitManager;
import com.telbetia.health.slcmain.NewMainFragment;

/**
 * A click listener that creates the fit helper of the main fragment.
 */
public final class MainFragmentDialogListener implements DialogInterface.OnClickListener {

    public final NewMainFragment fragment;

    public MainFragmentDialogListener(NewMainFragment fragment) {

        super();

        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {

        fragment.fitHelper = new FitManager(fragment.getActivity(), null, fragment);
    }
}
