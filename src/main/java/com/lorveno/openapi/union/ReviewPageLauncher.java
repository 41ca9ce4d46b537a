/*
 * Opens the review popup and the notice view for the game, through the core delegate.
 */
package com.lorveno.openapi.union;

public class ReviewPageLauncher {

    /**
     * 评价弹窗（缓存的mark_url）
     */
    public void showReview() {
        GameSdkProxyImpl delegate = SdkProxy.getInstance().gameSdkProxy;
        if (delegate != null) {
            delegate.showMark();
        }
    }

    /**
     * 公告（缓存的notice）
     */
    public void showNotice() {
        GameSdkProxyImpl delegate = SdkProxy.getInstance().gameSdkProxy;
        if (delegate != null) {
            delegate.showNotice();
        }
    }
}
