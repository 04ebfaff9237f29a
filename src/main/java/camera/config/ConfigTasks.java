/*
 * Runnable that dispatches one of several small camera-control jobs on its kind. It casts target,
 * payload and extra to the types that job needs, so each caller must pack them in the matching
 * order.
 */
package camera.config;

import app.core.MeteringAction;

import camera.camera2.FlashControl;
import camera.camera2.FocusMeteringControl;
import camera.camera2.ZoomControl;
import camera.target.ZoomValue;
import camera.video.StreamUpdateCallback;

import concurrent.Completer;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Kind 8 marks a stream update done and removes its callback; 19 starts the on-screen flash, 20
 * focus and metering, 21 the linear zoom, each completing its completer once applied.
 */
public final class ConfigTasks implements Runnable {
    public final Object target;
    public final Object payload;
    public final Object extra;
    public final int kind;

    public ConfigTasks(Object target, Object payload, Object extra, int kind) {
        this.target = target;
        this.payload = payload;
        this.extra = extra;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            // The shared done flag is set first, so a StreamUpdateCallback's compareAndSet then
            // fails and a late result cannot complete the request once its callback is removed.
            case 8 -> {
                ((AtomicBoolean) target).set(true);
                ((SessionBuilder) payload).captureBuilder.removeCaptureCallback((StreamUpdateCallback) extra);
            }
            // Here extra is the completer and payload holds the flash object; case 20 and the
            // default swap these roles.
            case 19 -> {
                ((FlashControl) target).startScreenFlash(((AtomicReference) payload).get());
                ((Completer) extra).complete(null);
            }
            case 20 -> {
                ((FocusMeteringControl) target).startFocusAndMetering((MeteringAction) extra);
                ((Completer) payload).complete(null);
            }
            // Any kind other than 8, 19 and 20 lands here, so 21 and unknown kinds alike apply the
            // zoom.
            default -> {
                ((ZoomControl) target).setLinearZoom((ZoomValue) extra);
                ((Completer) payload).complete(null);
            }
        }
    }
}
