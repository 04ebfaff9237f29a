/*
 * Empty interface that declares no methods of its own.
 */
package platform;

public interface UserAgentSource {
}
