/*
 * Maps a pending task to a further result object.
 */
package tasks;

public interface TaskContinuation {
    Object then(PendingTask task);
}
