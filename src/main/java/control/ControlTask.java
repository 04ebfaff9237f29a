package control;

/** Kind 3: removes the listener from the capture control. */
public final class ControlTask implements Runnable {
    public final int kind;
    public final CaptureControl control;
    public final ResultListener listener;

    public ControlTask(int kind, CaptureControl control, ResultListener listener) {
        this.kind = kind;
        this.control = control;
        this.listener = listener;
    }

    @Override
    public void run() {
        control.removeCaptureResultListener(listener);
    }
}
