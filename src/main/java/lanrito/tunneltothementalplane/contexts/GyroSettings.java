/*
 * Shows the gyro settings as a preference fragment inside a container built in code, and keeps
 * shared music playback in step with this screen. onCreate loads the full or free preference XML
 * according to MainMenuActivity.paid. onPreferenceStartScreen pushes nested preference screens
 * onto the fragment back stack. postPreferenceCreation is called back once the fragment's
 * preferences exist; it logs an analytics event and wires the purchase preference. onPause pauses
 * the player through MyService unless backChosen marks a back-press exit, onResume resumes it, and
 * both read and write the static MusicHandlerRadio.state.
 */
package lanrito.tunneltothementalplane.contexts;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.preference.PreferenceScreen;

import com.biswagames.libiap.billing.InappHandler;
import com.google.firebase.analytics.FirebaseAnalytics;

import lanrito.tunneltothementalplane.R;
import lanrito.tunneltothementalplane.animation.SettingsHandlerAFX;
import lanrito.tunneltothementalplane.audio.ExoPlayerHandler;
import lanrito.tunneltothementalplane.audio.MusicHandlerRadio;
import lanrito.tunneltothementalplane.fragments.PrefsFragment;

public class GyroSettings extends AppCompatActivity implements SharedPreferences.OnSharedPreferenceChangeListener, PreferenceFragmentCompat.OnPreferenceStartScreenCallback, PrefsFragment.OnPreferenceCreated {
    private SettingsHandlerAFX settingshandler;
    /**
     * Set in onBackPressed only when back leaves the activity; onPause reads it to leave music
     * unpaused across that exit, and onResume clears it.
     */
    private boolean backChosen;

    // IN APP BILLING VARIABLES//
    private InappHandler inappHandler;

    /**
     * Obtained in onCreate; postPreferenceCreation and the purchase click listener both check it
     * for null before logging.
     */
    private FirebaseAnalytics mFirebaseAnalytics;

    // Id of the container holding the preference fragment
    private int m_fragmentID;

    public GyroSettings() {
        backChosen = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        settingshandler = new SettingsHandlerAFX(this, this, false);
        // valuesOnCreate runs once here; later preference changes reach the handler through
        // valuesOnChange in onSharedPreferenceChanged.
        settingshandler.valuesOnCreate();


        MainMenuActivity.startOtherActivities = false;

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        LinearLayout fragmentContainer = new LinearLayout(this);
        fragmentContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // No layout XML is used: the container gets a generated id, kept in m_fragmentID, which
        // every fragment replace in this class targets.
        m_fragmentID = View.generateViewId();
        fragmentContainer.setId(m_fragmentID);
        setContentView(fragmentContainer);


        // The paid flag picks the preference XML: the full gyro settings when paid, the free
        // variant otherwise.
        if (MainMenuActivity.paid) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(m_fragmentID, PrefsFragment.newInstance(R.xml.gyrosettings))
                    .commit();
        } else {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(m_fragmentID, PrefsFragment.newInstance(R.xml.gyrosettingsfree))
                    .commit();
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        // The changed key is ignored; the handler is given the whole preference set.
        settingshandler.valuesOnChange(prefs);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Resume music
        if(MainMenuActivity.musicHandlerRadio != null && !GLActivity.pressedPause) {
            // Resumes only from state 6, which onPause sets after pausing. Success moves it to 5,
            // and an IllegalStateException from the player moves it to 8. Any other state only
            // clears MyService.activityChanging.
            if (MusicHandlerRadio.state == 6) {
                if (ExoPlayerHandler.GetExoplayerhandler().exoPlayerInstance() != null) {
                    try {
                        MyService.instance.ResumeExoplayer();
                        MusicHandlerRadio.state = 5;

                        // The pause icon is set only when a file is playing and the play button
                        // exists.
                        if (MainMenuActivity.musicHandlerRadio.filePlaying && GLActivity.imgBtnPlay != null) {
                            GLActivity.imgBtnPlay.setImageResource(R.drawable.btn_pause);
                        }
                    } catch (IllegalStateException e) {
                        MusicHandlerRadio.state = 8;
                    }
                }
            }
            else
            {
                MyService.activityChanging = false;
            }
        }
        // Cleared so that a later pause that is not a back exit, such as switching to another app,
        // pauses music again.
        backChosen = false;
    }

    @Override
    protected void onPause() {
        super.onPause();

        if(!backChosen) {
            // Pause music
            if (MainMenuActivity.musicHandlerRadio != null && !GLActivity.pressedPause) {
                // Mirrors onResume: it pauses only from state 5, moving it to 6, or to 8 if the
                // player throws IllegalStateException, and then shows the play icon.
                if (MusicHandlerRadio.state == 5) {
                    if (ExoPlayerHandler.GetExoplayerhandler().exoPlayerInstance() != null) {
                        try {
                            MyService.instance.PauseExoplayer();
                            MusicHandlerRadio.state = 6;

                            if (GLActivity.imgBtnPlay != null) {
                                GLActivity.imgBtnPlay.setImageResource(R.drawable.btn_play);
                            }
                        } catch (IllegalStateException e) {
                            MusicHandlerRadio.state = 8;
                        }
                    }
                }
            }
        }

    }

    @Override
    public void onBackPressed() {
        Log.i("Check", "GyroSettings back");
        // Back from a nested preference screen only closes that screen; this screen stays.
        boolean leaving = getSupportFragmentManager().getBackStackEntryCount() == 0;
        // activityChanging is raised before super.onBackPressed, which either pops the back stack
        // or finishes the activity.
        if (leaving)
            MyService.activityChanging = true;
        super.onBackPressed();

        // Set after super returns, and the finishing activity's onPause comes later. With zero
        // back-stack entries, that onPause skips pausing music; after a nested screen is popped,
        // backChosen stays false.
        backChosen = leaving;
    }

    @Override
    public boolean onPreferenceStartScreen(PreferenceFragmentCompat preferenceFragmentCompat, PreferenceScreen preferenceScreen) {
        Log.i("LISTENER", "Preference Start screen");

        // A fresh fragment given ARG_PREFERENCE_ROOT shows only the tapped nested screen,
        // identified by its key.
        PrefsFragment fragment = new PrefsFragment();

        Bundle args = new Bundle();
        args.putString(PreferenceFragmentCompat.ARG_PREFERENCE_ROOT, preferenceScreen.getKey());

        fragment.setArguments(args);

        // Replacing in the same container and adding to the back stack lets back return to the
        // parent screen; the key also serves as the fragment tag.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(m_fragmentID, fragment, preferenceScreen.getKey())
                .addToBackStack(null)
                .commit();

        // Returning true tells the preference library that the navigation was handled here.
        return true;
    }

    @Override
    public void postPreferenceCreation() {

        // Works on the static PrefsFragment.m_currentInstance rather than a parameter, so it
        // returns quietly if no fragment or preference manager exists yet.
        if(PrefsFragment.m_currentInstance == null)
            return;

        PreferenceManager preferenceManager = PrefsFragment.m_currentInstance.getPreferenceManager();

        if(preferenceManager == null)
            return;

        final Bundle bundle = new Bundle();

        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Gyro");
        if (mFirebaseAnalytics != null) mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

        // IN APP BILLING
        if (!MainMenuActivity.paid) {
            // Created only for unpaid users; the click listener below checks paid again because it
            // can fire much later.
            inappHandler = new InappHandler(this);

            Preference preference = preferenceManager.findPreference("purchaseApp");
            if(preference != null) {
                preference.setOnPreferenceClickListener(preference1 -> {
                    if (!MainMenuActivity.paid && inappHandler != null) {
                        inappHandler.purchaseRequest(GyroSettings.this);

                        // The same bundle is reused, so its content type is overwritten from Gyro
                        // to the buying label before the second event.
                        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Buying from Gyro");
                        if (mFirebaseAnalytics != null)
                            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
                    }

                    // Returning true marks the click as handled whether or not a purchase was
                    // requested.
                    return true;
                });
            }
        }
    }
}
