/*
 * Work run against an untyped database handle that returns one object.
 */
package transport.persistence;

public interface DatabaseFunction {
    Object applyTransaction(Object database);
}
