package plugin;

/** Takes a found location, or null; handed in by the caller. */
public interface LocationCallback {
    void invoke(Object location);
}
