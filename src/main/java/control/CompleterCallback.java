/*
 * Bridges capture callbacks to a completer: a completed capture hands its total result to the
 * completer, and a failed capture sets an IllegalStateException whose message carries the failure
 * reason.
 */
package control;

import concurrent.Completer;

import android.hardware.camera2.TotalCaptureResult;

import java.util.Map;

public final class CompleterCallback extends support.CaptureBuilder.Callback {
    public final Completer completer;

    public CompleterCallback(int kind, Completer completer) {
        this.completer = completer;
    }

    @Override
    public void onCaptureCompleted(Map<String, Object> tags, TotalCaptureResult result) {
        completer.complete(result);
    }

    @Override
    public void onCaptureFailed(int reason) {
        completer.setException(new IllegalStateException("Capture failed with reason " + reason));
    }
}
