/*
 * Builds a permission request panel with OK and cancel buttons and a question line whose text
 * callers replace through setText. The buttons get no listeners here. When themeMode is 1, the
 * container takes the dark picker background and both buttons take the dark sub colour.
 */
package app.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telbetia.health.MainActivityStep;
import com.telbetia.health.R;
import com.telbetia.health.theme.TextViewTheme;

public class RequestPermissionDialog extends RelativeLayout {


    public Context context;
    public View contentView;
    public TextView okButton;
    public TextView cancelButton;

    public RequestPermissionDialog(Context context) {
        super(context);

        this.context = context;

        // Passing this as root attaches the layout, so later lookups through contentView search
        // this view.
        contentView = RelativeLayout.inflate(context, R.layout.request_permission_dialog, this);

        okButton = contentView.findViewById(R.id.ok_btn);
        cancelButton = contentView.findViewById(R.id.cancel_btn);

        if (MainActivityStep.themeMode == 1) {
            RelativeLayout container = contentView.findViewById(R.id.container);
            container.setBackground(getResources().getDrawable(R.drawable.bg_picker_dark));
            okButton.setTextColor(getResources().getColor(R.color.dark_sub_color));
            cancelButton.setTextColor(getResources().getColor(R.color.dark_sub_color));
        }
    }

    /**
     * The question view must be a TextViewTheme or the assignment throws.
     */
    public void setText(String text) {
        // The view is looked up on each call rather than cached, so setText works any time after
        // construction.
        TextViewTheme questionView = contentView.findViewById(R.id.quetion);
        questionView.setText(text);
    }
}
