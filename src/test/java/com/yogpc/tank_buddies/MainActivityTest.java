/*
 * Robolectric tests that launch MainActivity through StartApp and collect every device event in
 * events. They call the channels as the Dart side would and check several things: the input-device
 * listener lives from start to destroy; the APK channel copies, shares and installs the APK, and
 * answers false or null when a file is missing; scans report only gamepads and joysticks; unknown
 * methods are not implemented.
 */
package com.yogpc.tank_buddies;

import static com.yogpc.tank_buddies.MainActivity.*;
import static org.junit.Assert.*;
import static android.view.InputDevice.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.input.InputManagerGlobal;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final List<Object> events = new ArrayList<>();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void launch() {
        controller = StartApp.launch();
        activity = controller.get();
        // Listening before each test sets the activity's eventSink; without it every device event
        // would be dropped.
        activity.engine.listen(DEVICE_EVENTS_CHANNEL, events::add);
    }

    private Object call(String channel, String method, Map<String, ?> arguments) {
        return StartApp.call(activity, channel, method, arguments);
    }

    @Test
    public void startRegistersTheWatcherUntilDestroyed() {
        // The test holds the same list object, so the unregistration done by destroy shows up in
        // it directly.
        List<?> watchers = ReflectionHelpers.getField(InputManagerGlobal.getInstance(), "mInputDeviceListeners");
        assertEquals(1, watchers.size());
        controller.destroy();
        assertTrue(watchers.isEmpty());
    }

    @Test
    public void prepareApkCopiesTheApk() throws Exception {
        String path = (String) call(APK_CHANNEL, "prepareApk", null);
        // Files.mismatch returns -1 only when both files are byte for byte equal.
        assertEquals(-1, Files.mismatch(Paths.get(path), Paths.get(activity.getApplicationInfo().sourceDir)));
    }

    @Test
    public void shareApkStartsTheChooser() {
        assertEquals(true, call(APK_CHANNEL, "shareApk", null));
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Tank Buddies 1.0.0", send.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void installApkStartsTheInstaller() {
        assertEquals(true, call(APK_CHANNEL, "installApk", Map.of("path", activity.prepareApkPath())));
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.yogpc.tank_buddies.fileprovider", view.getData().getAuthority());
    }

    @Test
    public void noApkOrMissingFileStartsNothing() {
        assertEquals(false, call(APK_CHANNEL, "installApk", Map.of("path", "/missing.apk")));
        assertEquals(false, call(APK_CHANNEL, "installApk", null));
        // Pointing sourceDir at a missing file makes the copy fail, so prepareApk gives null and
        // shareApk then reports false.
        activity.getApplicationInfo().sourceDir = "/missing.apk";
        assertNull(call(APK_CHANNEL, "prepareApk", null));
        assertEquals(false, call(APK_CHANNEL, "shareApk", null));
    }

    @Test
    public void scanReportsConnectedControllersOnly() {
        StartApp.plugIn(activity, 7, "Pad", SOURCE_GAMEPAD);
        StartApp.plugIn(activity, 8, "Keys", SOURCE_KEYBOARD);
        assertNull(call(GAMEPAD_CHANNEL, "scan", null));
        // Device 8 is only a keyboard, so it is filtered out. scan's reply is null because the
        // handler answered success(null) and not the "no reply" sentinel.
        assertEquals(List.of(Map.of("type", "connected", "id", 7, "name", "Pad")), events);
    }

    @Test
    public void deviceAddedChangedAndRemoved() {
        StartApp.plugIn(activity, 7, "Stick", SOURCE_JOYSTICK);
        activity.inputDeviceWatcher.onInputDeviceAdded(7);
        activity.inputDeviceWatcher.onInputDeviceChanged(7);
        // Adding and then changing the same id leaves a single entry because handleInputDevice
        // skips known ids.
        assertEquals(List.of(7), activity.inputDevices);
        activity.inputDeviceWatcher.onInputDeviceRemoved(7);
        // Two events come before the removal, so index 2 holds it.
        assertEquals("disconnected", ((Map<?, ?>) events.get(2)).get("type"));
        activity.inputDeviceWatcher.onInputDeviceAdded(7);
        // After cancel, eventSink is null. The next removal still empties inputDevices but sends
        // nothing, so events stops at four: two before the first removal, that removal, and the
        // re-add.
        activity.engine.cancel(DEVICE_EVENTS_CHANNEL);
        activity.inputDeviceWatcher.onInputDeviceRemoved(7);
        assertTrue(activity.inputDevices.isEmpty());
        assertEquals(4, events.size());
    }

    @Test
    public void unknownMethodIsNotImplemented() {
        assertEquals("not implemented", call(APK_CHANNEL, "deleteApk", null));
        assertEquals("not implemented", call(GAMEPAD_CHANNEL, "rumble", null));
    }
}
