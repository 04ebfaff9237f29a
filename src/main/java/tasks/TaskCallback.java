/*
 * Callback that receives the exception from a failed task.
 */
package tasks;

public interface TaskCallback {
    void onFailure(Exception exception);
}
