/*
 * Groups many small callbacks into one class. Each constructor stores a target and a payload and
 * fixes kind, and the interface method called later uses kind, or simply the stored types, to
 * choose the operation. Scheduling and task callbacks resolve or forward results. run updates
 * campaign, impression and counter caches, or records in-app message dismiss, click and error
 * events and notifies listeners. apply appends an impression and persists it, or increments a
 * rate-limit counter. Other kinds hold a locked file, prepare a config fetch request, look up
 * trust anchors through a reflected method, or cache Reed-Solomon generator polynomials to compute
 * error correction codewords; every method assumes target and payload have the types its matching
 * constructor stored.
 */
package app.transport;

import android.content.Context;
import android.content.Intent;

import remoteconfig.ConfigFetchClient;

import com.google.android.datatransport.TransportScheduleCallback;
import com.google.android.gms.internal.firebase_remote_config.zzab;
import com.google.android.gms.internal.firebase_remote_config.zzad;
import com.google.android.gms.internal.firebase_remote_config.zzev;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.inappmessaging.a_2;
import com.google.firebase.inappmessaging.f_2;
import com.google.firebase.inappmessaging.g_2;
import com.google.firebase.inappmessaging.i_2;
import com.google.firebase.inappmessaging.s_2;
import com.google.firebase.messaging.zze;
import com.google.protobuf.b0_2;
import com.google.protobuf.u_2;
import com.google.protobuf.w_2;

import rx.JustSource;

import reporting.PendingReport;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.security.cert.TrustAnchor;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.X509TrustManager;

import encoding.DataEncoder;

import display.CampaignCache;
import display.Counter;
import display.CounterMap;
import display.DisplayCallbacks;
import display.ImpressionStorageClient;
import display.ListenerRegistry;
import display.MetricsLogger;
import display.RateLimiterClient;

import model.InAppMessage;
import model.MessageAction;
import model.RateLimit;

import proto.CampaignsResponse;
import proto.Impression;
import proto.ImpressionList;

import reedsolomon.GenericGF;
import reedsolomon.GenericGFPoly;

import app.tasks.Delegate;

import callbacks.ListenerTask;

import functions.Action;
import functions.Function;

import v4.TrustAnchorLookup;

public class ActionTask implements TransportScheduleCallback, Action, Function, OnCompleteListener, zzad, TrustAnchorLookup {
    // Selects which operation the shared callback methods perform.
    public final int kind;
    /**
     * Receiver of the operation; its type depends on kind, e.g. a TaskCompletionSource for kind 0,
     * a FileChannel for kind 9, the GenericGF field for kind 12.
     */
    public final Object target;
    /**
     * Argument of the operation; for kind 12 it is the growing list of generator polynomials
     * indexed by degree, for kind 13 the reflected lookup Method.
     */
    public final Object payload;

    /**
     * Kind 0: completion callback for scheduling a report, resolving the task source with that
     * report.
     */
    public ActionTask(TaskCompletionSource target, PendingReport payload) {
        this.kind = 0;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public void onSchedule(Exception e) {
        TaskCompletionSource taskSource = (TaskCompletionSource) this.target;
        PendingReport result = (PendingReport) this.payload;
        DataEncoder fallback = ReportTransport.ENCODER;
        // An error wins; the report is delivered only when e is null, and trySet makes a call on
        // an already completed source a no-op instead of throwing.
        if (e != null) {
            taskSource.trySetException(e);
        } else {
            taskSource.trySetResult(result);
        }
    }

    /**
     * Kind 10: hands a completed task, together with the stored Intent, back to the zze target.
     */
    public ActionTask(zze target, Intent payload) {
        this.kind = 10;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public void onComplete(Task task) {
        ((zze) this.target).zza((Intent) this.payload, task);
    }

    /**
     * Kind 1: run stores the response as the cache's current campaigns.
     */
    public ActionTask(CampaignCache target, CampaignsResponse payload) {
        this.kind = 1;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public void run() {
        // Kinds 1, 2, 3, 4, 6 and 8 are run here; kind 8 reaches the default branch.
        switch (this.kind) {
            case 1:
                {
                    CampaignCache target = (CampaignCache) this.target;
                    CampaignsResponse payload = (CampaignsResponse) this.payload;
                    target.cachedResponse = payload;
                    return;
                }
            case 2:
                {
                    DisplayCallbacks target = (DisplayCallbacks) this.target;
                    i_2.a_2 payload = (i_2.a_2) this.payload;
                    MetricsLogger helper = target.metricsLogger;
                    InAppMessage inAppMessage = target.message;
                    Objects.requireNonNull(helper);
                    // Test messages produce no event, log or listener call; the branch just
                    // returns.
                    if (!inAppMessage.metadata.testMessage) {
                        MetricsLogger.EventSink sender = helper.eventSink;
                        // Maps the dismiss type to its proto enum; a payload with no mapping
                        // yields null, and requireNonNull below then throws before anything is
                        // sent.
                        f_2 dType = (f_2) MetricsLogger.DISMISS_TYPES.get(payload);
                        u_2.b_2 builder = helper.createEventBuilder(inAppMessage);
                        builder.copyOnWrite();
                        a_2 message = (a_2) builder.instance;
                        a_2 defaultInstance = a_2.j;
                        Objects.requireNonNull(message);
                        Objects.requireNonNull(dType);
                        // b is set to 6 and c to the dismiss type's number, the same pair of
                        // fields the error branch sets to 7 and the reason number.
                        message.b = 6;
                        message.c = dType.a;
                        a_2 message2 = (a_2) builder.build();
                        // The built proto is serialized and handed to the event sink, which must
                        // be a Delegate for the cast to succeed.
                        byte[] bytes = message2.toByteArray();
                        ((Delegate) sender).sendEvent(bytes);
                        // Also records an analytics event; the flag is false here, while the click
                        // branch passes true.
                        helper.logEvent(inAppMessage, "firebase_in_app_message_dismiss", false);
                    }
                    return;
                }
            case 3:
                {
                    DisplayCallbacks target = (DisplayCallbacks) this.target;
                    MessageAction payload = (MessageAction) this.payload;
                    MetricsLogger helper = target.metricsLogger;
                    InAppMessage inAppMessage = target.message;
                    Objects.requireNonNull(helper);
                    if (!inAppMessage.metadata.testMessage) {
                        MetricsLogger.EventSink sender = helper.eventSink;
                        // A click needs no extra fields, so a ready-made click event is serialized
                        // directly.
                        byte[] bytes = helper.createEvent(inAppMessage, g_2.CLICK_EVENT_TYPE).toByteArray();
                        ((Delegate) sender).sendEvent(bytes);
                        helper.logEvent(inAppMessage, "firebase_in_app_message_action", true);
                        // Each registered click listener is notified asynchronously on the shared
                        // executor with the message and the clicked action; with no listeners only
                        // the event and log are produced.
                        for (ListenerRegistry.ClickListener handler : helper.listenerRegistry.clickListeners.values()) {
                            ThreadPoolExecutor executor = ListenerRegistry.EXECUTOR;
                            Objects.requireNonNull(handler);
                            executor.execute(new ListenerTask(handler, inAppMessage, payload));
                        }
                    }
                    return;
                }
            case 4:
                {
                    DisplayCallbacks target = (DisplayCallbacks) this.target;
                    i_2.b_2 payload = (i_2.b_2) this.payload;
                    MetricsLogger helper = target.metricsLogger;
                    InAppMessage inAppMessage = target.message;
                    Objects.requireNonNull(helper);
                    if (!inAppMessage.metadata.testMessage) {
                        MetricsLogger.EventSink sender = helper.eventSink;
                        // Same lookup pattern as dismissals: an unmapped error reason ends in a
                        // NullPointerException before sending.
                        s_2 rType = (s_2) MetricsLogger.ERROR_REASONS.get(payload);
                        u_2.b_2 builder = helper.createEventBuilder(inAppMessage);
                        builder.copyOnWrite();
                        a_2 message = (a_2) builder.instance;
                        a_2 defaultInstance = a_2.j;
                        Objects.requireNonNull(message);
                        Objects.requireNonNull(rType);
                        message.b = 7;
                        message.c = rType.a;
                        a_2 message2 = (a_2) builder.build();
                        byte[] bytes = message2.toByteArray();
                        ((Delegate) sender).sendEvent(bytes);
                        // Unlike clicks, errors are not written to the analytics log; error
                        // listeners are notified on the shared executor.
                        for (ListenerRegistry.ErrorListener handler : helper.listenerRegistry.errorListeners.values()) {
                            ThreadPoolExecutor executor = ListenerRegistry.EXECUTOR;
                            Objects.requireNonNull(handler);
                            executor.execute(new ListenerTask(handler, inAppMessage, payload));
                        }
                    }
                    return;
                }
            // Kind 6: completion step of an impression write, scheduled by the kind 5 branch of
            // apply.
            case 6:
                {
                    ImpressionStorageClient target = (ImpressionStorageClient) this.target;
                    ImpressionList payload = (ImpressionList) this.payload;
                    ImpressionList defaultInstance = ImpressionStorageClient.EMPTY_IMPRESSIONS;
                    Objects.requireNonNull(target);
                    Objects.requireNonNull(payload, "item is null");
                    // Replaces the cached source with one holding exactly this list, so later
                    // readers get the list just written.
                    target.cachedImpressions = new JustSource<>(payload);
                    return;
                }
            default:
                {
                    // Kind 8: caches the counter map as a single-value source, mirroring the
                    // impression case.
                    RateLimiterClient target = (RateLimiterClient) this.target;
                    CounterMap payload = (CounterMap) this.payload;
                    CounterMap defaultInstance = RateLimiterClient.EMPTY_COUNTERS;
                    Objects.requireNonNull(target);
                    Objects.requireNonNull(payload, "item is null");
                    target.cachedCounters = new JustSource<>(payload);
                    return;
                }
        }
    }

    public ActionTask(DisplayCallbacks target, i_2.a_2 payload) {
        this.kind = 2;
        this.target = target;
        this.payload = payload;
    }

    public ActionTask(DisplayCallbacks target, MessageAction payload) {
        this.kind = 3;
        this.target = target;
        this.payload = payload;
    }

    public ActionTask(ImpressionStorageClient target, Impression payload) {
        this.kind = 5;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Serves kind 5, appending an impression, and kind 7 through the default branch, incrementing
     * a rate-limit counter.
     */
    @Override
    public Object apply(Object obj) {
        switch (this.kind) {
            case 5:
                {
                    ImpressionStorageClient target = (ImpressionStorageClient) this.target;
                    Impression impression = (Impression) this.payload;
                    ImpressionList baseUserState = (ImpressionList) obj;
                    ImpressionList defaultInstance = ImpressionStorageClient.EMPTY_IMPRESSIONS;
                    // Copies the stored list into a fresh builder, so the input object is left
                    // unchanged.
                    u_2.b_2 builder = (u_2.b_2) ((ImpressionList.Builder) ImpressionList.DEFAULT_INSTANCE.toBuilder())
                        .mergeFrom(baseUserState);
                    builder.copyOnWrite();
                    ImpressionList baseUserState2 = (ImpressionList) builder.instance;
                    ImpressionList baseUserState2_ = ImpressionList.DEFAULT_INSTANCE;
                    Objects.requireNonNull(baseUserState2);
                    Objects.requireNonNull(impression);
                    w_2.h_2 ex = baseUserState2.impressions;
                    com.google.protobuf.c_2 constField = (com.google.protobuf.c_2) ex;
                    // When flag a of the repeated field is unset, the field is replaced by a
                    // mutable copy before the impression is appended.
                    if (!constField.a) {
                        baseUserState2.impressions = u_2.mutableCopy(ex);
                    }
                    // No duplicate check: adding the same impression twice stores it twice.
                    baseUserState2.impressions.add(impression);
                    ImpressionList baseUserState2_1 = (ImpressionList) builder.build();
                    // Returns the storage write; the cache is updated by a kind 6 task only once
                    // the write completes, so a failed write leaves the cache as it was.
                    return target.storage.write(baseUserState2_1).doOnComplete(new ActionTask(target, baseUserState2_1));
                }
            default:
                {
                    // Kind 7: obj is the current counter for this limit and target the whole map;
                    // the result is a new map with that counter incremented.
                    CounterMap target = (CounterMap) this.target;
                    RateLimit payload = (RateLimit) this.payload;
                    Counter schedule = (Counter) obj;
                    CounterMap schedule2 = RateLimiterClient.EMPTY_COUNTERS;
                    u_2.b_2 builder = (u_2.b_2) ((Counter.Builder) Counter.DEFAULT_INSTANCE.toBuilder())
                        .mergeFrom(schedule);
                    builder.copyOnWrite();
                    ((Counter) builder.instance).value = 0L;
                    long l = schedule.value + 1L;
                    builder.copyOnWrite();
                    ((Counter) builder.instance).value = l;
                    Counter doneSchedule = (Counter) builder.build();
                    // Builds a copy of the map, leaving the original map unmodified.
                    u_2.b_2 builder2 = (u_2.b_2) ((CounterMap.Builder) CounterMap.DEFAULT_INSTANCE.toBuilder())
                        .mergeFrom(target);
                    String id = payload.getLimiterKey();
                    Objects.requireNonNull(builder2);
                    Objects.requireNonNull(id);
                    Objects.requireNonNull(doneSchedule);
                    builder2.copyOnWrite();
                    CounterMap target2 = (CounterMap) builder2.instance;
                    b0_2 userSchedule = target2.counters;
                    // As with impressions, the map field is swapped for a mutable copy when its
                    // flag a is unset, before the put.
                    if (!target2.counters.a) {
                        target2.counters = target2.counters.d();
                    }
                    // put replaces any earlier counter under the same limiter key, so each key
                    // keeps one counter.
                    target2.counters.put(id, doneSchedule);
                    return (CounterMap) builder2.build();
                }
        }
    }

    public ActionTask(ImpressionStorageClient target, ImpressionList payload) {
        this.kind = 6;
        this.target = target;
        this.payload = payload;
    }

    public ActionTask(CounterMap target, RateLimit payload) {
        this.kind = 7;
        this.target = target;
        this.payload = payload;
    }

    public ActionTask(RateLimiterClient target, CounterMap payload) {
        this.kind = 8;
        this.target = target;
        this.payload = payload;
    }

    // Opens the named file in the app's files directory and holds an exclusive lock on it; null on failure.
    public static ActionTask openLockedFile(Context context, String fileName) {
      // Kind 9: on success the returned task owns the channel and the lock until closeLockedFile;
      // lock() waits until no other process holds a lock on the file.
      FileLock lock = null;
      FileChannel fileChannel;
      try {
        File file = new File(context.getFilesDir(), fileName);
        fileChannel = (new RandomAccessFile(file, "rw")).getChannel();
        try {
          lock = fileChannel.lock();
          return new ActionTask(fileChannel, lock);
        } catch (IOException|Error iOException) {
        } 
      } catch (IOException|Error iOException) {
        // Opening failed, so there is no channel to close.
        fileChannel = null;
      } 
      // Cleanup for a failed attempt: whatever was acquired is released, close errors are ignored,
      // and null is returned.
      if (lock != null)
        try {
          lock.release();
        } catch (IOException iOException) {} 
      if (fileChannel != null)
        try {
          fileChannel.close();
        } catch (IOException iOException) {} 
      return null;
    }

    public ActionTask(FileChannel target, FileLock payload) {
        this.kind = 9;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Releases the lock before closing its channel; if release throws, the close is not reached
     * and the exception is swallowed.
     */
    public void closeLockedFile() {
        try {
            ((FileLock) this.payload).release();
            ((FileChannel) this.target).close();
          } catch (IOException iOException) {}
        }

    /**
     * Kind 11: configures an outgoing fetch request from the stored settings.
     */
    public ActionTask(ConfigFetchClient target, zzev payload) {
        this.kind = 11;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public void zza(zzab softfail) {
      ConfigFetchClient fetchClient = (ConfigFetchClient) this.target;
      zzev settings = (zzev) this.payload;
      Objects.requireNonNull(fetchClient);
      // Fetch timeout converted from seconds to milliseconds and narrowed to int, e.g. 60 becomes
      // 60000.
      softfail.zza((int)TimeUnit.SECONDS.toMillis(settings.getFetchTimeoutInSeconds()));
      // The second timeout is fixed at 5 seconds, 5000 ms.
      softfail.zzb((int)TimeUnit.SECONDS.toMillis(5L));
      // Headers are copied while holding the client's monitor, so code synchronized on the same
      // client can't change the map mid-iteration.
      synchronized (fetchClient) {
        for (Map.Entry<String, String> entry : fetchClient.customHeaders.entrySet())
          softfail.zzx().zzb(entry.getKey(), entry.getValue()); 
      } 
    }

    /**
     * Kind 13: pairs a trust manager with a reflectively obtained method that takes a certificate
     * and returns a TrustAnchor.
     */
    public ActionTask(X509TrustManager manager, Method method) {
        this.kind = 13;
        this.payload = method;
        this.target = manager;
    }

    @Override
    public X509Certificate findTrustAnchorCert(X509Certificate cert) {
        try {
            Method findTrustAnchorByIssuerAndSignatureMethod = (Method) this.payload;
            X509TrustManager trustManager = (X509TrustManager) target;
            // Invokes the method on the trust manager; a null anchor means no trusted certificate,
            // and null is returned.
            TrustAnchor trustAnchor = (TrustAnchor) findTrustAnchorByIssuerAndSignatureMethod.invoke(trustManager, cert);
            return trustAnchor != null ? trustAnchor.getTrustedCert() : null;
        } catch (IllegalAccessException e) {
            // An access failure becomes an AssertionError rather than being reported as a lookup
            // miss.
            throw new AssertionError();
        } catch (InvocationTargetException e2) {
            // An exception thrown by the lookup itself counts as no anchor found.
            return null;
        }
    }

    /**
     * Kind 12: seeds the cache with the degree 0 generator, the constant polynomial 1.
     */
    public ActionTask(GenericGF target) {
        this.kind = 12;
        this.target = target;
        List arrayList = new ArrayList();
        this.payload = arrayList;
        arrayList.add(new GenericGFPoly(target, new int[]{1}));
    }

    // Returns the generator polynomial of the given degree, extending the cached list as needed.
    public GenericGFPoly buildGeneratorPoly(int degree) {
        // Generators are built incrementally from the last cached one, so each degree is computed
        // once and later calls reuse it.
        if (degree >= ((List) this.payload).size()) {
            GenericGFPoly lastGenerator = (GenericGFPoly) ((List) this.payload).get(((List) this.payload).size() - 1);
            for (int d = ((List) this.payload).size(); d <= degree; d++) {
                GenericGF field = ((GenericGF) this.target);
                // Factor for degree d is x plus alpha to the power d-1+generatorBase, coefficients
                // from highest degree down; with generatorBase 0, degree 1 is x + 1 and degree 2
                // multiplies it by x + alpha.
                GenericGFPoly nextPolynomial = new GenericGFPoly(field, new int[]{1, (field).expTable[d - 1 + field.generatorBase]});
                if (!(lastGenerator).field.equals(field)) {
                    throw new IllegalArgumentException("GenericGFPolys do not have same GenericGF field");
                }
                // Multiplying by a zero polynomial yields the field's zero polynomial.
                if ((lastGenerator).isZero() || nextPolynomial.isZero()) {
                    lastGenerator = (lastGenerator).field.zero;
                } else {
                    int[] aCoefficients = (lastGenerator).coefficients;
                    int aLength = aCoefficients.length;
                    int[] bCoefficients = nextPolynomial.coefficients;
                    int bLength = bCoefficients.length;
                    int[] product = new int[(aLength + bLength) - 1];
                    for (int i = 0; i < aLength; i++) {
                        int aCoeff = aCoefficients[i];
                        for (int j = 0; j < bLength; j++) {
                            int index = i + j;
                            // Schoolbook product, e.g. two length-2 factors give 3 coefficients;
                            // terms of equal degree are summed with XOR, which is addition in this
                            // field.
                            product[index] = (lastGenerator).field.multiply(aCoeff, bCoefficients[j]) ^ product[index];
                        }
                    }
                    lastGenerator = new GenericGFPoly((lastGenerator).field, product);
                }
                ((List) this.payload).add(lastGenerator);
            }
        }
        return (GenericGFPoly) ((List) this.payload).get(degree);
    }

    // Reed-Solomon encoding: the last numECBytes entries are replaced by the error correction codewords.
    public void encodeErrorCorrection(int[] codeToEncode, int numECBytes) {
        // Needs at least one EC and one data entry, e.g. length 10 with numECBytes 4 leaves 6 data
        // entries, while length 4 with 4 is rejected.
        if (numECBytes == 0) {
            throw new IllegalArgumentException("No error correction bytes");
        }
        int numDataBytes = codeToEncode.length - numECBytes;
        if (numDataBytes <= 0) {
            throw new IllegalArgumentException("No data bytes provided");
        }
        GenericGFPoly generator = buildGeneratorPoly(numECBytes);
        int[] infoCoefficients = new int[numDataBytes];
        System.arraycopy(codeToEncode, 0, infoCoefficients, 0, numDataBytes);
        // Multiplying the data by x to the numECBytes leaves room for the remainder, so data
        // followed by the remainder is a multiple of the generator.
        GenericGFPoly info = new GenericGFPoly((GenericGF) this.target, infoCoefficients).multiplyByMonomial(numECBytes, 1);
        if (!info.field.equals(generator.field)) {
            throw new IllegalArgumentException("GenericGFPolys do not have same GenericGF field");
        }
        if (generator.isZero()) {
            throw new IllegalArgumentException("Divide by 0");
        }
        GenericGFPoly quotient = info.field.zero;
        int denominatorLeadingTerm = generator.getCoefficient(generator.getDegree());
        GenericGF field = info.field;
        // A zero leading coefficient has no inverse; otherwise the inverse is alpha to the power
        // size-1-log, since alpha to the size-1 is 1, e.g. log 3 in a 256-element field gives
        // alpha^252.
        if (denominatorLeadingTerm == 0) {
            throw new ArithmeticException();
        }
        // multiplicative inverse of the generator's leading coefficient
        int inverseLeadingTermOfPoly = field.expTable[field.size - field.logTable[denominatorLeadingTerm] - 1];
        GenericGFPoly remainder;
        GenericGFPoly term;
        // Long division: each pass cancels the remainder's leading term with a scaled, shifted
        // generator, until the remainder's degree drops below the generator's or it is zero.
        for (remainder = info; remainder.getDegree() >= generator.getDegree() && !remainder.isZero(); remainder = remainder.addOrSubtract(term)) {
            int degreeDifference = remainder.getDegree() - generator.getDegree();
            // Leading remainder coefficient divided by the generator's leading coefficient, done
            // as multiplication by the inverse.
            int scale = info.field.multiply(remainder.getCoefficient(remainder.getDegree()), inverseLeadingTermOfPoly);
            term = generator.multiplyByMonomial(degreeDifference, scale);
            GenericGF monomialField = info.field;
            if (degreeDifference < 0) {
                throw new IllegalArgumentException();
            }
            GenericGFPoly monomial;
            // The quotient is built term by term alongside the remainder; only the remainder is
            // written out.
            if (scale == 0) {
                monomial = monomialField.zero;
            } else {
                int[] monomialCoefficients = new int[degreeDifference + 1];
                monomialCoefficients[0] = scale;
                monomial = new GenericGFPoly(monomialField, monomialCoefficients);
            }
            quotient = quotient.addOrSubtract(monomial);
        }
        GenericGFPoly[] divisionResult = new GenericGFPoly[]{quotient, remainder};
        int[] remainderCoefficients = divisionResult[1].coefficients;
        // The remainder can be shorter than numECBytes when its top coefficients are zero; it is
        // right-aligned after zero padding, e.g. 4 EC entries with a 3-coefficient remainder give
        // one 0 then the 3 values.
        int numZeroCoefficients = numECBytes - remainderCoefficients.length;
        for (int i = 0; i < numZeroCoefficients; i++) {
            codeToEncode[numDataBytes + i] = 0;
        }
        System.arraycopy(remainderCoefficients, 0, codeToEncode, numDataBytes + numZeroCoefficients, remainderCoefficients.length);
    }
}
