/*
 * Adapts a Maybe-style source to a Flowable of at most one item. A success value goes to complete
 * of DeferredScalarSubscription, which emits it once the downstream has requested, while errors
 * and empty completion pass straight through. cancel also disposes the Maybe upstream.
 */
package app.rx.single;

import disposal.DisposableHelper;
import disposables.Disposable;
import reactive.Flowable;
import reactive.MaybeObserver;
import reactive.MaybeSource;
import streams.Subscriber;
import subscriptions.DeferredScalarSubscription;

/**
 * Converts a MaybeSource into a Flowable.
 *
 * @param <T> the value type
 */
public final class SingleToFlowable<T> extends Flowable<T> {

    public final MaybeSource<T> source;

    public SingleToFlowable(MaybeSource<T> source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(Subscriber<? super T> s) {
        source.subscribe(new SingleToFlowableSubscriber<>(s));
    }

    public static final class SingleToFlowableSubscriber<T> extends DeferredScalarSubscription<T> implements MaybeObserver<T> {

        public Disposable upstream;

        public SingleToFlowableSubscriber(Subscriber<? super T> downstream) {
            super(downstream);
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }

        @Override
        public void onSubscribe(Disposable d) {
            // validate rejects a second upstream, so the downstream gets onSubscribe once, and
            // upstream is already set before cancel can be reached through this subscription.
            if (DisposableHelper.validate(upstream, d)) {
                upstream = d;

                downstream.onSubscribe(this);
            }
        }

        @Override
        public void cancel() {
            // The subscription state is cancelled first, so a success arriving afterwards is not
            // emitted, and then the Maybe source is disposed.
            super.cancel();
            upstream.dispose();
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
        }

        @Override
        public void onSuccess(T value) {
            complete(value);
        }
    }
}
