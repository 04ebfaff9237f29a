package camera.processing;

import concurrent.Completer;

/** Kind 7: completes the completer when the runtime's initialization succeeds, fails it when that fails. */
public final class ProcessingCallbacks {
    public final int kind;
    public final Completer completer;
    public final Object runtime;

    public ProcessingCallbacks(int kind, Completer completer, Object runtime) {
        this.kind = kind;
        this.completer = completer;
        this.runtime = runtime;
    }

    public void onSuccess(Object value) {
        completer.complete(null);
    }

    public void onFailure(Throwable error) {
        completer.setException(error);
    }
}
