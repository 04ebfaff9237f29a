/*
 * Predicate on a capture result that passes once auto-exposure is converged, locked or needing
 * flash. A result with no AE state fails.
 */
package components;

import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;

import java.util.function.Predicate;

public final class ConditionCheck implements Predicate<TotalCaptureResult> {
    public ConditionCheck(int kind) {
    }

    @Override
    public boolean test(TotalCaptureResult result) {
        Integer state = result.get(CaptureResult.CONTROL_AE_STATE);
        return state != null && (state == CaptureResult.CONTROL_AE_STATE_CONVERGED
                || state == CaptureResult.CONTROL_AE_STATE_LOCKED
                || state == CaptureResult.CONTROL_AE_STATE_FLASH_REQUIRED);
    }
}
