package lanrito.tunneltothementalplane;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.biswagames.libiap.billing.InappHandler;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import lanrito.tunneltothementalplane.animation.AstralRenderer;
import lanrito.tunneltothementalplane.audio.MusicHandlerRadio;
import lanrito.tunneltothementalplane.contexts.GLActivity;
import lanrito.tunneltothementalplane.contexts.MainMenuActivity;
import lanrito.tunneltothementalplane.contexts.MyService;
import lanrito.tunneltothementalplane.musicvisualization.VisualizerHandler;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;

/** Does the device's part that Robolectric leaves out: starting what the app asked for. */
public final class Device {
    private Device() {
    }

    /** The controller of the activity that startNext started last, to pause and resume it. */
    public static ActivityController<? extends Activity> lastStarted;

    /** Clears the app's static state that a former test left. */
    public static void reset() {
        // The player is released before the handler is dropped, so no ExoPlayer stays alive across
        // tests.
        if (MainMenuActivity.musicHandlerRadio != null)
            MainMenuActivity.musicHandlerRadio.releasePlayer();
        MainMenuActivity.musicHandlerRadio = null;
        VisualizerHandler.mFFTBytes = null;
        InappHandler.setSkuOwnedForTest(false);
        MainMenuActivity.adMC = false;
        MainMenuActivity.visualStarted = false;
        MusicHandlerRadio.state = 0;
        MyService.instance = null;
        MyService.activityChanging = false;
        GLActivity.pressedPause = false;
        GLActivity.imgBtnPlay = null;
    }

    /** The main menu, with the radio pointed at a closed port of this machine unless a test set it. */
    public static MainMenuActivity mainMenu() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // Set only when missing, so a server that a test set itself is kept.
        if (!prefs.contains("radioServer"))
            prefs.edit().putString("radioServer", "127.0.0.1:1").apply();
        return Robolectric.buildActivity(MainMenuActivity.class).setup().get();
    }

    /** Starts the activity that from asked for last, and the service that the app asked for. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T startNext(Activity from) {
        // Null when nothing was started, in which case the next line throws NullPointerException.
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // setup runs create, start, resume and the first layout, as a launch on a device
            // would.
            ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
            lastStarted = controller;
            // Delivered after setup, so service starts made while the activity was created are
            // included.
            startServices();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Delivers startService calls: the first creates MyService, later ones reach the running one. */
    public static void startServices() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            // As on a device, only the first intent creates the service; later ones go to
            // onStartCommand of the same instance.
            if (MyService.instance == null)
                Robolectric.buildService(MyService.class, intent).create().startCommand(0, 1);
            else
                MyService.instance.onStartCommand(intent, 0, 1);
        }
        // Runs the main-thread tasks that the starts posted.
        ShadowLooper.idleMainLooper();
    }

    /** The visual screen, entered from a new main menu through the button given. */
    public static GLActivity visual(int button) {
        MainMenuActivity menu = mainMenu();
        click(menu, button);
        return startNext(menu);
    }

    /** Short WAV files in the device's Music folder. */
    public static void writeSongs(String... names) throws IOException {
        File music = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
        music.mkdirs();
        for (String name : names) {
            // A 44-byte header plus 800 data bytes: mono 16-bit at 8000 Hz is 16000 bytes a
            // second, so 400 samples or 0.05 s of silence, from the zeroed buffer.
            ByteBuffer wav = ByteBuffer.allocate(44 + 800).order(ByteOrder.LITTLE_ENDIAN);
            // The RIFF size counts the file minus its first 8 bytes: 36 + 800.
            wav.put("RIFF".getBytes()).putInt(36 + 800).put("WAVE".getBytes()).put("fmt ".getBytes()).putInt(16)
                    .putShort((short) 1).putShort((short) 1).putInt(8000).putInt(16000).putShort((short) 2)
                    .putShort((short) 16).put("data".getBytes()).putInt(800);
            Files.write(new File(music, name + ".wav").toPath(), wav.array());
        }
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // A click may start the service, so pending starts are delivered here.
        startServices();
    }

    /** Gives the device a gyroscope. */
    public static Sensor gyroscope() {
        Context app = RuntimeEnvironment.getApplication();
        Sensor gyroscope = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE);
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(gyroscope);
        // Both the sensor and the feature are needed, because SensorHandlerGL2 checks the feature
        // before asking for the sensor.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_SENSOR_GYROSCOPE, true);
        return gyroscope;
    }

    /** Turns the device about its x axis at 1 rad/s for the seconds given. */
    public static void turnAboutX(Sensor gyroscope, float seconds) {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // Two events: the first only sets the time, and the second adds 1 rad/s × seconds, so 0.5
        // s turns 0.5 rad. Both timestamps are nonzero, because 0 means no earlier event.
        for (long nanos : new long[]{1_000_000_000L, 1_000_000_000L + (long) (seconds * 1e9)})
            shadowOf(sensors).sendSensorEventToListeners(
                    SensorEventBuilder.newBuilder(gyroscope, new float[]{1, 0, 0}).setTimestamp(nanos).build());
    }

    /** The renderer of the visual screen, whose calls the GL thread makes on a device. */
    public static AstralRenderer renderer(GLActivity activity) {
        return (AstralRenderer) field(activity, "renderer");
    }

    /** Makes the GL thread's calls: surface created and changed, then frames. */
    public static void draw(AstralRenderer renderer, int frames) {
        // The GL arguments are null, so this works only while the renderer doesn't use them.
        renderer.onSurfaceCreated(null, null);
        // A landscape surface of 1280 × 720.
        renderer.onSurfaceChanged(null, 1280, 720);
        for (int i = 0; i < frames; i++)
            renderer.onDrawFrame(null);
    }

    /** A private field of owner, or with a Class as owner a static one. */
    public static Object field(Object owner, String name) {
        try {
            // A Class as owner means a static field, read with a null target.
            Class<?> type = owner instanceof Class ? (Class<?>) owner : owner.getClass();
            while (true) {
                try {
                    Field field = type.getDeclaredField(name);
                    field.setAccessible(true);
                    return field.get(owner instanceof Class ? null : owner);
                } catch (NoSuchFieldException e) {
                    // getDeclaredField sees only the class's own fields, so the search climbs to
                    // each superclass in turn.
                    type = type.getSuperclass();
                    if (type == null)
                        throw new AssertionError(e);
                }
            }
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    /** The text, or the description, of each shown control. */
    public static List<String> controls(View view) {
        List<String> found = new ArrayList<>();
        // GONE subtrees are skipped; INVISIBLE ones are still listed.
        if (view.getVisibility() == View.GONE)
            return found;
        // Clickable text views, buttons included, are listed by their text, and other clickable
        // views by their description.
        if (view instanceof TextView && view.isClickable())
            found.add(((TextView) view).getText().toString());
        else if (view.isClickable() && view.getContentDescription() != null)
            found.add(view.getContentDescription().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                found.addAll(controls(((ViewGroup) view).getChildAt(i)));
        return found;
    }
}
