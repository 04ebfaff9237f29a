/*
 * Holds a mutable string-keyed map of tags, initially empty.
 */
package camera.config;

import java.util.HashMap;
import java.util.Map;

public final class MutableTagBundle {
    public final Map<String, Object> tags = new HashMap<>();
}
