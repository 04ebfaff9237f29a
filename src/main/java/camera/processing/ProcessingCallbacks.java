/*
 * Bridges a future's outcome to a completer: success completes it with null, discarding the value,
 * and failure passes the error through.
 */
package camera.processing;

import concurrent.Completer;

public final class ProcessingCallbacks {
    public final Completer completer;

    public ProcessingCallbacks(int kind, Completer completer, Object runtime) {
        this.completer = completer;
    }

    public void onSuccess(Object value) {
        completer.complete(null);
    }

    public void onFailure(Throwable error) {
        completer.setException(error);
    }
}
