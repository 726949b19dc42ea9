/*
 * Hosts the live wallpaper's settings screen and gates its full preferences behind payment or a
 * watched rewarded ad. onCreate fixes the orientation from MainMenuActivity.type and registers
 * this activity as listener for the shared rewarded ad, and for billing when unpaid. It then loads
 * one of four preference XMLs chosen by realMusicVisualizer, paid and adMC. postPreferenceCreation
 * wires the purchase and watch-ad preferences. A reward sets adMC and recreates the activity so
 * the full XML loads, while a purchase persists the paid flag and opens the main menu.
 */
package lanrito.tunneltothementalplane.contexts;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.preference.PreferenceScreen;

import com.android.billingclient.api.Purchase;
import com.biswagames.libiap.billing.InappHandler;
import com.biswagames.libiap.billing.PurchaseListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.util.List;

import lanrito.tunneltothementalplane.R;
import lanrito.tunneltothementalplane.animation.SettingsHandlerAFX;
import lanrito.tunneltothementalplane.audio.ExoPlayerHandler;
import lanrito.tunneltothementalplane.audio.MusicHandlerRadio;
import lanrito.tunneltothementalplane.fragments.PrefsFragment;

public class LiveWallpaperSettings  extends AppCompatActivity implements SharedPreferences.OnSharedPreferenceChangeListener,
        RewardedVideoAdListener, PreferenceFragmentCompat.OnPreferenceStartScreenCallback,
        PurchaseListener, PrefsFragment.OnPreferenceCreated {
    /**
     * Set only by onBackPressed, so the onPause that follows finish leaves music unpaused;
     * onResume clears it.
     */
    private boolean backChosen;
    private SettingsHandlerAFX settingshandler;

    // IN APP BILLING VARIABLES//
    private InappHandler inappHandler;

    /**
     * Generated in onCreate; every fragment replace, including nested screens, targets this
     * container id.
     */
    private int m_fragmentID;


    public LiveWallpaperSettings() {
        backChosen = false;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Live wallpaper preview vertical or horizontal?
        if(MainMenuActivity.type == 3) // Portrait
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        else
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);


        MainMenuActivity.startOtherActivities = false;

        // The rewarded ad is a static object on MainMenuActivity, so this activity takes over its
        // callbacks; onDestroy sets the listener back to null.
        if(MainMenuActivity.mAd != null)
            MainMenuActivity.mAd.setRewardedVideoAdListener(this);

        settingshandler = new SettingsHandlerAFX(this, this, false);
        settingshandler.valuesOnCreate();


        // Billing is set up only for unpaid users, and the purchase listener routes purchase
        // callbacks to this activity.
        if(!MainMenuActivity.paid) {
            inappHandler = new InappHandler(this);
            inappHandler.SetPurchaseListener(this);
        }

        LinearLayout fragmentContainer = new LinearLayout(this);
        fragmentContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        m_fragmentID = View.generateViewId();
        fragmentContainer.setId(m_fragmentID);
        setContentView(fragmentContainer);

        // realMusicVisualizer false picks the lw XMLs, and paid or adMC picks the full XML over
        // the grey one. For example, unpaid with no reward and the visualizer on gives
        // settunneltomentalplane_grey; after a reward, adMC is true and recreate loads
        // settunneltomentalplane.
        if(!MainMenuActivity.realMusicVisualizer) {
            if (MainMenuActivity.paid || MainMenuActivity.adMC) {
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(m_fragmentID, PrefsFragment.newInstance("Settings -> Tunnel 5D Journey", R.xml.settunneltomentalplanelw))
                        .commit();
            } else {
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(m_fragmentID, PrefsFragment.newInstance("Settings -> Tunnel 5D Journey", R.xml.settunneltomentalplane_greylw))
                        .commit();
            }
        }
        else {
            if (MainMenuActivity.paid || MainMenuActivity.adMC) {
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(m_fragmentID, PrefsFragment.newInstance("Settings -> Tunnel 5D Journey", R.xml.settunneltomentalplane))
                        .commit();
            } else {
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(m_fragmentID, PrefsFragment.newInstance("Settings -> Tunnel 5D Journey", R.xml.settunneltomentalplane_grey))
                        .commit();
            }
        }

        // Same text as the title passed to each fragment above.
        this.setTitle("Settings -> Tunnel 5D Journey");
    }

    @Override
    public boolean onPreferenceStartScreen(PreferenceFragmentCompat preferenceFragmentCompat, PreferenceScreen preferenceScreen) {
        Log.i("LISTENER", "Preference Start screen");

        PrefsFragment fragment = new PrefsFragment();

        Bundle args = new Bundle();
        args.putString(PreferenceFragmentCompat.ARG_PREFERENCE_ROOT, preferenceScreen.getKey());

        fragment.setArguments(args);

        // A new fragment rooted at the tapped screen's key replaces the current one and goes on
        // the back stack, but onBackPressed here finishes the activity rather than popping it.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(m_fragmentID, fragment, preferenceScreen.getKey())
                .addToBackStack(null)
                .commit();


        return true;
    }

    @Override
    public void postPreferenceCreation() {

        // Reads the static current fragment; if there is no fragment or preference manager yet,
        // nothing is wired.
        if(PrefsFragment.m_currentInstance == null)
            return;

        PreferenceManager preferenceManager = PrefsFragment.m_currentInstance.getPreferenceManager();

        if(preferenceManager == null)
            return;

        // IN APP BILLING
        if (!MainMenuActivity.paid) {

            Preference purchasePreference = preferenceManager.findPreference("purchaseApp");
            if(purchasePreference != null) {
                // The listener checks paid again at click time, since a purchase may have
                // completed after it was attached.
                purchasePreference.setOnPreferenceClickListener(preference -> {

                    if (!MainMenuActivity.paid && inappHandler != null)
                        inappHandler.purchaseRequest(LiveWallpaperSettings.this);


                    return true;
                });
            }
        }

        // ADVERTISEMENT
        if (!MainMenuActivity.paid || !MainMenuActivity.adMC) {
            // Reached unless both paid and adMC are true. For example, a paid user who has not
            // watched an ad still gets this listener, provided the loaded XML has a watchAd
            // preference.
            Preference preference = preferenceManager.findPreference("watchAd");
            if(preference != null) {
                preference.setOnPreferenceClickListener(preference1 -> {

                    if (MainMenuActivity.mAd != null) {
                        // A loaded ad is shown. Otherwise a new load starts and a toast asks the
                        // user to check the connection, so a later tap can show the ad once it has
                        // loaded.
                        if (MainMenuActivity.mAd.isLoaded()) {
                            MainMenuActivity.mAd.show();
                        } else {
                            MainMenuActivity.mAd.loadAd("ca-app-pub-0000000000000000/0000000000", new AdRequest.Builder().build());
                            showToast();
                        }
                    }

                    return true;
                });
            }
        }

    }

    /*
     * Toast displays what happened.
     */
    private void showToast() {
        Toast.makeText(this, "Couldn't load ads, check your internet connection.", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        settingshandler.valuesOnChange(prefs);
    }

    @Override
    public void onRewardedVideoStarted() {
        // Starts loading the next ad as soon as one begins playing, so another is ready
        // afterwards.
        MainMenuActivity.mAd.loadAd("ca-app-pub-0000000000000000/0000000000", new AdRequest.Builder().build());
    }

    @Override
    public void onRewardedVideoAdClosed() {
        // Closing the ad, leaving the app and a failed load each request a fresh ad, keeping one
        // in progress for the next tap.
        MainMenuActivity.mAd.loadAd("ca-app-pub-0000000000000000/0000000000", new AdRequest.Builder().build());
    }

    @Override
    public void onRewardedVideoAdLoaded() {

    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        // adMC is a static flag set only in memory here; recreate reruns onCreate, which then
        // loads a full XML because paid or adMC is true.
        MainMenuActivity.adMC = true;
        recreate();
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        MainMenuActivity.mAd.loadAd("ca-app-pub-0000000000000000/0000000000", new AdRequest.Builder().build());
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        MainMenuActivity.mAd.loadAd("ca-app-pub-0000000000000000/0000000000", new AdRequest.Builder().build());
    }

    @Override
    public void onRewardedVideoCompleted() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (!MainMenuActivity.paid) {
            // Forwards activity results to the billing handler only while unpaid and once onCreate
            // has created it.
            if (inappHandler != null)
                inappHandler.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching the listeners keeps the shared ad and the billing handler from calling back
        // into this destroyed activity; cleanUp runs before the purchase listener is cleared.
        if (MainMenuActivity.mAd != null)
            MainMenuActivity.mAd.setRewardedVideoAdListener(null);

            if(inappHandler != null)
                inappHandler.cleanUp();
            if(inappHandler != null)
                inappHandler.SetPurchaseListener(null);
    }

    @Override
    public void onPurchasesUpdated(final List<Purchase> purchases) {
        if(MainMenuActivity.paid)
            return;

        for (Purchase purchase : purchases) {
            // The constant is on the left, so a purchase with a null SKU is skipped instead of
            // throwing; non-matching purchases are ignored.
            if (!InappHandler.SKU.equals(purchase.getSku()))
                continue;

            final SharedPreferences prefss =  getSharedPreferences("net.markguerra.android.glwallpaperexample", Context.MODE_PRIVATE);
            final SharedPreferences.Editor tinyDB = prefss.edit();

            tinyDB.putBoolean("PREFERENCE_PAID", true);
            // apply writes in the background; the static paid flag makes the change visible at
            // once, before the main menu starts.
            tinyDB.apply();

            MainMenuActivity.paid = true;

            Intent mainMenu = new Intent(this, MainMenuActivity.class);
            startActivity(mainMenu);

        }
    }

    @Override
    public void simulatePurchase() {
        // Performs the same persistence as a real purchase and is skipped when already paid.
        if(MainMenuActivity.paid)
            return;

        final SharedPreferences prefss =  getSharedPreferences("net.markguerra.android.glwallpaperexample", Context.MODE_PRIVATE);
        final SharedPreferences.Editor tinyDB = prefss.edit();

        tinyDB.putBoolean("PREFERENCE_PAID", true);
        tinyDB.apply();

        MainMenuActivity.paid = true;

        Intent mainMenu = new Intent(this, MainMenuActivity.class);
        startActivity(mainMenu);
    }

    @Override
    public void onBillingClientSetupFinished() {

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Resume music
        if(MainMenuActivity.musicHandlerRadio != null && !GLActivity.pressedPause) {
            // Resumes only from state 6, which onPause sets. Success sets 5, an
            // IllegalStateException sets 8, and any other state just clears
            // MyService.activityChanging.
            if (MusicHandlerRadio.state == 6) {
                if (ExoPlayerHandler.GetExoplayerhandler().exoPlayerInstance() != null) {
                    try {
                        MyService.instance.ResumeExoplayer();
                        MusicHandlerRadio.state = 5;

                        if (MainMenuActivity.musicHandlerRadio.filePlaying && GLActivity.imgBtnPlay != null) {
                            GLActivity.imgBtnPlay.setImageResource(R.drawable.btn_pause);
                        }
                    }catch(IllegalStateException e){
                        MusicHandlerRadio.state = 8;
                    }
                }
            }
            else
            {
                MyService.activityChanging = false;
            }
        }
        backChosen = false;
    }

    @Override
    protected void onPause() {
        super.onPause();

        if(!backChosen) {
            // Pause music
            if (MainMenuActivity.musicHandlerRadio != null  && !GLActivity.pressedPause) {
                // Pauses only from state 5, moving it to 6, or to 8 on IllegalStateException, and
                // shows the play icon.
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
        // Back always finishes the activity, even from a nested screen on the back stack. Both
        // flags are set before finish, so the onPause that follows leaves music unpaused.
        MyService.activityChanging = true;
        backChosen = true;
        finish();
    }
}
