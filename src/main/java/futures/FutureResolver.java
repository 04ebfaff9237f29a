/*
 * Callback that is handed a completer and returns an object.
 */
package futures;

public interface FutureResolver {
    Object process(concurrent.Completer completer);
}
