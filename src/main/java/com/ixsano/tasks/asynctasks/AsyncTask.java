package com.ixsano.tasks.asynctasks;

import android.os.Handler;
import android.os.Message;
import android.os.Process;

import androidx.annotation.NonNull;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One-shot task. Status only moves PENDING to RUNNING to FINISHED, and a second execute call
 * throws.
 */
public abstract class AsyncTask<Params, Progress, Result> {

    /**
     * Set as soon as the worker starts, so done() knows a result was already posted and does not
     * post a second one.
     */
    private final AtomicBoolean mTaskInvoked = new AtomicBoolean();

    /**
     * Indicates the current status of the task. Each status will be set only once during the
     * lifetime of a task.
     */
    public enum Status {
        /**
         * Indicates that the task has not been executed yet.
         */
        PENDING,
        /**
         * Indicates that the task is running.
         */
        RUNNING,
        /**
         * Indicates that {@link AsyncTask#onPostExecute(Object)} has finished.
         */
        FINISHED,
    }

    private static final String LOG_TAG = "AsyncTask";

    /**
     * The pool keeps 5 threads and queues 10 tasks before adding more threads, up to 128. With 5
     * busy and 10 queued, the 16th task gets a new thread. Past 128 threads plus 10 queued,
     * execute throws RejectedExecutionException.
     */
    private static final int CORE_POOL_SIZE = 5;
    private static final int MAXIMUM_POOL_SIZE = 128;
    /**
     * Threads above the core 5 end after 1 second idle.
     */
    private static final int KEEP_ALIVE = 1;

    private static final ThreadFactory sThreadFactory = new ThreadFactory() {
        public final AtomicInteger threadNumber = new AtomicInteger(1);

        @Override
        public Thread newThread(@NonNull Runnable r) {
            return new Thread(r, "AsyncTask #" + threadNumber.getAndIncrement());
        }
    };

    private static final BlockingQueue<Runnable> sPoolWorkQueue =
            new LinkedBlockingQueue<Runnable>(10);

    /**
     * An {@link Executor} that can be used to execute tasks in parallel.
     */
    public static final Executor THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(
            CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE, TimeUnit.SECONDS,
            sPoolWorkQueue, sThreadFactory);

    private static final int MESSAGE_POST_RESULT = 0x1;
    private static final int MESSAGE_POST_PROGRESS = 0x2;

    /**
     * The no-argument Handler binds to the Looper of the thread that first loads this class. All
     * callbacks run there, and that thread must have a Looper.
     */
    private static final InternalHandler sHandler = new InternalHandler();

    /**
     * execute() uses the parallel pool, so tasks started with it can overlap.
     */
    private static volatile Executor sDefaultExecutor = THREAD_POOL_EXECUTOR;

    private final WorkerCallable<Params, Result> mWorker;
    private final FutureTask<Result> mFuture;

    /**
     * Volatile because execute reads it on the caller thread while finish writes it on the handler
     * thread.
     */
    private volatile Status mStatus = Status.PENDING;

    /** Default Constructor **/
    public AsyncTask() {
        mWorker = new WorkerCallable<Params, Result>() {
            public Result call() throws Exception {
                // Set before doInBackground, so a cancel during the run still yields exactly one
                // posted result.
                mTaskInvoked.set(true);

                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                //noinspection unchecked
                return postResult(doInBackground(mParams));
            }
        };

        mFuture = new FutureTask<Result>(mWorker) {
            @Override
            public void done() {
                try {
                    // get() succeeds only after call() has already posted, so this posts only when
                    // the task never ran.
                    postResultIfNotInvoked(get());
                } catch (InterruptedException e) {
                    // interruption is ignored
                } catch (ExecutionException e) {
                    // A failure in doInBackground is rethrown on the worker thread. No result is
                    // posted, neither callback runs, and the status stays RUNNING.
                    throw new RuntimeException("An error occured while executing doInBackground()",
                            e.getCause());
                } catch (CancellationException e) {
                    // Cancelled before running: posts null so onCancelled(null) still reaches the
                    // handler thread.
                    postResultIfNotInvoked(null);
                } catch (Throwable t) {
                    throw new RuntimeException("An error occured while executing "
                            + "doInBackground()", t);
                }
            }
        };
    }

    private void postResultIfNotInvoked(Result result) {
        final boolean wasTaskInvoked = mTaskInvoked.get();
        if (!wasTaskInvoked) {
            postResult(result);
        }
    }

    /**
     * Returns the result so call() can hand it to the FutureTask as well.
     */
    private Result postResult(Result result) {
        @SuppressWarnings("unchecked")
        AsyncTaskMessage message = new AsyncTaskMessage<>(this,
                result);
        Message msg = sHandler.obtainMessage(MESSAGE_POST_RESULT, message);
        msg.sendToTarget();
        return result;
    }

    /**
     * Override this method to perform a computation on a background thread. The
     * specified parameters are the parameters passed to {@link #execute}
     * by the caller of this task.
     * <p/>
     * This will normally be called on a background thread. The
     * {@link #onPreExecute()} method is invoked on the UI thread before this method is invoked.
     *
     * @param params The parameters of the task.
     * @return A result, defined by the subclass of this task.
     * @see #onPreExecute()
     * @see #onPostExecute
     */
    public abstract Result doInBackground(Params... params);

    /**
     * Runs on the UI thread before {@link #doInBackground}.
     *
     * @see #onPostExecute(Object)
     * @see #doInBackground(Params...)
     */
    public void onPreExecute() {
    }

    /**
     * <p>
     * Runs on the UI thread after {@link #doInBackground(Params...)}. The
     * specified result is the value returned by {@link #doInBackground(Params...)}.
     * </p>
     *
     * <p>
     * This method won't be invoked if the task was cancelled.
     * </p>
     *
     * @param result The result of the operation computed by (@link #doInBackground(Params...)}.
     * @see #onPreExecute()
     * @see #doInBackground(Params...)
     * @see #onCancelled(Object)
     */
    public void onPostExecute(Result result) {
    }

    /**
     * @return <tt>true</tt> if this task was cancelled before it completed normally.
     */
    public final boolean isCancelled() {
        return mFuture.isCancelled();
    }

    /**
     * <p>
     * Applications should preferably override {@link #onCancelled(Object)}. This method is invoked
     * by the default implementation of {@link #onCancelled(Object)}.
     * </p>
     *
     * <p>
     * Runs on the UI thread after the task was cancelled and
     * {@link #doInBackground(Object[])} has finished.
     * </p>
     *
     * @see #onCancelled(Object)
     * @see #isCancelled()
     */
    public void onCancelled() {
    }

    /**
     * @param result The argument of <tt>onCancelled(Result)</tt> is the value
     *               returned by calling {@link #doInBackground(Object[])} or <tt>null</tt> if
     *               task cancelled without having {@link #doInBackground(Object[])} being invoked
     *               at all.
     */
    public void onCancelled(Result result) {
        onCancelled();
    }

    /**
     * Executes the task with the specified parameters. The task returns
     * itself (this) so that the caller can keep a reference to it.
     *
     * @param params The parameters of the task.
     * @return This instance of AsyncTask.
     * @throws IllegalStateException If the task is already running or has already finished.
     * @see #executeOnExecutor
     */
    public final AsyncTask<Params, Progress, Result> execute(Params... params) {
        return executeOnExecutor(sDefaultExecutor, params);
    }

    /**
     * Executes the task with the specified parameters. The task returns
     * itself (this) so that the caller can keep a reference to it.
     * <p/>
     * This method is typically used with {@link #THREAD_POOL_EXECUTOR},
     * allowing the task to execute in parallel with other AsyncTasks executing
     * in parallel.
     *
     * @param exec   The executor to use. {@link #THREAD_POOL_EXECUTOR} is available as a
     *               convenient process-wide thread pool for tasks that are loosely coupled.
     * @param params The parameters of the task.
     * @return This instance of AsyncTask.
     * @throws IllegalStateException If the task is already running or has already finished.
     * @see #execute(Object[])
     */
    public final AsyncTask<Params, Progress, Result> executeOnExecutor(Executor exec,
                                                                       Params... params) {
        // Only PENDING passes, so each instance runs at most once.
        if (mStatus != Status.PENDING) {
            switch (mStatus) {
                case RUNNING:
                    throw new IllegalStateException("Cannot execute task:"
                            + " the task is already running.");
                case FINISHED:
                    throw new IllegalStateException("Cannot execute task:"
                            + " the task has already been executed "
                            + "(a task can be executed only once)");
                default:
                    break;
            }
        }

        // Marked RUNNING before onPreExecute, which runs synchronously on the caller's thread
        // before any work is queued.
        mStatus = Status.RUNNING;

        onPreExecute();

        // Params must be stored before handing the future to the executor, or the worker could
        // read null.
        mWorker.mParams = params;
        // If the executor rejects the task, the exception propagates from here and the status
        // stays RUNNING.
        exec.execute(mFuture);

        return this;
    }

    /**
     * Runs on the UI thread when progress values are posted to the handler.
     *
     * @param values The values indicating progress.
     * @see #doInBackground
     */
    public void onProgressUpdate(Progress... values) {
    }

    /**
     * Picks exactly one callback, then marks FINISHED after it returns.
     */
    private void finish(Result result) {
        if (isCancelled()) {
            onCancelled(result);
        } else {
            onPostExecute(result);
        }
        mStatus = Status.FINISHED;
    }

    public static class InternalHandler extends Handler {
        @SuppressWarnings({"unchecked", "RawUseOfParameterizedType"})
        @Override
        public void handleMessage(@NonNull Message msg) {
            @SuppressWarnings("RawUseOfParameterizedType")
            AsyncTaskMessage result = (AsyncTaskMessage) msg.obj;
            switch (msg.what) {
                case MESSAGE_POST_RESULT:
                    // There is only one result
                    result.task.finish(result.data[0]);
                    break;
                case MESSAGE_POST_PROGRESS:
                    result.task.onProgressUpdate(result.data);
                    break;
                default:
                    break;
            }
        }
    }

    public abstract static class WorkerCallable<Params, Result> implements Callable<Result> {
        public Params[] mParams;
    }

    public static class AsyncTaskMessage<Data> {
        public final AsyncTask task;
        public final Data[] data;

        public AsyncTaskMessage(AsyncTask task, Data... data) {
            this.task = task;
            this.data = data;
        }
    }

}
