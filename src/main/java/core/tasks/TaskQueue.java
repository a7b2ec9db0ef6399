/*
 * Queues ActionCallbacks until runPendingTasks completes and removes them.
 */
package core.tasks;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import sdk.union.action.ActionCallback;

public class TaskQueue {
    public List<ActionCallback> tasks = new CopyOnWriteArrayList<ActionCallback>();

    public void runPendingTasks() {
        // Iteration runs over a snapshot, so removing inside the loop does not throw, and
        // callbacks added meanwhile wait for the next call.
        for (ActionCallback action : tasks) {
            action.onComplete();
            if (!tasks.isEmpty()) {
                tasks.remove(action);
            }
        }
    }

}
