/*
 * HashMap from any object key to any value, adding nothing of its own.
 */
package collection;

import java.util.HashMap;

public final class KeyedMap extends HashMap<Object, Object> {
}
