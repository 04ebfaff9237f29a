package camera.futures;

import futures.AsyncResult;

/** Turns a value into a future. */
public interface AsyncTransform {
    AsyncResult apply(Object input);
}
