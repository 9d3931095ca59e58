/*
 * Runs an OkHttp request asynchronously through RxJava 1. enqueue wraps the blocking execution in
 * an Observable, applies the scheduling hooks, and forwards the events to the inherited start,
 * response, error and finish callbacks. Subclasses change delivery by overriding doObserve or
 * doSubscribe.
 */
package galsazo.reverse;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

class RxJavaCall extends BaseCall {

    public RxJavaCall(RequestHolder requestHolder, ResponseType responseType) {
        super(requestHolder, responseType);
    }

    protected Observable doSubscribe(Observable observable) {
        return observable.subscribeOn(Schedulers.io());
    }

    @Override
    public void enqueue() {
        Observable observable = Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                subscriber.onStart();
                try {
                    // A blocking execute is used because, by default, doSubscribe moves this work
                    // onto the io scheduler.
                    okhttp3.Response response = okcall.execute();
                    Response rsp = new OkHttpResponse(response);
                    Object t = parseResponse(rsp);
                    subscriber.onNext(t);
                    subscriber.onCompleted();
                } catch (Throwable throwable) {
                    subscriber.onError(throwable);
                }
            }
        });

        // The subscription thread is set first, then the observation thread. Without doSubscribe,
        // the blocking request would run on the caller's thread.
        observable = doSubscribe(observable);
        observable = doObserve(observable);

        observable.subscribe(new Subscriber<Object>() {
            @Override
            public void onStart() {
                super.onStart();
                RxJavaCall.this.start();

            }

            @Override
            public void onCompleted() {
                RxJavaCall.this.finish();
            }

            @Override
            public void onError(Throwable e) {
                // finish follows error here just as it follows onCompleted, so both outcomes end
                // with finish.
                RxJavaCall.this.error(e);
                RxJavaCall.this.finish();
            }

            @Override
            public void onNext(Object t) {
                RxJavaCall.this.response(t);
            }
        });
    }

    protected Observable doObserve(Observable observable) {
        return observable;
    }
}
