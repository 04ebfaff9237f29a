/*
 * Waits for a capture result that passes a check. The constructor builds a future whose resolver
 * keeps the completer it is given, and each result passed to onCaptureResult goes to that
 * completer if the check accepts it.
 */
package control;

import camera.util.FutureAdapters;

import components.ConditionCheck;

import concurrent.AdapterFuture;
import concurrent.Completer;
import concurrent.CompleterResolver;

import android.hardware.camera2.TotalCaptureResult;

public final class ResultListener {
    public final AdapterFuture future;
    private final ConditionCheck check;
    private Completer completer;

    public ResultListener(ConditionCheck check) {
        this.check = check;
        this.future = FutureAdapters.toFuture((CompleterResolver) completer -> {
            this.completer = completer;
            return "waitForCaptureResult";
        });
    }

    public void onCaptureResult(TotalCaptureResult result) {
        // Results that fail the check are dropped, and nothing is passed on until a later result
        // passes.
        if (check.test(result)) {
            completer.complete(result);
        }
    }
}
