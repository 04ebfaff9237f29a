/*
 * Factory that builds one instance, given a container.
 */
package components;

public interface InstanceFactory {
    Object create(InstanceContainer container);
}
