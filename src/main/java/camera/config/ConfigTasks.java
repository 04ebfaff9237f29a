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
    public final Object a;
    public final Object b;
    public final Object c;
    public final int kind;

    public ConfigTasks(Object a, Object b, Object c, int kind) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 8 -> {
                ((AtomicBoolean) a).set(true);
                ((SessionBuilder) b).captureBuilder.removeCaptureCallback((StreamUpdateCallback) c);
            }
            case 19 -> {
                ((FlashControl) a).startScreenFlash(((AtomicReference) b).get());
                ((Completer) c).complete(null);
            }
            case 20 -> {
                ((FocusMeteringControl) a).startFocusAndMetering((MeteringAction) c);
                ((Completer) b).complete(null);
            }
            default -> {
                ((ZoomControl) a).setLinearZoom((ZoomValue) c);
                ((Completer) b).complete(null);
            }
        }
    }
}
