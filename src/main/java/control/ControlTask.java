/*
 * A runnable that, when run, removes the given result listener from the capture control, so later
 * capture results are no longer passed to it.
 */
package control;

public final class ControlTask implements Runnable {
    public final CaptureControl control;
    public final ResultListener listener;

    public ControlTask(int kind, CaptureControl control, ResultListener listener) {
        this.control = control;
        this.listener = listener;
    }

    @Override
    public void run() {
        control.removeCaptureResultListener(listener);
    }
}
