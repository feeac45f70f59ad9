package com.lorvefen.ultimate2015.free.util;

import android.content.Context;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * A class to manage loading/playing sound effects with a single {@link MediaPlayer}.
 *
 * @see #play() Play the loaded sound.
 * @see #load(int) Load a sound to memory.
 */
public final class SoundPlayer {
    /** Context to load sounds from. */
    public final Context context;

    private MediaPlayer playing;

    /**
     * Constructor.
     * @param context context to load sounds from.
     */
    public SoundPlayer(Context context) {
        this.context = context;
    }

    /**
     * Determine when a media is currently playing.
     * @return true if a media is playing.
     */
    public final boolean isPlaying() {
        return playing != null && playing.isPlaying();
    }

    /**
     * Load/create a {@link MediaPlayer} for playing a sound effect.
     * @param file resource ID of the sound.
     */
    public final void load(int file) {
        // Releases the earlier player first, so at most one MediaPlayer is held.
        if (playing != null) {
            playing.release();
            playing = null;
        }
        playing = MediaPlayer.create(context, file);
    }

    /**
     * Play the previous loaded sound effect.
     */
    public final void play() {
    	// Nothing to play before load, or when load got no player.
    	if (playing == null) return;
    	// Failures are only printed; play never passes these three exceptions to the caller.
    	try {
    		// A stopped player must be prepared again before it can start, so a sound already
    		// playing restarts from the beginning.
    		if (playing.isPlaying()) {
    			playing.stop();
    			playing.prepare();
    		}
    		playing.seekTo(0);
			playing.setVolume(10, 10);
			playing.start();
    	} catch (IllegalArgumentException e) {
    		e.printStackTrace();
    	} catch (IllegalStateException e) {
    		e.printStackTrace();
    	} catch (IOException e) {
    		e.printStackTrace();
    	}
        
        
    }

    /**
     * Release the loaded sound if it is not playing.
     */
    public final void release() {
        if (playing != null) {
            // A player that is still playing stays loaded.
            if (!playing.isPlaying()) {
                playing.release();
            }
        }
    }
}
