/*
 * Runs a subclass's doInBackground once on a shared thread pool and reports back through one
 * static Handler, so the callbacks run on the thread whose looper that handler bound to. execute
 * moves status from PENDING to RUNNING, calls onPreExecute on the caller's thread and submits a
 * ResultFuture that wraps a BackgroundWorker. When that future completes or is cancelled, its done
 * hook posts a message that ResultHandler turns into onPostExecute or onCancelled, and
 * publishProgress posts progress through the same handler. The queue, thread factory, pool and
 * handler are static and shared by every task.
 */
package lorlero.expert.apps.util;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One-shot task. doInBackground runs on a shared pool, and results, progress and cancellation are
 * delivered through a handler created when this class is initialised.
 */
public abstract class BackgroundTask<Params, Progress, Result> {
    /**
     * Holds at most 10 waiting tasks, and the pool grows past its single core thread only once
     * this queue is full.
     */
    private static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>(10);
    private static final ThreadFactory threadFactory = new ThreadFactory() {
        // One counter for all pool threads, so thread names run UserTask #1, #2 and so on.
        private final AtomicInteger count = new AtomicInteger(1);

        public final Thread newThread(Runnable r) {
            return new Thread(r, "UserTask #" + this.count.getAndIncrement());
        }
    };
    /**
     * One core thread, at most 10 threads, and extra threads end after 10 idle seconds. With every
     * thread busy, task 1 runs, tasks 2 to 11 queue, tasks 12 to 20 each start a new thread, and
     * task 21 is rejected with RejectedExecutionException by the default policy.
     */
    private static final ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 10, 10, TimeUnit.SECONDS, workQueue, threadFactory);
    /**
     * Built during class initialisation, so it binds to the looper of whichever thread first loads
     * this class, and every task's callbacks run there.
     */
    private static final ResultHandler handler = new ResultHandler();
    private final FutureTask<Result> future;
    /**
     * Volatile because execute writes it on the caller's thread, the handler thread sets FINISHED,
     * and getStatus may read it from any thread.
     */
    private volatile Status status;
    private final WorkerCallable<Params, Result> worker;

    private static abstract class WorkerCallable<Params, Result> implements Callable<Result> {
        Params[] params;

        private WorkerCallable() {
        }
    }

    /**
     * Non-static so call can reach the enclosing task's doInBackground.
     */
    class BackgroundWorker extends WorkerCallable<Params, Result> {
        BackgroundWorker() {
        }

        public final Result call() throws Exception {
            // Workers run at background priority, so they yield to the UI thread.
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            return BackgroundTask.this.doInBackground();
        }
    }

    // Posts the outcome of the worker back to the main-thread handler
    class ResultFuture extends FutureTask<Result> {
        ResultFuture(Callable<Result> callable) {
            super(callable);
        }

        /**
         * Runs on the thread that completed or cancelled the future. Message 1 carries the result,
         * 2 progress and 3 cancellation. A failure in doInBackground is rethrown here, and
         * nothing is posted.
         */
        protected final void done() {
            Result result = null;
            try {
                // done runs only once the future has finished, so get returns at once, and a
                // cancelled future makes it throw CancellationException.
                result = get();
            } catch (InterruptedException e) {
                Log.w("UserTask", e);
            } catch (ExecutionException e2) {
                throw new RuntimeException("An error occured while executing doInBackground()", e2.getCause());
            } catch (CancellationException e3) {
                // Cancellation posts message 3 with no data, so onCancelled runs instead of
                // onPostExecute, and status is never set to FINISHED.
                handler.obtainMessage(3, new TaskResult(BackgroundTask.this, null)).sendToTarget();
                return;
            } catch (Throwable t) {
                throw new RuntimeException("An error occured while executing doInBackground()", t);
            }
            // The result travels in the message, but the handler uses only its task and calls
            // onPostExecute with no argument.
            handler.obtainMessage(1, new TaskResult(BackgroundTask.this, result)).sendToTarget();
        }
    }

    /**
     * Pairs a task with a payload so that the single static handler knows which task to call back.
     * For progress, data is the varargs array given to publishProgress.
     */
    private static final class TaskResult<Data> {
        final Data[] data;
        final BackgroundTask task;

        TaskResult(BackgroundTask task, Data... data) {
            this.task = task;
            this.data = data;
        }
    }

    private static final class ResultHandler extends Handler {
        private ResultHandler() {
        }

        public final void handleMessage(Message msg) {
            TaskResult result = (TaskResult) msg.obj;
            switch (msg.what) {
                case 1:
                    BackgroundTask task = result.task;
                    // onPostExecute runs before status becomes FINISHED, so getStatus called
                    // inside it still reports RUNNING.
                    task.onPostExecute();
                    task.status = Status.FINISHED;
                    return;
                case 2:
                    result.task.onProgressUpdate(result.data);
                    return;
                case 3:
                    // Only message 1 sets FINISHED, so a cancelled task stays RUNNING, and a later
                    // execute throws the already-running error.
                    result.task.onCancelled();
                    return;
                default:
                    return;
            }
        }
    }

    public enum Status {
        PENDING,
        RUNNING,
        FINISHED
    }

    public abstract Result doInBackground();

    public BackgroundTask() {
        this.status = Status.PENDING;
        this.worker = new BackgroundWorker();
        this.future = new ResultFuture(this.worker);
    }

    public final Status getStatus() {
        return this.status;
    }

    public void onPreExecute() {
    }

    public void onPostExecute() {
    }

    public void onProgressUpdate(Progress... progressArr) {
    }

    public void onCancelled() {
    }

    public final boolean isCancelled() {
        return this.future.isCancelled();
    }

    /**
     * Interrupts the worker if it has started, and if it has not, doInBackground never runs.
     * Returns false once the future has already completed or been cancelled. On success, done
     * fires on this thread and posts message 3.
     */
    public final boolean cancel() {
        return this.future.cancel(true);
    }

    public final BackgroundTask<Params, Progress, Result> execute(Params... params) {
        // PENDING is the only state that gets past these checks, which makes each task single-use.
        if (this.status != Status.PENDING) {
            switch (this.status) {
                case RUNNING:
                    throw new IllegalStateException("Cannot execute task: the task is already running.");
                case FINISHED:
                    throw new IllegalStateException("Cannot execute task: the task has already been executed (a task can be executed only once)");
                default:
                    break;
            }
        }
        // Status changes before onPreExecute and before submission, so a second execute called
        // from inside onPreExecute already throws.
        this.status = Status.RUNNING;
        onPreExecute();
        // Params are stored before the future is handed to the executor, and that hand-off makes
        // them visible to the pool thread.
        this.worker.params = params;
        // Can throw RejectedExecutionException when the pool and queue are full, and status is
        // already RUNNING by then.
        executor.execute(this.future);
        return this;
    }

    protected final void publishProgress(Progress... progressArr) {
        // Callable from doInBackground on a pool thread. The values reach onProgressUpdate later
        // on the handler's thread, and the message is posted even if the task has been cancelled.
        handler.obtainMessage(2, new TaskResult(this, progressArr)).sendToTarget();
    }
}
