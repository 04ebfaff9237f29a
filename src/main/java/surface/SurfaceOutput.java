/*
 * close hands null to the close completer, which must be assigned first.
 */
package surface;

import concurrent.Completer;

public final class SurfaceOutput {
    public Completer closeCompleter;

    public void close() {
        closeCompleter.complete(null);
    }
}
