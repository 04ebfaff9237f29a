/*
 * Empty marker interface: it declares no methods.
 */
package heartbeat;

public interface HeartbeatConsumer {
}
