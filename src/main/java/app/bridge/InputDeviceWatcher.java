/*
 * Forwards Android input-device callbacks to MainActivity. Additions and changes both go to
 * handleInputDevice, while a removal drops the id from inputDevices and reports a "disconnected"
 * event.
 */
package app.bridge;

import android.hardware.input.InputManager;

import com.yogpc.tank_buddies.MainActivity;

import events.DeviceEventSink;

public final class InputDeviceWatcher implements InputManager.InputDeviceListener {
    public final MainActivity activity;

    public InputDeviceWatcher(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override // android.hardware.input.InputManager.InputDeviceListener
    public final void onInputDeviceAdded(int deviceId) {
        this.activity.handleInputDevice(deviceId);
    }

    @Override // android.hardware.input.InputManager.InputDeviceListener
    public final void onInputDeviceChanged(int deviceId) {
        this.activity.handleInputDevice(deviceId);
    }

    @Override // android.hardware.input.InputManager.InputDeviceListener
    public final void onInputDeviceRemoved(int deviceId) {
        MainActivity mainActivity = this.activity;
        // Boxing the id means remove matches it as an element or key; on a List, a bare int would
        // be taken as an index.
        mainActivity.inputDevices.remove(Integer.valueOf(deviceId));
        DeviceEventSink deviceEventSink = mainActivity.eventSink;
        // No event is sent while eventSink is null, though the id is still removed.
        if (deviceEventSink != null) {
            deviceEventSink.send("disconnected", deviceId, null);
        }
    }
}
