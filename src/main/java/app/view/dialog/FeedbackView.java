/*
 * Inflates the feedback layout into this view and reads back what the user typed.
 */
package app.view.dialog;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telbetia.health.R;

public class FeedbackView extends RelativeLayout {


    public FeedbackView(Context context) {
        super(context);
        inflate(context, R.layout.feedback, this);

    }

    public String getContent() {

        TextView content = findViewById(R.id.feedback_content);
        // A null text yields "" so callers get an empty string rather than null.
        if (content.getText() == null) {
            return "";
        } else {
            return content.getText().toString();
        }
    }
}
