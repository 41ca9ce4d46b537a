/*
 * Opens the splash, crash, SDK and channel screens under Robolectric and checks, by resource id
 * name through Host.find, that the views each one uses are on screen. Host holds the shared state:
 * tests launch activities and drive dialogs through it, and tearDown resets it after every test.
 * The helpers shown and assertShown poll for a view for up to two seconds rather than asserting at
 * once, since windows appear only after posted work runs. Host.tap, Host.back and Host.await drive
 * the dialogs further where a button or back press has an effect to check.
 */
package com.lorveno.openapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorveno.channel.library.helper.LoadingViewHelper;
import com.lorveno.channel.library.ui.dialog.AutoLoginViewDialog;
import com.lorveno.channel.library.ui.dialog.LoadingViewDialog;
import com.lorveno.core.proxy.plugin.floatbutton.RedEnvelopeDialog;
import com.lorveno.core.proxy.plugin.taptap.TapTapLoginDialog;
import com.lorveno.host.Host;
import com.lorveno.openapi.base.open.utils.ResourcesUtils;
import com.lorveno.openapi.base.open.utils.SPUtils;
import com.lorveno.openapi.base.open.view.AnnView;
import com.lorveno.openapi.base.open.view.BeforeScreenView;
import com.lorveno.openapi.base.open.view.CloseVmView;
import com.lorveno.openapi.base.open.view.MarkView;
import com.lorveno.openapi.base.open.view.UpdateView;
import com.lorveno.openapi.base.open.view.dialog.ConfirmDialog;
import com.lorveno.openapi.base.open.view.dialog.LoadingDialog;
import com.lorveno.openapi.base.open.view.dialog.PermissionGuideLineDialog;
import com.lorveno.openapi.base.open.view.dialog.UserAgreementDialog;
import com.lorveno.openapi.base.open.view.dialog.WebViewDialog;
import com.lorveno.openapi.ui.activity.AppCrashActivity;
import com.lorveno.openapi.ui.activity.GSDKSplashLandscapeActivity;
import com.lorveno.openapi.ui.activity.GSDKSplashPortraitActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Each screen opens the way the code opens it, and the views it looks up by name are on screen. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @After
    public void tearDown() {
        // JUnit runs @After whether the test passed or failed, so every test starts from a freshly
        // reset Host.
        Host.reset();
    }

    /**
     * Checks the names in turn, and the first missing view fails with its own name as the message.
     * An empty call checks nothing.
     */
    private static void assertShown(String... names) {
        for (String name : names) {
            shown(name);
        }
    }

    /** The view with this id name once its window is on screen. */
    private static View shown(String name) {
        // The name is the assertion message, so a timeout reports which view never appeared.
        assertTrue(name, Host.await(() -> Host.find(name) != null, 2000));
        // Looked up a second time because await reports only whether the condition held, not the
        // view it found.
        return Host.find(name);
    }

    @Test
    public void splashAndCrashScreensOpen() {
        // gsdk_config.json: age_tips 12, open_healthy_tips true
        for (Class<? extends Activity> type : List.of(GSDKSplashPortraitActivity.class, GSDKSplashLandscapeActivity.class)) {
            // The reset at the end of each pass keeps the two orientations apart, so finds in the
            // second pass look only at the landscape activity.
            Activity splash = Host.launch(type, null);
            // A non-null drawable shows that the image was actually set, not just that the
            // ImageView exists.
            assertNotNull(((ImageView) shown("gsdk_app_splashIv")).getDrawable());
            // The age tips image is expected because the config sets age_tips, as the comment
            // above says.
            assertNotNull(((ImageView) shown("gsdk_app_splash_ageTipsIv")).getDrawable());
            // Compared against the string resource, so the check follows any change to the tip's
            // text.
            assertEquals(ResourcesUtils.getStringFromResources(splash, "gsdk_game_healthy_tip"),
                    ((TextView) shown("gsdk_app_splash_healthyTipsTv")).getText().toString());
            Host.reset();
        }
        Host.launch(AppCrashActivity.class, null);
        // Both buttons must be shown on the crash screen.
        assertShown("gsdk_app_crash_activity_exitGameBtn", "gsdk_app_crash_activity_restartGameBtn");
    }

    @Test
    public void sdkDialogsAndViewsOpen() {
        // A plain Activity is enough to give the dialogs below a window.
        Activity a = Host.launch(Activity.class, null);
        // The dialog theme is looked up by resource name, the same way as the view ids the
        // assertions use.
        ConfirmDialog confirm = new ConfirmDialog.Builder(a, ResourcesUtils.getStyleId(a, "gsdk_isfloating_dialog"))
                .setTitle("t").setMsg("m").build();
        confirm.show();
        assertShown("gsdk_confirm_titleTv", "gsdk_confirm_msgTv", "gsdk_confirm_cancelBtn", "gsdk_confirm_confirmBtn");
        // Each dialog is closed before the next one opens, so only one is on screen at a time.
        confirm.dismiss();
        UserAgreementDialog.Builder.create(a).setTitleText("t").build().show();
        assertShown("gsdk_user_agreement_titleTv", "gsdk_user_agreement_contentTv", "gsdk_user_agreement_statementTv",
                "gsdk_user_agreement_disagreeBtn");
        // A successful tap also shows that the agree button is on screen, although it is not in
        // the list above.
        assertTrue(Host.tap("gsdk_user_agreement_agreeBtn"));
        WebViewDialog web = WebViewDialog.Builder.create(a).setTitle("t").setUrl("http://127.0.0.1/p").build();
        web.show();
        assertShown("gsdk_top_bar_closeIv", "gsdk_top_bar_titleTv");
        // Robolectric's WebView shadow records the last URL given to loadUrl, so this confirms
        // that setUrl reached the page without any network.
        assertEquals("http://127.0.0.1/p", shadowOf((WebView) shown("gsdk_webview_view")).getLastLoadedUrl());
        web.dismiss();
        LoadingDialog loading = new LoadingDialog(a);
        // A one-element array lets the lambda set the flag, since a lambda can only capture
        // effectively final locals.
        boolean[] backPressed = {false};
        loading.addOnBackPressedListener(() -> backPressed[0] = true);
        loading.showDialog("m");
        assertShown("gsdk_loading_msg", "gsdk_iv_waiting");
        // The back press must reach the loading dialog's own listener.
        Host.back();
        assertTrue(backPressed[0]);
        loading.removeDiaog();
        PermissionGuideLineDialog.Builder.create(a).build().show();
        assertShown("gsdk_sdk_permission_guideline_iknowBtn", "gsdk_permission_guideline_read_phone_stateLl");
        assertTrue(Host.tap("gsdk_sdk_permission_guideline_iknowBtn"));
        // Null straight after the tap means the guide dialog closed at once.
        assertNull(Host.find("gsdk_sdk_permission_guideline_iknowBtn"));

        // Inflated with no parent and never shown, so only the layout's structure is checked: its
        // WebView and its title bar.
        View pay = LayoutInflater.from(a).inflate(ResourcesUtils.getLayoutId(a, "gsdk_pay_select_dialog"), null);
        assertTrue(pay.findViewById(ResourcesUtils.getViewID(a, "gsdk_pay_select_webView")) instanceof WebView);
        assertNotNull(pay.findViewById(ResourcesUtils.getViewID(a, "oiunify_rl_title_bar_mc")));

        // These views are shown with showView rather than show.
        UpdateView.Builder.create(a).setUpdateInfo("u").build().showView();
        assertShown("oiunify_bt_agree", "oiunify_bt_exit", "oiunify_update_tip", "top_close");
        BeforeScreenView.Builder.create(a).build().showView();
        // BeforeScreenView, AnnView and MarkView share the ids webview_view and top_bar_closeIv.
        assertShown("webview_view", "top_bar_closeIv");
        AnnView.Builder.create(a).build().showView();
        assertShown("webview_view", "top_bar_closeIv");
        MarkView.Builder.create(a).build().showView();
        assertShown("webview_view", "top_bar_closeIv");
        // shown from a worker thread while the review popup is on screen
        new Thread(() -> new CloseVmView(a).showView()).start();
        // The close tip is found by its text on screen rather than by view id.
        String tip = ResourcesUtils.getStringFromResources(a, "gsdk_close_vm_tip");
        // Host.screen must contain the tip within 2000 ms of the worker thread starting.
        assertTrue(Host.await(() -> Host.screen().contains(tip), 2000));
    }

    @Test
    public void channelDialogsOpen() {
        Activity a = Host.launch(Activity.class, null);
        // setWelcomeTipContent returns the dialog, which allows the chained call.
        AutoLoginViewDialog autoLogin = new AutoLoginViewDialog(a).setWelcomeTipContent("w");
        autoLogin.show();
        assertShown("gsdk_library_sdk_auto_login_welcomeTv");
        // The switch button must be there and tappable.
        assertTrue(Host.tap("gsdk_library_sdk_auto_login_switchingBtn"));
        LoadingViewDialog loading = new LoadingViewDialog(a);
        // The tip is set before show, and it is read back from the shown TextView.
        loading.setContentTip("l");
        loading.show();
        assertEquals("l", ((TextView) shown("gsdk_library_sdk_loading_view_contentTv")).getText().toString());
        loading.dismiss();
        // shown again while open, then closed
        LoadingViewHelper.showLoadingViewDialog(a);
        LoadingViewHelper.showLoadingViewDialog(a);
        // Lets the two posted shows run before the close.
        Host.pump(100);
        LoadingViewHelper.closeLoadingViewDialog(a);
        // A single close must remove the view, even though show ran twice.
        assertTrue(Host.await(() -> Host.find("gsdk_library_sdk_loading_view_contentTv") == null, 2000));
        new TapTapLoginDialog(a).show();
        assertShown("gsdk_channel_taptap_login_dialog_loginIv");
        // The red envelope page is expected to load this stored home URL.
        SPUtils.getInstance(a).putString("gsdk_home", "http://127.0.0.1/home");
        int[] shown = new int[1];
        // The callbacks run through an anonymous class, so the counter is an array for the same
        // capture reason as the flag above.
        RedEnvelopeDialog.getInstance().show(a, new RedEnvelopeDialog.ICloseCallback() {
            @Override
            public void dialogClose() {
            }

            @Override
            public void dialogShow() {
                shown[0]++;
            }
        });
        // Exactly one dialogShow, counted synchronously, because it is checked straight after show
        // with no wait.
        assertEquals(1, shown[0]);
        // The web view loaded the URL stored under gsdk_home.
        assertEquals("http://127.0.0.1/home", shadowOf((WebView) shown("gsdk_webview_view")).getLastLoadedUrl());
    }
}
