package o0;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import n0.j_2;

/** Stand-in for the Flutter engine: it keeps each channel's handler; its callers play the Dart side. */
public final class FlutterEngine {
    private final Map<String, m_2> methodHandlers = new HashMap<>();
    /** Stream handlers get the receiver of events on listen, null on cancel. */
    private final Map<String, Consumer<Consumer<Object>>> streamHandlers = new HashMap<>();

    public void setMethodCallHandler(String channel, m_2 handler) {
        methodHandlers.put(channel, handler);
    }

    public void setStreamHandler(String channel, Consumer<Consumer<Object>> handler) {
        streamHandlers.put(channel, handler);
    }

    public void invoke(String channel, l_2 call, j_2 result) {
        methodHandlers.get(channel).k(call, result);
    }

    public void listen(String channel, Consumer<Object> receiver) {
        streamHandlers.get(channel).accept(receiver);
    }

    public void cancel(String channel) {
        streamHandlers.get(channel).accept(null);
    }
}
