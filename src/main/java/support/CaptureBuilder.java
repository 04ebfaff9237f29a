/*
 * Keeps a list of capture callbacks and passes each capture outcome to all of them: a completed
 * capture passes a copy of the current tags along with the result, and a failed one passes the
 * reason.
 */
package support;

import camera.config.MutableTagBundle;

import android.hardware.camera2.TotalCaptureResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class CaptureBuilder {
    public final MutableTagBundle tagBundle = new MutableTagBundle();
    /**
     * Copy-on-write, so a callback can add or remove callbacks during a dispatch; the loop keeps
     * iterating over the list as it was when the loop began.
     */
    public final List<Callback> callbacks = new CopyOnWriteArrayList<>();

    public void addCaptureCallback(Callback callback) {
        callbacks.add(callback);
    }

    public void removeCaptureCallback(Callback callback) {
        callbacks.remove(callback);
    }

    public void onCaptureCompleted(TotalCaptureResult result) {
        Map<String, Object> tags = new HashMap<>(tagBundle.tags);
        for (Callback callback : callbacks) {
            callback.onCaptureCompleted(tags, result);
        }
    }

    public void onCaptureFailed(int reason) {
        for (Callback callback : callbacks) {
            callback.onCaptureFailed(reason);
        }
    }

    public abstract static class Callback {
        public abstract void onCaptureCompleted(Map<String, Object> tags, TotalCaptureResult result);

        /**
         * A callback ignores failures unless it overrides this.
         */
        public void onCaptureFailed(int reason) {
        }
    }
}
