/*
 * OkHttp-based adapter that builds RxJavaCall objects and, for the Rx response kinds, wraps a Call
 * in an RxJava 1 Observable.
 */
package galsazo.reverse;

import okhttp3.OkHttpClient;

import rx.Observable;
import rx.Subscriber;

public class RxJavaAdapter extends OkHttpAdapter {

    public RxJavaAdapter(OkHttpClient.Builder builder) {
        super(builder);
    }

    public RxJavaAdapter() {
        super();
    }

    @Override
    public Call newCall(RequestHolder requestHolder, ResponseType responseType) {
        return new RxJavaCall(requestHolder, responseType);
    }

    @Override
    public Object newRxObservable(final Call call) {
        // Each subscription runs call.execute() synchronously on the subscribing thread, since no
        // scheduler is applied here. It emits the single result, or routes any throwable to
        // onError.
        return Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                try {
                    subscriber.onStart();
                    subscriber.onNext(call.execute());
                    subscriber.onCompleted();
                } catch (Throwable throwable) {
                    subscriber.onError(throwable);
                }
            }
        });
    }
}
