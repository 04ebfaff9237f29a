/*
 * Looks up instances by type or qualified key in the map it was given, reading that same map on
 * every call rather than a copy.
 */
package components.internal;

import components.InstanceContainer;
import components.QualifiedKey;

import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

public final class ScopedContainer implements InstanceContainer {
    private final Map<QualifiedKey, Object> instances;

    public ScopedContainer(Map<QualifiedKey, Object> instances) {
        this.instances = instances;
    }

    public Object get(Class<?> type) {
        return getQualified(QualifiedKey.of(type));
    }

    public Object getQualified(QualifiedKey key) {
        return instances.get(key);
    }

    public Set<?> setOf(QualifiedKey key) {
        // A missing key yields an empty immutable set, while a stored value that is not a Set
        // throws ClassCastException.
        return (Set<?>) instances.getOrDefault(key, Set.of());
    }

    public Supplier<Object> getProvider(Class<?> type) {
        // The lookup waits until get is called on the supplier, so it reflects the map at that
        // moment.
        return () -> get(type);
    }
}
