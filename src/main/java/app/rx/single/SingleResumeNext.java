/*
 * Wraps a Maybe-style source so that a success or an error passes straight through, while an empty
 * completion switches the downstream observer to a fallback source. ResumeMainObserver both
 * observes the main source and serves as the Disposable the downstream holds. Its AtomicReference
 * slot first holds the main upstream's Disposable and, after an empty completion, the fallback's.
 * ResumeInnerObserver relays the fallback's signals to the same downstream and stores its
 * Disposable in that shared slot, so one dispose call cancels whichever source is active.
 */
package app.rx.single;

import disposal.DisposableHelper;
import disposables.Disposable;
import reactive.MaybeObserver;
import reactive.MaybeSource;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Subscribes to a fallback source when the current source
 * completes without a value.
 *
 * @param <T> the value type
 */
public final class SingleResumeNext<T> extends MaybeWithUpstream<T, T> {

    public final MaybeSource<? extends T> fallback;

    /**
     * Constructs a SingleResumeNext instance by wrapping the given source and
     * providing the source to switch to when the current source completes
     * without a value.
     *
     * @param source   the source to wrap
     * @param fallback the source subscribed to after an empty completion
     */
    public SingleResumeNext(final MaybeSource<T> source,
                            final MaybeSource<? extends T> fallback) {
        super(source);
        this.fallback = fallback;
    }

    @Override
    public void subscribeActual(final MaybeObserver<? super T> observer) {
        // Only the main source is subscribed here; the fallback waits until onComplete.
        source.subscribe(new ResumeMainObserver<>(observer, fallback));
    }

    public static final class ResumeMainObserver<T>
            extends AtomicReference<Disposable>
            implements MaybeObserver<T>, Disposable {

        public final MaybeObserver<? super T> downstream;

        public final MaybeSource<? extends T> fallback;

        public ResumeMainObserver(MaybeObserver<? super T> actual,
                                  MaybeSource<? extends T> fallback) {
            this.downstream = actual;
            this.fallback = fallback;
        }

        @Override
        public void onSuccess(T value) {
            downstream.onSuccess(value);
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);

        }

        @Override
        public void onSubscribe(Disposable d) {
            // setOnce stores the main Disposable only into an empty slot, so the downstream gets
            // onSubscribe once, with this observer as its handle.
            if (DisposableHelper.setOnce(this, d)) {
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void dispose() {
            DisposableHelper.dispose(this);
        }

        @Override
        public void onComplete() {
            Disposable current = get();
            if (current != DisposableHelper.DISPOSED) {
                // Clearing the slot lets the inner setOnce store the fallback's Disposable. If
                // dispose sets DISPOSED between the read and this compare, the compare fails and
                // the fallback is never subscribed.
                if (compareAndSet(current, null)) {
                    fallback.subscribe(new ResumeInnerObserver<>(downstream, this));
                }
            }
        }

        public static final class ResumeInnerObserver<T> implements MaybeObserver<T> {

            public final MaybeObserver<? super T> downstream;

            public final AtomicReference<Disposable> parent;

            public ResumeInnerObserver(MaybeObserver<? super T> actual,
                                       AtomicReference<Disposable> parent) {
                this.downstream = actual;
                this.parent = parent;
            }

            @Override
            public void onSuccess(T value) {
                downstream.onSuccess(value);
            }

            @Override
            public void onError(Throwable e) {
                downstream.onError(e);
            }

            @Override
            public void onSubscribe(Disposable d) {
                // The downstream already holds the main observer, so onSubscribe is not repeated.
                // If the slot was disposed in the meantime, setOnce disposes this Disposable
                // instead of storing it.
                DisposableHelper.setOnce(parent, d);
            }

            @Override
            public void onComplete() {
                downstream.onComplete();
            }
        }
    }
}
