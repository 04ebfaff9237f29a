// Stand-in for the androidx.lifecycle observer type the project implements: it takes each new value.
package androidx.lifecycle;

public interface E_2 {
    void d(Object value);
}
