package futures;

/** Hands a completer to work that resolves it later; returns a label for it. */
public interface FutureResolver {
    Object process(concurrent.Completer completer);
}
