/*
 * Capture callback that completes a stream-update request when a result carries a tag matching
 * that request, then removes itself from the capture builder.
 */
package camera.video;

import camera.config.SessionBuilder;

import concurrent.Completer;

import android.hardware.camera2.TotalCaptureResult;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public final class StreamUpdateCallback extends support.CaptureBuilder.Callback {
    public final AtomicBoolean done;
    public final Completer completer;
    public final SessionBuilder sessionBuilder;

    public StreamUpdateCallback(AtomicBoolean done, Completer completer, SessionBuilder sessionBuilder) {
        this.done = done;
        this.completer = completer;
        this.sessionBuilder = sessionBuilder;
    }

    @Override
    public void onCaptureCompleted(Map<String, Object> tags, TotalCaptureResult result) {
        Object tag = tags.get("androidx.camera.video.VideoCapture.streamUpdate");
        // The tag must equal the completer's hash code boxed as an Integer. The shared done flag
        // lets only one path, this one or ConfigTasks kind 8, finish the request.
        if (Integer.valueOf(completer.hashCode()).equals(tag) && done.compareAndSet(false, true)) {
            completer.complete(null);
            sessionBuilder.captureBuilder.removeCaptureCallback(this);
        }
    }
}
