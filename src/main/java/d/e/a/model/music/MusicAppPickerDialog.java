/*
 * Dialog that lists music apps in a vertical RecyclerView over a light or dark background picked
 * by the app theme. Its inner adapter inflates one row per MusicAppItem and binds the icon and
 * name. Tapping a row saves that app's package under PACKAGE_MUSIC_DEF, closes the dialog and
 * launches the app from its launch intent. The constructor neither creates nor attaches the
 * adapter, so rows appear only once an adapter is set on recyclerView.
 */
package d.e.a.model.music;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.health.MainActivityStep;
import com.telbetia.health.R;

import app.util.AppUtils;

import java.util.ArrayList;
import java.util.Objects;

public class MusicAppPickerDialog extends Dialog {
   public MusicAppPickerDialog.MusicAppAdapter adapter;
   public Context context;
   public RecyclerView recyclerView;

   public MusicAppPickerDialog(Context context) {
      super(context);
      this.context = context;
      // The transparent window background lets the container's drawable show instead of the
      // default dialog frame.
      Objects.requireNonNull(this.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
      this.setContentView(R.layout.choose_music_app_dialog);
      this.recyclerView = (RecyclerView)this.findViewById(R.id.recycle_music_app);
      LinearLayoutManager layoutManager = new LinearLayoutManager(this.context);
      this.recyclerView.setLayoutManager(layoutManager);
      LinearLayout container = (LinearLayout)this.findViewById(R.id.container);
      Resources resources;
      int backgroundId;
      // themeMode 0 picks the light picker background; any other value picks the dark one.
      if (MainActivityStep.themeMode == 0) {
         resources = this.getContext().getResources();
         backgroundId = R.drawable.bg_picker;
      } else {
         resources = this.getContext().getResources();
         backgroundId = R.drawable.bg_picker_dark;
      }

      container.setBackground(resources.getDrawable(backgroundId));
   }

   public class MusicAppAdapter extends RecyclerView.Adapter {
      public ArrayList<MusicAppItem> items;

      public MusicAppAdapter(ArrayList<MusicAppItem> items) {
         this.items = items;
      }

      @Override
      public int getItemCount() {
         return this.items.size();
      }

      @Override
      public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
         // The cast holds because onCreateViewHolder creates only AppViewHolder rows.
         MusicAppPickerDialog.MusicAppAdapter.AppViewHolder appHolder = (MusicAppPickerDialog.MusicAppAdapter.AppViewHolder)holder;
         appHolder.iconView.setImageDrawable(this.items.get(position).icon);
         appHolder.nameView.setText(this.items.get(position).appName);
      }

      @Override
      public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
         // attachToRoot is false because the RecyclerView adds the row itself; the parent only
         // supplies layout params.
         View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_music_app, parent, false);
         return new MusicAppPickerDialog.MusicAppAdapter.AppViewHolder(view);
      }

      public class AppViewHolder extends RecyclerView.ViewHolder {
         public View itemView;
         public TextView nameView;
         public ImageView iconView;

         public AppViewHolder(View view) {
            super(view);
            this.itemView = view;
            this.nameView = (TextView)view.findViewById(R.id.app_name);
            this.iconView = (ImageView)this.itemView.findViewById(R.id.icon_app);
            this.itemView.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View clicked) {
                  // Remember the chosen app as default, then launch it
                  try {
                     // The position is read at click time, so it follows the row's current place;
                     // it is read again below for the launch.
                     AppUtils.saveString(MusicAppPickerDialog.this.context, "PACKAGE_MUSIC_DEF", MusicAppAdapter.this.items.get(AppViewHolder.this.getAdapterPosition()).packageName);
                     MusicAppPickerDialog.this.dismiss();
                     PackageManager packageManager = MusicAppPickerDialog.this.context.getPackageManager();
                     // getLaunchIntentForPackage returns null for a package with no launcher
                     // activity; addFlags then throws into the catch, after the package was
                     // already saved.
                     Intent launchIntent = packageManager.getLaunchIntentForPackage(MusicAppAdapter.this.items.get(AppViewHolder.this.getAdapterPosition()).packageName);
                     // NEW_TASK because the dialog's context need not be an activity.
                     launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                     MusicAppPickerDialog.this.context.startActivity(launchIntent);
                  } catch (Exception e) {
                     e.printStackTrace();
                  }

                  // This second dismiss also closes the dialog when saving or launching threw;
                  // dismissing a closed dialog has no effect.
                  MusicAppPickerDialog.this.dismiss();
               }
            });
         }
      }
   }
}
