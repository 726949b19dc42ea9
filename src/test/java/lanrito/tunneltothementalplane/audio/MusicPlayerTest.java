/*
 * Robolectric tests that drive the music visualizer screen through the shared Device helper and
 * check the resulting ExoPlayerHandler player, MusicHandlerRadio state and tunnel colours. Each
 * test starts from Device.reset() and the app's default shared preferences. Most write three songs
 * and switch the "radioOn" preference off before opening the visualizer, so the file player is the
 * one checked. Playback is read back as the current media item's file name, and handler state as
 * MusicHandlerRadio.state, where the assertions pair 5 with playing and 6 with paused. The radio
 * test runs a local RadioStation and polls it for the paths the app asked for.
 */
package lanrito.tunneltothementalplane.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.audiofx.Visualizer;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVisualizer;

import java.util.Arrays;

import lanrito.tunneltothementalplane.Device;
import lanrito.tunneltothementalplane.R;
import lanrito.tunneltothementalplane.contexts.GLActivity;
import lanrito.tunneltothementalplane.contexts.MainMenuActivity;
import lanrito.tunneltothementalplane.contexts.PlayListActivity;
import lanrito.tunneltothementalplane.contexts.RadioActivity;
import radio.RadioStation;

@RunWith(RobolectricTestRunner.class)
public class MusicPlayerTest {
    /**
     * Default preferences of the Robolectric application; tests write "radioOn" and "radioServer"
     * here before opening a screen so the app reads the new values.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        Device.reset();
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * Gives the last path segment of the current media item's URI, e.g. "song1.wav"; the chain
     * throws NullPointerException if the player or its current item is null.
     */
    private static String playing() {
        return ExoPlayerHandler.GetExoplayerhandler().exoPlayerInstance().getCurrentMediaItem()
                .localConfiguration.uri.getLastPathSegment();
    }

    /**
     * Songs are written in this order, and the next and previous tests count on song1, song2,
     * song3 as the playing order.
     */
    private GLActivity visualWithSongs() throws Exception {
        Device.writeSongs("song1", "song2", "song3");
        // apply() updates the in-memory preferences at once, so the screen opened on the next line
        // already reads the radio as off.
        prefs.edit().putBoolean("radioOn", false).apply();
        return Device.visual(R.id.btnMusicVisualizer);
    }

    @Test
    public void songsPlayShowTheirTitleAndNextAndPreviousWrap() throws Exception {
        GLActivity visual = visualWithSongs();
        assertEquals("song1.wav", playing());
        assertEquals("song1", ((TextView) visual.findViewById(R.id.song_title)).getText().toString());
        // From song1, three nexts go to song2, song3 and wrap back to song1; the fourth click
        // below lands on song2.
        for (int i = 0; i < 3; i++)
            Device.click(visual, R.id.imgBtnNext);
        assertEquals("song1.wav", playing());
        Device.click(visual, R.id.imgBtnNext);
        assertEquals("song2.wav", playing());
        assertEquals("song2", ((TextView) visual.findViewById(R.id.song_title)).getText().toString());
        // From song2, one previous gives song1 and a second wraps to the last song, song3.
        Device.click(visual, R.id.imgBtnPrev);
        Device.click(visual, R.id.imgBtnPrev);
        assertEquals("song3.wav", playing());
    }

    @Test
    public void playPausesAndResumes() throws Exception {
        GLActivity visual = visualWithSongs();
        // Playback is already running when the screen opens, so the first click pauses it and the
        // second resumes it.
        Device.click(visual, R.id.imgBtnPlay);
        assertEquals(6, MusicHandlerRadio.state);
        assertEquals(false, ExoPlayerHandler.GetExoplayerhandler().exoPlayerInstance().getPlayWhenReady());
        Device.click(visual, R.id.imgBtnPlay);
        assertEquals(5, MusicHandlerRadio.state);
        assertEquals(true, ExoPlayerHandler.GetExoplayerhandler().exoPlayerInstance().getPlayWhenReady());
        assertEquals("song1.wav", playing());
    }

    @Test
    public void leavingTheScreenPausesAndComingBackResumes() throws Exception {
        GLActivity visual = visualWithSongs();
        // opening another screen of the app keeps the music playing
        Device.click(visual, R.id.imageButton);
        // No startNext follows the click, so lastStarted is still the visualizer; pausing it after
        // the in-app click leaves the music at state 5.
        Device.lastStarted.pause();
        assertEquals(5, MusicHandlerRadio.state);
        Device.lastStarted.resume();
        // A pause with no click before it counts as leaving the screen, so the state drops to 6
        // and the next resume returns it to 5.
        Device.lastStarted.pause();
        assertEquals(6, MusicHandlerRadio.state);
        Device.lastStarted.resume();
        assertEquals(5, MusicHandlerRadio.state);
    }

    @Test
    public void thePlaylistPlaysTheSongTapped() throws Exception {
        GLActivity visual = visualWithSongs();
        Device.click(visual, R.id.imgBtnPlist);
        PlayListActivity playlist = Device.startNext(visual);
        // The list is found as the first child of the content frame, so the playlist screen must
        // put its ListView there.
        ListView list = (ListView) ((ViewGroup) playlist.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(3, list.getCount());
        // Position 2 is the third entry, which the assertion below expects to be song3.wav.
        list.performItemClick(null, 2, 2);
        // The playlist's result code and intent are handed to the visualizer's onActivityResult by
        // hand under request code 999.
        shadowOf(visual).callOnActivityResult(999, shadowOf(playlist).getResultCode(), shadowOf(playlist).getResultIntent());
        Device.startServices();
        assertEquals("song3.wav", playing());
    }

    @Test
    public void withNoSongsPlayShowsTheToast() {
        // No songs are written here, so the song list is empty when play is pressed.
        prefs.edit().putBoolean("radioOn", false).apply();
        GLActivity visual = Device.visual(R.id.btnMusicVisualizer);
        Device.click(visual, R.id.imgBtnPlay);
        assertEquals("No music files in sdcard", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theRadioScreenSwitchesTheChannelAndRadioOffReleases() throws Exception {
        // Port 0 lets the system pick a free port; station.port() reads the chosen one back for
        // the preference.
        RadioStation station = new RadioStation(0);
        try {
            prefs.edit().putString("radioServer", "127.0.0.1:" + station.port()).putBoolean("radioOn", false).apply();
            GLActivity visual = Device.visual(R.id.btnMusicVisualizer);
            // a radio saved as off plays once it is switched on
            prefs.edit().putBoolean("radioOn", true).apply();
            // Switching the radio on must make the app open the "/stream" path on the local
            // station.
            awaitRequest(station, "/stream");
            Device.click(visual, R.id.imageButtonRadio);
            RadioActivity radio = Device.startNext(visual);
            ListView channels = (ListView) ((ViewGroup) radio.findViewById(android.R.id.content)).getChildAt(0);
            // The channel list must hold 50 entries; item 0 is expected to request "/astra" and
            // item 47 the root path.
            assertEquals(50, channels.getCount());
            channels.performItemClick(null, 0, 0);
            awaitRequest(station, "/astra");
            channels.performItemClick(null, 47, 47);
            awaitRequest(station, "/");
            prefs.edit().putBoolean("radioOn", false).apply();
            // Turning the radio preference off must release the player, leaving the handler's
            // instance null.
            assertNull(ExoPlayerHandler.GetExoplayerhandler().exoPlayerInstance());
        } finally {
            // Stopping in finally closes the server's port even when an assertion above fails.
            station.stop();
        }
    }

    /**
     * Polls up to 100 times, 100 ms apart (about 10 seconds), idling the main looper each round so
     * callbacks posted by the app run; the failure message lists every path the station did
     * receive.
     */
    private static void awaitRequest(RadioStation station, String path) throws InterruptedException {
        for (int i = 0; i < 100 && !station.requests.contains(path); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        assertTrue(station.requests + " lacks " + path, station.requests.contains(path));
    }

    @Test
    public void fftBytesGiveOtherColoursThanSilence() throws Exception {
        // Both the permission and the music-active flag are set before visualWithSongs opens the
        // screen, so any check the app makes at start already sees them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        shadowOf((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE)).setIsMusicActive(true);
        GLActivity visual = visualWithSongs();
        // currentTVisual is a static field of GLActivity, read by reflection, and its tunnel
        // object holds the morphedColors array compared below.
        Object tunnel = Device.field(Device.field(GLActivity.class, "currentTVisual"), "tunnel_to_the_mental_plane_openGL2");
        // Three frames with no FFT data give the silent baseline for the red channel.
        Device.draw(Device.renderer(visual), 3);
        float silentRed = meanRed((float[]) Device.field(tunnel, "morphedColors"));

        Visualizer visualizer = (Visualizer) Device.field(Device.field(visual, "visualizerHandler"), "visualizer");
        ShadowVisualizer shadow = Shadow.extract(visualizer);
        shadow.setSource(new ShadowVisualizer.VisualizerSource() {
            @Override
            public int getFft(byte[] fft) {
                Arrays.fill(fft, (byte) 0);
                // Zeroes every bin, then sets bins 2 to 5 to 127, the largest positive byte.
                Arrays.fill(fft, 2, 6, (byte) 127); // loud bass
                return Visualizer.SUCCESS;
            }
        });
        // Captured data reaches the app's visualizer listener first, and only then is one frame
        // drawn so the colours reflect it.
        shadow.triggerDataCapture();
        Device.renderer(visual).onDrawFrame(null);
        float loudRed = meanRed((float[]) Device.field(tunnel, "morphedColors"));
        // silence leaves the bass-driven red at its floor; the bass lifts it
        assertTrue(silentRed + " vs " + loudRed, loudRed > 1.5f * silentRed);
    }

    /**
     * Colours are read as four floats per vertex with red first, so every fourth value is summed
     * and sum * 4 / length divides by the vertex count; reds 0.2 and 0.4 over 8 floats give 0.6 *
     * 4 / 8 = 0.3, and an empty array gives NaN.
     */
    private static float meanRed(float[] colours) {
        float sum = 0;
        for (int i = 0; i < colours.length; i += 4)
            sum += colours[i];
        return sum * 4 / colours.length;
    }

    @Test
    public void backReleasesThePlayer() throws Exception {
        GLActivity visual = visualWithSongs();
        // Back from the visualizer must both release the player and clear filePlaying on the main
        // menu's static radio handler.
        visual.onBackPressed();
        assertNull(ExoPlayerHandler.GetExoplayerhandler().exoPlayerInstance());
        assertEquals(false, MainMenuActivity.musicHandlerRadio.filePlaying);
    }
}
