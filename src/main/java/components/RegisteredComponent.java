/*
 * Immutable holder of the factory that creates a registered component.
 */
package components;

public final class RegisteredComponent {
    public final InstanceFactory factory;

    public RegisteredComponent(InstanceFactory factory) {
        this.factory = factory;
    }
}
