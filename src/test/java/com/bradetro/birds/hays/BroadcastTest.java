package com.bradetro.birds.hays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bradetro.birds.hays.activity.DeviceActivity;
import com.bradetro.birds.hays.activity.GbActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

/** Text broadcast (GbActivity) and its Bluetooth speakers (DeviceActivity). */
@RunWith(RobolectricTestRunner.class)
public class BroadcastTest {
    private GbActivity gb;

    @Before
    public void openBroadcast() {
        MainActivity main = App.start();
        main.findViewById(R.id.iv_gb).performClick();
        gb = App.follow(main, GbActivity.class);
    }

    @Test
    public void playSpeaksTheTextThenReplaysTheRecordingEvery3sUntilStop() throws Exception {
        EditText text = gb.findViewById(R.id.et_text);
        View play = gb.findViewById(R.id.btn_sure);
        View stop = gb.findViewById(R.id.btn_stop);
        File wav = new File(Environment.getExternalStorageDirectory(), "msc/tts.wav");
        AtomicInteger replays = new AtomicInteger();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(wav.getPath()), new ShadowMediaPlayer.MediaInfo(1250, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> replays.incrementAndGet());

        play.performClick();
        assertTrue("empty text plays nothing", ShadowToast.shownToastCount() == 0 && !wav.exists());
        text.setText("前方施工，请绕行");
        assertEquals("292", ((TextView) gb.findViewById(R.id.tv_count)).getText().toString());

        play.performClick();
        assertEquals("请稍等，正在缓存...", ShadowToast.getTextOfLatestToast());
        assertEquals(44 + 16000 * 2 * 8 * 250 / 1000, wav.length());
        play.performClick();
        assertEquals("a second play while playing is ignored", 1, ShadowToast.shownToastCount());
        App.idle(2100);
        Thread.sleep(4500);
        assertEquals("one replay 3 s after the broadcast", 1, replays.get());
        Thread.sleep(3000);
        assertEquals("another 3 s later", 2, replays.get());

        stop.performClick();
        Thread.sleep(3500);
        assertEquals("stop ends the repeat", 2, replays.get());

        play.performClick();
        assertEquals(2, ShadowToast.shownToastCount());
        App.idle(2100);
        Thread.sleep(4500);
        assertEquals("a later play starts afresh", 3, replays.get());
        stop.performClick();
    }

    @Test
    public void bluetoothRowOpensDevicesWithThePermissionsElseSaysTheyAreMissing() {
        gb.findViewById(R.id.ll_blue).performClick();
        App.follow(gb, DeviceActivity.class);

        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        gb.findViewById(R.id.ll_blue).performClick();
        assertEquals(100, shadowOf(gb).getLastRequestedPermission().requestCode);
        String[] asked = shadowOf(gb).getLastRequestedPermission().requestedPermissions;
        int[] results = new int[asked.length];
        Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        gb.onRequestPermissionsResult(100, asked, results);
        assertEquals("未获得应用所需权限", ShadowToast.getTextOfLatestToast());
    }

    private DeviceActivity openDevices() {
        gb.findViewById(R.id.ll_blue).performClick();
        return App.follow(gb, DeviceActivity.class);
    }

    private static RecyclerView list(DeviceActivity devices) {
        return devices.findViewById(R.id.rv_list);
    }

    private static void broadcast(Intent intent) {
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        App.idle(0);
    }

    @Test
    public void searchListsFoundDevicesPairingClosesThePageAndPairedOnesConnectOrClear() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothDevice speaker = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        shadowOf(speaker).setName("车载音箱");
        DeviceActivity devices = openDevices();
        assertEquals(0, list(devices).getAdapter().getItemCount());

        devices.findViewById(R.id.btn_en).performClick();
        broadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, speaker));
        assertEquals(1, list(devices).getAdapter().getItemCount());
        View row = list(devices).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("车载音箱", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("00:11:22:33:44:55", ((TextView) row.findViewById(R.id.tv_other_name)).getText().toString());
        devices.findViewById(R.id.btn_en).performClick();
        assertEquals("a search within 4 s is ignored", 1, list(devices).getAdapter().getItemCount());

        row.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.idle(0);
        shadowOf(speaker).setBondState(BluetoothDevice.BOND_BONDED);
        broadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED).putExtra(BluetoothDevice.EXTRA_DEVICE, speaker)
                .putExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_BONDED));
        assertEquals("设备已连接，开始播放吧", ShadowToast.getTextOfLatestToast());
        assertTrue(devices.isFinishing());

        devices = openDevices();
        assertEquals(1, list(devices).getAdapter().getItemCount());
        list(devices).findViewHolderForAdapterPosition(0).itemView.performClick();
        App.idle(1100);
        assertEquals(2, ShadowToast.shownToastCount());
        assertTrue(devices.isFinishing());

        devices = openDevices();
        devices.findViewById(R.id.tv_clear).performClick();
        assertEquals(0, list(devices).getAdapter().getItemCount());
        devices.findViewById(R.id.iv_back).performClick();
        assertTrue(devices.isFinishing());
    }
}
