/*
 * Holds the app-level settings an AppInfoRep response carries: agreement links, game and download
 * URLs, update and version flags, login modes, notice text and mark settings. createAppConfig maps
 * each response getter onto a chained Builder setter and then builds. The resulting AppConfig
 * keeps that builder and reads every value from its private fields. AppConfig has no setters, but
 * the builder is shared rather than copied, so later calls on a retained builder change the
 * config's answers. Fields left unset keep Java defaults: null for strings, false for flags and 0
 * for mark_level.
 */
package com.lorveno.openapi.base.open.model;

import com.lorveno.openapi.base.open.api.model.AppInfoRep;

import java.util.ArrayList;
import java.util.List;

public class AppConfig {
    private Builder builder;

    public static AppConfig createAppConfig(AppInfoRep appInfoRep) {
        // Each response value is passed through as is, with nothing checked or defaulted here. A
        // null from the response stays null in the config, and that includes the login mode list,
        // where null replaces the builder's empty default.
        return AppConfig.Builder.create()
                .setMobileTK(appInfoRep.getGetMobileTk())
                .setGameUrl(appInfoRep.getGame_url())
                .setNeedPrivacyAgreement(appInfoRep.isNeed_privacy_agreement())
                .setBeforeGameUrl(appInfoRep.getBefore_game_url())
                .setChildProtectAgreement(appInfoRep.getChild_protect_agreement())
                .setPrivacyAgreement(appInfoRep.getPrivacyAgreementUrl())
                .setUserAgreement(appInfoRep.getUserAgreementUrl())
                .setWechatAppId(appInfoRep.getWechatAppId())
                .setLoginModelList(appInfoRep.getLoginModeList())
                .isForceUpdate(appInfoRep.isForce_update())
                .setDownLoadUrl(appInfoRep.getDownload_url())
                .setSdkVersion(appInfoRep.getGetSdkVersion())
                .setSdkVersionInfo(appInfoRep.getGetSdkVersionInfo())
                .setCloseVM(appInfoRep.isClose_vm())
                .setNotice(appInfoRep.getNotice())
                .isMark(appInfoRep.is_mark())
                .setMarkLevel(appInfoRep.getMark_level())
                .setMarkUrl(appInfoRep.getMark_url())
                .build();
    }

    public boolean closeVM() {
        return this.builder.close_vm;
    }

    public String getBeforeGameUrl() {
        return this.builder.before_game_url;
    }

    public String getChildProtectAgreement() {
        return this.builder.child_protect_agreement;
    }

    public String getDownLoadUrl() {
        return this.builder.download_url;
    }

    public String getGameUrl() {
        return this.builder.game_url;
    }


    /**
     * Returns the very list object the builder holds, so a change a caller makes to it is seen by
     * every later reader of this config.
     */
    public List<String> getLoginModelList() {
        return this.builder.loginModeList;
    }


    /**
     * Yields 0 when no mark level was supplied.
     */
    public int getMark_level() {
        return this.builder.mark_level;
    }


    public String getMark_url() {
        return this.builder.mark_url;
    }

    public String getMobileTK() {
        return this.builder.mobileTk;
    }

    public String getNotice() {
        return this.builder.notice;
    }


    public String getPrivacyAgreementUrl() {
        return this.builder.privacyAgreementUrl;
    }

    public String getUserAgreementUrl() {
        return this.builder.userAgreementUrl;
    }

    /**
     * Read from sdkVersion, which createAppConfig fills from the response's getGetSdkVersion.
     */
    public String getVersion() {
        return this.builder.sdkVersion;
    }

    public String getVersionInfo() {
        return this.builder.sdkVersionInfo;
    }

    public boolean isForceUpdate() {
        return this.builder.force_update;
    }

    public boolean isNeedPrivacyAgreement() {
        return this.builder.need_privacy_agreement;
    }


    /**
     * status has no setter in Builder, so it keeps its initial value true for every config built
     * through this class.
     */
    public boolean isOnSale() {
        return this.builder.status;
    }

    public boolean is_mark() {
        return this.builder.is_mark;
    }

    @Override
    public String toString() {
        // Prints only four fields; the list appears through its own toString, for example [a, b],
        // or as null when the response gave no list.
        return String.format("PrivacyAgreementUrl:%s, MobileTK:%s, userAgreementUrl:%s,modelList:%s",
                getPrivacyAgreementUrl(),
                getMobileTK(),
                getUserAgreementUrl(),
                getLoginModelList());
    }

    /**
     * Private, so configs come only from Builder.build.
     */
    private AppConfig(Builder builder) {
        this.builder = builder;
    }

    /**
     * Mutable holder behind AppConfig. Each setter assigns one field and returns this so that
     * calls chain. build may be called more than once, and every result then shares this same
     * builder.
     */
    public static final class Builder {
        private String before_game_url;
        private String child_protect_agreement;
        private boolean close_vm;
        private String download_url;
        private boolean force_update;
        private String game_url;
        private boolean is_mark;
        private int mark_level;
        private String mark_url;
        private String mobileTk;
        private boolean need_privacy_agreement;
        private String notice;
        private String privacyAgreementUrl;
        private String sdkVersion;
        private String sdkVersionInfo;
        private String userAgreementUrl;
        private String wechat_app_id;

        private boolean status = true;

        /**
         * Starts empty, so getLoginModelList returns an empty list rather than null when
         * setLoginModelList is never called.
         */
        private List<String> loginModeList = new ArrayList<>();

        public static Builder create() {
            return new Builder();
        }


        public AppConfig build() {
            return new AppConfig(this);
        }


        /**
         * Stores force_update and returns the builder, following the same pattern as the set
         * methods.
         */
        public Builder isForceUpdate(boolean force_update) {
            this.force_update = force_update;
            return this;
        }

        /**
         * Stores is_mark and returns the builder for chaining.
         */
        public Builder isMark(boolean is_mark) {
            this.is_mark = is_mark;
            return this;
        }

        public Builder setBeforeGameUrl(String before_game_url) {
            this.before_game_url = before_game_url;
            return this;
        }


        public Builder setChildProtectAgreement(String child_protect_agreement) {
            this.child_protect_agreement = child_protect_agreement;
            return this;
        }

        public Builder setCloseVM(boolean close_vm) {
            this.close_vm = close_vm;
            return this;
        }

        public Builder setDownLoadUrl(String download_url) {
            this.download_url = download_url;
            return this;
        }

        public Builder setGameUrl(String game_url) {
            this.game_url = game_url;
            return this;
        }

        public Builder setLoginModelList(List<String> loginModeList) {
            // Assigns the reference without copying; passing null discards the empty default list.
            this.loginModeList = loginModeList;
            return this;
        }

        public Builder setMarkLevel(int mark_level) {
            this.mark_level = mark_level;
            return this;
        }

        public Builder setMarkUrl(String mark_url) {
            this.mark_url = mark_url;
            return this;
        }

        public Builder setMobileTK(String mobileTk) {
            this.mobileTk = mobileTk;
            return this;
        }


        public Builder setNeedPrivacyAgreement(boolean need_privacy_agreement) {
            this.need_privacy_agreement = need_privacy_agreement;
            return this;
        }


        public Builder setNotice(String notice) {
            this.notice = notice;
            return this;
        }

        public Builder setPrivacyAgreement(String privacyAgreementUrl) {
            this.privacyAgreementUrl = privacyAgreementUrl;
            return this;
        }


        public Builder setSdkVersion(String sdkVersion) {
            this.sdkVersion = sdkVersion;
            return this;
        }

        public Builder setSdkVersionInfo(String sdkVersionInfo) {
            this.sdkVersionInfo = sdkVersionInfo;
            return this;
        }

        public Builder setUserAgreement(String userAgreementUrl) {
            this.userAgreementUrl = userAgreementUrl;
            return this;
        }

        public Builder setWechatAppId(String wechat_app_id) {
            this.wechat_app_id = wechat_app_id;
            return this;
        }
    }

}
