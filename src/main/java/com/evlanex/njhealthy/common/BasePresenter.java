package com.evlanex.njhealthy.common;

import io.reactivex.disposables.Disposable;

/**
 * Base of every presenter a MyActivity / MyFragment holds (MyActivity<P extends BasePresenter>).
 * Screens without a presenter return null from initPresenter.
 */
public interface BasePresenter {

    /** Disposes the requests collected by addDisposable. */
    void unDisposable();

    /** Collects a running request so unDisposable can cancel it. */
    void addDisposable(Disposable disposable);

    void start();

    /** Drops the view when the screen goes away. */
    void detach();
}
