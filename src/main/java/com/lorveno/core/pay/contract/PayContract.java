/*
 * MVP contract for fetching a payment order: the presenter's getOrder sends the request and
 * reports back through the view's success, failure and cancel callbacks, with GetOrderRep carrying
 * the server's order.
 */
package com.lorveno.core.pay.contract;

import android.app.Activity;

import com.lorveno.core.pay.dao.GetOrderRep;
import com.lorveno.openapi.base.open.contract.IBaseContract;
import com.lorveno.openapi.base.open.model.PayParams;

/**
 * 支付相关契约类
 *
 */
public interface PayContract {

    interface Presenter extends IBaseContract.IPresenter<View> {

        /** 获取订单 */
        void getOrder(Activity activity, PayParams payParams);
    }

    interface View extends IBaseContract.IView {

        /** 获取渠道订单成功*/
        void onGetOrderSuccess(GetOrderRep orderRep);

        /** 获取渠道订单异常 */
        void onGetorderFailure(int code, String message);

        /** 获取渠道订单取消 */
        void onGetOrderCancel();
    }
}
