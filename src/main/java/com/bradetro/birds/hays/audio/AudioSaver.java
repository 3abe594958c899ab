package com.bradetro.birds.hays.audio;

import android.media.MediaPlayer;
import android.util.Log;

import java.io.File;
import java.io.IOException;

/**
 * Plays again the recording that the speech synthesizer cached at dir/name. A replay still playing
 * is left to finish, so a recording longer than the caller's interval is heard whole.
 */
public class AudioSaver {
    private static final AudioSaver instance = new AudioSaver();
    private MediaPlayer player;

    public static AudioSaver getInstance() {
        return instance;
    }

    public synchronized void save(String dir, String name) {
        if (player != null) {
            if (player.isPlaying()) {
                return;
            }
            player.release();
        }
        player = new MediaPlayer();
        try {
            player.setDataSource(new File(dir, name).getPath());
            player.prepare();
            player.start();
        } catch (IOException e) {
            Log.e("AudioSaver", "replay failed", e);
        }
    }
}
