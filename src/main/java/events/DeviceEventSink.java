/*
 * Wraps the receiver the Dart side gave on listen and sends each device event as a map.
 */
package events;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

/** Hands device events to the Dart side while it listens on the device-event channel. */
public final class DeviceEventSink {
    private final Consumer<Object> events;

    public DeviceEventSink(Consumer<Object> events) {
        this.events = events;
    }

    public void send(String type, int deviceId, String name) {
        // Map.of rejects null values, so a null name is added separately and passes through.
        Map<String, Object> event = new HashMap<>(Map.of("type", type, "id", deviceId));
        event.put("name", name);
        events.accept(event);
    }
}
