package io.flutter.plugin.common;

/** Stand-in for the Flutter embedding's method channel: the handler and result of a call from the Dart side. */
public final class MethodChannel {
    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    /**
     * Lacks Flutter's error(code, message, details) callback.
     */
    public interface Result {
        void success(Object value);

        void notImplemented();
    }
}
