/*
 * A unit of work whose run() returns an untyped Object result.
 */
package transport.synchronization;

public interface CriticalSection {
    Object run();
}
