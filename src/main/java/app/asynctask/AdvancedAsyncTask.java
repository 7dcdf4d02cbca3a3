/*
 * Runs one background computation per instance on an Executor and delivers its outcome on a
 * Handler's Looper thread. A constructor checks both priorities, builds a worker Callable inside a
 * PriorityFutureTask, picks a handler and may start a cancel timer. executeOnExecutor then moves
 * status from PENDING to RUNNING, runs onPreExecute on the caller's thread, stores the arguments
 * and submits the future. The worker runs doInBackground and posts message 1, which
 * MainThreadHandler turns into finish(), calling onPostExecute or onCancelled and setting
 * FINISHED. The cancelled and taskInvoked flags are atomic and are touched from the caller, worker
 * and handler threads.
 */
package app.asynctask;

import android.os.Binder;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicBoolean;

import net.sjava.advancedasynctask.AdvancedAsyncTaskCancelTimer;
import net.sjava.advancedasynctask.AdvancedAsyncTaskStatus;
import net.sjava.advancedasynctask.QueuePriority;
import net.sjava.advancedasynctask.ThreadPriority;

public abstract class AdvancedAsyncTask<Params, Progress, Result> {

    private static final String LOG_TAG = "a";
    private volatile AdvancedAsyncTaskStatus status = AdvancedAsyncTaskStatus.PENDING;
    private final AtomicBoolean cancelled = new AtomicBoolean();
    private final AtomicBoolean taskInvoked = new AtomicBoolean();
    private AsyncTaskWorker<Params, Result> worker;
    private FutureTask<Result> future;
    private Handler handler;
    /**
     * Shared by all tasks; it hands its commands one at a time to sThreadPoolExecutor.
     */
    private static final Executor sSerialExecutor = new SerialExecutor();
    /**
     * Read once when the class loads, so a pool built later through ExecutorHolder is not picked
     * up here.
     */
    private static Executor sThreadPoolExecutor = ExecutorHolder.getInstance().getCurrentExecutor();
    private static volatile Executor sDefaultExecutor = sSerialExecutor;
    /**
     * Created lazily under the class lock by getMainHandler and shared by every task that has no
     * looper of its own.
     */
    private static MainThreadHandler sMainHandler;

    public AdvancedAsyncTask() {
        this(QueuePriority.MEDIUM, ThreadPriority.MEDIUM);
    }

    public AdvancedAsyncTask(QueuePriority queuePriority, ThreadPriority threadPriority) {
        this(queuePriority, threadPriority, null, null);
    }
    public AdvancedAsyncTask(QueuePriority queuePriority, ThreadPriority threadPriority, AdvancedAsyncTaskCancelTimer timer) {
        this(queuePriority, threadPriority, timer, null);
    }
    /**
     * A null timer or looper is allowed, while null priorities throw before any state is built.
     */
    public AdvancedAsyncTask(QueuePriority queuePriority, ThreadPriority threadPriority, AdvancedAsyncTaskCancelTimer timer, Looper looper) {
        if (null == queuePriority) {
            throw new NullPointerException("QueuePriority is null");
        }
        if (null == threadPriority) {
            throw new NullPointerException("ThreadPriority is null");
        }
        initialize(queuePriority, threadPriority, timer, looper);
    }

    /**
     * Goes through sDefaultExecutor, which by default is the serial executor.
     */
    public static void execute(Runnable runnable) {
        sDefaultExecutor.execute(runnable);
    }

    private Handler getHandler() {
        return handler;
    }

    private static Handler getMainHandler() {
        // The class lock keeps two threads from each creating a handler on first use.
        synchronized (AdvancedAsyncTask.class) {
            if (sMainHandler == null) {
                sMainHandler = new MainThreadHandler(Looper.getMainLooper());
            }
            return sMainHandler;
        }
    }

    public static Executor getThreadPoolExecutor() {
        return sThreadPoolExecutor;
    }

    private void initialize(QueuePriority queuePriority, ThreadPriority threadPriority, AdvancedAsyncTaskCancelTimer timer, Looper looper) {
        // Read here so the worker can apply it on whichever pool thread runs it.
        int nativeThreadPriority = threadPriority.c();

        // A non-main looper gets its own handler, so finish() runs on that looper's thread; null
        // or the main looper share the main handler.
        if (looper != null && looper != Looper.getMainLooper()) {
            this.handler = new MainThreadHandler(looper);
        } else {
            this.handler = getMainHandler();
        }

        this.worker = new AsyncTaskWorker<Params, Result>() {

            @Override
            public Result call() {
                // Set first so that PriorityFutureTask.done() sees the result is posted by this
                // method and does not post it again.
                taskInvoked.set(true);

                Result result = null;
                try {
                    android.os.Process.setThreadPriority(nativeThreadPriority);
                    result = doInBackground(this.arguments);
                    Binder.flushPendingCommands();
                } catch (Throwable tr) {
                    // Marking the task cancelled makes finish() call onCancelled with the null
                    // result; rethrowing lets the future record the failure, which done() raises
                    // as a RuntimeException.
                    cancelled.set(true);
                    throw tr;
                } finally {
                    // A result is posted even when doInBackground throws; in that case it is
                    // null.
                    postResult(result);
                }
                return result;
            }
        };

        // queuePriority.c() becomes the key compared in PriorityFutureTask.compareTo.
        this.future = new PriorityFutureTask(this.worker, queuePriority.c());

        // The timer gets this task and starts at construction, before any execute call.
        if (null != timer) {
            timer.setAdvancedAsyncTask(this);
            timer.start();
        }
    }
    private Result postResult(Result result) {

        // message 1 delivers the result to finish()
        @SuppressWarnings("unchecked")
        Message message = getHandler().obtainMessage(1, new AsyncTaskMessage<Result>(this, result));
        // The message carries what 1 and a one-element payload holding the result, which the
        // handler reads back as data[0] on its looper thread.
        message.sendToTarget();
        return result;
    }

    /**
     * Posts only when call() never started, as when the future is cancelled before running;
     * otherwise call() already posted in its finally block, and a second post would run finish()
     * twice.
     */
    private void postResultIfNotInvoked(Result result) {
        if (!this.taskInvoked.get()) {
            postResult(result);
        }
    }

    /**
     * The flag is set before cancelling the future, so isCancelled is true even when future.cancel
     * returns false because the task already completed; if the result message is still pending,
     * finish() then calls onCancelled.
     */
    public final boolean cancel(boolean mayInterruptIfRunning) {
        this.cancelled.set(true);
        return this.future.cancel(mayInterruptIfRunning);
    }

    protected abstract Result doInBackground(Params... params);

    /**
     * A task runs at most once: RUNNING and FINISHED both throw. The arguments are stored before
     * submission because call() reads them from the worker.
     */
    public final AdvancedAsyncTask<Params, Progress, Result> executeOnExecutor(final Executor executor, final Params... params) {
        if (this.status != AdvancedAsyncTaskStatus.PENDING) {
            switch(this.status){
                case RUNNING: throw new IllegalStateException("Cannot execute task: the task is already running.");
                case FINISHED: throw new IllegalStateException("Cannot execute task: the task has already been executed (a task can be executed only once)");
                case PENDING: default: break;
            }
        }
        this.status = AdvancedAsyncTaskStatus.RUNNING;
        onPreExecute();

        this.worker.arguments = params;
        executor.execute(this.future);

        return this;
    }

    /**
     * Runs on the handler's looper thread; status becomes FINISHED only after the callback
     * returns.
     */
    void finish(Result result) {
        if (isCancelled()) {
            onCancelled(result);
        } else {
            onPostExecute(result);
        }
        this.status = AdvancedAsyncTaskStatus.FINISHED;
    }

    public final AdvancedAsyncTaskStatus getStatus() {
        return this.status;
    }

    public final boolean isCancelled() {
        return this.cancelled.get();
    }

    protected void onPostExecute(Result result) {
    }

    protected void onCancelled() {
    }

    /**
     * By default forwards to the no-argument form, so a subclass may override either one.
     */
    protected void onCancelled(Result result) {
        onCancelled();
    }

    protected void onPreExecute() {
    }

    /**
     * Called by MainThreadHandler for message 2 with that message's payload.
     */
    protected void onProgressUpdate(Progress... progress) {
    }

    /**
     * Wraps the worker so tasks can be ordered by queue priority, and reports completion through
     * done().
     */
    private class PriorityFutureTask extends FutureTask<Result> implements Comparable<AdvancedAsyncTask<Params, Progress, Result>.PriorityFutureTask> {
        public int priority;

        public PriorityFutureTask(Callable<Result> callable, int priority) {
            super(callable);
            this.priority = priority;
        }

        // higher priorities sort first
        @Override
        public int compareTo(AdvancedAsyncTask<Params, Progress, Result>.PriorityFutureTask other) {
            // With priorities 3 and 1, comparing 3 to 1 returns -1, so a queue that takes its
            // least element first runs the 3 first.
            if (this.priority < other.priority) {
                return 1;
            } else if (this.priority == other.priority) {
                return 0;
            } else {
                return -1;
            }
        }

        /**
         * Runs once when the future completes, fails or is cancelled, so get() does not block
         * here.
         */
        @Override
        protected void done() {
            try {
                postResultIfNotInvoked(get());
            } catch (InterruptedException e) {
                Log.w(LOG_TAG, e);
            } catch (ExecutionException e) {
                throw new RuntimeException("An error occured while executing doInBackground()", e.getCause());
            } catch (CancellationException e) {
                // A task cancelled before it started still gets a null result posted, so finish()
                // calls onCancelled.
                postResultIfNotInvoked(null);
            }
        }
    }
}
