/*
 * Calls each channel's stored handler directly and synchronously; Flutter's real engine needs a
 * Context and passes channel messages through its DartExecutor.
 */
package io.flutter.embedding.engine;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

/** Stand-in for the Flutter engine: it keeps each channel's handler; its callers play the Dart side. */
public final class FlutterEngine {
    private final Map<String, MethodChannel.MethodCallHandler> methodHandlers = new HashMap<>();
    /** Stream handlers get the receiver of events on listen, null on cancel. */
    private final Map<String, Consumer<Consumer<Object>>> streamHandlers = new HashMap<>();

    public void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        methodHandlers.put(channel, handler);
    }

    public void setStreamHandler(String channel, Consumer<Consumer<Object>> handler) {
        streamHandlers.put(channel, handler);
    }

    public void invoke(String channel, MethodCall call, MethodChannel.Result result) {
        methodHandlers.get(channel).onMethodCall(call, result);
    }

    public void listen(String channel, Consumer<Object> receiver) {
        streamHandlers.get(channel).accept(receiver);
    }

    public void cancel(String channel) {
        streamHandlers.get(channel).accept(null);
    }
}
