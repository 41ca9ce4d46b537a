/*
 * Splits each HttpResult into onSuccess with its data, or onFailure with the code and an Exception
 * carrying msg, and calls onFinish when the stream completes.
 */
package com.lorveno.openapi.base.open.http.network;

import com.lorveno.openapi.base.open.utils.LogUtils;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.core.Observer;

/**
 * Http请求回调
 */
public abstract class HttpResultObserver<T> implements Observer<HttpResult<T>> {

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(HttpResult<T> httpResult) {
        if (httpResult.isSuccess()) {
            onSuccess(httpResult.getData());
        } else {
            LogUtils.e("网络请求返回状态码异常：" + httpResult.getCode() + " | msg: " + httpResult.getMsg());
            onFailure(httpResult.getCode(), new Exception(httpResult.getMsg()));
        }
    }

    /**
     * This method is empty, so an error delivered here triggers neither onFailure nor onFinish.
     */
    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {
        onFinish();
    }

    public abstract void onSuccess(T data);

    public abstract void onFailure(int code, Throwable e);

    public abstract void onFinish();
}
