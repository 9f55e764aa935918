/*
 * Test helpers shared with MainActivityTest, plus a runnable start test that prints what the app
 * does. call sends a method through the engine stub and turns the result callback into a return
 * value. launch sets up a fresh activity. plugIn adds a fake device to the shadow InputManager so
 * InputDevice.getDevice can find it. start plugs in a gamepad and a keyboard, then prints the
 * replies and started intents for scan and each APK method.
 */
package com.yogpc.tank_buddies;

import static com.yogpc.tank_buddies.MainActivity.*;
import static android.view.InputDevice.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.input.InputManager;

import androidx.core.content.FileProvider;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.InputDeviceBuilder;
import org.robolectric.util.ReflectionHelpers;

/** Starts the app under Robolectric and plays the Dart side: mvn test -Dtest=StartApp */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    /** The reply to a method called on a channel, or "not implemented". */
    static Object call(MainActivity activity, String channel, String method, Map<String, ?> arguments) {
        // The sentinel survives only if the handler calls neither callback before invoke returns.
        // The engine stub runs handlers synchronously, so an immediate reply is always seen.
        Object[] reply = {"no reply"};
        activity.engine.invoke(channel, new MethodCall(method, arguments), new MethodChannel.Result() {
            @Override
            public void success(Object value) {
                reply[0] = value;
            }

            @Override
            public void notImplemented() {
                reply[0] = "not implemented";
            }
        });
        return reply[0];
    }

    /** Each test has its own cache folder, but FileProvider keeps the roots of the first. */
    static ActivityController<MainActivity> launch() {
        // Clearing the cache makes FileProvider rebuild its roots from this test's cache folder.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    static void plugIn(MainActivity activity, int id, String name, int sources) {
        // The shadow InputManager's device list is what InputDevice.getDevice and getDeviceIds
        // read under Robolectric.
        shadowOf(activity.getSystemService(InputManager.class))
                .addInputDevice(InputDeviceBuilder.newBuilder().setId(id).setName(name).setSources(sources).build());
    }

    private static Object print(MainActivity activity, String channel, String method, Map<String, ?> arguments) {
        Object reply = call(activity, channel, method, arguments);
        System.out.println(method + " " + arguments + " -> " + reply);
        // A chooser wraps the actual send intent in EXTRA_INTENT, so the loop prints the chooser
        // and then the intent inside it. It stops when an intent carries no such extra.
        for (Intent intent = shadowOf(activity).getNextStartedActivity(); intent != null; intent = intent.getParcelableExtra(Intent.EXTRA_INTENT)) {
            System.out.println("  started " + intent + " " + intent.getExtras());
        }
        return reply;
    }

    @Test
    public void start() {
        MainActivity activity = launch().get();
        activity.engine.listen(DEVICE_EVENTS_CHANNEL, event -> System.out.println("event " + event));
        plugIn(activity, 1, "Gamepad", SOURCE_GAMEPAD);
        plugIn(activity, 2, "Keyboard", SOURCE_KEYBOARD);
        activity.inputDeviceWatcher.onInputDeviceAdded(1);
        activity.inputDeviceWatcher.onInputDeviceAdded(2);
        print(activity, GAMEPAD_CHANNEL, "scan", null);
        print(activity, APK_CHANNEL, "shareApk", null);
        // The inner print runs first, so the path prepareApk returns becomes installApk's
        // argument.
        print(activity, APK_CHANNEL, "installApk", Map.of("path", print(activity, APK_CHANNEL, "prepareApk", null)));
        print(activity, APK_CHANNEL, "installApk", Map.of("path", "/missing.apk"));
    }
}
