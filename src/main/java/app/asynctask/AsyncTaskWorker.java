/*
 * Callable base whose arguments are stored before the task is submitted.
 */
package app.asynctask;

import java.util.concurrent.Callable;

abstract class AsyncTaskWorker<Params, Result> implements Callable<Result> {
    Params[] arguments;

    AsyncTaskWorker() {
    }
}
