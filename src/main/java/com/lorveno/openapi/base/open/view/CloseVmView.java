/*
 * Shows the SDK layout "gsdk_close_vm" with show() and closes it with close(); the button lookup
 * and click hooks that showView calls are empty, so nothing on the view is wired.
 */
package com.lorveno.openapi.base.open.view;

import android.app.Activity;

public class CloseVmView extends SDKBaseView {
    private Activity context;

    public CloseVmView(Activity context) {
        super(context, "gsdk_close_vm");
        this.context = context;
    }

    public void closeView() {
        // 开始关闭
        close();
    }

    public void showView() {
        show();
        btnGet();
        btnEvent();
    }

    private void btnEvent() {
        // 这里添加点击事件
    }

    private void btnGet() {
        // 这里添加获取Btn代码
    }
}
