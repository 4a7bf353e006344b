/*
 * Backs the type-choosing screen with a single request. getTypeList passes the View and the type
 * straight to SharedRequests, which makes the request and reports the result.
 */
package com.evlanex.njhealthy.mvp.new_presenter;

import com.evlanex.njhealthy.mvp.new_contact.ChooseTypeContact;

import io.reactivex.disposables.Disposable;

public class ChooseTypePresenter implements ChooseTypeContact.Presenter {

    ChooseTypeContact.View view;

    public ChooseTypePresenter(ChooseTypeContact.View view) {
        this.view = view;
    }

    @Override
    public void getTypeList(String type) {
        SharedRequests.getTypeList(view, type);
    }

    @Override
    public void unDisposable() {

    }

    @Override
    public void addDisposable(Disposable disposable) {

    }

    @Override
    public void start() {

    }

    @Override
    public void detach() {

    }
}
