/*
 * RxJavaCall variant whose doObserve moves result delivery to the Android main thread, while the
 * request itself still runs on the io scheduler.
 */
package galsazo.reverse;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

class RxAndroidCall extends RxJavaCall {

    RxAndroidCall(RequestHolder requestHolder, ResponseType responseType) {
        super(requestHolder, responseType);
    }

    @Override
    protected Observable doObserve(Observable observable) {
        return observable.observeOn(AndroidSchedulers.mainThread());
    }
}
