package control;

/** Takes each new value; handed in by the caller. */
public interface ValueSink {
    void update(Object value);
}
