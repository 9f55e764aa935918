package o0;

import java.util.Map;

/** Stand-in for the Flutter embedding's method call: the method's name and named arguments. */
public final class l_2 {
    public final String a;
    private final Map<String, ?> arguments;

    public l_2(String method, Map<String, ?> arguments) {
        this.a = method;
        this.arguments = arguments;
    }

    public Object a(String key) {
        return arguments == null ? null : arguments.get(key);
    }
}
