/*
 * Wraps one capture control, fixed at construction, as a final field.
 */
package control;

public final class PostCaptureStep {
    public final CaptureControl camera;

    public PostCaptureStep(CaptureControl camera) {
        this.camera = camera;
    }
}
