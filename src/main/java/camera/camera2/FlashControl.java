/*
 * Keeps the last screen-flash object started and counts post-capture calls in volatile fields,
 * alongside a main-thread executor.
 */
package camera.camera2;

import camera.executor.MainThreadExecutor;

public final class FlashControl {
    public final MainThreadExecutor executor;
    public volatile Object screenFlash;
    public volatile int postCaptureCount;

    public FlashControl(MainThreadExecutor executor) {
        this.executor = executor;
    }

    public void startScreenFlash(Object flash) {
        screenFlash = flash;
    }

    public void invokePostCapture() {
        postCaptureCount++;
    }
}
