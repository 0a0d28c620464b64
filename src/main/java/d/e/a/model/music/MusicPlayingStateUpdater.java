package d.e.a.model.music;

import android.view.View;

import com.telbetia.health.map.music.MediaListener;
import com.telbetia.health.map.music.MusicControlView;

/**
 * Runnable that sets the play and pause buttons of a music control view for one player package.
 * When a media session exists and the package matches one of the view's music apps, ignoring case,
 * it shows pause and a "title - artist" line; in every other case it shows play and leaves the
 * title unchanged.
 */
public class MusicPlayingStateUpdater implements Runnable {
   public final MusicControlView controlView;
   public final String packageName;

   public MusicPlayingStateUpdater(MusicControlView controlView, String packageName) {
      this.controlView = controlView;
      this.packageName = packageName;
   }

   @Override
   public void run() {
      if (MediaListener.session != null) {
         int index = 0;

         // Only show the playing state when the active player is a known music app
         boolean known;
         // Linear search over the view's apps; an empty list ends with known false.
         while(true) {
            if (index >= controlView.musicApps.size()) {
               known = false;
               break;
            }

            if (controlView.musicApps.get(index).packageName.equalsIgnoreCase(packageName)) {
               known = true;
               break;
            }

            ++index;
         }

         if (known) {
            // The buttons swap while both keep their layout space.
            this.controlView.playButton.setVisibility(View.INVISIBLE);
            this.controlView.pauseButton.setVisibility(View.VISIBLE);
            // For title "Song" and artist "Band" the line reads "Song - Band"; a null field is
            // appended as the text null.
            StringBuilder title = new StringBuilder();
            title.append(MediaListener.title);
            title.append(" - ");
            title.append(MediaListener.artist);
            this.controlView.setMusicTitle(title.toString());
            // The early return skips the reset to the play state below.
            return;
         }
      }

      this.controlView.playButton.setVisibility(View.VISIBLE);
      this.controlView.pauseButton.setVisibility(View.INVISIBLE);
   }
}
