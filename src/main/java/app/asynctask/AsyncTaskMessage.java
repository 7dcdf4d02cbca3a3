/*
 * Pairs a task with payload values sent through a Handler message.
 */
package app.asynctask;

class AsyncTaskMessage<Data> {
    final Data[] data;
    final AdvancedAsyncTask task;

    AsyncTaskMessage(AdvancedAsyncTask task, Data... data) {
        this.task = task;
        this.data = data;
    }
}
