package lanrito.tunneltothementalplane.audio;

import android.content.Context;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;

/** Holds the one ExoPlayer that plays the songs and the radio. */
public class ExoPlayerHandler {
    private static ExoPlayerHandler exoPlayerHandler;
    private ExoPlayer exoPlayer;

    /**
     * Builds the one handler on first use. Synchronized, so two threads calling at once still
     * share a single instance.
     */
    public static synchronized ExoPlayerHandler GetExoplayerhandler() {
        if (exoPlayerHandler == null)
            exoPlayerHandler = new ExoPlayerHandler();
        return exoPlayerHandler;
    }

    /** The ExoPlayer in use, or null while nothing plays. */
    public ExoPlayer exoPlayerInstance() {
        return exoPlayer;
    }

    /**
     * The player is reused between calls, and the new media item replaces the one set before.
     */
    void play(Context context, String uri) {
        if (exoPlayer == null)
            exoPlayer = new ExoPlayer.Builder(context).build();
        exoPlayer.setMediaItem(MediaItem.fromUri(uri));
        exoPlayer.prepare();
        exoPlayer.play();
    }

    void release() {
        if (exoPlayer != null) {
            exoPlayer.release();
            // A released ExoPlayer can't be used again, so clearing the field makes the next play
            // build a new one.
            exoPlayer = null;
        }
    }
}
