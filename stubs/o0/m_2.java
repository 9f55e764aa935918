package o0;

import n0.j_2;

/** Stand-in for the Flutter embedding's method-call handler: k answers one call from the Dart side. */
public interface m_2 {
    void k(l_2 call, j_2 result);
}
