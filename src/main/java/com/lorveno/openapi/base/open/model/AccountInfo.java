/*
 * Turns an AccountRep response into an account record: createUserInfo copies the identity, token
 * and profile fields into a Builder, stamps the current local time and wraps that builder in an
 * AccountInfo. AccountInfo holds no fields of its own; every getter reads the builder's private
 * fields, which the enclosing class may access. Because build passes the builder itself and
 * getBuilder returns it, any setter called on that builder after build changes what the
 * AccountInfo reports.
 */
package com.lorveno.openapi.base.open.model;

import com.lorveno.openapi.base.open.api.model.AccountRep;
import com.lorveno.openapi.union.BaseObject;

public class AccountInfo {
    /**
     * The only state; it is the same object that built this instance, not a copy.
     */
    private AccountInfo.Builder builder;

    public static AccountInfo createUserInfo(AccountRep accountRep) {
        // The login time is taken at the moment of this call, in milliseconds since the epoch. The
        // password is never set here, so getAccountPwd returns null for records made this way.
        return AccountInfo.Builder.create()
                .setOpenId(accountRep.getOpenId())
                .setAccountName(accountRep.getAccountName())
                .setToken(accountRep.getToken())

                .setAge(accountRep.getAge())
                .setGender(accountRep.getGender())
                .setBirthday(accountRep.getBirthday())
                .setLocalLoginTime(System.currentTimeMillis())

                .build();
    }

    public String getAccountName() {
        return this.builder.account_name;
    }


    public String getAccountPwd() {
        return this.builder.account_pwd;
    }


    public int getAge() {
        return this.builder.age;
    }

    public String getBirthday() {
        return this.builder.birthday; //生日
    }

    public Builder getBuilder() {
        return builder;
    }

    public int getGender() {
        return this.builder.gender;
    }

    public long getId() {
        // Delegates to the builder, which returns getBaseObjId inherited from its superclass.
        return this.builder.getId();
    }


    public String getOpenId() {
        return this.builder.openId;
    }

    public String getToken() {
        return this.builder.token;
    }

    @Override
    public String toString() {
        // Only openId, account name and token are printed, and a null one shows as the text null;
        // for example, a null token gives "openID:abc, account_name:bob,token:null".
        return String.format("openID:%s, account_name:%s,token:%s",
                (getOpenId() + ""),
                (getAccountName() + ""),
                (getToken() + ""));
    }

    /**
     * Private, so instances come only from Builder.build, which passes itself in.
     */
    private AccountInfo(AccountInfo.Builder builder) {
        this.builder = builder;
    }

    public static final class Builder extends BaseObject {
        private String account_name;
        private String account_pwd;
        private int age;
        private String birthday;
        private int gender;

        /**
         * openId and token start as empty strings, so a builder that never sets them yields ""
         * rather than null; passing null to their setters still stores null.
         */
        private String openId = "";
        private String token = "";
        private long local_login_time;//本地的登录时间
        private int login_times;//本地登录的次数

        public static Builder create() {
            return new Builder();
        }


        public AccountInfo build() {
            return new AccountInfo(this);
        }


        public long getId() {
            return this.getBaseObjId();
        }


        public Builder setAccountName(String account_name) {
            this.account_name = account_name;
            return this;
        }


        public Builder setAccountPwd(String account_pwd) {
            this.account_pwd = account_pwd;
            return this;
        }

        public Builder setAge(int age) {
            this.age = age;
            return this;
        }

        public Builder setBirthday(String birthday) {
            this.birthday = birthday;
            return this;
        }

        public Builder setGender(int gender) {
            this.gender = gender;
            return this;
        }


        public Builder setLocalLoginTime(long local_login_time) {
            this.local_login_time = local_login_time;
            return this;
        }

        public Builder setOpenId(String openId) {
            this.openId = openId;
            return this;
        }

        public Builder setToken(String token) {
            this.token = token;
            return this;
        }

    }



}
