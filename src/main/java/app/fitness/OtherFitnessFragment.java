/*
 * Shows a list of fitness history entries and a button that opens an entry form in a dialog.
 * onCreateView inflates the layout, attaches a FitHistoryAdapter to a vertical list, wires the add
 * button, and starts a native ad load into the template view. The fragment registers itself as the
 * form's save listener, so saved input is reported back to it.
 */
package app.fitness;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.ads.nativetemplates.TemplateView;
import com.telbetia.health.R;
import com.telbetia.health.theme.ImageViewClickAimate;

import java.util.Objects;

import app.ads.NativeAdLoader;

public class OtherFitnessFragment  extends Fragment implements OtherFitInputView.SaveDataListener{
    public View rootView;
    public RecyclerView recyclerView;
    public FitHistoryAdapter adapter;

    public ImageViewClickAimate addButton;
    public Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.other_fitness_fragment , container, false);

        // Stored so that the click listener below can build the dialog and form with the context
        // captured when the view was created.
        context = getContext();

        recyclerView = rootView.findViewById(R.id.recycle_other) ;
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new FitHistoryAdapter(getContext());
        recyclerView.setAdapter(adapter);

        addButton = rootView.findViewById(R.id.add_fitness) ;
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a new dialog and form. The form receives a reference to its own
                // dialog before the form is set as the dialog's content.
                Dialog dialog = new Dialog(context);
                OtherFitInputView otherFitInputView = new OtherFitInputView(context);
                otherFitInputView.setDialog(dialog);
                otherFitInputView.setSaveDataListener(OtherFitnessFragment.this);
                dialog.setContentView(otherFitInputView);
                // requireNonNull throws if the dialog has no window; the later getWindow calls
                // rely on this check. The transparent background lets the form's own layout give
                // the dialog its look.
                Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
                // The dialog spans the full width, its height wraps the form, and it is centered
                // on screen.
                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                dialog.getWindow().setGravity(Gravity.CENTER);
                dialog.show();
            }
        });

        TemplateView template = rootView.findViewById(R.id.my_template);
        // The loader is not kept; it is only given the activity and the template view to fill.
        new NativeAdLoader(getActivity(), template);
        return rootView;
    }

}
