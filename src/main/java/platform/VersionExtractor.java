package platform;

/** Which library version to read: 26 target SDK, 27 min SDK, 28 device type, other the installer. */
public final class VersionExtractor {
    public final int kind;

    public VersionExtractor(int kind) {
        this.kind = kind;
    }
}
