/*
 * Landscape-named splash screen; all of its behavior comes from SplashBaseActivity.
 */
package com.lorveno.openapi.ui.activity;

import com.lorveno.openapi.ui.activity.base.SplashBaseActivity;

public class GSDKSplashLandscapeActivity extends SplashBaseActivity {
}
