/*
 * Camera capture control that groups the focus and flash controls with an executor. It counts
 * session config updates and passes each capture result to every registered listener.
 */
package control;

import camera.camera2.FlashControl;
import camera.camera2.FocusMeteringControl;

import android.hardware.camera2.TotalCaptureResult;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

public final class CaptureControl {
    public final Executor executor;
    public final FocusMeteringControl focusControl;
    public final FlashControl flashControl;
    public volatile int sessionConfigUpdates;
    /**
     * Copy-on-write, so listeners may add or remove themselves during dispatch; each dispatch
     * iterates over the list as it was when the loop began.
     */
    public final List<ResultListener> listeners = new CopyOnWriteArrayList<>();

    public CaptureControl(Executor executor, FocusMeteringControl focusControl, FlashControl flashControl) {
        this.executor = executor;
        this.focusControl = focusControl;
        this.flashControl = flashControl;
    }

    public void addCaptureResultListener(ResultListener listener) {
        listeners.add(listener);
    }

    public void removeCaptureResultListener(ResultListener listener) {
        listeners.remove(listener);
    }

    public void applySessionConfig() {
        sessionConfigUpdates++;
    }

    public void onCaptureResult(TotalCaptureResult result) {
        for (ResultListener listener : listeners) {
            listener.onCaptureResult(result);
        }
    }
}
