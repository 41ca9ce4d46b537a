/*
 * Holds the account fields returned after login and reads them from a server JSON reply. parseJson
 * first fills the shared status holder from the root. It then copies each field from the nested
 * "data" object, or from the root itself when that object is missing. Missing keys fall back to
 * empty strings or zero, and the heartbeat interval keeps its 60. Any exception is printed and
 * leaves the fields parsed so far in place, and buildToJson always returns null, so no outbound
 * JSON is produced.
 */
package com.lorveno.openapi.base.open.api.model;

import com.lorveno.openapi.base.open.api.json.JsonParseInterface;

import org.json.JSONObject;

/**
 * 类注释：AccountRep
 */
public class AccountRep implements JsonParseInterface{
    private String openid;
    private int user_st;
    private String home;
    private String redEnvelopeUrl;
    private String token;
    private int age;
    private int gender;
    private String birthday;
    private boolean isOnlineHeart = false;       // 是否需要在线时长统计
    private int OnlineHeartInterval = 60;     // 心跳间隔
    private String accountName;
    private int reg_tag = 0;
    /**
     * Status code and message from the reply root; each parseJson call updates this same instance,
     * which is never reassigned.
     */
    private ResultCodeRep result = new ResultCodeRep();

    public AccountRep(){ }
    
    public String getAccountName(){
        return accountName;
    }
    
    public int getAge(){
        return age;
    }
    
    public String getBirthday(){
        return birthday;
    }
    
    public int getGender() {
		return gender;
	}
    
    public String getHome() {
		return home;
	}
    
    public int getOnlineHeartInterval() {
		return OnlineHeartInterval;
	}
    
    public String getOpenId(){
        return openid;
    }
    
    public String getRedEnvelopeUrl(){
        return redEnvelopeUrl;
    }

    public int getReg_tag() {
        return reg_tag;
    }

    public ResultCodeRep getResult(){
        return result;
    }
    
    public String getToken(){
        return token;
    }
    
    public int getUser_st(){
        return user_st;
    }
    
    public boolean isOnlineHeart() {
		return isOnlineHeart;
	}
    
    @Override
	public void parseJson(JSONObject json){
		if(json == null){
			return;
		}
		try{
            // Status is read before the body, so code and msg are set even when the body lookup
            // below throws.
            result.parseJson(json);
			// opt returns null for an absent key, which selects the root fallback below; a
			// non-object value under "data" makes the cast throw, jumping to the catch with no
			// account fields set.
			JSONObject jsonObject = (JSONObject) json.opt(getShortName());
			if(jsonObject != null){
			    openid = jsonObject.optString("openid", "");
			    user_st = jsonObject.optInt("user_st", 0);
			    home = jsonObject.optString("home", "");
			    redEnvelopeUrl = jsonObject.optString("h5_red_package_url", "");
			    token = jsonObject.optString("token", "");
			    age = jsonObject.optInt("age", 0);
			    gender = jsonObject.optInt("gender", 0);
			    birthday = jsonObject.optString("birthday", "");
			    // optBoolean with no default yields false when the key is missing.
			    isOnlineHeart = jsonObject.optBoolean("need_online_heart");
			    // A missing key keeps the initial 60.
			    OnlineHeartInterval = jsonObject.optInt("online_heart_interval", OnlineHeartInterval);
			    accountName = jsonObject.optString("account_name", "");
			    reg_tag = jsonObject.optInt("reg_tag", 0);
            }
            if (jsonObject == null) {        // 没有data时直接从根对象读取
                openid = json.optString("openid", "");
                user_st = json.optInt("user_st", 0);
                home = json.optString("home", "");
                redEnvelopeUrl = json.optString("h5_red_package_url", "");
                token = json.optString("token", "");
                age = json.optInt("age", 0);
                gender = json.optInt("gender", 0);
                birthday = json.optString("birthday", "");
                isOnlineHeart = json.optBoolean("need_online_heart");
                OnlineHeartInterval = json.optInt("online_heart_interval", OnlineHeartInterval);
                accountName = json.optString("account_name", "");
                reg_tag = json.optInt("reg_tag", 0);
            }

		}catch(Exception e){
			// Errors are only printed; the caller gets no signal beyond fields left unset.
			e.printStackTrace();
		}
	}

    /**
     * 返回用户数据域的名称
     */
    public String getShortName(){
        return "data";
    }
    
    @Override
    public String toString() {
        return "AccountRep{" +
                "openid='" + openid + '\'' +
                ", user_st=" + user_st +
                ", home='" + home + '\'' +
                ", redEnvelopeUrl='" + redEnvelopeUrl + '\'' +
                ", token='" + token + '\'' +
                ", age=" + age +
                ", gender=" + gender +
                ", birthday='" + birthday + '\'' +
                ", isOnlineHeart=" + isOnlineHeart +
                ", OnlineHeartInterval=" + OnlineHeartInterval +
                ", accountName='" + accountName + '\'' +
                ", result=" + result +
                ", reg_tag=" + reg_tag +
                '}';
    }

    @Override
    public JSONObject buildToJson() {
        return null;
    }
}
