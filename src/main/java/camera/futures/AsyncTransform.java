/*
 * Function that maps a completed value to a new asynchronous result.
 */
package camera.futures;

import futures.AsyncResult;

public interface AsyncTransform {
    AsyncResult apply(Object input);
}
