/*
 * Writable options bundle backed by a new HashMap.
 */
package camera.config;

import java.util.HashMap;

public class MutableOptions extends OptionsBundle {
    public MutableOptions() {
        super(new HashMap<>());
    }

    public static MutableOptions create() {
        return new MutableOptions();
    }

    public void insertOption(ConfigOption option, Object value) {
        // Removing first makes the new ConfigOption the map key; a plain put would keep the old
        // key, equal by name, along with its type.
        options.remove(option);
        options.put(option, value);
    }
}
