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

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        try {
            View inflate = this.view;
            Context context = this.context;
            EditText editText = (EditText) inflate.findViewById(R.id.feedback_content);
            // The mail resource may list several recipients separated by ';'.
            String[] stringArray = context.getResources().getString(R.string.feedback_mail).split(";");
            String string = context.getResources().getString(R.string.feedback_subject);
            String string2 = context.getResources().getString(R.string.feedback_title);
            String obj = editText.getText().toString();
            // The subject gets a fixed suffix after the localized text.
            string = string + " Slc Health normal ver";
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setType("text/email");
            intent.putExtra("android.intent.extra.EMAIL", stringArray);
            intent.putExtra("android.intent.extra.SUBJECT", string);
            intent.putExtra("android.intent.extra.TEXT", obj);
            // The chooser uses feedback_title as its heading.
            context.startActivity(Intent.createChooser(intent, string2));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This sits outside the try, so the dialog closes even when sending throws.
        dialogInterface.dismiss();
    }
}
