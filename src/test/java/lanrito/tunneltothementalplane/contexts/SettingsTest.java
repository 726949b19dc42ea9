/*
 * Robolectric tests of the settings screens opened from the visualizer, in the unpaid and the paid
 * app. Each test reaches a screen with Device.click and Device.startNext, then reads the fragment
 * it built from the static PrefsFragment.m_currentInstance, so that field must be read after the
 * screen starts. Changing a preference is checked by reflecting into the renderer's current
 * visual: the tunnel's colour arrays, the projection matrix and the model matrix the gyroscope
 * turns. Paid tests set the billing helper's owned flag before the main menu opens.
 */
package lanrito.tunneltothementalplane.contexts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.hardware.Sensor;
import android.opengl.Matrix;

import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.SwitchPreferenceCompat;

import com.biswagames.libiap.billing.InappHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import lanrito.tunneltothementalplane.Device;
import lanrito.tunneltothementalplane.R;
import lanrito.tunneltothementalplane.animation.AstralRenderer;
import lanrito.tunneltothementalplane.animation.SettingsHandlerAFX;
import lanrito.tunneltothementalplane.fragments.PrefsFragment;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void setUp() {
        Device.reset();
    }

    /**
     * Calls the preference's click listener directly, so it throws NullPointerException for a
     * preference that has none.
     */
    private static void click(Preference preference) {
        preference.getOnPreferenceClickListener().onPreferenceClick(preference);
    }

    /** The visual screen of the paid app: the store reports the full version to a new main menu. */
    private static GLActivity paidVisual() {
        InappHandler.setSkuOwnedForTest(true);
        GLActivity visual = Device.visual(R.id.btnMusicVisualizer);
        // Fails early if the route through the main menu did not set the paid flag.
        assertTrue(MainMenuActivity.paid);
        return visual;
    }

    @Test
    public void unpaidSettingsOfferPurchaseAndAdWhichLeaveTheAppUnpaid() {
        GLActivity visual = Device.visual(R.id.btnMusicVisualizer);
        Device.click(visual, R.id.imgBtnSettings);
        Device.startNext(visual);
        // m_currentInstance is read after startNext, so it holds the fragment of the screen just
        // opened.
        PrefsFragment grey = PrefsFragment.m_currentInstance;
        assertFalse(grey.findPreference("tunnel").isEnabled());
        click(grey.findPreference("purchaseApp"));
        assertFalse(MainMenuActivity.paid);
        click(grey.findPreference("watchAd"));
        // The rewarded ad's isLoaded() is always false in the ads library used here, so the app
        // shows its load-failure toast.
        assertEquals("Couldn't load ads, check your internet connection.", ShadowToast.getTextOfLatestToast());

        // The second button opens the other settings screen, whose gyroscope switch must also be
        // disabled while unpaid.
        Device.click(visual, R.id.imageButton);
        Device.startNext(visual);
        PrefsFragment gyroFree = PrefsFragment.m_currentInstance;
        assertFalse(gyroFree.findPreference("gyroscope").isEnabled());
        click(gyroFree.findPreference("purchaseApp"));
        assertFalse(MainMenuActivity.paid);
    }

    @Test
    public void paidSettingsChangeTheTunnelProjectionAndRadio() {
        GLActivity visual = paidVisual();
        AstralRenderer renderer = Device.renderer(visual);
        // One frame is drawn first so the renderer has a current visual before settings change it.
        Device.draw(renderer, 1);
        Device.click(visual, R.id.imgBtnSettings);
        Device.startNext(visual);
        PrefsFragment full = PrefsFragment.m_currentInstance;
        // The paid screen drops the purchase entry, so the lookup gives null.
        assertNull(full.findPreference("purchaseApp"));

        ((ListPreference) full.findPreference("tunnel")).setValue("5");
        // One frame applies tunnel "5"; the test expects it to make colorsV1 equal to colorsV7.
        renderer.onDrawFrame(null);
        Object tunnel = Device.field(Device.field(GLActivity.class, "currentTVisual"), "tunnel_to_the_mental_plane_openGL2");
        assertTrue(Arrays.equals((float[]) Device.field(tunnel, "colorsV1"), (float[]) Device.field(tunnel, "colorsV7")));

        ((ListPreference) full.findPreference("perspective")).setValue("90");
        // The projection is rebuilt on surface change: 90 degrees of view, aspect 1280/720 ≈ 1.78,
        // near plane 3 and far plane 10000, matching the expected matrix.
        renderer.onSurfaceChanged(null, 1280, 720);
        float[] expected = new float[16];
        Matrix.perspectiveM(expected, 0, 90, 1280f / 720, 3, 10000f);
        Object fst = Device.field(GLActivity.class, "currentTVisual");
        assertTrue(Arrays.equals(expected, (float[]) Device.field(fst, "mProjectionMatrix")));

        full.findPreference("music").performClick();
        // Clicking "music" opens a nested screen through posted work, so the looper is idled
        // before the new fragment is read.
        ShadowLooper.idleMainLooper();
        PrefsFragment music = PrefsFragment.m_currentInstance;
        assertEquals("music", music.getPreferenceScreen().getKey());
        ((ListPreference) music.findPreference("channel")).setValue("0");
        // Channel "0" must set radioLink to this stream address.
        assertEquals("http://203.0.113.10:8147/astra", SettingsHandlerAFX.radioLink);
    }

    @Test
    public void gyroscopeTurnsTheView() {
        // The gyroscope is set up before the screens open so the app finds the sensor when it
        // starts.
        Sensor gyroscope = Device.gyroscope();
        GLActivity visual = paidVisual();
        // Kept here because lastStarted moves to the settings screen on the next lines.
        ActivityController<? extends Activity> visualController = Device.lastStarted;
        Device.click(visual, R.id.imageButton);
        Device.startNext(visual);
        ((SwitchPreferenceCompat) PrefsFragment.m_currentInstance.findPreference("gyroscope")).setChecked(true);
        assertTrue(GLActivity.enableGyroscope);
        // back from the gyroscope settings
        visualController.pause().resume();

        // A turn of 0.5 rad about the device's x axis must become 0.5 rad (≈28.65°) times 0.145 ≈
        // 4.15° about the model's x axis.
        Device.turnAboutX(gyroscope, 0.5f);
        AstralRenderer renderer = Device.renderer(visual);
        Device.draw(renderer, 1);
        Object fst = Device.field(GLActivity.class, "currentTVisual");
        float[] turned = new float[16];
        Matrix.setIdentityM(turned, 0);
        Matrix.rotateM(turned, 0, (float) Math.toDegrees(0.5) * 0.145f, 1f, 0f, 0f);
        float[] model = (float[]) Device.field(fst, "mModelMatrix");
        for (int i = 0; i < 16; i++)
            assertEquals(turned[i], model[i], 1e-5f);
    }
}
