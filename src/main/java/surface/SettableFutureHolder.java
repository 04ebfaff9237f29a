/*
 * set passes a value to the held completer and returns what it answers; the completer must be
 * assigned first.
 */
package surface;

import concurrent.Completer;

public final class SettableFutureHolder {
    public Completer completer;

    public boolean set(Object value) {
        return completer.complete(value);
    }
}
