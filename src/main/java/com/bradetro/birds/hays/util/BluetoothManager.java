/*
 * Tracks Bluetooth discovery and bonding through a receiver that init registers, and reports each
 * step on EventBus as a DeviceEvent. startSearch fills searchDevices through ACTION_FOUND
 * broadcasts. connect sets connectingDevice and starts bonding, and a BONDED broadcast for that
 * device runs finishConnect, which moves it to the front of the paired list kept in DataCache
 * under file "bluetooth", key "paired". Call init before startSearch, connect or getPairedDevices,
 * since adapter stays null until then.
 */
package com.bradetro.birds.hays.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bradetro.birds.hays.application.MApp;

import org.greenrobot.eventbus.EventBus;

/**
 * Finds, bonds and remembers the Bluetooth speakers the broadcast plays on. Lists hold
 * {"device", "deviceName", "deviceAddress"}; the devices the app has paired are kept in DataCache
 * by name and address.
 */
public class BluetoothManager {
    private static BluetoothManager instance;
    /**
     * Appended to by the receiver, with no address listed twice; nothing here empties it, so
     * devices from earlier searches stay listed.
     */
    public JSONArray searchDevices = new JSONArray();
    private BluetoothAdapter adapter;
    /**
     * Set by connect and cleared by finishConnect or clearKey; while it is set, the end of a
     * discovery is not reported.
     */
    private BluetoothDevice connectingDevice;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            // Duplicates are found by address, so a device reported again during a search posts no
            // second "found" event.
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                if (indexOf(searchDevices, device.getAddress()) < 0) {
                    searchDevices.add(describe(device));
                    EventBus.getDefault().post(new DeviceEvent(1, "found"));
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                // connect cancels discovery, so this check keeps that cancellation from being
                // reported as a search that ended without a connection.
                if (connectingDevice == null) {
                    EventBus.getDefault().post(new DeviceEvent(4, "searchFinished"));
                }
            } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)
                    && connectingDevice != null && device.getAddress().equals(connectingDevice.getAddress())) {
                int state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE);
                if (state == BluetoothDevice.BOND_BONDED) {
                    finishConnect();
                    EventBus.getDefault().post(new DeviceEvent(5, "connected"));
                } else if (state == BluetoothDevice.BOND_NONE) {
                    EventBus.getDefault().post(new DeviceEvent(2, "bondFailed"));
                }
            }
        }
    };

    public static synchronized BluetoothManager getInstance() {
        if (instance == null) {
            instance = new BluetoothManager();
        }
        return instance;
    }

    public void init() {
        // The early return keeps the receiver from being registered twice when init is called
        // again.
        if (adapter != null) {
            return;
        }
        adapter = BluetoothAdapter.getDefaultAdapter();
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        MApp.getAppContext().registerReceiver(receiver, filter);
    }

    public void startSearch() {
        // A running discovery is cancelled first, so calling this again restarts the search rather
        // than failing.
        if (adapter.isDiscovering()) {
            adapter.cancelDiscovery();
        }
        adapter.startDiscovery();
    }

    public JSONArray getPairedDevices() {
        JSONArray paired = new JSONArray();
        // Copies each stored entry into a new object and adds a BluetoothDevice rebuilt from the
        // stored address, so the cached entries never gain a "device" key.
        for (Object o : storedPaired()) {
            JSONObject stored = (JSONObject) o;
            JSONObject item = new JSONObject();
            item.putAll(stored);
            item.put("device", adapter.getRemoteDevice(stored.getString("deviceAddress")));
            paired.add(item);
        }
        return paired;
    }

    public void clearPairedDevices() {
        // Replaces the stored list with an empty array, both in memory and in SharedPreferences.
        DataCache.getInstance().put(MApp.getAppContext(), "bluetooth", "paired", new JSONArray());
    }

    /**
     * Bonds a device that is not bonded yet; ACTION_BOND_STATE_CHANGED then reports the result.
     */
    public void connect(BluetoothDevice device) {
        adapter.cancelDiscovery();
        connectingDevice = device;
        // For an already bonded device only connectingDevice is set, and recording it as paired is
        // left to a finishConnect call.
        if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
            device.createBond();
        }
    }

    public void refreshState() {
        EventBus.getDefault().post(new DeviceEvent(1, "refresh"));
    }

    /**
     * The device being connected is remembered as paired, first in the list.
     */
    public void finishConnect() {
        if (connectingDevice == null) {
            return;
        }
        // Works on DataCache's shared array in place and then puts it again. For example, with
        // paired [A, B], connecting B removes index 1 and inserts B at 0, giving [B, A].
        JSONArray paired = storedPaired();
        int index = indexOf(paired, connectingDevice.getAddress());
        if (index >= 0) {
            paired.remove(index);
        }
        JSONObject item = describe(connectingDevice);
        // The BluetoothDevice object is dropped before storing; getPairedDevices rebuilds it from
        // deviceAddress.
        item.remove("device");
        paired.add(0, item);
        DataCache.getInstance().put(MApp.getAppContext(), "bluetooth", "paired", paired);
        connectingDevice = null;
    }

    /**
     * Drops the pairing that failed; the page stops waiting.
     */
    public void clearKey() {
        connectingDevice = null;
        // Type 4 is the event the page also gets when a search ends without a connection.
        EventBus.getDefault().post(new DeviceEvent(4, "bondCleared"));
    }

    private JSONArray storedPaired() {
        return (JSONArray) DataCache.getInstance().get(MApp.getAppContext(), "bluetooth", "paired", new JSONArray());
    }

    private static JSONObject describe(BluetoothDevice device) {
        JSONObject item = new JSONObject();
        item.put("device", device);
        item.put("deviceName", device.getName());
        item.put("deviceAddress", device.getAddress());
        return item;
    }

    /**
     * Linear scan by deviceAddress; returns -1 when no entry matches.
     */
    private static int indexOf(JSONArray devices, String address) {
        for (int i = 0; i < devices.size(); i++) {
            if (address.equals(devices.getJSONObject(i).getString("deviceAddress"))) {
                return i;
            }
        }
        return -1;
    }
}
