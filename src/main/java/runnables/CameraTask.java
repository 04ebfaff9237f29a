/*
 * Performs the action for the target, then hands null to the completer.
 */
package runnables;

import concurrent.Completer;

/** Kind 4 releases an audio source, 27 applies a capture control's session config; then completes. */
public final class CameraTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Completer completer;

    public CameraTask(int kind, Object target, Completer completer) {
        this.kind = kind;
        this.target = target;
        this.completer = completer;
    }

    @Override
    public void run() {
        // Every kind other than 4 takes this branch, so for any such kind the target must be a
        // capture control.
        if (kind == 4) {
            ((audio.AudioSource) target).release();
        } else {
            ((control.CaptureControl) target).applySessionConfig();
        }
        // Reached only if the action returns normally; if it throws, the completer is never
        // called.
        completer.complete(null);
    }
}
