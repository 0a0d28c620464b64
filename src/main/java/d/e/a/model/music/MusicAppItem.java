/*
 * Plain record of one music app for the picker: its icon, display name and package name.
 */
package d.e.a.model.music;

import android.graphics.drawable.Drawable;

public class MusicAppItem {
   public String appName;
   public Drawable icon;
   public String packageName;

   public MusicAppItem(Drawable icon, String appName, String packageName) {
      this.icon = icon;
      this.appName = appName;
      this.packageName = packageName;
   }
}
