/*
 * Bundles many unrelated callback roles into one class. Each constructor fixes an integer kind and
 * stores one target object, and each interface method casts target to the type it expects,
 * switching on kind where one method serves two roles. Callers must only invoke the methods that
 * match the constructor they used, because a mismatched call fails with a ClassCastException. A
 * delegate built with the int-and-token constructor and any kind but 18 wraps a fresh
 * app.tasks.Task and acts as its completion source: cancelTask, trySetException and setResult each
 * complete that task and throw if it is already complete.
 */
package app.tasks;

import android.content.Context;
import android.os.Bundle;

import display.ImpressionRunnable;

import com.google.android.datatransport.Event;
import com.google.android.datatransport.Transport;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.inappmessaging.EventType;
import com.google.firebase.messaging.zze;
import com.google.firebase.perf.internal.RemoteConfigManager;

import results.Done;

import callbacks.Callback;

import dispatch.DispatchToken;

import app.transport.ActionTask;

import reports.ReportSource;
import reports.ReportResult;
import reports.ReportHandler;
import reports.ReportFilters;

import java.io.File;
import java.io.FilenameFilter;
import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import inapp.Entry;
import inapp.EntryStore;
import inapp.ImpressionTask;
import inapp.EmitterHolder;
import inapp.EventLogger;
import inapp.ListenerRegistry;
import inapp.CampaignCache;

import streamops.EmitterAdapter;
import streamops.SourceHolder;

import model.Message;

import campaigns.FetchResponse;

import streams.Emitter;
import streams.EmitterSource;

import functions.Operator;
import functions.Filter;
import functions.Action;

public class Delegate<TResult> implements Continuation, Operator, Filter, Action, EmitterSource, EventLogger.Sink, OnFailureListener, Callback {

    /**
     * Chooses the branch taken in attach, apply and then; the typed constructors fix it at 1
     * through 17.
     */
    public final int kind;
    /**
     * The runtime type depends on kind and must match the cast in whichever method is called.
     */
    public final Object target;

    /**
     * Kind 18 holds an AtomicLong. Any other kind holds a new incomplete app.tasks.Task. reference
     * is not used.
     */
    public Delegate(int kind, DispatchToken reference) {
        this.kind = kind;
        // target is final, so every branch of this switch must assign it exactly once.
        switch(kind) {
            case 18:
                this.target = new AtomicLong();
                break;
            default:
                this.target = new app.tasks.Task<TResult>();
        }
    }

    public Delegate(List adImpressionMetadataAndClick) {
        this.kind = 2;
        this.target = adImpressionMetadataAndClick;
    }

    public Delegate(Bundle subscriptionsBundle) {
        this.kind = 1;
        this.target = subscriptionsBundle;
    }

    public Delegate(ReportSource fetchTypeEnumParameter) {
        this.kind = 3;
        this.target = fetchTypeEnumParameter;
    }

    public Delegate(ReportHandler handler) {
        this.kind = 4;
        this.target = handler;
    }

    public Delegate(CountDownLatch latch) {
        this.kind = 5;
        this.target = latch;
    }

    public Delegate(Context context) {
        this.kind = 6;
        this.target = context;
    }

    public Delegate(CampaignCache cache) {
        this.kind = 7;
        this.target = cache;
    }

    public Delegate(TaskCompletionSource source) {
        this.kind = 8;
        this.target = source;
    }

    public Delegate(ImpressionTask impressionTask) {
        this.kind = 9;
        this.target = impressionTask;
    }

    public Delegate(EntryStore store) {
        this.kind = 10;
        this.target = store;
    }

    public Delegate(EmitterHolder holder) {
        this.kind = 11;
        this.target = holder;
    }

    public Delegate(SourceHolder reference) {
        this.kind = 12;
        this.target = reference;
    }

    public Delegate(Transport context) {
        this.kind = 13;
        this.target = context;
    }

    public Delegate(zze reference) {
        this.kind = 14;
        this.target = reference;
    }

    public Delegate(RemoteConfigManager response) {
        this.kind = 15;
        this.target = response;
    }

    public Delegate(Field field) {
        this.kind = 16;
        this.target = field;
    }

    public Delegate(final int initialMapSize) {
        this.kind = 17;
        // Sizes the map so initialMapSize entries fit under the default 0.75 load factor without a
        // resize. For example, 2 gives 3, 12 gives 12/0.75+1 = 17, and 2^30 or more gives
        // Integer.MAX_VALUE. A size below -1 makes the capacity negative, and the LinkedHashMap
        // constructor then throws.
        this.target = new LinkedHashMap<>(initialMapSize < 3 ? initialMapSize+1 : initialMapSize<1073741824 ? (int)(initialMapSize/.75f+1.0f) : Integer.MAX_VALUE);
    }

    @Override
    public void attach(Emitter defaultEntry) {
        // Kind 11 stores an adapter around the emitter in the holder. Every other kind treats
        // target as a SourceHolder and only checks that its source is non-null, throwing
        // NullPointerException otherwise.
        switch (kind) {
            case 11:
                ((EmitterHolder)target).emitter = new EmitterAdapter(defaultEntry, 0);
                return;
            default:
                Objects.requireNonNull(((SourceHolder)target).source);
        }
    }

    @Override
    public Object apply(Object arg) {
        switch (kind) {
            case 8:
                // setException takes only Exception, so a Throwable such as an Error is wrapped in
                // a RuntimeException first; arg must be a Throwable or the cast fails.
                if ((Throwable)(arg) instanceof Exception) {
                    ((TaskCompletionSource) target).setException((Exception) (arg));
                } else {
                    ((TaskCompletionSource) target).setException((Exception) new RuntimeException((Throwable)arg));
                }
                return Done.instance;
            default:
                // Writes the entry to storage and returns that write chained with an ActionTask on
                // the same store and entry.
                EntryStore thiz = (EntryStore)target;
                Entry set = (Entry)(arg);
                return thiz.storage.write(set).andThen(new ActionTask(thiz, set));
        }
    }

    /**
     * Valid only for kind 18 delegates; the add is atomic, so concurrent callers lose no
     * increments.
     */
    @Override
    public void add(long j) {
        ((AtomicLong)target).getAndAdd(j);
    }

    /**
     * Returns null only when the directory is missing and mkdirs cannot create it, so callers must
     * handle null.
     */
    public File getCrashlyticsDir() {
        File parentFile = new File(((Context)target).getFilesDir(), ".com.google.firebase.crashlytics");
        return parentFile.exists() || parentFile.mkdirs() ? parentFile : null;
    }

    public void sendEvent(byte[] protobuf) {
        ((Transport) target).send(Event.ofData(protobuf));
    }

    /**
     * cancel returns false once the task is complete, so cancelling after a result, an error or an
     * earlier cancel throws.
     */
    public void cancelTask() {
        if (!((app.tasks.Task)target).cancel()) throw new IllegalStateException("Cannot cancel a completed task.");
    }

    /**
     * Unlike app.tasks.Task.trySetResult, this throws when the task is already complete. It also
     * resets errorObserved for the new error.
     */
    public void trySetException(Exception error) {
        app.tasks.Task task = (app.tasks.Task)target;
        boolean set;
        synchronized (task.lock) {
            set = false;
            if (!task.complete) {
                task.complete = true;
                task.error = error;
                task.errorObserved = false;
                // Wakes threads waiting on the lock. runContinuations then runs under the same
                // lock and nulls the list, so later continuations must first check complete, as
                // continueWith does.
                task.lock.notifyAll();
                task.runContinuations();
                set = true;
            }
        }
        // The flag lets this throw after the lock is released, not while other threads are blocked
        // on it.
        if (!set) throw new IllegalStateException("Cannot set the error on a completed task.");
    }

    public void setResult(TResult result) {
        if (!((app.tasks.Task)target).trySetResult(result)) throw new IllegalStateException("Cannot set the result of a completed task.");
    }

    @Override
    public void run() {
        // Kind 9 does nothing for test campaigns. For others it sends the impression bytes through
        // the logger's sink, logs an analytics event and notifies each impression listener; the
        // sink must be a kind 13 Delegate for the cast below.
        ImpressionTask impressionTask = (ImpressionTask)target;
        EventLogger logger = impressionTask.logger;
        Message message = impressionTask.message;
        Objects.requireNonNull(logger);
        if (!message.campaign.isTest) {
            EventLogger.Sink delegate = logger.sink;
            byte[] byteArray = logger.buildEvent(message, EventType.IMPRESSION_EVENT_TYPE).toByteArray();
            ((Delegate) delegate).sendEvent(byteArray);
            // The final argument is true when the message has no action or its action URL is
            // empty.
            logger.logEvent(message, "firebase_in_app_message_impression", message.getAction() == null || message.getAction().url.isEmpty());
            // Each listener gets its own ImpressionRunnable on the shared pool, so listener work
            // runs on pool threads, not the caller's thread.
            for (ListenerRegistry.ImpressionEntry impressionListener : logger.registry.impressionListeners.values()) {
                ThreadPoolExecutor executor = ListenerRegistry.executor;
                Objects.requireNonNull(impressionListener);
                executor.execute(new ImpressionRunnable(impressionListener, message));
            }
        }
    }

    @Override
    public boolean test(Object target) {
        // The parameter shadows the field, so this.target is the cache and target is the fetch
        // response.
        CampaignCache cache = (CampaignCache)this.target;
        FetchResponse response = (FetchResponse)target;
        Objects.requireNonNull(cache);
        long expiry = response.expiresAt;
        long now = cache.clock.now();
        File file = new File(cache.application.getApplicationContext().getFilesDir(), "fiam_eligible_campaigns_cache_file");
        // An expiry of 0 falls back to the cache file's modification time plus one day; with no
        // file the response counts as fresh. If the file was written at time T, a check at T+23h
        // passes and one at T+25h fails.
        if (expiry == 0) {
            if (!file.exists()) {
                return true;
            }
            expiry = file.lastModified();
            expiry += TimeUnit.DAYS.toMillis(1);
        }
        // The comparison is strict, so a response whose expiry equals now counts as expired.
        return now < expiry;
    }

    @Override
    public Object then(Task task) {
        // Kind 4 saves the payload of a successful report and returns true. A failed task returns
        // false and leaves the store untouched.
        switch (kind) {
            case 4:
                ReportHandler handler = (ReportHandler)target;
                Objects.requireNonNull(handler);
                boolean z = true;
                if (task.isSuccessful()) {
                    ReportResult result = (ReportResult) task.getResult();
                    result.getPayload();
                    handler.store.save((result.getPayload()));
                } else {
                    task.getException();
                    z = false;
                }
                return z;
            default:
                // Any other kind counts down the latch and returns null, whatever the task's
                // outcome.
                CountDownLatch latch = (CountDownLatch)target;
                FilenameFilter filter = ReportFilters.filter;
                latch.countDown();
                return null;
        }
    }

    @Override
    public void onFailure(Exception e) {
        ((RemoteConfigManager)target).zza(e);
    }
}
