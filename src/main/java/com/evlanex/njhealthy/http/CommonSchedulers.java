/*
 * Supplies a transformer for compose that subscribes upstream on the RxJava io scheduler and
 * delivers emissions on the Android main thread.
 */
package com.evlanex.njhealthy.http;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 线程切换
 */
public class CommonSchedulers {

    /**
     * io线程请求，主线程回调
     */
    public static <T> ObservableTransformer<T, T> io2main() {
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
