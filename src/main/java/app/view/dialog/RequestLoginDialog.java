/*
 * Shows a login request panel whose description callers set through setDes. The OK and cancel
 * buttons are exposed for the caller to wire. Under themeMode 1 only the two buttons change, to
 * the dark main colour; the background stays as inflated.
 */
package app.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telbetia.health.MainActivityStep;
import com.telbetia.health.R;

public class RequestLoginDialog extends RelativeLayout {

    public View contentView;
    public TextView okButton;
    public TextView cancelButton;

    public Context context;

    public RequestLoginDialog(Context context) {
        super(context);

        this.context = context;

        contentView = RelativeLayout.inflate(context, R.layout.request_login_dialog, this);

        okButton = contentView.findViewById(R.id.ok_btn);
        cancelButton = contentView.findViewById(R.id.cancel_btn);

        if (MainActivityStep.themeMode == 1) {
            RelativeLayout container = contentView.findViewById(R.id.container);
            okButton.setTextColor(getResources().getColor(R.color.dark_main_color));
            cancelButton.setTextColor(getResources().getColor(R.color.dark_main_color));
        }
    }

    public void setDes(String des) {

        // The view is looked up on each call. Because the layout is inflated in the constructor,
        // this works at any time after construction.
        TextView descriptionView = contentView.findViewById(R.id.des_fit);
        descriptionView.setText(des);
    }
}
