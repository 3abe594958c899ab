/*
 * Exercises the text broadcast screen opened from the home tile and the Bluetooth device screen it
 * leads to. The playback test makes every media player report the WAV's real length and counts
 * each player created. It then mixes App.idle with real Thread.sleep pauses, since the 3 s repeat
 * only fires after real time passes. The Bluetooth tests grant or deny permissions on the shadow
 * application and send discovery and bonding broadcasts by hand.
 */
package com.bradetro.birds.hays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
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

    /** A WAV's length, its data size over its byte rate, which the player reports for it. */
    private static int lengthMs(File wav) {
        // Reads the canonical WAV header, where bytes 40–43 hold the data size and 28–31 the byte
        // rate, both little-endian. The long multiply keeps size × 1000 from overflowing int. For
        // example, 96000 data bytes at 32000 bytes/s give 96000 × 1000 / 32000 = 3000 ms.
        try {
            ByteBuffer header = ByteBuffer.wrap(Files.readAllBytes(wav.toPath())).order(ByteOrder.LITTLE_ENDIAN);
            return (int) (header.getInt(40) * 1000L / header.getInt(28));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Test
    public void playSpeaksTheTextThenReplaysTheWholeRecordingEvery3sUntilStopOrLeaving() throws Exception {
        EditText text = gb.findViewById(R.id.et_text);
        View play = gb.findViewById(R.id.btn_sure);
        View stop = gb.findViewById(R.id.btn_stop);
        File wav = new File(Environment.getExternalStorageDirectory(), "msc/tts.wav");
        AtomicInteger players = new AtomicInteger();
        // The provider is asked per data source, so each player reports the length of tts.wav as
        // it is at that moment. The create listener counts new players, which is how the test sees
        // each play and replay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(lengthMs(wav), 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.incrementAndGet());

        play.performClick();
        // With an empty text no toast appears and no recording is written. This assumes tts.wav is
        // absent when the test starts.
        assertTrue("empty text plays nothing", ShadowToast.shownToastCount() == 0 && !wav.exists());
        text.setText("请三号车司机到二号仓装货");
        assertEquals("288", ((TextView) gb.findViewById(R.id.tv_count)).getText().toString());

        play.performClick();
        assertEquals("请稍等，正在缓存...", ShadowToast.getTextOfLatestToast());
        byte[] first = Files.readAllBytes(wav.toPath());
        int length = lengthMs(wav);
        assertTrue("a recording longer than 3 s", length > 3000);
        assertEquals("the speech is played", 1, players.get());
        play.performClick();
        assertEquals("a second play while playing is ignored", 1, ShadowToast.shownToastCount());
        // Idling past the recording's length lets the first playback end, and the 3.5 s sleep then
        // spans one 3 s tick, which starts a second player. The next sleep covers another tick
        // while that replay is still playing, so no player is added. Only after idling past the
        // replay does the following tick make a third.
        App.idle(length + 100);
        Thread.sleep(3500);
        assertEquals("one replay 3 s after the broadcast", 2, players.get());
        Thread.sleep(3000);
        assertEquals("the next tick leaves the replay playing", 2, players.get());
        App.idle(length + 100);
        Thread.sleep(3000);
        assertEquals("the tick after it ends plays it again", 3, players.get());

        App.idle(length + 100);
        // Idling first lets the third playback end, so the count can stay at 3 over the next tick
        // only if stop cancelled the repeat.
        stop.performClick();
        Thread.sleep(3500);
        assertEquals("stop ends the repeat", 3, players.get());

        text.setText("雨天路滑注意安全");
        play.performClick();
        assertEquals(2, ShadowToast.shownToastCount());
        byte[] second = Files.readAllBytes(wav.toPath());
        assertFalse("each text is spoken as itself", Arrays.equals(first, second));
        boolean sound = false;
        // Starts at 44 to skip the header, then checks that at least one sample byte is non-zero.
        for (int i = 44; i < second.length; i++) {
            sound |= second[i] != 0;
        }
        assertTrue("speech, not silence", sound);
        App.idle(lengthMs(wav) + 100);
        Thread.sleep(3500);
        // The new text makes its own speech player (4) and one replay 3 s after it ends (5), so
        // the repeat restarts for each play.
        assertEquals("a later play starts afresh", 5, players.get());

        App.idle(lengthMs(wav) + 100);
        gb.findViewById(R.id.ivTitleBack).performClick();
        // onDestroy is called directly after the back click so the destroy path runs. The count
        // holding at 5 over the next tick shows that leaving stops the repeat.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(gb);
        Thread.sleep(3500);
        assertEquals("leaving the page ends the repeat", 5, players.get());
    }

    @Test
    public void bluetoothRowOpensDevicesWithThePermissionsElseSaysTheyAreMissing() {
        gb.findViewById(R.id.ll_blue).performClick();
        App.follow(gb, DeviceActivity.class);

        // With fine location denied, the row asks for permissions under request code 100 instead
        // of opening the device page.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        gb.findViewById(R.id.ll_blue).performClick();
        assertEquals(100, shadowOf(gb).getLastRequestedPermission().requestCode);
        String[] asked = shadowOf(gb).getLastRequestedPermission().requestedPermissions;
        int[] results = new int[asked.length];
        Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        results[0] = PackageManager.PERMISSION_GRANTED; // the Wi-Fi state, which is always granted
        // A reply in which only the first permission is granted still counts as a refusal and
        // shows the missing-permission toast.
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

    /**
     * After sending the intent through the application, App.idle(0) lets the receivers' work
     * finish before the next assertion.
     */
    private static void broadcast(Intent intent) {
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        App.idle(0);
    }

    @Test
    public void searchListsFoundDevicesPairingClosesThePageAndPairedOnesConnectOrClear() {
        // Both Bluetooth permissions are granted before the page opens. The fake speaker gets a
        // name so its row can show both the name and the address.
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

        // The row opens a confirm dialog whose positive button starts pairing. The test then marks
        // the speaker bonded and sends the bond-state broadcast, which the page answers with the
        // connected toast and by finishing.
        row.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.idle(0);
        shadowOf(speaker).setBondState(BluetoothDevice.BOND_BONDED);
        broadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED).putExtra(BluetoothDevice.EXTRA_DEVICE, speaker)
                .putExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_BONDED));
        assertEquals("设备已连接，开始播放吧", ShadowToast.getTextOfLatestToast());
        assertTrue(devices.isFinishing());

        // A reopened page lists the now-bonded speaker. Tapping it connects, and after 1100 ms a
        // second toast has been shown and the page is finishing.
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
