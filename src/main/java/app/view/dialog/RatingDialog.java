/*
 * Shows a star-rating dialog and acts on the OK press. onRatingChanged keeps the latest stars in
 * rating. OK with exactly five stars opens the app's store page, and any lower rating runs the
 * builder's feedback action. Both paths record show_never in the "RatingDialog" preferences. show
 * reads those preferences only when sessionCount is not 1, to decide whether to appear at all.
 * Builder carries the two actions, which are filled with defaults on first need.
 */
package app.view.dialog;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDialog;

import com.telbetia.health.R;

import java.util.Objects;

public class RatingDialog extends AppCompatDialog implements RatingBar.OnRatingBarChangeListener, View.OnClickListener {

    public RatingBar ratingBar;

    public Context context;
    public Builder builder;
    public SharedPreferences prefs;

    public String prefsName = "RatingDialog";

    /**
     * The constructor sets this to 1, and while it stays 1, show always displays the dialog.
     */
    public int sessionCount;
    public boolean submitted = true;
    public float rating = 0;
    public TextView positiveButton;
    public TextView okButton;

    /**
     * The positive button only dismisses and returns, so it writes no preferences.
     */
    public void onClick(View view) {
        if (view.getId() == R.id.dialog_rating_button_positive) {
            dismiss();
            return;

        } else if (view.getId() == R.id.dialog_rating_button_ok) {
            // This compares the value stored by onRatingChanged, which starts at 0. Pressing OK
            // without touching the bar therefore takes the feedback path.
            if (rating == 5) {
                submitted = true;
                if (builder.positiveAction == null) {
                    builder.positiveAction = new PositiveAction();
                }

                //it will be show only when rate 5
                Builder.RateAction rateAction = builder.positiveAction;
                ratingBar.getRating();

                // The action is cast, so a caller-supplied RateAction other than PositiveAction
                // fails here.
                PositiveAction positiveAction = (PositiveAction) rateAction;
                Context applicationContext = positiveAction.context;
                try {
                    // If no app handles the market: link, the exception is caught and a toast is
                    // shown instead.
                    applicationContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + positiveAction.context.getPackageName())));
                    Log.d("app_rate", "pkg name = " + positiveAction.context.getPackageName() );

                } catch (ActivityNotFoundException unused) {
                    Toast.makeText(applicationContext, "Couldn't find PlayStore on this device", Toast.LENGTH_SHORT).show();
                }

                dismiss();

            } else {
                submitted = false;
                // The dialog is not dismissed on this path unless the action does it. The default
                // NegativeAction dismisses it and thanks the user.
                if (builder.negativeAction == null) {
                    builder.negativeAction = new NegativeAction();
                }
                Builder.FeedbackAction feedbackAction = builder.negativeAction;
                ratingBar.getRating();
                feedbackAction.onFeedback();
            }
            // commit writes synchronously before returning.
            prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = prefs.edit();
            edit.putBoolean("show_never", true);
            edit.commit();
        }

    }

    public RatingDialog(Context context, Builder builder) {
        super(context, 0);
        this.context = context;
        this.builder = builder;
        sessionCount = 1;
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The window background is made transparent so only the layout's own shape shows.
        Objects.requireNonNull(getWindow()).setBackgroundDrawableResource(android.R.color.transparent);

        setContentView(R.layout.slc_commucicate_dialog_rating);
        TextView textView = findViewById(R.id.dialog_rating_title);
        positiveButton = findViewById(R.id.dialog_rating_button_positive);
        SpannableString spannableString = new SpannableString(positiveButton.getText().toString());
        // Underlines the whole positive button label.
        spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), 0);
        positiveButton.setText(spannableString);
        ratingBar = findViewById(R.id.dialog_rating_rating_bar);
        okButton = findViewById(R.id.dialog_rating_button_ok);
        okButton.setOnClickListener(this);

        // Assumes the bar's progress drawable is a LayerDrawable with at least three layers. The
        // first layer is tinted gray and the other two take the star colour.
        LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();
        stars.getDrawable(2).setColorFilter(getContext().getResources().getColor(R.color.star_rate), PorterDuff.Mode.SRC_ATOP);
        stars.getDrawable(1).setColorFilter(getContext().getResources().getColor(R.color.star_rate), PorterDuff.Mode.SRC_ATOP);
        stars.getDrawable(0).setColorFilter(getContext().getResources().getColor(R.color.star_rate_gray), PorterDuff.Mode.SRC_ATOP);


        // Listeners are set here, so they exist only after the dialog has been created by its
        // first show.
        ratingBar.setOnRatingBarChangeListener(this);

        positiveButton.setOnClickListener(this);

    }

    @Override
    public void show() {
        boolean show = true;

        // With sessionCount 3 and a stored count of 1, the first call writes 2 and stays hidden.
        // The next writes 3 and stays hidden. The third finds them equal, resets the count to 1
        // and shows, so the dialog appears every third call. A stored count above sessionCount is
        // reset to 2 and hidden.
        if (sessionCount != 1) {

            prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            // Once OK has been pressed, show_never stays true and the dialog never appears again
            // while sessionCount is not 1.
            if (prefs.getBoolean("show_never", false)) {
                show = false;

            } else {
                int count = prefs.getInt("session_count", 1);
                if (sessionCount == count) {
                    SharedPreferences.Editor edit = prefs.edit();
                    edit.putInt("session_count", 1);
                    edit.commit();

                } else {

                    if (sessionCount > count) {
                        SharedPreferences.Editor edit = prefs.edit();

                        edit.putInt("session_count", count + 1);
                        edit.commit();
                    } else {
                        SharedPreferences.Editor edit = prefs.edit();
                        edit.putInt("session_count", 2);
                        edit.commit();
                    }
                    show = false;
                }
            }
        }

        if (show) {
            super.show();
        }
    }

    public void onRatingChanged(RatingBar changedBar, float newRating, boolean fromUser) {
        rating = changedBar.getRating();

    }

    public class PositiveAction implements Builder.RateAction {

        Context context;

        public PositiveAction() {
            // Captures the dialog's context at construction; it is later used to launch the store.
            context = RatingDialog.this.context;
        }


    }

    public class NegativeAction implements Builder.FeedbackAction {
        public void onFeedback() {
            dismiss();

            Toast.makeText(context, "Thank you!", Toast.LENGTH_SHORT).show();

        }
    }

    public static class Builder {
        public RateAction positiveAction;
        public FeedbackAction negativeAction;
        public final Context context;
        public float threshold = 1f;
        public boolean cancelable = false;

        public Builder(Context context) {
            this.context = context;

            context.getString(R.string.rating_dialog_experience);
            context.getString(R.string.rating_dialog_maybe_later);
            context.getString(R.string.rating_dialog_never);
            context.getString(android.R.string.cancel);
        }

        public interface FeedbackAction {
            void onFeedback();

        }

        public interface RateAction {
        }
    }
}
