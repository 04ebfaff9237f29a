/*
 * Mutable builder that stores one callbacks object, replacing any earlier one.
 */
package camera.config;

public final class ConfigurableBuilder {
    public Object callbacks;

    public void setCallbacks(Object callbacks) {
        this.callbacks = callbacks;
    }
}
