/*
 * Dialog button listener that turns the typed feedback into an email send intent, opens a chooser,
 * and then closes the dialog.
 */
package app.feedback;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.telbetia.health.R;

public final class FeedbackSendListener implements DialogInterface.OnClickListener {
    public final View view;
    public final Context context;

    public FeedbackSendListener(View view, Context context) {
        this.view = view;
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        try {
            EditText editText = view.findViewById(R.id.feedback_content);
            // The resource may list several addresses separated by semicolons, and each becomes
            // one recipient.
            String[] recipients = context.getResources().getString(R.string.feedback_mail).split(";");
            String subject = context.getResources().getString(R.string.feedback_subject);
            String chooserTitle = context.getResources().getString(R.string.feedback_title);
            String message = editText.getText().toString();
            // A fixed suffix is added to the subject from resources.
            subject = subject + " Slc Health normal ver";
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/email");
            intent.putExtra(Intent.EXTRA_EMAIL, recipients);
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            intent.putExtra(Intent.EXTRA_TEXT, message);
            // Any failure here, such as a missing field or no matching app, is caught and printed.
            context.startActivity(Intent.createChooser(intent, chooserTitle));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after the try block, so the dialog closes even when sending failed.
        dialogInterface.dismiss();
    }
}
