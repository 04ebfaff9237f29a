/*
 * Empty marker interface for the container that factories receive when creating instances.
 */
package components;

public interface InstanceContainer {
}
