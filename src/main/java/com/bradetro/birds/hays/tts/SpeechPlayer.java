/*
 * Speaks text through the iFlytek SpeechSynthesizer and tells a caller when speech finishes. The
 * constructor creates the synthesizer and opens the "com.iflytek.setting" preferences. speak
 * reapplies every parameter from those preferences before each utterance, and stop ends playback.
 * synthListener logs progress and calls the PlaybackCallback only when synthesis completes without
 * error.
 */
package com.bradetro.birds.hays.tts;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;

public class SpeechPlayer {
    public interface PlaybackCallback {
        void onPlayFinished();
    }
    Context context;
    PlaybackCallback callback;
    private String voiceName = "xiaoyan";
    private int volumeLevel = 0;
    private int pitchLevel = 0;
    /**
     * No shown code reassigns this, so applyParams always takes the cloud branch.
     */
    private String engineType = "cloud"; // cloud / local
    private SpeechSynthesizer synthesizer;
    private InitListener initListener = new InitListener(){

        @Override
        public void onInit(int code) {
            // A nonzero code means initialization failed; it is only logged, and later speak calls
            // still go to the synthesizer.
            if (code != 0) {
                Log.e("hh", "初始化失败,错误码：" + code);
            }
        }
    };
    private SharedPreferences prefs;

    /**
     * 合成回调监听。
     */
    private SynthesizerListener synthListener = new SynthesizerListener() {
        @Override
        public void onSpeakBegin() {
            Log.e("hh","开始播放");
        }

        @Override
        public void onSpeakPaused() {
            Log.e("hh","暂停播放");
        }

        @Override
        public void onSpeakResumed() {
            Log.e("hh","继续播放");
        }

        @Override
        public void onBufferProgress(int percent, int beginPos, int endPos,
                                     String info) {
            // 合成进度
            Log.e("hh","合成进度" +percent);
        }

        @Override
        public void onSpeakProgress(int percent, int beginPos, int endPos) {
            // 播放进度
            Log.e("hh","合成进度" +percent);
        }

        @Override
        public void onCompleted(SpeechError error) {
            // On error the callback is not called, so a caller waiting for onPlayFinished is never
            // told about a failed run.
            if (error == null) {

                if(callback!=null){
                    callback.onPlayFinished();
                }
                Log.e("hh","播放完成");
            }
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
    };

    public SpeechPlayer(PlaybackCallback callback,Context context) {
        this.context = context;
        synthesizer = SpeechSynthesizer.createSynthesizer(context, initListener);
        Log.e("hh ", "mTts " + synthesizer);

        prefs = context.getSharedPreferences("com.iflytek.setting",Context.MODE_PRIVATE);

        this.callback = callback;

    }


    public void speak(String text){
        applyParams();
        // A nonzero start code is only logged, and nothing here calls the callback for it.
        final int ret = synthesizer.startSpeaking(text, synthListener);
        if (ret != 0) {
            Log.e("hh","语音合成失败" + ret);
        }
    }

    public void stop(){
        synthesizer.stopSpeaking();
    }


    private void applyParams(){
        // Clears earlier parameters first, so each speak starts from only the values set below.
        synthesizer.setParameter("params", null);
        if (engineType.equals("cloud")){
            synthesizer.setParameter("engine_type", "cloud");
            synthesizer.setParameter("voice_name", voiceName);
            // Speed, pitch and volume are read as strings from the preferences on every call, each
            // defaulting to "50", so changed settings take effect on the next speak.
            synthesizer.setParameter("speed", prefs.getString("speed_preference", "50"));
            synthesizer.setParameter("pitch", prefs.getString("pitch_preference", "50"));
            synthesizer.setParameter("volume", prefs.getString("volume_preference", "50"));
        }else {
            synthesizer.setParameter("engine_type", "local");
            synthesizer.setParameter("voice_name", "");
        }
        synthesizer.setParameter("stream_type", prefs.getString("stream_preference", "3"));
        synthesizer.setParameter("request_audio_focus", "true");

        synthesizer.setParameter("audio_format", "wav");
        //合成音频保存路径
        synthesizer.setParameter("tts_audio_path", Environment.getExternalStorageDirectory() + "/msc/tts.wav");
    }

}
