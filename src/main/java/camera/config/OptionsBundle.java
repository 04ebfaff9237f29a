/*
 * Read-only view of an option-to-value map; from copies another bundle's entries into a new map,
 * so later edits to either map stay separate.
 */
package camera.config;

import java.util.HashMap;
import java.util.Map;

public class OptionsBundle implements ReadableConfig {
    protected final Map<ConfigOption, Object> options;

    protected OptionsBundle(Map<ConfigOption, Object> options) {
        this.options = options;
    }

    public static OptionsBundle from(OptionsBundle source) {
        return new OptionsBundle(new HashMap<>(source.options));
    }

    @Override
    public Object retrieveOption(ConfigOption option) {
        // The containsKey check separates a stored null, which is returned, from a missing key,
        // which throws.
        if (!options.containsKey(option)) {
            throw new IllegalArgumentException("Option does not exist: " + option.name);
        }
        return options.get(option);
    }
}
