/*
 * Builds a song list from the device's public Music folder and starts either one of those songs or
 * the radio link from SettingsHandlerAFX, both on the one player held by ExoPlayerHandler. Every
 * start goes through play, which first records title and artist and then starts MyService so the
 * service can show them. The flags filePlaying and startRadio and the static state record which
 * source was started last, and releasePlayer clears them. changeChannel compares the settings link
 * with radioPlaying, so the stream that already plays is not restarted.
 */
package lanrito.tunneltothementalplane.audio;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import androidx.preference.PreferenceManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;

import lanrito.tunneltothementalplane.animation.SettingsHandlerAFX;
import lanrito.tunneltothementalplane.contexts.MyService;

/**
 * Plays the songs of the device's Music folder and the radio.
 */
public class MusicHandlerRadio {
    /** 5 playing, 6 paused, 8 failed */
    public static int state;
    /**
     * One map per song, with the keys "songTitle" (the file name without its extension) and
     * "songPath"; the position in this list is the index that prepareFilePlaying and the playlist
     * screen use.
     */
    public ArrayList<HashMap<String, String>> songsList = new ArrayList<>();
    public int currentSongIndex;
    public boolean filePlaying;
    public boolean startRadio;
    /** What plays now, shown by MyService */
    public String title = "";
    public String artist = "";
    private String radioPlaying;
    private final Context context;

    public MusicHandlerRadio(Context context) {
        // The application context is kept, so starting the service and reading preferences do not
        // hold on to the activity that was passed in.
        this.context = context.getApplicationContext();
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).listFiles();
        // listFiles gives null when the folder is missing or can't be read; the song list then
        // stays empty.
        if (files == null)
            return;
        // File compares path names, so the songs are listed in file name order.
        Arrays.sort(files);
        for (File file : files) {
            String name = file.getName();
            int dot = name.lastIndexOf('.');
            // dot > 0 skips names with no dot and names that start with one; for example
            // "Track.MP3" gives the extension "mp3" after lower-casing and is stored with the
            // title "Track".
            if (dot > 0 && Arrays.asList("mp3", "wav", "ogg", "m4a", "aac", "flac")
                    .contains(name.substring(dot + 1).toLowerCase(Locale.ROOT))) {
                HashMap<String, String> song = new HashMap<>();
                song.put("songTitle", name.substring(0, dot));
                song.put("songPath", file.getPath());
                songsList.add(song);
            }
        }
    }

    /** Starts the radio when it is on, else the first song. */
    public void initializeFilePlaying() {
        if (SettingsHandlerAFX.radioOn)
            startRadioLinkPlayer();
        else if (!songsList.isEmpty())
            prepareFilePlaying(0, false);
    }

    /**
     * @param resume true continues the paused song, false plays songsList[index]
     */
    public void prepareFilePlaying(int index, boolean resume) {
        // Resuming needs a player; without one the call falls through and plays songsList[index]
        // from its start, so index must then be a valid index of songsList.
        if (resume && ExoPlayerHandler.GetExoplayerhandler().exoPlayerInstance() != null) {
            ExoPlayerHandler.GetExoplayerhandler().exoPlayerInstance().play();
        } else {
            currentSongIndex = index;
            play(Uri.fromFile(new File(songsList.get(index).get("songPath"))).toString(),
                    songsList.get(index).get("songTitle"), "");
        }
        filePlaying = true;
        startRadio = false;
        state = 5;
    }

    public void startRadioLinkPlayer() {
        // The link is stored as the settings give it, before any server rewrite, so changeChannel
        // compares like with like.
        radioPlaying = SettingsHandlerAFX.radioLink;
        Uri link = Uri.parse(radioPlaying);
        // "radioServer" (host:port) points the radio at another server
        String server = PreferenceManager.getDefaultSharedPreferences(context).getString("radioServer", "");
        if (!server.isEmpty())
            link = link.buildUpon().encodedAuthority(server).build();
        play(link.toString(), "Radio", radioPlaying);
        filePlaying = false;
        startRadio = true;
        state = 5;
    }

    /** Plays the new radio link, unless it is the one already playing. */
    public void changeChannel() {
        // A restart happens only when the radio is on and either a song is playing or the link has
        // changed; with the radio on link A and the settings still on A, nothing happens.
        if (SettingsHandlerAFX.radioOn && !(startRadio && SettingsHandlerAFX.radioLink.equals(radioPlaying)))
            startRadioLinkPlayer();
    }

    public void releasePlayer() {
        ExoPlayerHandler.GetExoplayerhandler().release();
        // 0 is none of the documented 5, 6 or 8, and marks that nothing has been started.
        state = 0;
        filePlaying = false;
        startRadio = false;
    }

    private void play(String uri, String title, String artist) {
        // Set before the player and the service start, so the service's first refresh shows the
        // new text.
        this.title = title;
        this.artist = artist;
        ExoPlayerHandler.GetExoplayerhandler().play(context, uri);
        context.startService(new Intent(context, MyService.class));
    }
}
