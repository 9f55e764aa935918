package io.flutter.plugin.common;

import java.util.Map;

/** Stand-in for the Flutter embedding's method call: the method's name and named arguments. */
public final class MethodCall {
    public final String method;
    /**
     * Private and map-only here; Flutter's MethodCall has a public Object arguments.
     */
    private final Map<String, ?> arguments;

    public MethodCall(String method, Map<String, ?> arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    @SuppressWarnings("unchecked")
    public <T> T argument(String key) {
        return arguments == null ? null : (T) arguments.get(key);
    }
}
