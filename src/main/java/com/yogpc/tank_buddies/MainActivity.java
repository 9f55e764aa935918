/*
 * Hosts the Flutter engine on Android. onCreate binds the two method channels and the device-event
 * stream, and registers an input-device listener that onDestroy unregisters. handleInputDevice
 * records gamepad and joystick ids in inputDevices and, while the Dart side listens, reports each
 * as connected through eventSink. scan runs it over every present device. prepareApkPath copies
 * the installed APK into the cache and returns its path, or null on failure.
 */
package com.yogpc.tank_buddies;

import android.app.Activity;
import android.hardware.input.InputManager;
import android.os.Bundle;
import android.view.InputDevice;

import app.bridge.InputDeviceWatcher;
import app.bridge.InstallMethodHandler;

import events.DeviceEventSink;

import io.flutter.embedding.engine.FlutterEngine;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends Activity {
    public static final String APK_CHANNEL = "tank_buddies/apk";
    public static final String GAMEPAD_CHANNEL = "tank_buddies/gamepad";
    public static final String DEVICE_EVENTS_CHANNEL = "tank_buddies/device_events";

    public final FlutterEngine engine = new FlutterEngine();
    public final List<Integer> inputDevices = new ArrayList<>();
    public DeviceEventSink eventSink;
    public InputDeviceWatcher inputDeviceWatcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        engine.setMethodCallHandler(APK_CHANNEL, new InstallMethodHandler(this, 0));
        engine.setMethodCallHandler(GAMEPAD_CHANNEL, new InstallMethodHandler(this, 1));
        // Listening sets eventSink and cancelling sets it to null. While it is null,
        // handleInputDevice still records devices but sends no event.
        engine.setStreamHandler(DEVICE_EVENTS_CHANNEL, events -> eventSink = events == null ? null : new DeviceEventSink(events));
        inputDeviceWatcher = new InputDeviceWatcher(this);
        // A null Handler makes the listener run on the calling thread's looper, here the main
        // thread.
        getSystemService(InputManager.class).registerInputDeviceListener(inputDeviceWatcher, null);
    }

    @Override
    protected void onDestroy() {
        getSystemService(InputManager.class).unregisterInputDeviceListener(inputDeviceWatcher);
        super.onDestroy();
    }

    public void handleInputDevice(int deviceId) {
        InputDevice device = InputDevice.getDevice(deviceId);
        if (device == null || !(device.supportsSource(InputDevice.SOURCE_GAMEPAD)
                || device.supportsSource(InputDevice.SOURCE_JOYSTICK))) {
            return;
        }
        // The list holds no duplicates, but a repeat call for a known id still sends another
        // connected event.
        if (!inputDevices.contains(deviceId)) {
            inputDevices.add(deviceId);
        }
        if (eventSink != null) {
            eventSink.send("connected", deviceId, device.getName());
        }
    }

    public void scan() {
        for (int deviceId : InputDevice.getDeviceIds()) {
            handleInputDevice(deviceId);
        }
    }

    public String prepareApkPath() {
        try {
            File apk = new File(getCacheDir(), "apk/tank_buddies.apk");
            apk.getParentFile().mkdirs();
            // REPLACE_EXISTING lets repeated calls overwrite the earlier copy. Any failure, such
            // as a missing sourceDir, is caught and gives null.
            Files.copy(new File(getApplicationInfo().sourceDir).toPath(), apk.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return apk.getPath();
        } catch (Exception e) {
            return null;
        }
    }
}
