// Stand-in for the iFlytek speech SDK (com.iflytek.cloud), which no registry serves and no served
// package replaces (none speaks Chinese): see README. It speaks no words. For each text it writes a
// silent 16 kHz mono WAV, as long as the text asks, at the "tts_audio_path" parameter, and reports
// begin, progress and completion to the listener on the main thread over that time.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class SpeechSynthesizer {
    private static final int MS_PER_CHAR = 250;
    private static final int SAMPLE_RATE = 16000;
    private static final int STEPS = 10;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Object speaking = new Object();
    private final Map<String, String> params = new HashMap<>();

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
        final int durationMs = text.length() * MS_PER_CHAR;
        String path = params.get("tts_audio_path");
        if (path != null) {
            try {
                writeSilentWav(new File(path), durationMs);
            } catch (IOException e) {
                return 20001;
            }
        }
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
        handler.postAtTime(() -> listener.onCompleted(null), speaking, start + durationMs);
        return 0;
    }

    /** Ends the current text early: nothing more is reported for it. */
    public void stopSpeaking() {
        handler.removeCallbacksAndMessages(speaking);
    }

    private static void writeSilentWav(File file, int durationMs) throws IOException {
        file.getParentFile().mkdirs();
        int dataBytes = SAMPLE_RATE * durationMs / 1000 * 2;
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.writeBytes("RIFF");
            out.writeInt(Integer.reverseBytes(36 + dataBytes));
            out.writeBytes("WAVEfmt ");
            out.writeInt(Integer.reverseBytes(16));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeInt(Integer.reverseBytes(SAMPLE_RATE));
            out.writeInt(Integer.reverseBytes(SAMPLE_RATE * 2));
            out.writeShort(Short.reverseBytes((short) 2));
            out.writeShort(Short.reverseBytes((short) 16));
            out.writeBytes("data");
            out.writeInt(Integer.reverseBytes(dataBytes));
            out.write(new byte[dataBytes]);
        }
    }
}
