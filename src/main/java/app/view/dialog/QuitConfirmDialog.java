/*
 * Builds a quit confirm panel with OK and cancel buttons and leaves wiring them to the caller. A
 * themeMode of 1 applies the dark background and button colours. Any other value keeps the
 * layout's own look.
 */
package app.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telbetia.health.MainActivityStep;
import com.telbetia.health.R;

public class QuitConfirmDialog extends RelativeLayout {

    public Context context;
    public TextView okButton;
    public TextView cancelButton;
    public View contentView;

    public QuitConfirmDialog(Context context) {
        super(context);

        this.context = context;

        // Passing this as root attaches the layout and returns this view itself.
        contentView = RelativeLayout.inflate(context, R.layout.quit_confirm_dialog, this);

        okButton = contentView.findViewById(R.id.ok_btn);
        cancelButton = contentView.findViewById(R.id.cancel_btn);

        if (MainActivityStep.themeMode == 1) {
            RelativeLayout container = contentView.findViewById(R.id.container);
            container.setBackground(getResources().getDrawable(R.drawable.bg_picker_dark));
            okButton.setTextColor(getResources().getColor(R.color.dark_sub_color));
            cancelButton.setTextColor(getResources().getColor(R.color.dark_sub_color));
        }
    }
}
