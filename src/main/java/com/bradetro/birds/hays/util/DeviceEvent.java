package com.bradetro.birds.hays.util;

/**
 * Posted on EventBus by BluetoothManager and DeviceActivity. Types: 1 device list changed,
 * 2 pairing key to clear, 3 search started, 4 done without a connection, 5 connected.
 */
public class DeviceEvent {
    private final int type;
    private final String msg;

    public DeviceEvent(int type, String msg) {
        this.type = type;
        this.msg = msg;
    }

    public int getType() {
        return type;
    }
}
