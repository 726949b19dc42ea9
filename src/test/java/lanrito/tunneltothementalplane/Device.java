package lanrito.tunneltothementalplane;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import lanrito.tunneltothementalplane.animation.AstralRenderer;
import lanrito.tunneltothementalplane.audio.MusicHandlerRadio;
import lanrito.tunneltothementalplane.contexts.GLActivity;
import lanrito.tunneltothementalplane.contexts.MainMenuActivity;
import lanrito.tunneltothementalplane.contexts.MyService;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/** Does the device's part that Robolectric leaves out: starting what the app asked for. */
public final class Device {
    private Device() {
    }

    /** Clears the app's static state that a former test left. */
    public static void reset() {
        if (MainMenuActivity.musicHandlerRadio != null)
            MainMenuActivity.musicHandlerRadio.releasePlayer();
        MainMenuActivity.musicHandlerRadio = null;
        MainMenuActivity.adMC = false;
        MainMenuActivity.visualStarted = false;
        MusicHandlerRadio.state = 0;
        MyService.instance = null;
        MyService.activityChanging = false;
        GLActivity.pressedPause = false;
        GLActivity.imgBtnPlay = null;
    }

    public static MainMenuActivity mainMenu() {
        return Robolectric.buildActivity(MainMenuActivity.class).setup().get();
    }

    /** Starts the activity that from asked for last, and the service that the app asked for. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T startNext(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            T started = Robolectric.buildActivity(type, intent).setup().get();
            startServices();
            return started;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Delivers startService calls: the first creates MyService, later ones reach the running one. */
    public static void startServices() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (MyService.instance == null)
                Robolectric.buildService(MyService.class, intent).create().startCommand(0, 1);
            else
                MyService.instance.onStartCommand(intent, 0, 1);
        }
        ShadowLooper.idleMainLooper();
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        startServices();
    }

    /** The renderer of the visual screen, whose calls the GL thread makes on a device. */
    public static AstralRenderer renderer(GLActivity activity) {
        return (AstralRenderer) field(activity, "renderer");
    }

    /** Makes the GL thread's calls: surface created and changed, then frames. */
    public static void draw(AstralRenderer renderer, int frames) {
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 1280, 720);
        for (int i = 0; i < frames; i++)
            renderer.onDrawFrame(null);
    }

    public static Object field(Object owner, String name) {
        try {
            Class<?> type = owner.getClass();
            while (true) {
                try {
                    Field field = type.getDeclaredField(name);
                    field.setAccessible(true);
                    return field.get(owner);
                } catch (NoSuchFieldException e) {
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
        if (view.getVisibility() == View.GONE)
            return found;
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
