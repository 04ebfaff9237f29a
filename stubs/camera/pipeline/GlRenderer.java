// Stand-in for the OpenGL preview renderer, which is not rebuilt here: it keeps the state that
// the project's code checks and changes, and its last output frame as a Bitmap.
package camera.pipeline;

import camera.format.InputFormat;

import android.graphics.Bitmap;

import java.util.concurrent.atomic.AtomicBoolean;

public final class GlRenderer {
    public final AtomicBoolean initialized = new AtomicBoolean(false);
    public Thread glThread;
    public InputFormat inputFormat = InputFormat.DEFAULT;
    public Object outputConfig;
    public int configureCount;
    /** The last frame rendered. */
    public Bitmap output;

    public void configure(Object outputConfig) {
        this.outputConfig = outputConfig;
        configureCount++;
    }
}
