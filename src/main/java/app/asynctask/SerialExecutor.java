/*
 * Runs submitted commands one at a time, in submission order, on AdvancedAsyncTask's thread pool.
 * Each command is wrapped so that when it ends, even by throwing, the next wrapper goes to the
 * pool. execute starts the chain only when none is active, and both methods synchronize on this
 * executor.
 */
package app.asynctask;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

class SerialExecutor implements Executor {
    Runnable active;
    final ArrayDeque<Runnable> tasks = new ArrayDeque<Runnable>();

    SerialExecutor() {
    }

    protected synchronized void scheduleNext() {
        this.active = this.tasks.poll();
        if (this.active != null) {
            AdvancedAsyncTask.getThreadPoolExecutor().execute(this.active);
        }
    }

    @Override
    public synchronized void execute(final Runnable command) {
        this.tasks.offer(new Runnable() {
            @Override
            public void run() {
                try {
                    command.run();
                } finally {
                    SerialExecutor.this.scheduleNext();
                }
            }
        });
        if (this.active == null) {
            scheduleNext();
        }
    }
}
