/*
 * Declares one method that hands a Completer to a resolver and returns an Object.
 */
package concurrent;

public interface CompleterResolver {
    Object attachCompleter(Completer completer);
}
