/*
 * Factory for executors: the direct executor is one shared instance, while each main-thread call
 * builds a new executor with its own handler.
 */
package camera.util;

import camera.executor.DirectExecutor;
import camera.executor.MainThreadExecutor;

public final class CameraExecutors {
    private static final DirectExecutor DIRECT = new DirectExecutor();

    private CameraExecutors() {
    }

    public static DirectExecutor directExecutor() {
        return DIRECT;
    }

    public static MainThreadExecutor mainThreadExecutor() {
        return new MainThreadExecutor();
    }
}
