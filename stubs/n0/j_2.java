package n0;

/** Stand-in for the Flutter embedding's method-call result: d answers with a value, b says not implemented. */
public interface j_2 {
    void d(Object value);

    void b();
}
