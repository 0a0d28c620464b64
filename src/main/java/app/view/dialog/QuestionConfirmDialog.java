/*
 * Builds a confirm panel with a question line and OK and cancel buttons, using the same layout as
 * QuitConfirmDialog. No listeners are attached here, so callers wire the buttons. When
 * MainActivityStep.themeMode is 1, the container takes the dark picker background and both buttons
 * take the dark sub colour.
 */
package app.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telbetia.health.MainActivityStep;
import com.telbetia.health.R;
import com.telbetia.health.theme.TextViewTheme;

public class QuestionConfirmDialog extends RelativeLayout {

    public Context context;
    public TextView okButton;
    public TextView cancelButton;
    public View contentView;
    public TextViewTheme question;

    public QuestionConfirmDialog(Context context) {
        super(context);

        this.context = context;

        // Passing this as root attaches the layout and returns this view, so contentView is the
        // panel itself.
        contentView = RelativeLayout.inflate(context, R.layout.quit_confirm_dialog, this);

        okButton = contentView.findViewById(R.id.ok_btn);
        cancelButton = contentView.findViewById(R.id.cancel_btn);
        // The field type is TextViewTheme, so the quetion view in the layout must be one.
        question = contentView.findViewById(R.id.quetion);

        if (MainActivityStep.themeMode == 1) {
            RelativeLayout container = contentView.findViewById(R.id.container);
            container.setBackground(getResources().getDrawable(R.drawable.bg_picker_dark));
            okButton.setTextColor(getResources().getColor(R.color.dark_sub_color));
            cancelButton.setTextColor(getResources().getColor(R.color.dark_sub_color));
        }
    }
}
