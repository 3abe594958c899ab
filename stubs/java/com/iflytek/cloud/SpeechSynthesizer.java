// Stand-in for the iFlytek speech SDK (com.iflytek.cloud), which no registry serves: see README.
// Debian's espeak-ng speaks the text in Mandarin (voice cmn) and writes it as a WAV at the
// "tts_audio_path" parameter; the stand-in plays that file with MediaPlayer, as the SDK speaks what
// it synthesizes, and reports begin, progress and completion to the listener on the main thread
// over the length the player gives. When espeak-ng fails, startSpeaking returns a non-zero code.
package com.iflytek.cloud;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class SpeechSynthesizer {
    private static final int ERROR_SYNTHESIS = 20001;
    private static final int STEPS = 10;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Object speaking = new Object();
    private final Map<String, String> params = new HashMap<>();
    private MediaPlayer player;

    public static SpeechSynthesizer createSynthesizer(Context context, final InitListener listener) {
        SpeechSynthesizer synthesizer = new SpeechSynthesizer();
        synthesizer.handler.post(() -> listener.onInit(0));
        return synthesizer;
    }

    /** "params" with null clears every parameter. */
    public boolean setParameter(String key, String value) {
        if ("params".equals(key) && value == null) {
            params.clear();
        } else {
            params.put(key, value);
        }
        return true;
    }

    public int startSpeaking(String text, final SynthesizerListener listener) {
        stopSpeaking();
        File wav = new File(params.get("tts_audio_path"));
        try {
            if (!synthesize(text, wav)) {
                return ERROR_SYNTHESIS;
            }
            player = new MediaPlayer();
            player.setDataSource(wav.getPath());
            player.prepare();
            player.start();
        } catch (IOException | InterruptedException e) {
            return ERROR_SYNTHESIS;
        }
        final int durationMs = player.getDuration();
        long start = SystemClock.uptimeMillis();
        handler.postAtTime(listener::onSpeakBegin, speaking, start);
        for (int i = 1; i <= STEPS; i++) {
            final int percent = i * 100 / STEPS;
            final int pos = text.length() * i / STEPS;
            handler.postAtTime(() -> {
                listener.onBufferProgress(percent, 0, pos, null);
                listener.onSpeakProgress(percent, 0, pos);
            }, speaking, start + (long) durationMs * i / STEPS);
        }
        handler.postAtTime(() -> {
            stopSpeaking();
            listener.onCompleted(null);
        }, speaking, start + durationMs);
        return 0;
    }

    /** Ends the current text early: its playing stops and nothing more is reported for it. */
    public void stopSpeaking() {
        handler.removeCallbacksAndMessages(speaking);
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /** Runs espeak-ng with the text on its standard input; true when it succeeded. */
    private static boolean synthesize(String text, File wav) throws IOException, InterruptedException {
        wav.getParentFile().mkdirs();
        Process process = new ProcessBuilder("espeak-ng", "-v", "cmn", "-w", wav.getPath(), "--stdin")
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        try (OutputStream in = process.getOutputStream()) {
            in.write(text.getBytes(StandardCharsets.UTF_8));
        }
        return process.waitFor() == 0;
    }
}
