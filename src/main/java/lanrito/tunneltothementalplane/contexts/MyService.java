/*
 * Started by every play of MusicHandlerRadio; it records itself in instance and writes the
 * handler's title and artist into two TextViews. The views come first from the activity in
 * MainMenuActivity.g_BaseActivity and can later be swapped through SetTextViews. Pause and resume
 * act on the player shared through ExoPlayerHandler.
 */
package lanrito.tunneltothementalplane.contexts;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.widget.TextView;

import com.google.android.exoplayer2.ExoPlayer;

import lanrito.tunneltothementalplane.R;
import lanrito.tunneltothementalplane.audio.ExoPlayerHandler;

/** The service that keeps the music playing while the app's screens change. */
public class MyService extends Service {
    /** The running service, or null */
    public static MyService instance;
    /** Set while one of the app's screens opens another */
    public static boolean activityChanging = false;
    private TextView title;
    private TextView artist;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        instance = this;
        // The views are looked up only once, and only when the base activity is an Activity; later
        // starts only refresh their text.
        if (title == null && MainMenuActivity.g_BaseActivity instanceof Activity) {
            Activity activity = (Activity) MainMenuActivity.g_BaseActivity;
            title = activity.findViewById(R.id.song_title);
            artist = activity.findViewById(R.id.song_artist);
        }
        showPlaying();
        // START_NOT_STICKY: the system does not recreate the service after killing it.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared so callers can tell that no service runs.
        instance = null;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void PauseExoplayer() {
        ExoPlayer player = ExoPlayerHandler.GetExoplayerhandler().exoPlayerInstance();
        // There is no player before the first play or after releasePlayer, so callers must make
        // sure one exists.
        if (player == null)
            throw new IllegalStateException("No player");
        player.pause();
    }

    public void ResumeExoplayer() {
        ExoPlayer player = ExoPlayerHandler.GetExoplayerhandler().exoPlayerInstance();
        if (player == null)
            throw new IllegalStateException("No player");
        player.play();
    }

    /** Shows what plays in these views. */
    public void SetTextViews(TextView title, TextView artist) {
        this.title = title;
        this.artist = artist;
        showPlaying();
    }

    private void showPlaying() {
        // Nothing can be shown before the main menu has created the handler.
        if (MainMenuActivity.musicHandlerRadio == null)
            return;
        if (title != null)
            title.setText(MainMenuActivity.musicHandlerRadio.title);
        if (artist != null)
            artist.setText(MainMenuActivity.musicHandlerRadio.artist);
    }
}
