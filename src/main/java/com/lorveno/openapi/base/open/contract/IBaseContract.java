/*
 * Declares the MVP contract: a view exposes loading and back-press hooks, and a presenter typed to
 * that view can bind to it, unbind from it, and report whether it is bound.
 */
package com.lorveno.openapi.base.open.contract;

/**
 * @描述 Mvp模式
 */
public interface IBaseContract {

    interface IView {

        /**
         * 显示等待Loading
         */
        void showLoading();

        /**
         * 隐藏等待Loading
         */
        void hideLoading();

        /**
         * 回退事件
         */
        void onBackPressedClick();
    }

    interface IPresenter<T extends IView> {

        /**
         * View绑定行为
         */
        void attachView(T iview);

        /**
         * View解除绑定，释放presenter资源
         */
        void detachView();

        /**
         * 返回View是否已绑定行为
         */
        boolean isViewAttached();
    }
}
