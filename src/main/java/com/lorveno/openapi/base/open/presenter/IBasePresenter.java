/*
 * Stores the view that a presenter is bound to: attachView sets it and detachView clears it to
 * null. Subclasses can call isViewAttached before touching mView, which stays null until
 * attachView runs.
 */
package com.lorveno.openapi.base.open.presenter;

import com.lorveno.openapi.base.open.contract.IBaseContract;

/**
 * Presenter基类，持有绑定的View
 */
public abstract class IBasePresenter<V extends IBaseContract.IView> implements IBaseContract.IPresenter<V> {

    protected V mView;

    @Override
    public void attachView(V iview) {
        mView = iview;
    }

    @Override
    public void detachView() {
        mView = null;
    }

    @Override
    public boolean isViewAttached() {
        return mView != null;
    }
}
