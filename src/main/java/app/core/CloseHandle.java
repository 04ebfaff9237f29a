/*
 * Mutable flag that records whether close has been called; repeated calls leave it true.
 */
package app.core;

public final class CloseHandle {
    public boolean closed;

    public void close() {
        closed = true;
    }
}
