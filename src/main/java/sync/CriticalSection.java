/*
 * A unit of database work that returns one object.
 */
package sync;

public interface CriticalSection {
    Object executeDatabaseTask();
}
