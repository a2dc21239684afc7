package app.tasks;

import bolts.ExecutorException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class Task<TResult> {

    public static final Executor DEFAULT_EXECUTOR = (Executor)TaskExecutors.instance.executor;

    static {
        // Initializes the other shared executor holders together with this class.
        ExecutorService backgroundService = TaskExecutors.instance.service;
        Executor secondaryExecutor = ChapterQuestionCountObserver.instance.executor;
    }

    public static Task<?> NULL_TASK = new Task((Object)null);
    public static Task<Boolean> TRUE_TASK = new Task(Boolean.TRUE);
    public static Task<Boolean> FALSE_TASK = new Task(Boolean.FALSE);
    /**
     * A primitive true picks the boolean constructor, so this task is cancelled; the Boolean
     * objects above pick the value constructor instead.
     */
    public static Task<?> CANCELLED_TASK = new Task(true);

    /**
     * Guards every field below; all reads and writes of task state hold this monitor.
     */
    public final Object lock = new Object();
    public boolean complete;
    public boolean cancelled;
    public TResult result;
    public Exception error;

    public boolean errorObserved;
    /**
     * Set to null once the task completes; continueWith only adds while the task is incomplete.
     */
    public List<bolts.a_2<TResult, Void>> continuations = new ArrayList<bolts.a_2<TResult, Void>>();

    public Task() {}

    /** Creates a completed task with the given value. */
    public Task(TResult result) {
        trySetResult(result);
    }

    /** Creates a completed task which is cancelled or with the given value. */
    public Task(boolean cancelled) {
        if (cancelled) {
            cancel();
        } else {
            trySetResult(null);
        }
    }

    public class Placeholder extends Delegate<TResult> {
        public Placeholder() {
            super(0, null);
        }
    }

    /**
     * Adds a continuation that runs on {@link Task#DEFAULT_EXECUTOR}.
     *
     * @param continuation the function to execute when this Task completes.
     * @return the continuation Task, which can be further continued.
     */
    public <TContinuationResult> Task<TContinuationResult> continueWith(
            final bolts.a_2<TResult, TContinuationResult> continuation) {
        final Executor executor = DEFAULT_EXECUTOR;
        boolean completed;
        final Delegate tcs = new Delegate<>(0, null);

        // The completion check and the add share one lock hold, so completion cannot slip in
        // between and leave a continuation unrun. The inner lock is reentrant.
        synchronized (lock) {
            synchronized (lock) {
                completed = this.complete;
            }
            if (!completed) {
                continuations.add(new bolts.b_2(this, tcs, continuation, executor));
            }
        }
        // An already completed task schedules the continuation directly, outside the lock.
        if (completed) {
            try {
                executor.execute(new ContinuationRunnable(tcs, continuation, this));
            } catch (Exception e) {
                // If the executor rejects the runnable, the returned task faults instead of never
                // completing.
                tcs.trySetException(new ExecutorException(e));
            }
        }

        // A kind 0 Delegate always wraps a fresh Task.
        return (Task) tcs.target;
    }

    public Exception getError() {
        synchronized (lock) {
            if (error != null) {
                errorObserved = true;
            }

            return error;
        }
    }

    /** Whether or not this task has faulted. */
    public boolean isFaulted() {
        synchronized (lock) {
            // Going through getError also marks a present error as observed.
            return getError() != null;
        }
    }

    /** Runs continuations and clears the continuation list. */
    public final void runContinuations() {
        // Continuations run while the lock is held. An exception from one propagates at once, and
        // the later ones do not run.
        synchronized (lock) {
            for (bolts.a_2<TResult, Void> cont : continuations) {
                try {
                    cont.then(this);
                } catch (RuntimeException e) {
                    throw e;
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
            continuations = null;
        }
    }

    /**
     * Cancels the Task if it hasn't already been completed.
     *
     * @return {@code true} if the task was cancelled, {@code false} otherwise.
     */
    public boolean cancel() {
        synchronized (lock) {
            if (complete) {
                return false;
            }

            // complete is set before continuations run, so none can be added after the list is
            // cleared.
            this.complete = true;
            this.cancelled = true;

            // Wakes any thread waiting on the lock for completion.
            lock.notifyAll();
            runContinuations();
            return true;
        }
    }

    /**
     * Tries to set the result. If the Task has already been completed, it won't be changed and this
     * will return {@code false}.
     */
    public boolean trySetResult(TResult result) {
        synchronized (lock) {
            if (complete) {
                return false;
            }

            this.complete = true;
            this.result = result;

            lock.notifyAll();
            runContinuations();
            return true;
        }
    }

}
