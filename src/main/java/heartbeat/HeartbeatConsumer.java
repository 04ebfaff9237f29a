package heartbeat;

/** Takes heartbeats. */
public interface HeartbeatConsumer {
}
