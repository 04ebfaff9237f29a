package components;

/** What a component's factory builds from. */
public interface InstanceContainer {
}
