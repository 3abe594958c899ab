/*
 * Lets the user connect to a Bluetooth device chosen from the paired list or from a fresh scan,
 * through the BluetoothManager singleton. Clicks and list taps call into the manager, and progress
 * comes back as DeviceEvent posts over EventBus to onMessageEvent, which runs on the main thread.
 * The subscription lasts only from onStart to onStop, so events posted while stopped are not
 * received. isPairMode tells a list tap which list is showing: a paired device connects at once
 * and the screen closes after a second, while a scan result asks for confirmation and then waits
 * for event 5.
 */
package com.bradetro.birds.hays.activity;

import android.app.AlertDialog;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.bradetro.birds.hays.R;
import com.bradetro.birds.hays.adapter.BlueAdapter;
import com.bradetro.birds.hays.adapter.ViewClickListener;
import com.bradetro.birds.hays.base.BaseActivity;
import com.bradetro.birds.hays.base.Presenter;
import com.bradetro.birds.hays.util.BluetoothManager;
import com.bradetro.birds.hays.util.DeviceEvent;
import com.bradetro.birds.hays.util.LogUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView recyclerView;
    Button searchButton;
    Button pairedButton;
    private BlueAdapter adapter;
    AlertDialog.Builder dialogBuilder;
    /**
     * True while the adapter shows paired devices; set false when a scan starts and true again
     * when the paired tab is chosen.
     */
    boolean isPairMode = true;
    /**
     * Time in milliseconds of the last accepted scan, used for the 4-second throttle in onClick;
     * starting at 0 lets the first scan through.
     */
    long lastSearchTime = 0;
    private ImageView backButton;

    @Override
    public int getLayoutId() {
        return R.layout.activity_device;
    }

    @Override
    public Presenter getPresenter() {
        return null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DeviceEvent event){
        LogUtil.log("onMessageEvent", "event.getType() "+ event.getType());
        // Type 1 reloads scan results, type 2 clears the manager's key, type 3 shows loading with
        // a timeout, type 4 hides loading, and type 5 hides loading, confirms the connection and
        // closes the screen.
        if (event.getType() == 1){
            adapter.setData(BluetoothManager.getInstance().searchDevices);

        }else if (event.getType() == 2){
            BluetoothManager.getInstance().clearKey();

        }else if(event.getType() == 3){
            showLoading();
            // The 10-second delayed hide runs whether or not a type 4 or 5 event arrives first, so
            // the loading indicator cannot stay up forever after a scan.
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideLoading();
                }
            }, 10000);

        }else if (event.getType() == 4){
            hideLoading();

        }else if (event.getType() == 5){
            hideLoading();
            Toast.makeText(this, "设备已连接，开始播放吧", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // EventBus rejects a second registration of the same subscriber, so registration is
        // guarded with isRegistered; onStop mirrors this when unregistering.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        findViewById(R.id.tv_clear).setOnClickListener(this);

        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);
        searchButton = findViewById(R.id.btn_en);
        pairedButton = findViewById(R.id.btn_ja);
        searchButton.setOnClickListener(this);
        pairedButton.setOnClickListener(this);

        recyclerView = findViewById(R.id.rv_list);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        adapter = new BlueAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.setData(BluetoothManager.getInstance().searchDevices);
        adapter.setOnItemClickListener(new ViewClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Each adapter row is a JSONObject whose "device" key holds the BluetoothDevice,
                // and position indexes the adapter's current data.
                final BluetoothDevice device = (BluetoothDevice) adapter.getData().getJSONObject(position).get("device");
                // For a paired device, success is not awaited: after 1000 ms finishConnect runs,
                // the toast shows and the activity closes.
                if (isPairMode){
                    BluetoothManager.getInstance().connect(device);
                    BluetoothManager.getInstance().refreshState();
                    showLoading();
                    backButton.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            BluetoothManager.getInstance().finishConnect();
                            Toast.makeText(DeviceActivity.this, "设备已连接，开始播放吧", Toast.LENGTH_SHORT).show();
                            hideLoading();
                            finish();
                        }
                    }, 1000);
                } else {
                    // For a scan result, a confirm dialog comes first; after connect, loading
                    // stays up until an event of type 4 or 5 hides it.
                    dialogBuilder = new AlertDialog.Builder(DeviceActivity.this)
                            .setMessage("确定连接此设备？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    BluetoothManager.getInstance().connect(device);
                                    showLoading();
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    dialogBuilder.create().show();

                }
            }
        });
        // The manager is initialised before the paired list is read, so the screen opens on the
        // paired devices, matching isPairMode's initial true.
        BluetoothManager.getInstance().init();
        searchButton.setBackgroundColor(getResources().getColor(R.color.select_tab));
        pairedButton.setBackgroundColor(getResources().getColor(R.color.main_white));
        adapter.setData(BluetoothManager.getInstance().getPairedDevices());
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.btn_en:
                // Clicks within 4000 ms of the last scan are ignored. For example, after a scan at
                // t=10000, a click at 13000 returns here (3000 < 4000) and a click at 14000 starts
                // a new scan.
                if ((System.currentTimeMillis() - lastSearchTime) < 4000){
                    return;
                }
                lastSearchTime = System.currentTimeMillis();
                isPairMode = false;
                searchButton.setBackgroundColor(getResources().getColor(R.color.main_white));
                pairedButton.setBackgroundColor(getResources().getColor(R.color.select_tab));
                // Posting type 3 to itself goes through onMessageEvent, which shows loading and
                // arms the 10-second hide.
                EventBus.getDefault().post(new DeviceEvent(3, "startSearch"));
                // The shared result list is emptied before startSearch so devices from an earlier
                // scan do not linger; new results arrive through type 1 events.
                BluetoothManager.getInstance().searchDevices.clear();
                BluetoothManager.getInstance().startSearch();
                BluetoothManager.getInstance().refreshState();
                break;
            case R.id.btn_ja:
                isPairMode = true;
                searchButton.setBackgroundColor(getResources().getColor(R.color.select_tab));
                pairedButton.setBackgroundColor(getResources().getColor(R.color.main_white));
                adapter.setData(BluetoothManager.getInstance().getPairedDevices());
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_clear:
                // After clearing, the adapter reloads from getPairedDevices so the list shows the
                // manager's current paired set.
                BluetoothManager.getInstance().clearPairedDevices();
                Toast.makeText(this, "配对设备已清除", Toast.LENGTH_SHORT).show();
                adapter.setData(BluetoothManager.getInstance().getPairedDevices());
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
