/*
 * Typed key for an options map, identified by name alone.
 */
package camera.config;

public final class ConfigOption {
    public final String name;
    public final Class<?> type;
    public final Object token;

    public ConfigOption(String name, Class<?> type, Object token) {
        this.name = name;
        this.type = type;
        this.token = token;
    }

    @Override
    public boolean equals(Object other) {
        // Type and token are ignored here, so options with the same name collide in a map even
        // when their types differ.
        return other instanceof ConfigOption && ((ConfigOption) other).name.equals(name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }
}
