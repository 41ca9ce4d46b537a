/*
 * Names the SharedPreferences keys the SDK stores locally: privacy and user agreement state,
 * permission state and last refusal time, the saved account, openid and token, online heartbeat
 * settings, device and analytics ids, and home and red envelope entries. Every stored key starts
 * with gsdk_.
 */
package com.lorveno.openapi.base.open.constants;

/**
 * SharedPreferences相关参数
 */
public class SPConstants {
    public static final String SP_PRIVACY_STATE = "gsdk_privacy_state";
    public static final String SP_USER_AGREEMENT = "gsdk_user_agreement";
    public static final String SP_PERMISSIONS_STATE = "gsdk_permissions_state";
    public static final String SP_PERMISSIONS_LAST_REFUSE_TIME = "gsdk_permissions_last_refuse_time";
    /**
     * The stored key is "gsdk_account", not "gsdk_account_name", so the field name is no guide to
     * the stored string.
     */
    public static final String SP_ACCOUNT_NAME = "gsdk_account";
    public static final String SP_ACCOUNT_ST = "gsdk_account_st";
    public static final String SP_OPENID = "gsdk_openid";
    public static final String SP_NEED_ONLINE_HEART = "gsdk_need_online_heart";
    public static final String SP_ONLINE_HEART_INTERVAL = "gsdk_online_heart_interval";
    public static final String SP_TOKEN = "gsdk_token";
    public static final String SP_AD_TRACKER_DEVICE_ID = "gsdk_bi_ad_tracker_of_device_id";
    public static final String SP_UUID = "gsdk_uuid";
    public static final String SP_ACTIVE_NUM = "gsdk_analyse_active_num";
    public static final String SP_ACTIVE_TIME = "gsdk_analyse_active_create_time";
    public static final String SP_HOME_KEY = "gsdk_home";
    public static final String SP_HAS_SHOW_USER_AGREEMENT_TIME = "gsdk_has_show_user_agreement_time";
    public static final String SP_RED_ENVELOPE_KEY = "gsdk_red_envelope_home";
}
