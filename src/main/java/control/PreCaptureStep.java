/*
 * Pairs a capture control with its own result object, whose flag is volatile so a write on one
 * thread is seen by others.
 */
package control;

public final class PreCaptureStep {
    public final CaptureControl camera;
    public final Result result = new Result();

    public PreCaptureStep(CaptureControl camera) {
        this.camera = camera;
    }

    public static final class Result {
        public volatile boolean aeTriggered;
    }
}
