package platform;

/** Gives the user agent. */
public interface UserAgentSource {
}
