/*
 * Loads the tunnel and radio settings from the default SharedPreferences into static fields and
 * reacts when they change. valuesOnCreate registers the listener and reads the gyroscope,
 * visualize and radio flags, then the channel and the tunnel values. valuesOnChange repeats those
 * reads, starts or releases the radio player when the radio flag flips, and writes the channel and
 * flags back. Tunnel values are stored as strings with placeholder defaults, which
 * setDefaultValuesT2MP swaps for the real defaults after every setter. chooseChannel maps a
 * channel number to the stream link held in radioLink.
 */
package lanrito.tunneltothementalplane.animation;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.preference.PreferenceManager;

import com.google.firebase.analytics.FirebaseAnalytics;

import lanrito.tunneltothementalplane.audio.MusicHandlerRadio;
import lanrito.tunneltothementalplane.contexts.GLActivity;
import lanrito.tunneltothementalplane.contexts.MainMenuActivity;

/**
 * Class for handling the settings menu
 * 
 */
public class SettingsHandlerAFX {

  // OnSharedPreferenceChangeListener
  private final SharedPreferences.OnSharedPreferenceChangeListener listener;
  private final Context context;
  private final FirebaseAnalytics mFirebaseAnalytics;
  public static boolean cast;
  // Radio link and channel
  public static String radioLink = "http://203.0.113.10:8193/stream";
  /**
   * Current channel number; 100 marks an unset preference and is turned into 18 by
   * setDefaultValues.
   */
  private static int channel = 18;
  public static boolean radioOn = true;
  /**
   * Radio flag from the previous load, compared in valuesOnChange to detect a switch on or off.
   */
  private boolean oldradioOn = true;
  /**
   * When false, setchannel still updates channel and radioLink but never touches the player or
   * logs an analytics event.
   */
  private final boolean startMusic;

  public SettingsHandlerAFX(SharedPreferences.OnSharedPreferenceChangeListener listener, Context context,
      boolean startMusic) {
    super();
    this.listener = listener;
    this.context = context;
    this.startMusic = startMusic;
    mFirebaseAnalytics = FirebaseAnalytics.getInstance(this.context);

  }

  /**
   * Settings
   */
  public static final String PREFERENCES = "tunnel5DInThaHood";
  public static final String PREFERENCE_VISUALIZE = "visualize";
  public static final String PREFERENCE_GYROSCOPE = "gyroscope";
  public static final String PREFERENCE_channel = "channel";
  private static final String PREFERENCE_channelint = "channelint";
  public static final String PREFERENCE_ALLOW = "PREFERENCE_ALLOW";
  private static final String PREFERENCE_perspective = "perspective";
  private static final String PREFERENCE_howMuchColorsFromMusicInverted = "howMuchColorsFromMusicInverted";
  private static final String PREFERENCE_rgbMusic = "rgbMusic";
  private static final String PREFERENCE_radius = "radius";
  private static final String PREFERENCE_mlInv = "mlInv";
  private static final String PREFERENCE_dir = "dir";
  private static final String PREFERENCE_tunnel = "tunnel";
  public static final String PREFERENCE_radioOn = "radioOn";
  public static int currentActivity;
  public static boolean musicAllowed = true;

  /**
   * These statics start at the normalized defaults, so setTunnel compares the first loaded value
   * against 99 rather than against a placeholder.
   */
  static int tunnel = 99;
  static int rgbMusic;
  static int radius = 1000;
  static int perspective = 45;
  static int howMuchColorsFromMusicInverted = 4;
  private static int mlInv;
  static int dir = 99;
  /**
   * morphLength and morphLengthInverted must change together; setmlInv always recomputes the
   * inverse, for example 200 gives 0.005.
   */
  static int morphLength = 200;
  static float morphLengthInverted = 1f / morphLength;
  /**
   * Set to true by setTunnel whenever the tunnel type changes; nothing in this class sets it back
   * to false.
   */
  static boolean tunnelChange;

  /**
   * Invoke the Tunnel to the mental plane settings
   * 
   * @param preferences
   *          SharePreferences
   */
  private void onChangeT2MP(SharedPreferences preferences) {
    // Missing keys fall back to placeholder strings (10000, 99 or 10) that setDefaultValuesT2MP
    // later replaces; a stored string that is not a number makes Integer.parseInt throw
    // NumberFormatException.
    int rad = Integer.parseInt(preferences.getString(PREFERENCE_radius, "10000"));
    int rgbMusic = Integer.parseInt(preferences.getString(PREFERENCE_rgbMusic, "99"));
    int howMuchColorsFromMusicInverted = Integer.parseInt(preferences.getString(
        PREFERENCE_howMuchColorsFromMusicInverted, "10"));
    int perspective = Integer.parseInt(preferences.getString(PREFERENCE_perspective, "10"));
    int dir = Integer.parseInt(preferences.getString(PREFERENCE_dir, "10"));
    int mlInv = Integer.parseInt(preferences.getString(PREFERENCE_mlInv, "10"));
    int tunnel = Integer.parseInt(preferences.getString(PREFERENCE_tunnel, "10"));
    // Each setter runs setDefaultValuesT2MP over all fields, so a placeholder is replaced as soon
    // as its own setter has stored it.
    setTunnel(tunnel);
    sethowMuchColorsFromMusicInverted(howMuchColorsFromMusicInverted);
    setradius(rad);
    setrgbMusic(rgbMusic);
    setPerspective(perspective);
    setmlInv(mlInv);
    setDir(dir);
  }

  /**
   * Set the default values
   */
  private void setDefaultValuesT2MP() {
    // A stored value equal to a placeholder is treated as unset too; for example, a stored
    // perspective of "10" becomes 45 and a stored dir of "10" becomes 99.
    if (radius == 10000) {
      radius = 1000;
    }
    if (rgbMusic == 99) {
      rgbMusic = 0;
    }

    if (perspective == 10) {
      perspective = 45;
    }

    if (howMuchColorsFromMusicInverted == 10) {
      howMuchColorsFromMusicInverted = 4;
    }

    if (mlInv == 10) {
      mlInv = 0;
    }

    if (dir == 10) {
      dir = 99;
    }
    if (tunnel == 10) {
      tunnel = 99;
    }
  }

  /**
   * Set amount of frames for morphing (number of frames for a shape) per shape
   * 
   * @param mlInv
   *          amount of frames for morphing (number of frames for a shape)
   */
  private void setmlInv(int mlInv) {

    SettingsHandlerAFX.mlInv = mlInv;
    // Normalizing before the switch turns the placeholder 10 into 0, so a missing preference still
    // selects 200 frames instead of matching no case.
    setDefaultValuesT2MP();
    // Values 0 to 5 pick 200, 100, 80, 40, 20 or 10 frames; for example 3 gives 40 frames and an
    // inverse of 0.025. Any other value leaves the previous morph length in place.
    switch (SettingsHandlerAFX.mlInv) {
    case 0:
      SettingsHandlerAFX.morphLength = 200;
      SettingsHandlerAFX.morphLengthInverted = 1f / SettingsHandlerAFX.morphLength;
      break;
    case 1:
      SettingsHandlerAFX.morphLength = 100;
      SettingsHandlerAFX.morphLengthInverted = 1f / SettingsHandlerAFX.morphLength;
      break;
    case 2:
      SettingsHandlerAFX.morphLength = 80;
      SettingsHandlerAFX.morphLengthInverted = 1f / SettingsHandlerAFX.morphLength;
      break;
    case 3:
      SettingsHandlerAFX.morphLength = 40;
      SettingsHandlerAFX.morphLengthInverted = 1f / SettingsHandlerAFX.morphLength;
      break;
    case 4:
      SettingsHandlerAFX.morphLength = 20;
      SettingsHandlerAFX.morphLengthInverted = 1f / SettingsHandlerAFX.morphLength;
      break;
    case 5:
      SettingsHandlerAFX.morphLength = 10;
      SettingsHandlerAFX.morphLengthInverted = 1f / SettingsHandlerAFX.morphLength;
      break;
    }
  }

  /**
   * Set direction in which the camera will move through the tunnel
   * 
   * @param dir
   *          direction in which the camera will move through the tunnel
   */
  private void setDir(int dir) {
    SettingsHandlerAFX.dir = dir;
    setDefaultValuesT2MP();
  }

  /**
   * Set type of tunnel
   * 
   * @param tunnel
   *          type of tunnel
   */
  private void setTunnel(int tunnel) {
    // The old value is read before normalization, but the comparison runs after it: with tunnel at
    // 99 and the key missing, 10 becomes 99 and tunnelChange stays unchanged.
    int oldtunnel = SettingsHandlerAFX.tunnel;
    SettingsHandlerAFX.tunnel = tunnel;
    setDefaultValuesT2MP();
    if (oldtunnel != SettingsHandlerAFX.tunnel) {
      tunnelChange = true;
    }
  }

  /**
   * Set radius of the tunnel
   * 
   * @param radius
   *          radius of the tunnel
   */
  private void setradius(int radius) {
    SettingsHandlerAFX.radius = radius;
    setDefaultValuesT2MP();
  }

  /**
   * Set RGB value from the music
   * 
   * @param rgbMusic
   *          RGB value
   */
  private void setrgbMusic(int rgbMusic) {
    SettingsHandlerAFX.rgbMusic = rgbMusic;
    setDefaultValuesT2MP();
  }

  /**
   * Set perspective value
   * 
   * @param perspective
   *          perspective value
   */
  private void setPerspective(int perspective) {
    SettingsHandlerAFX.perspective = perspective;
    setDefaultValuesT2MP();
  }

  /**
   * Set howMuchColorsFromMusic value (inverted)
   * 
   * @param howMuchColorsFromMusicInverted
   *          howMuchColorsFromMusicInverted value (inverted)
   */
  private void sethowMuchColorsFromMusicInverted(int howMuchColorsFromMusicInverted) {
    SettingsHandlerAFX.howMuchColorsFromMusicInverted = howMuchColorsFromMusicInverted;
    setDefaultValuesT2MP();
  }

  /**
   * Set channel default value
   */
  private void setDefaultValues() {

    // Turns the unset placeholder 100 into the default channel 18.
    if (channel == 100) {
      channel = 18;
    }
  }

  /**
   * Load preferences from the default SharedPreferences
   */
  public void valuesOnCreate() {

    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
    // The listener is registered here, so later edits reach valuesOnChange only after this method
    // has run.
    preferences.registerOnSharedPreferenceChangeListener(listener);

    GLActivity.enableGyroscope = preferences.getBoolean(PREFERENCE_GYROSCOPE, false);
    MainMenuActivity.enableMusic = preferences.getBoolean(PREFERENCE_VISUALIZE, true);
    radioOn = preferences.getBoolean(PREFERENCE_radioOn, true);
    // Stores the loaded flag so that valuesOnChange reacts only to an actual switch, not to the
    // first reading.
    oldradioOn = radioOn;

    // The channel is set before the tunnel values; a missing key passes 100, which setchannel
    // keeps from triggering a channel change.
    setchannel(Integer.parseInt(preferences.getString(PREFERENCE_channel, "100")));
    onChangeT2MP(preferences);
  }

  /**
   * Change preferences
   * 
   * @param preferences
   *          SharedPreferences
   */
  public void valuesOnChange(final SharedPreferences preferences) {

    GLActivity.enableGyroscope = preferences.getBoolean(PREFERENCE_GYROSCOPE, false);
    MainMenuActivity.enableMusic = preferences.getBoolean(PREFERENCE_VISUALIZE, true);

    SettingsHandlerAFX.radioOn = preferences.getBoolean(PREFERENCE_radioOn, true);

    // Check if the radio is turned on or not
    if (oldradioOn != SettingsHandlerAFX.radioOn && !SettingsHandlerAFX.radioOn) {
      // When the radio was switched off, the player is released only while MusicHandlerRadio.state
      // is 5.
      if (MusicHandlerRadio.state == 5) {
        MainMenuActivity.musicHandlerRadio.releasePlayer();
      }
    } else if (oldradioOn != SettingsHandlerAFX.radioOn && MainMenuActivity.musicHandlerRadio != null) {
      // Switched on: restarts streaming from the current radioLink, provided the handler exists.
      MainMenuActivity.musicHandlerRadio.startRadioLinkPlayer();
    }

    // valuesOnCreate saves the loaded value, so the first change is compared against it.
    oldradioOn = SettingsHandlerAFX.radioOn;

    // Runs the same channel and tunnel handling as valuesOnCreate, so a new channel or tunnel
    // setting takes effect at once.
    setchannel(Integer.parseInt(preferences.getString(PREFERENCE_channel, "100")));
    onChangeT2MP(preferences);

    SharedPreferences.Editor editor = preferences.edit();
    // The channel is also stored as an int under its own key, apart from the string preference
    // that is read back.
    editor.putInt(PREFERENCE_channelint, channel);

    editor.putBoolean(PREFERENCE_GYROSCOPE, GLActivity.enableGyroscope);
    editor.putBoolean(PREFERENCE_VISUALIZE, MainMenuActivity.enableMusic);

    // apply writes the editor's values asynchronously, so a commit result is never checked here.
    editor.apply();
  }

  /**
   * Decide the radio link based on the channel number
   * 
   * @param channelNumber
   *          channel number
   */
  public static void chooseChannel(final int channelNumber) {

    // Only channels 0 to 49 select a link; any other number leaves radioLink as it was. The
    // initial radioLink equals the link that case 18 selects.
    switch (channelNumber) {
    case 0:
      radioLink = "http://203.0.113.10:8147/astra";
      break;
    case 1:
      radioLink = "http://203.0.113.10:8998/stream";
      break;
    case 2:
      radioLink = "http://203.0.113.10:8643/stream";
      break;
    case 3:
      radioLink = "http://203.0.113.10:8088/stream";
      break;
    case 4:
      radioLink = "http://203.0.113.10:8066/stream";
      break;
    case 5:
      radioLink = "http://203.0.113.10:8994/stream";
      break;
    case 6:
      radioLink = "http://203.0.113.10:8621/stream";
      break;
    case 7:
      radioLink = "http://203.0.113.10:8922/stream";
      break;
    case 8:
      radioLink = "http://203.0.113.10:8673/stream";
      break;
    case 9:
      radioLink = "http://203.0.113.10:8231/stream";
      break;
    case 10:
      radioLink = "http://203.0.113.10:8990/stream";
      break;
    case 11:
      radioLink = "http://203.0.113.10:8986/stream";
      break;
    case 12:
      radioLink = "http://203.0.113.10:8982/stream";
      break;
    case 13:
      radioLink = "http://203.0.113.10:8978/stream";
      break;
    case 14:
      radioLink = "http://203.0.113.10:8430/stream";
      break;
    case 15:
      radioLink = "http://203.0.113.10:8110/stream";
      break;
    case 16:
      radioLink = "http://203.0.113.10:8243/stream";
      break;
    case 17:
      radioLink = "http://203.0.113.10:8114/stream";
      break;
    case 18:
      radioLink = "http://203.0.113.10:8193/stream";
      break;
    case 19:
      radioLink = "http://203.0.113.10:8405/stream";
      break;
    case 20:
      radioLink = "http://203.0.113.10:8950/stream";
      break;
    case 21:
      radioLink = "http://203.0.113.10:8554/stream";
      break;
    case 22:
      radioLink = "http://203.0.113.10:8161/stream";
      break;
    case 23:
      radioLink = "http://203.0.113.10:8165/stream";
      break;
    case 24:
      radioLink = "http://203.0.113.10:8173/stream";
      break;
    case 25:
      radioLink = "http://203.0.113.10:8157/stream";
      break;
    case 26:
      radioLink = "http://203.0.113.10:8248/stream";
      break;
    case 27:
      radioLink = "http://203.0.113.10:8223/stream";
      break;
    case 28:
      radioLink = "http://203.0.113.10:8143/stream";
      break;
    case 29:
      radioLink = "http://203.0.113.10:8506/stream";
      break;
    case 30:
      radioLink = "http://203.0.113.10:8049/stream";
      break;
    case 31:
      radioLink = "http://203.0.113.10:8946/stream";
      break;
    case 32:
      radioLink = "http://203.0.113.10:8942/stream";
      break;
    case 33:
      radioLink = "http://203.0.113.10:8938/stream";
      break;
    case 34:
      radioLink = "http://203.0.113.10:8871/stream";
      break;
    case 35:
      radioLink = "http://203.0.113.10:8699/stream";
      break;
    case 36:
      radioLink = "http://203.0.113.10:8084/stream";
      break;
    case 37:
      radioLink = "http://203.0.113.10:8227/stream";
      break;
    case 38:
      radioLink = "http://203.0.113.10:8177/stream";
      break;
    case 39:
      radioLink = "http://203.0.113.10:8635/stream";
      break;
    case 40:
      radioLink = "http://203.0.113.10:8704/stream";
      break;
    case 41:
      radioLink = "http://203.0.113.10:8364/stream";
      break;
    case 42:
      radioLink = "http://203.0.113.10:8298/stream";
      break;
    case 43:
      radioLink = "http://203.0.113.10:8746/stream";
      break;
    case 44:
      radioLink = "http://203.0.113.10:8123/stream";
      break;
    case 45:
      radioLink = "http://203.0.113.10:8774/stream";
      break;

    case 46:
      radioLink = "http://203.0.113.10:8413/stream";
      break;
    case 47:
      radioLink = "http://203.0.113.20:8148/";
      break;
    case 48:
      radioLink = "http://uk5.internet-radio.com:8306";
      break;

    case 49:
      radioLink = "http://203.0.113.30:8009/";
      break;
    }
  }

  /**
   * Set channel
   * 
   * @param newChannel
   *          channel number
   */
  private void setchannel(final int newChannel) {

    boolean changeRadio = false;
    // A different channel counts as a change unless it is the placeholder 100; for example, going
    // from 5 to 12 sets changeRadio.
    if (channel != newChannel) {

      if (newChannel != 100) {
        changeRadio = true;
      }
    }
    // Channel 18 always counts as a change, even when it is already current, so loading 18 again
    // still restarts the player and logs the event.
    if (newChannel == 18) {
      changeRadio = true;
    }
    channel = newChannel;
    // Normalizing after the assignment stores 18 rather than 100, so chooseChannel always receives
    // a numbered channel when the preference is missing.
    setDefaultValues();

    chooseChannel(channel);

    // Both the channel change and the analytics event depend on startMusic as well as on
    // changeRadio.
    if (changeRadio && startMusic) {
      // The player is switched only when the radio handler exists and
      // MainMenuActivity.startOtherActivities is false; the analytics event is logged in either
      // case.
      if (MainMenuActivity.musicHandlerRadio != null && !MainMenuActivity.startOtherActivities) {
        MainMenuActivity.musicHandlerRadio.changeChannel();
      }

      // Logs a SELECT_CONTENT event whose item ID is the channel number as text, for example "12".
      Bundle radio = new Bundle();
      radio.putString(FirebaseAnalytics.Param.ITEM_ID, channel + "");
      radio.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Channel change");
      if (mFirebaseAnalytics != null) {
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, radio);
      }
    }
  }

}
