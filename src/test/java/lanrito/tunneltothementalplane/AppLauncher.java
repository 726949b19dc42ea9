package lanrito.tunneltothementalplane;

import android.view.MotionEvent;

import androidx.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import lanrito.tunneltothementalplane.animation.AstralRenderer;
import lanrito.tunneltothementalplane.contexts.GLActivity;
import lanrito.tunneltothementalplane.contexts.MainMenuActivity;
import radio.RadioStation;

/**
 * Starts the app under Robolectric, its host here, as a person would on a device:
 *   mvn -q test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false
 * The radio plays from the radio station stand-in, which this starts on a free port.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        // Port 0 lets the system choose a free port, and port() reports the one chosen.
        RadioStation station = new RadioStation(0);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString("radioServer", "127.0.0.1:" + station.port()).apply();
        MainMenuActivity menu = Device.mainMenu();
        System.out.println("Main menu: " + Device.controls(menu.getWindow().getDecorView()));

        Device.click(menu, R.id.btnMusicVisualizer);
        // The click only requests GLActivity; startNext creates it and delivers the service
        // starts.
        GLActivity visual = Device.startNext(menu);
        AstralRenderer renderer = Device.renderer(visual);
        Device.draw(renderer, 5);
        // a touch shows the overlay
        visual.onTouch(null, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        System.out.println("Visual screen: " + Device.controls(visual.getWindow().getDecorView()));
        System.out.println("Playing: " + MainMenuActivity.musicHandlerRadio.title + " "
                + MainMenuActivity.musicHandlerRadio.artist + ", radio station asked for " + station.requests);
        // Runs the main thread's pending tasks before leaving the screen.
        ShadowLooper.idleMainLooper();
        visual.onBackPressed();
        station.stop();
    }
}
