package concurrent;

/** Hands a completer to work that resolves it later; returns a label for it. */
public interface CompleterResolver {
    Object attachCompleter(Completer completer);
}
