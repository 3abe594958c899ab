/*
 * Speaks typed text through a shared SpeechPlayer and, after each playback finishes, saves audio
 * to external storage every three seconds until stopped. initView creates the static player once,
 * with a callback that starts the save timer. The send button starts speech, and the stop button
 * or leaving the page halts the player and cancels the timer. The playing flag lets only one
 * speech run at a time. A third control opens DeviceActivity once the Wi-Fi state and location
 * permissions are granted, asking for them first if they are not yet held.
 */
package com.bradetro.birds.hays.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradetro.birds.hays.R;
import com.bradetro.birds.hays.audio.AudioSaver;
import com.bradetro.birds.hays.base.BaseActivity;
import com.bradetro.birds.hays.base.Presenter;
import com.bradetro.birds.hays.tts.SpeechPlayer;
import com.bradetro.birds.hays.util.ActivityHelper;
import com.bradetro.birds.hays.util.LogUtil;
import com.bradetro.birds.hays.util.PermissionUtil;
import com.bradetro.birds.hays.util.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 文本播报页面
 */
public class GbActivity extends BaseActivity implements View.OnClickListener {

    private TextView countView;
    private EditText textEdit;
    private Button sureButton;
    private LinearLayout blueLayout;
    private Button stopButton;
    /**
     * The player, the playing flag and the timer are static, so they are shared by every instance
     * of this page and outlive one rebuilt after a configuration change. The player is built only
     * once, on the application context. Leaving the page runs the stop button's handler.
     */
    static SpeechPlayer player;

    static boolean playing;

    static Timer timer;
    static TimerTask timerTask;

    @Override
    public int getLayoutId() {
        return R.layout.activity_gb;
    }

    @Override
    public void initView() {
        textEdit = findViewById(R.id.et_text);
        String title = getIntent().getStringExtra("title");
        if (TextUtils.isEmpty(title)) {
            setTitleText(getString(R.string.xlgb));
        }
        countView = findViewById(R.id.tv_count);
        sureButton = findViewById(R.id.btn_sure);
        stopButton = findViewById(R.id.btn_stop);
        blueLayout = findViewById(R.id.ll_blue);
        // Because player is static, later instances skip this block and reuse the existing player
        // with its original callback.
        if (player == null) {
            player = new SpeechPlayer(new SpeechPlayer.PlaybackCallback() {
                @Override
                public void onPlayFinished() {
                    LogUtil.log("www","播放完成");
                    // The null check keeps at most one timer running: a second finish while one
                    // runs adds nothing. The first save comes 3000 ms after the finish and then
                    // every 3000 ms, writing tts.wav under the msc folder of external storage.
                    if (timer == null) {
                        timer = new Timer();
                        timerTask = new TimerTask() {
                            @Override
                            public void run() {
                                AudioSaver.getInstance().save(Environment.getExternalStorageDirectory() + "/msc", "tts.wav");
                            }
                        };
                        timer.schedule(timerTask,3000,3000);
                    }

                }
            },getApplicationContext());
        }
        initExtras();
        bindListeners();
    }

    private void bindListeners(){
        stopButton.setOnClickListener(this);
        sureButton.setOnClickListener(this);
        blueLayout.setOnClickListener(this);
        textEdit.addTextChangedListener(new GbCountWatcher());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.ll_blue: {
                String[] requestPermissions = {
                        Manifest.permission.ACCESS_WIFI_STATE,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                };

                List<String> data = new ArrayList<>();
                data.add(Manifest.permission.ACCESS_WIFI_STATE);
                data.add(Manifest.permission.ACCESS_WIFI_STATE);
                data.add(Manifest.permission.ACCESS_FINE_LOCATION);
                data.add(Manifest.permission.ACCESS_COARSE_LOCATION);

                // If all the listed permissions are already held, the device page opens at once.
                // Otherwise the request below uses code 100, which onRequestPermissionsResult
                // matches.
                if (PermissionUtil.hasPermissions(this, data)) {
                    startActivity(new Intent().setClass(this, DeviceActivity.class));
                } else {
                    ActivityCompat.requestPermissions(this, requestPermissions, 100);
                }
                break;
            }
            case R.id.btn_sure: {
                if (textEdit.getText().length() == 0) {
                    return;
                }
                // playing is cleared only in the stop branch, so once a playback ends, further
                // presses are ignored until stop is pressed.
                if(playing) {
                    return;
                }
                playing = true;
                ToastUtil.showToast(getActivityContext(),"请稍等，正在缓存...");
                if (player != null) {
                    // Any earlier speech is stopped before the new text is spoken.
                    player.stop();
                }
                player.speak(textEdit.getText().toString());
                break;
            }

            case R.id.btn_stop: {
                // When no speech is running, the whole stop step is skipped, including the timer.
                if (!playing) {
                    return;
                }
                playing = false;
                if (player != null) {
                    player.stop();
                }
                // Both are cancelled and set to null so that the next finished playback can start
                // a fresh timer through the null check in the callback.
                if (timer != null) {
                   timer.cancel();
                   timerTask.cancel();
                   timerTask = null;
                   timer = null;
                }
                break;
            }
            default:
                break;
        }


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 100 is the one passed by the device branch in onClick. Other codes get only the
        // super call.
        if (requestCode == 100) {
            // The device page opens only when every requested permission was granted.
            if (grantResults.length > 0 && PermissionUtil.hasPermissions(this, Arrays.asList(permissions))) {
                startActivity(new Intent().setClass(this, DeviceActivity.class));
            } else {
                ToastUtil.showToast(this,"未获得应用所需权限");
            }
        }
    }

    private class GbCountWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The count works as on the feedback page: 300 minus the length, so 10 characters show
            // "290".
            int len = s.length();
            int maxLen = 300;
            int left = maxLen - len;
            countView.setText(left+"");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        ActivityHelper.hideKeyboard(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // isFinishing() is false when the page is destroyed only to be rebuilt, so in that case
        // speech and saving keep going.
        if (isFinishing()) {
            onClick(stopButton);
        }
    }

    private void initExtras() {
    }

    @Override
    public Presenter getPresenter() {
        return null;
    }

    @Override
    public void initData() {
    }
}
