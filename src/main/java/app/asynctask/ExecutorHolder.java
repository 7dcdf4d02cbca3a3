/*
 * Builds and keeps the ThreadPoolExecutor that async tasks run on, reached through one shared
 * instance. getCurrentExecutor returns the stored pool or builds one whose queue size comes from
 * the CPU count. Every call to createThreadPool builds a new pool and replaces the stored pool and
 * queue. By default the queue is a PriorityBlockingQueue, and on rejection the oldest queued task
 * is discarded.
 */
package app.asynctask;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

public class ExecutorHolder {
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * Core size is the CPU count minus one, kept between 2 and 4: with 8 CPUs it is max(2, min(7,
     * 4)) = 4 and the maximum is 8 * 2 + 1 = 17; with 2 CPUs they are 2 and 5.
     */
    private static final int CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 4));
    private static final int MAXIMUM_POOL_SIZE = (CPU_COUNT * 2) + 1;
    private static final ThreadFactory sThreadFactory = new ThreadFactory() {
        // Threads are numbered from 1 in creation order.
        private final AtomicInteger threadNumber = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "AdvacnedAsyncTask #" + this.threadNumber.getAndIncrement());
        }
    };
    private static ExecutorHolder sInstance = new ExecutorHolder();
    private BlockingQueue<Runnable> workQueue;
    private ThreadPoolExecutor threadPool;
    private int queueSize;
    private final ReentrantLock lock;

    private ExecutorHolder() {
        this.queueSize = 64;
        this.lock = new ReentrantLock();
    }

    public static ExecutorHolder getInstance() {
        if (sInstance == null) {
            sInstance = new ExecutorHolder();
        }
        return sInstance;
    }

    Executor getCurrentExecutor() {
        if (this.threadPool != null) {
            return this.threadPool;
        }
        return getExecutor(0);
    }

    Executor getExecutor(int queueSize) {
        return createExecutor(queueSize, null);
    }

    Executor createThreadPool(int queueSize, BlockingQueue<Runnable> workQueue, RejectedExecutionHandler handler) {
        int newQueueSize;

        // 0 picks a size from the CPU count; other sizes are raised to at least 64
        if (queueSize == 0) {
            // With 6 CPUs a size of 0 gives 128, and a requested 10 becomes 64; negative values
            // pass through unchanged, and a PriorityBlockingQueue built with a capacity below 1
            // throws IllegalArgumentException.
            if (CPU_COUNT >= 8) {
                newQueueSize = 256;
            } else if (CPU_COUNT >= 4) {
                newQueueSize = 128;
            } else {
                newQueueSize = 64;
            }
        } else if (queueSize > 0 && queueSize < 64) {
            newQueueSize = 64;
        } else {
            newQueueSize = queueSize;
        }
        this.queueSize = newQueueSize;

        if (workQueue == null) {
            // The size is only the initial capacity, since a PriorityBlockingQueue grows as
            // needed.
            this.workQueue = new PriorityBlockingQueue<Runnable>(this.queueSize);
        } else {
            this.workQueue = workQueue;
        }

        RejectedExecutionHandler  rejectedExecutionHandler;
        if (handler == null) {
            rejectedExecutionHandler = new ThreadPoolExecutor.DiscardOldestPolicy();

        } else {
            rejectedExecutionHandler = handler;
        }

        this.threadPool = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, 30, TimeUnit.SECONDS, this.workQueue, sThreadFactory, rejectedExecutionHandler);
        // Core threads also end after 30 idle seconds, so a pool left idle keeps no threads.
        this.threadPool.allowCoreThreadTimeOut(true);
        return this.threadPool;
    }

    Executor createExecutor(int queueSize, RejectedExecutionHandler rejectedExecutionHandler) {
        return createThreadPool(queueSize, null, rejectedExecutionHandler);
    }
}
