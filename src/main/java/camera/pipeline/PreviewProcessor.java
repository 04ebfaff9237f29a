/*
 * Holds the GL renderer whose output bitmap is read for captures.
 */
package camera.pipeline;

public final class PreviewProcessor {
    public final GlRenderer renderer;

    public PreviewProcessor(GlRenderer renderer) {
        this.renderer = renderer;
    }
}
