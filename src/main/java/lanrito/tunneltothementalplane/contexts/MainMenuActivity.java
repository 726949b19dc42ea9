/*
 * Start screen that fills the statics the other screens read: the purchase flag, the audio
 * manager, the MusicHandlerRadio with its song list, and a rewarded video ad instance. In-app
 * billing is set up only while the app is not paid. Its two buttons open GLActivity either as the
 * music visualizer or as the chill visual.
 */
package lanrito.tunneltothementalplane.contexts;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;

import com.biswagames.libiap.billing.InappHandler;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;

import lanrito.tunneltothementalplane.R;
import lanrito.tunneltothementalplane.animation.SettingsHandlerAFX;
import lanrito.tunneltothementalplane.audio.MusicHandlerRadio;

/** The start screen: opens the music visualizer or the chill visual. */
public class MainMenuActivity extends InAppActivity {
    public static boolean paid = false;
    public static boolean adMC = false;
    public static AudioManager audiomanager;
    public static boolean enableMusic = true;
    public static boolean realMusicVisualizer = true;
    /**
     * Set to this activity in onCreate; MyService looks up the song views through it.
     */
    public static IBaseActivity g_BaseActivity;
    public static boolean startOtherActivities = false;
    public static boolean visualStarted = false;
    public static MusicHandlerRadio musicHandlerRadio;
    public static int type;
    public static RewardedVideoAd mAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        g_BaseActivity = this;
        // Read from a named private preferences file, with false when nothing is stored.
        paid = getSharedPreferences("net.markguerra.android.glwallpaperexample", Context.MODE_PRIVATE)
                .getBoolean("PREFERENCE_PAID", false);
        audiomanager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        musicHandlerRadio = new MusicHandlerRadio(this);
        mAd = MobileAds.getRewardedVideoAdInstance(this);
        if (!paid) {
            // Created only for unpaid users, which is why onDestroy checks it for null.
            inappHandler = new InappHandler(this);
            inappHandler.SetPurchaseListener(this);
        }

        setContentView(R.layout.main_menu);
        findViewById(R.id.btnMusicVisualizer).setOnClickListener(v -> startVisual(true));
        findViewById(R.id.btnChill).setOnClickListener(v -> startVisual(false));
    }

    private void startVisual(boolean music) {
        realMusicVisualizer = music;
        // The chill button clears musicAllowed as well as realMusicVisualizer.
        SettingsHandlerAFX.musicAllowed = music;
        // The visual's settings handler then leaves the channel alone until the visual has started
        startOtherActivities = true;
        startActivity(new Intent(this, GLActivity.class));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (inappHandler != null)
            inappHandler.cleanUp();
    }
}
