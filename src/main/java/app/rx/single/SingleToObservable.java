/*
 * Adapts a Maybe-style source to an Observable of at most one item, keeping signal state in the
 * int inherited from DeferredScalarDisposable. A success emits onNext then onComplete, and an
 * empty completion emits only onComplete. An error reaches the downstream only while no bit of
 * 0x36 is set; otherwise it goes to RxJavaPlugins.onError.
 */
package app.rx.single;

import disposal.DisposableHelper;
import disposables.Disposable;
import observers.DeferredScalarDisposable;
import plugins.RxJavaPlugins;
import reactive.MaybeObserver;
import reactive.MaybeSource;
import reactive.Observable;
import reactive.Observer;

/**
 * Converts a MaybeSource into an Observable.
 *
 * @param <T> the value type
 */
public final class SingleToObservable<T> extends Observable<T> {

    public final MaybeSource<T> source;

    public SingleToObservable(MaybeSource<T> source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(Observer<? super T> observer) {
        source.subscribe(new SingleToObservableObserver<>(observer));
    }

    public static final class SingleToObservableObserver<T> extends DeferredScalarDisposable<T> implements MaybeObserver<T> {

        public Disposable upstream;

        public SingleToObservableObserver(Observer<? super T> actual) {
            super(actual);
        }

        @Override
        public void onError(Throwable e) {
            // The bits in 0x36 mark states that take no further signals
            if ((get() & 0x36) != 0) {
                RxJavaPlugins.onError(e);
            } else {
                // The state moves to 2 before the downstream is called, so any signal arriving
                // during or after the call sees 2 & 0x36 != 0 and is not forwarded.
                lazySet(2);
                downstream.onError(e);
            }
        }

        @Override
        public void onSubscribe(Disposable d) {
            if (DisposableHelper.validate(upstream, d)) {
                upstream = d;

                downstream.onSubscribe(this);
            }
        }

        @Override
        public void dispose() {
            set(4);
            // Dropping the stored value releases the reference to it once disposed.
            value = null;
            upstream.dispose();
        }

        @Override
        public void onComplete() {
            if ((get() & 0x36) == 0) {
                lazySet(2);
                downstream.onComplete();
            }
        }

        @Override
        public void onSuccess(T value) {
            int state = get();
            if ((state & 0x36) != 0) {
                return;
            }
            Observer<? super T> observer = this.downstream;
            // State 8 passes the mask test because 8 & 0x36 is 0. In that case the value is kept
            // in the field and onNext receives null, with the state moved to 16 first; any other
            // open state sends the value itself and moves to 2.
            if (state == 8) {
                this.value = value;
                lazySet(16);
                observer.onNext(null);
            } else {
                lazySet(2);
                observer.onNext(value);
            }
            // 4 is the state set by dispose()
            if (get() != 4) {
                // A downstream that disposes during onNext therefore gets no onComplete.
                observer.onComplete();
            }
        }
    }
}
