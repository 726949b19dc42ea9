/*
 * Robolectric tests of the tunnel visual, reached through the main menu as a user would reach it.
 * They cover the camera and colour morph on each frame, music colours that clamp to zero, the plus
 * and minus buttons with the frame delay, the overlay timeout after a touch, the switch to the
 * next tunnel, and the chill layout. Every test resets the static state, opens the music
 * visualizer, reads private fields through Device.field, and makes the GL thread's calls itself
 * through Device.draw and onDrawFrame.
 */
package lanrito.tunneltothementalplane.animation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import androidx.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

import lanrito.tunneltothementalplane.Device;
import lanrito.tunneltothementalplane.R;
import lanrito.tunneltothementalplane.contexts.GLActivity;

@RunWith(RobolectricTestRunner.class)
public class TunnelVisualTest {
    private GLActivity visual;
    private AstralRenderer renderer;

    @Before
    public void enterVisual() {
        // Static fields survive from one test to the next in the same process, so they are cleared
        // before each new visual.
        Device.reset();
        visual = Device.visual(R.id.btnMusicVisualizer);
        renderer = Device.renderer(visual);
    }

    /**
     * currentTVisual is a static field of GLActivity, so the class itself is passed as the owner.
     */
    private static FSTVisualizer fst() {
        return (FSTVisualizer) Device.field(GLActivity.class, "currentTVisual");
    }

    private static Tunnel_to_the_Mental_plane_OpenGL2 tunnel() {
        return (Tunnel_to_the_Mental_plane_OpenGL2) Device.field(fst(), "tunnel_to_the_mental_plane_openGL2");
    }

    private static float[] colours() {
        // The copy keeps the values from before the next frame, in case the tunnel changes the
        // array in place.
        return ((float[]) Device.field(tunnel(), "morphedColors")).clone();
    }

    @Test
    public void framesFlyTheCameraAlongThePathAndMorphTheColours() {
        // from the fifth frame on the morph count steps between two different colour sets
        Device.draw(renderer, 5);
        float[] view = fst().mViewMatrix.clone();
        float[] colours = colours();
        renderer.onDrawFrame(null);
        assertFalse(Arrays.equals(view, fst().mViewMatrix));
        assertFalse(Arrays.equals(colours, colours()));
    }

    @Test
    public void musicColoursBelowZeroAtTheMorphTurnGoDark() {
        shadowOf((AudioManager) visual.getSystemService(Context.AUDIO_SERVICE)).setIsMusicActive(true);
        PreferenceManager.getDefaultSharedPreferences(visual).edit().putString("mlInv", "5").apply();
        // The assertion confirms that the "mlInv" value of "5" reached the settings as a morph
        // length of 10.
        assertEquals(10, SettingsHandlerAFX.morphLength);
        // the first frame counts the morph down to -1, where the blend overshoots the second set;
        // the colour sets are random, so turns repeat until one overshoots below zero
        Device.draw(renderer, 1);
        int dark = 0;
        for (int turn = 0; turn < 15 && dark == 0; turn++) {
            float[] first = (float[]) Device.field(tunnel(), "colorsM1");
            float[] second = (float[]) Device.field(tunnel(), "colorsM2");
            renderer.onDrawFrame(null);
            float[] colours = colours();
            for (int i = 0; i < colours.length; i++)
                if (i % 4 != 3 && first[i] > 11 * second[i]) {
                    assertEquals(0f, colours[i], 0f);
                    dark++;
                }
            // up to 10 and down to -1 again
            for (int frame = 0; frame < 23; frame++)
                renderer.onDrawFrame(null);
        }
        // Fails only when none of the 15 turns gave a channel below zero.
        assertNotEquals(0, dark);
    }

    @Test
    public void plusAndMinusChangeSpeedAndFrameDelay() {
        assertEquals(2, tunnel().absoluteSpeed);
        long[] delays = new long[5];
        delays[0] = fst().loopDelay;
        for (int i = 1; i <= 3; i++) {
            Device.click(visual, R.id.imageButtonPlus);
            delays[i] = fst().loopDelay;
        }
        assertEquals(5, tunnel().absoluteSpeed);
        Device.click(visual, R.id.imageButtonMinus);
        delays[4] = fst().loopDelay;
        assertEquals(4, tunnel().absoluteSpeed);
        // Speed goes from 2 to 5 after three plus clicks and back to 4 after one minus; the delay
        // is recorded after each click, falling 20, 16, 12, 9 and rising to 11.
        assertArrayEquals(new long[]{20, 16, 12, 9, 11}, delays);
    }

    @Test
    public void touchShowsTheOverlayForFiveSeconds() {
        // The play button belongs to the overlay, so it is looked up from the root view of the
        // settings button.
        View overlay = visual.findViewById(R.id.imgBtnSettings).getRootView().findViewById(R.id.imgBtnPlay);
        View layer = (View) Device.field(visual, "secondLayerView");
        assertEquals(View.GONE, layer.getVisibility());
        visual.onTouch(null, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals(View.VISIBLE, layer.getVisibility());
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // idleFor moves the main looper's clock forward 5 seconds and runs the delayed hiding that
        // the touch posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.GONE, layer.getVisibility());
    }

    @Test
    public void aRideToTheEndSwitchesToTheNextTunnel() {
        for (int i = 0; i < 20; i++)
            Device.click(visual, R.id.imageButtonPlus);
        assertEquals(20, tunnel().absoluteSpeed);
        // At speed 20 the frame delay has reached 0.
        assertEquals(0, fst().loopDelay);
        // the first ride ends after 500 frames: at speed 20 the 4000 steps take 200 frames a ride
        Device.draw(renderer, 610);
        // After 610 frames the first ride and a little more are done; 200 more frames, one ride at
        // speed 20, flip the flag back.
        assertEquals(false, Device.field(tunnel(), "tunnel1"));
        Device.draw(renderer, 200);
        assertEquals(true, Device.field(tunnel(), "tunnel1"));
    }

    @Test
    public void chillOpensTheChillOverlayWhoseButtonsWork() {
        GLActivity chill = Device.visual(R.id.btnChill);
        // The chill layout has no play button.
        assertNull(chill.findViewById(R.id.imgBtnPlay));
        Device.click(chill, R.id.imageButtonPlus);
        assertEquals(3, tunnel().absoluteSpeed);
        assertEquals(View.VISIBLE, ((View) Device.field(chill, "secondLayerView")).getVisibility());
        Device.click(chill, R.id.imgBtnSettings);
        // Only checks that the settings button started some activity.
        assertNotEquals(null, shadowOf(chill).getNextStartedActivity());
    }
}
