/*
 * Stores the latest focus and metering action and marks AE precapture as triggered.
 */
package camera.camera2;

import app.core.MeteringAction;

import concurrent.Completer;

import java.util.concurrent.Executor;

public final class FocusMeteringControl {
    public final Executor executor;
    public volatile MeteringAction action;
    public volatile boolean aePrecaptureTriggered;

    public FocusMeteringControl(Executor executor) {
        this.executor = executor;
    }

    public void startFocusAndMetering(MeteringAction action) {
        this.action = action;
    }

    public void triggerAePrecapture(Completer completer) {
        // The flag is set before the completer is completed with null, so anyone resumed by it
        // already sees the flag.
        aePrecaptureTriggered = true;
        completer.complete(null);
    }
}
