/*
 * Shows a full-screen OpenGL ES 2.0 visual drawn by AstralRenderer, with a button overlay laid on
 * top that drives the shared MusicHandlerRadio kept in MainMenuActivity. onCreate sets the static
 * hooks, starts listening to preferences and may start file playback. Each onStart builds a fresh
 * surface and overlay and wires either the full or the reduced button set, depending on
 * MainMenuActivity.realMusicVisualizer. onResume hands the FSTVisualizer to the new renderer and
 * starts the overlay hide timer. Playback across screens is coordinated through static flags:
 * MusicHandlerRadio.state, MyService.activityChanging and pressedPause, plus this instance's
 * backChosen and startingNewActivities, decide whether pausing or resuming this screen also pauses
 * or resumes the player.
 */
package lanrito.tunneltothementalplane.contexts;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.biswagames.libiap.billing.InappHandler;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Objects;

import lanrito.tunneltothementalplane.R;
import lanrito.tunneltothementalplane.animation.AstralRenderer;
import lanrito.tunneltothementalplane.animation.FSTVisualizer;
import lanrito.tunneltothementalplane.animation.SettingsHandlerAFX;
import lanrito.tunneltothementalplane.audio.ExoPlayerHandler;
import lanrito.tunneltothementalplane.audio.MusicHandlerRadio;
import lanrito.tunneltothementalplane.musicvisualization.VisualizerHandler;
import lanrito.tunneltothementalplane.utilities.SensorHandlerGL2;

public class GLActivity extends AppCompatActivity implements View.OnKeyListener, IBaseActivity,
        View.OnTouchListener, SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Static, so it is shared by every instance of this screen. onCreate replaces it each time,
     * and onResume initializes it only while its inited flag is false.
     */
    private static FSTVisualizer currentTVisual = null;
    /**
     * When true, setListeners leaves the play button image alone even if state is not 5. Both
     * listener setups set it back to false, and this class never sets it to true.
     */
    static boolean newFile = false;
    /**
     * Static so that resetPlayButton's delayed runnables, onPause, onResume and onActivityResult
     * can change its image. It stays null until setListeners finds the button in the overlay.
     */
    public static ImageButton imgBtnPlay = null;
    /**
     * Read once, at the end of setListeners: if true, the play icon is forced and the flag is
     * cleared.
     */
    public static boolean setPlay = false;
    /**
     * Set when the user pauses through playOrPause and cleared when they play again. While true,
     * onPause does not pause the player and onResume does not resume it.
     */
    public static boolean pressedPause = false;
    /**
     * onResume registers the gyroscope listeners only when this is true and the app is paid;
     * otherwise it unregisters them.
     */
    public static boolean enableGyroscope = false;
    private AstralRenderer renderer;
    private View secondLayerView;
    /**
     * Runs mUpdateLayoutVisibility. Every show of the overlay removes any pending run before
     * posting a new one, so only one hide is ever queued.
     */
    private final Handler mHandler = new Handler();
    private VisualizerHandler visualizerHandler;
    private SensorHandlerGL2 sensorHandlerGL2 = null;
    private SettingsHandlerAFX settingsHandler;
    /**
     * Set on back. It stops onPause from pausing the player, because onBackPressed releases the
     * player itself. It is never reset, so it holds for the rest of this instance's life.
     */
    private boolean backChosen = false;
    /**
     * Cleared in onResume. Set by the buttons that open another screen of this app.
     */
    private boolean startingNewActivities = false;
    private FirebaseAnalytics mFirebaseAnalytics;
    private Handler handler;
    /**
     * Set by onBackPressed; this class never reads it.
     */
    public static boolean backPressedAnimation = false;
    private InappHandler inappHandlerG;
    @SuppressLint("MissingPermission")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onStart later passes this reference, cast to Activity, to VisualizerHandler.
        MainMenuActivity.g_BaseActivity = this;
        currentTVisual = new FSTVisualizer(this);
        SettingsHandlerAFX.currentActivity = 1;
        //--- hide status bar ---//
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //--- keep screen on as long as the activity is running ---//
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //--- keep a variable to check preferences change ---//
        SharedPreferences myPrefs = this.getSharedPreferences(SettingsHandlerAFX.PREFERENCES, Context.MODE_PRIVATE);
        //--- register shared preference changed listener ---//
        myPrefs.registerOnSharedPreferenceChangeListener(this);
        // Must be created before the resetPlayButton calls below, because they post their
        // runnables to it.
        handler = new Handler();
        // Both refreshes run after onCreate returns, when onStart may have assigned imgBtnPlay; a
        // run that finds it null does nothing. The second check catches a state that changes
        // between 300 and 1000 ms.
        resetPlayButton(300);
        resetPlayButton(1000);
        // Created only for unpaid users; onDestroy cleans it up only when it is non-null.
        if (!MainMenuActivity.paid)
            inappHandlerG = new InappHandler(this);
        // onSharedPreferenceChanged calls this handler without a null check.
        settingsHandler = new SettingsHandlerAFX(this, this, true);
        settingsHandler.valuesOnCreate();
        MainMenuActivity.startOtherActivities = false;
        // Starts file playback only when music is allowed and the visual has not yet been started
        // from the main menu.
        if (SettingsHandlerAFX.musicAllowed && !MainMenuActivity.visualStarted) {
            if(MainMenuActivity.musicHandlerRadio!=null)
                MainMenuActivity.musicHandlerRadio.initializeFilePlaying();
        }

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
    }

    /**
     * Posts one check after t milliseconds. The pause icon is shown only when a file is playing
     * and state is 5; any other combination shows the play icon. For example, filePlaying true
     * with state 6 gives the play icon.
     */
    private void resetPlayButton(long t) {
        Runnable runnable = () -> {
            if (imgBtnPlay != null&&MainMenuActivity.musicHandlerRadio!=null) {
                if (MainMenuActivity.musicHandlerRadio.filePlaying && MusicHandlerRadio.state == 5) {
                    imgBtnPlay.setImageResource(R.drawable.btn_pause);
                } else {
                    imgBtnPlay.setImageResource(R.drawable.btn_play);
                }
            }
        };
        handler.postDelayed(runnable, t);
    }

    /**
     * Toggles playback. Callers check that musicHandlerRadio and its song list exist, and the
     * pause branch also relies on MyService.instance being set. If the pause throws
     * IllegalStateException, state becomes 8 and neither the icon nor pressedPause changes.
     */
    private void playOrPause() {
        if (MainMenuActivity.musicHandlerRadio.filePlaying && MusicHandlerRadio.state == 5) {
            try {
                MyService.instance.PauseExoplayer();
                MusicHandlerRadio.state = 6;
                imgBtnPlay.setImageResource(R.drawable.btn_play);
                GLActivity.pressedPause = true;
            } catch (IllegalStateException e) {
                MusicHandlerRadio.state = 8;
            }
        } else {
            // Both branches restart at index 0. The second argument is true only when a file was
            // playing and the radio was not started.
            if (MainMenuActivity.musicHandlerRadio.filePlaying && !MainMenuActivity.musicHandlerRadio.startRadio)
                MainMenuActivity.musicHandlerRadio.prepareFilePlaying(0, true);
            else
                MainMenuActivity.musicHandlerRadio.prepareFilePlaying(0, false);
            GLActivity.pressedPause = false;
            imgBtnPlay.setImageResource(R.drawable.btn_pause);
        }
    }

    @SuppressLint("NonConstantResourceId")
    private void setListeners() {
        // Overlay buttons: play, next, previous, speed, playlist, settings, back, gyroscope, radio
        Bundle params = new Bundle();
        // Assigned before the state check below, which uses it.
        GLActivity.imgBtnPlay = findViewById(R.id.imgBtnPlay);
        ImageButton nextSong = findViewById(R.id.imgBtnNext);
        ImageButton prevSong = findViewById(R.id.imgBtnPrev);
        ImageButton minusSpeed = findViewById(R.id.imageButtonMinus);
        ImageButton plusSpeed = findViewById(R.id.imageButtonPlus);
        ImageButton playList = findViewById(R.id.imgBtnPlist);
        ImageButton settings = findViewById(R.id.imgBtnSettings);
        settings.setImageResource(R.drawable.settingsicon);
        ImageButton backButton = findViewById(R.id.imgBtnBack);
        ImageButton imgButtonGyroscope = findViewById(R.id.imageButton);
        ImageButton radioStation = findViewById(R.id.imageButtonRadio);

        // For example, with state 6 and newFile false the play icon is shown. With newFile true
        // the icon is left as it is.
        if ((MusicHandlerRadio.state != 5) && !GLActivity.newFile)
            GLActivity.imgBtnPlay.setImageResource(R.drawable.btn_play);
        GLActivity.newFile = false;

        // Gyroscope, radio, play, next, previous and playlist are null-checked. Back, speed and
        // settings are used without a check, so every overlay layout must contain those ids.
        if (imgButtonGyroscope != null)
            imgButtonGyroscope.setOnClickListener(v -> {
                // startingNewActivities stays true until this screen resumes. onPause checks it
                // so the music keeps playing when another screen of this app opens.
                startingNewActivities = true;
                MyService.activityChanging = true;
                startActivity(new Intent(getBaseContext(), GyroSettings.class));
            });

        if (radioStation != null)
            radioStation.setOnClickListener(view -> {
                startingNewActivities = true;
                MyService.activityChanging = true;
                startActivity(new Intent(getApplicationContext(), RadioActivity.class));
            });
        if (imgBtnPlay != null) {
            imgBtnPlay.setOnClickListener(v -> {
                // If the handler or its list is null, the press does nothing except show the
                // overlay again.
                if (MainMenuActivity.musicHandlerRadio != null&&MainMenuActivity.musicHandlerRadio.songsList!=null) {
                    if (MainMenuActivity.musicHandlerRadio.songsList.size() != 0)
                        playOrPause();
                    else {
                        Toast.makeText(getApplicationContext(), "No music files in sdcard", Toast.LENGTH_SHORT).show();
                    }
                }
                // Each press keeps the overlay visible for another 5000 ms.
                setLayout();
            });
        }

        if (nextSong != null) {
            nextSong.setOnClickListener(v -> {
                if (MainMenuActivity.musicHandlerRadio != null&&MainMenuActivity.musicHandlerRadio.songsList!=null) {
                    if (MainMenuActivity.musicHandlerRadio.songsList.size() != 0) {
                        // Next wraps from the last song to index 0. prepareFilePlaying makes the
                        // index it plays the currentSongIndex.
                        if (MainMenuActivity.musicHandlerRadio.currentSongIndex < (MainMenuActivity.musicHandlerRadio.songsList.size() - 1)) {
                            // With 4 songs, index 1 goes to 2 and index 3 wraps to 0.
                            MainMenuActivity.musicHandlerRadio.prepareFilePlaying(MainMenuActivity.musicHandlerRadio.currentSongIndex + 1, false);
                        } else {
                            MainMenuActivity.musicHandlerRadio.prepareFilePlaying(0, false);
                        }
                        // The pause icon is set without checking that playback actually started.
                        GLActivity.imgBtnPlay.setImageResource(R.drawable.btn_pause);
                    } else
                        Toast.makeText(getApplicationContext(), "No music files in sdcard", Toast.LENGTH_SHORT).show();
                }
                setLayout();
            });
        }

        if (prevSong != null) {
            prevSong.setOnClickListener(v -> {
                if (MainMenuActivity.musicHandlerRadio != null&&MainMenuActivity.musicHandlerRadio.songsList!=null) {
                    if (MainMenuActivity.musicHandlerRadio.songsList.size() != 0) {
                        // Previous wraps from index 0 to the last song. prepareFilePlaying makes
                        // the index it plays the currentSongIndex.
                        if (MainMenuActivity.musicHandlerRadio.currentSongIndex > 0) {
                            MainMenuActivity.musicHandlerRadio.prepareFilePlaying(MainMenuActivity.musicHandlerRadio.currentSongIndex - 1, false);
                        } else {
                            // With 4 songs, index 0 wraps to 3 and index 2 goes to 1.
                            MainMenuActivity.musicHandlerRadio.prepareFilePlaying(MainMenuActivity.musicHandlerRadio.songsList.size() - 1, false);
                        }
                        GLActivity.imgBtnPlay.setImageResource(R.drawable.btn_pause);
                    } else
                        Toast.makeText(getApplicationContext(), "No music files in sdcard", Toast.LENGTH_SHORT).show();
                }
                setLayout();
            });
        }

        if (playList != null) {
            playList.setOnClickListener(v -> {
                // Removes the hide timer without reposting it, so the overlay stays up until
                // onResume posts the timer again on return.
                mHandler.removeCallbacks(mUpdateLayoutVisibility);

                if (MainMenuActivity.musicHandlerRadio != null&&MainMenuActivity.musicHandlerRadio.songsList!=null) {
                    if (MainMenuActivity.musicHandlerRadio.songsList.size() != 0) {
                        // Unlike the gyroscope, radio and settings buttons, this one does not set
                        // startingNewActivities. onPause still skips the auto-pause only if
                        // pressedPause or backChosen is true.
                        Intent i = new Intent(getApplicationContext(),
                                PlayListActivity.class);
                        try {
                            MyService.activityChanging = true;
                            // onActivityResult checks the result code, not this request code.
                            startActivityForResult(i, 999); // 999 to identify which activity is called
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    } else
                        Toast.makeText(getApplicationContext(), "No music files in sdcard", Toast.LENGTH_SHORT).show();
                }
            });
        }

        // Sets backChosen before calling onBackPressed, which sets it again.
        backButton.setOnClickListener(view -> {
            backChosen = true;
            onBackPressed();
        });

        // Both speed listeners share one Bundle, and each click overwrites content_type before
        // logging.
        plusSpeed.setOnClickListener(v -> {
            setLayout();
            if (currentTVisual != null) {
                currentTVisual.increaseSpeed();
            }
            params.putString("content_type", "Speed up");
            if (mFirebaseAnalytics != null)
                mFirebaseAnalytics.logEvent("select_content", params);
        });
        minusSpeed.setOnClickListener(v -> {
            setLayout();
            if (currentTVisual != null) {
                currentTVisual.decreaseSpeed();
            }
            params.putString("content_type", "Speed down");
            if (mFirebaseAnalytics != null)
                mFirebaseAnalytics.logEvent("select_content", params);
        });
        settings.setOnClickListener(v -> {
            goToSettings();
        });
        // Runs after the check on state above, so setPlay overrides whatever icon that check
        // chose.
        if (GLActivity.setPlay) {
            GLActivity.imgBtnPlay.setImageResource(R.drawable.btn_play);
            GLActivity.setPlay = false;
        }
    }

    /**
     * Reduced overlay without music controls. It never assigns imgBtnPlay, so the static keeps
     * whatever value it already had.
     */
    @SuppressLint("NonConstantResourceId")
    private void setListenersChill() {
        // Overlay buttons: speed, settings, back, gyroscope
        Bundle params = new Bundle();
        ImageButton minusSpeed = findViewById(R.id.imageButtonMinus);
        ImageButton plusSpeed = findViewById(R.id.imageButtonPlus);
        ImageButton settings = findViewById(R.id.imgBtnSettings);
        settings.setImageResource(R.drawable.settingsicon);
        ImageButton backButton = findViewById(R.id.imgBtnBack);
        ImageButton imgButtonGyroscope = findViewById(R.id.imageButton);

        GLActivity.newFile = false;

        if (imgButtonGyroscope != null)
            imgButtonGyroscope.setOnClickListener(v -> {
                startingNewActivities = true;
                MyService.activityChanging = true;
                startActivity(new Intent(getBaseContext(), GyroSettings.class));
            });

        backButton.setOnClickListener(view -> {
            backChosen = true;
            onBackPressed();
        });

        plusSpeed.setOnClickListener(v -> {
            setLayout();
            if (currentTVisual != null) {
                currentTVisual.increaseSpeed();
            }
            params.putString("content_type", "Speed up");
            if (mFirebaseAnalytics != null)
                mFirebaseAnalytics.logEvent("select_content", params);
        });
        minusSpeed.setOnClickListener(v -> {
            setLayout();
            if (currentTVisual != null) {
                currentTVisual.decreaseSpeed();
            }
            params.putString("content_type", "Speed down");
            if (mFirebaseAnalytics != null)
                mFirebaseAnalytics.logEvent("select_content", params);
        });
        settings.setOnClickListener(v -> goToSettings());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A new handler is made on every start and released in onStop.
        if (SettingsHandlerAFX.musicAllowed)
            visualizerHandler = new VisualizerHandler((Activity) MainMenuActivity.g_BaseActivity);
        // Builds a new GLSurfaceView, renderer and overlay on every start, so the renderer that
        // onResume hands the visual to is always the current one.
        work();
        // Must run after work(), because the title and artist views belong to the overlay that
        // work() inflates.
        if (MyService.instance != null)
            MyService.instance.SetTextViews(findViewById(R.id.song_title), findViewById(R.id.song_artist));
    }

    private void work() {
        chooseGL();
        if (MainMenuActivity.realMusicVisualizer)
            setListeners();
        else setListenersChill();
    }

    private void chooseGL() {
        GLSurfaceView view = new GLSurfaceView(this);

        // Uses an ES 2.0 context and asks Android to keep it across pause where the device allows
        // this, so the GL resources need not be rebuilt.
        view.setEGLContextClientVersion(2);
        view.setPreserveEGLContextOnPause(true);

        view.setOnTouchListener(this);
        view.setOnKeyListener(this);
        renderer = new AstralRenderer();

        // 8 bits for each RGBA channel, a 16-bit depth buffer and no stencil. This must be set
        // before setRenderer.
        view.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        view.setRenderer(renderer);
        // The surface becomes the content view; addContentView then stacks the overlay above it at
        // full size.
        setContentView(view);
        //*** this is the layout which overlaps the surface view
        WindowManager.LayoutParams params =
                new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        if (MainMenuActivity.realMusicVisualizer)
            secondLayerView = LayoutInflater.from(this).inflate(R.layout.gl_layout_free, null, false);
        else
            secondLayerView = LayoutInflater.from(this).inflate(R.layout.gl_layout_chill, null, false);
        addContentView(secondLayerView, params);
        // The overlay starts hidden; a touch or a button press shows it.
        if (!MainMenuActivity.paid)
            secondLayerView.setVisibility(View.GONE);
        else if (MainMenuActivity.paid)
            secondLayerView.setVisibility(View.GONE);
        // Sensors are used only in the paid mode. onPause, onResume and onDestroy check the same
        // flag before touching sensorHandlerGL2.
        if (MainMenuActivity.paid) {
            SensorManager sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
            sensorHandlerGL2 = new SensorHandlerGL2(this.getPackageManager(), sensorManager);
            currentTVisual.setSensorHandlerGL2(sensorHandlerGL2);
        }
    }

    private void goToSettings() {
        startingNewActivities = true;
        Intent settingsIntent = new Intent(GLActivity.this, LiveWallpaperSettings.class);
        MyService.activityChanging = true;
        startActivity(settingsIntent);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (visualizerHandler != null)
            visualizerHandler.release();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Thread.yield();
        if (MainMenuActivity.paid) {
            if (sensorHandlerGL2 != null)
                sensorHandlerGL2.unRegisterSensorListeners();
        }
        Log.i("GLActivity", "GL Pause");
        // The player is paused only when the user has not paused it, is not backing out and is not
        // opening another screen of this app, i.e. when the app itself is leaving the foreground.
        if (MainMenuActivity.musicHandlerRadio != null && !pressedPause && !backChosen && !startingNewActivities) {
            Log.i("GLActivity", "GL Pause 2");
            if (MusicHandlerRadio.state == 5) {
                Log.i("GLActivity", "GL Pause 3");
                // Pauses only while a player instance exists. The call relies on
                // MyService.instance being set.
                if (ExoPlayerHandler.GetExoplayerhandler().exoPlayerInstance() != null) {
                    try {
                        MyService.instance.PauseExoplayer();
                        MusicHandlerRadio.state = 6;
                        if (imgBtnPlay != null)
                            imgBtnPlay.setImageResource(R.drawable.btn_play);
                    } catch (IllegalStateException e) {
                        // A failed pause leaves state 8 and the icon unchanged.
                        MusicHandlerRadio.state = 8;
                    }
                }
            }
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    protected void onResume() {
        super.onResume();
        // Cleared here so that a later onPause that does not come from opening another screen can
        // pause the music again.
        startingNewActivities = false;

        Log.i("GLActivity", "onResumeGL1... " + MusicHandlerRadio.state + " , " + MyService.activityChanging);

        // Resumes automatically only from state 6 and only when the user did not press pause.
        // activityChanging is cleared in every case.
        if (MainMenuActivity.musicHandlerRadio != null && !pressedPause) {
            Log.i("GLActivity", "onResumeGL2... " + MusicHandlerRadio.state + " , " + MyService.activityChanging);
            if (MusicHandlerRadio.state == 6) {
                if (ExoPlayerHandler.GetExoplayerhandler().exoPlayerInstance() != null) {
                    try {
                        // The pause icon is set only for file playback and only when not returning
                        // from another screen. The player is resumed in either case.
                        if (MainMenuActivity.musicHandlerRadio.filePlaying && !MyService.activityChanging)
                            GLActivity.imgBtnPlay.setImageResource(R.drawable.btn_pause);

                        MyService.instance.ResumeExoplayer();
                        // onPause sets state 6; a successful resume here puts it back to 5.
                        MusicHandlerRadio.state = 5;
                    } catch (IllegalStateException e) {
                        MusicHandlerRadio.state = 8;
                    }
                }
            }
        }
        MyService.activityChanging = false;

        Thread.yield();

        // The visual is initialized once, then given to the renderer that onStart just created.
        if (currentTVisual != null) {
            if (!currentTVisual.inited)
                currentTVisual.initialize();
            renderer.setCurrentVisual(currentTVisual);
        }
        mHandler.removeCallbacks(mUpdateLayoutVisibility);
        // Starts the 5000 ms hide timer after any pending one is removed.
        mHandler.postDelayed(mUpdateLayoutVisibility, 5000);
        if (MainMenuActivity.paid) {
            if (sensorHandlerGL2 != null) {
                if (enableGyroscope) {
                    sensorHandlerGL2.registerSensorListeners();
                } else {
                    sensorHandlerGL2.unRegisterSensorListeners();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (MainMenuActivity.paid) {
            if (this.sensorHandlerGL2 != null) {
                // Nulling the field stops a later call on the destroyed handler.
                sensorHandlerGL2.destroyThis();
                sensorHandlerGL2 = null;
            }
        }
        if (inappHandlerG != null)
            inappHandlerG.cleanUp();
    }

    /**
     * Hides the overlay; it is posted 5000 ms after each show.
     */
    private final Runnable mUpdateLayoutVisibility = new Runnable() {
        public void run() {
            if (!MainMenuActivity.paid) {
                secondLayerView.setVisibility(View.GONE);
            } else {
                secondLayerView.setVisibility(View.GONE);
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // the playlist reports a chosen song with result code 999
        super.onActivityResult(requestCode, resultCode, data);
        // PlayListActivity reports a chosen song through resultCode 999. requireNonNull throws if
        // the result carries no extras.
        if (resultCode == 999) {
            MainMenuActivity.musicHandlerRadio.currentSongIndex = Objects.requireNonNull(data.getExtras()).getInt("songIndex");
            // play selected song
            GLActivity.imgBtnPlay.setImageResource(R.drawable.btn_pause);
            // The index stored just above is the one passed in, so that song plays.
            MainMenuActivity.musicHandlerRadio.prepareFilePlaying(MainMenuActivity.musicHandlerRadio.currentSongIndex, false);
        }
    }

    /**
     * Shows the overlay and restarts the timer, so repeated presses keep it visible until 5000 ms
     * after the last one.
     */
    private void setLayout() {
        if (secondLayerView != null)
            secondLayerView.setVisibility(View.VISIBLE);
        mHandler.removeCallbacks(mUpdateLayoutVisibility);
        mHandler.postDelayed(mUpdateLayoutVisibility, 5000);
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        //--- toggle the overlay buttons on touch ---//
        int action = (event.getAction() & MotionEvent.ACTION_MASK);

        // Only ACTION_DOWN toggles the overlay. The mask removes the pointer index bits, so a
        // second finger going down reads as ACTION_POINTER_DOWN and is ignored. A visible overlay
        // is hidden at once; a hidden one is shown and the timer is posted.
        if (action == MotionEvent.ACTION_DOWN) {
            mHandler.removeCallbacks(mUpdateLayoutVisibility);
            if (!MainMenuActivity.paid) {
                if (secondLayerView.getVisibility() == View.GONE) {
                    secondLayerView.setVisibility(View.VISIBLE);
                    mHandler.postDelayed(mUpdateLayoutVisibility, 5000);
                } else {
                    secondLayerView.setVisibility(View.GONE);
                }
            } else {
                if (secondLayerView.getVisibility() == View.GONE) {
                    secondLayerView.setVisibility(View.VISIBLE);
                    mHandler.postDelayed(mUpdateLayoutVisibility, 5000);
                } else {
                    secondLayerView.setVisibility(View.GONE);
                }
            }
        }
        // Every touch event is consumed.
        return true;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Returning false leaves every key to the normal handling.
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Every change to the preferences file is passed on as a whole to the settings handler.
        settingsHandler.valuesOnChange(sharedPreferences);
    }

    @Override
    public void onBackPressed() {
        // backChosen and activityChanging are set before the player is released, so the onPause
        // that follows skips its own pause.
        backChosen = true;
        MyService.activityChanging = true;
        if(MainMenuActivity.musicHandlerRadio!=null) {
            // The player is released only when an instance exists and music is enabled. The file
            // and radio flags below are cleared in either case, so the next screen starts with no
            // playback state.
            if(ExoPlayerHandler.GetExoplayerhandler().exoPlayerInstance()!=null&&MainMenuActivity.enableMusic){
                MainMenuActivity.musicHandlerRadio.releasePlayer();
            }
            MainMenuActivity.musicHandlerRadio.filePlaying = false;
            SettingsHandlerAFX.radioOn = false;
            MainMenuActivity.musicHandlerRadio.startRadio = false;
        }
        backPressedAnimation = true;
        // super finishes this screen after the music state has been reset.
        super.onBackPressed();
    }

    @Override
    public Context getContext() {
        return this;
    }
}
