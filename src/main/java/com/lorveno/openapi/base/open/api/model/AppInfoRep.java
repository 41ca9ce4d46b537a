/*
 * Reads the app configuration reply: agreement URLs, login modes, update and version data, notice
 * text and rating prompt settings. parseJson takes everything from the nested "data" object and
 * reads the status holder last, from the root. Several lookups use throwing getters, so one
 * missing key aborts the rest. The catch prints the error and blanks the two agreement URLs, while
 * fields set before the failure keep their values. buildToJson returns null, so the object is
 * never sent to the server.
 */
package com.lorveno.openapi.base.open.api.model;

import com.lorveno.openapi.base.open.api.json.JsonParseInterface;
import com.lorveno.openapi.base.open.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppInfoRep implements JsonParseInterface {

    private String wechat_app_id;
    private String privacyAgreementUrl;
    private String userAgreementUrl;
    private String getMobileTk;
    /**
     * Never null; the getter hands out this same list, so callers see later parses replace its
     * contents.
     */
    private List<String> loginModeList = new ArrayList<>();
    private String before_game_url;
    private String game_url;

    private boolean need_privacy_agreement;
    private String child_protect_agreement;
    private String getSdkVersionInfo;

    private String getSdkVersion;
    private boolean force_update;
    private String download_url;
    private boolean close_vm;
    private String notice;
    
    private ResultCodeRep result = new ResultCodeRep();
	private boolean is_mark;
	private int mark_level;
	private String mark_url;



    public String getBefore_game_url() {
        return before_game_url;
    }
    
	public String getChild_protect_agreement() {
		return child_protect_agreement;
	}
    
	public String getDownload_url() {
		return download_url;
	}
    
	public String getGame_url() {
		return game_url;
	}
    
	public String getGetMobileTk(){
        return getMobileTk;
    }
	
	public String getGetSdkVersion() {
		return getSdkVersion;
	}
	
	public String getGetSdkVersionInfo() {
		return getSdkVersionInfo;
	}
    
	public List<String> getLoginModeList() {
		return loginModeList;
	}
	
	public int getMark_level() {
		return mark_level;
	}

	public String getMark_url() {
		return mark_url;
	}

	public String getNotice() {
		return notice;
	}
	
    public String getPrivacyAgreementUrl() {
        return privacyAgreementUrl;
    }
	
    public ResultCodeRep getResult(){
        return result;
    }

    public String getShortName() {
        return "data";
    }

    public String getUserAgreementUrl() {
        return userAgreementUrl;
    }

    public String getWechatAppId(){ return wechat_app_id; }

    public boolean isClose_vm() {
		return close_vm;
	}

	public boolean isForce_update() {
		return force_update;
	}

	public boolean isNeed_privacy_agreement() {
		return need_privacy_agreement;
	}

	public boolean is_mark() {
		return is_mark;
	}

    public void parseJson(JSONObject json) {
        if(json == null){
            return;
        }
        try{
        	JSONObject jsonObject = (JSONObject) json.opt(getShortName());
        	if(jsonObject != null){
                wechat_app_id = jsonObject.optString("wechat_app_id", "");
        		privacyAgreementUrl = jsonObject.optString("privacy_agreement", "");
        		userAgreementUrl = jsonObject.optString("user_agreement", "");
        		getMobileTk = jsonObject.optString("get_mobile_tk", "");
                // getJSONArray throws when login_mode_list is absent or not an array, which skips
                // every field after this line and the status parse.
                JSONArray loginModeArray = jsonObject.getJSONArray("login_mode_list");

                before_game_url = jsonObject.optString("before_game_url", "");
                game_url = jsonObject.optString("game_url", "");

                need_privacy_agreement = jsonObject.optBoolean("need_privacy_agreement", false);
                child_protect_agreement = jsonObject.optString("child_protect_agreement", "");

                getSdkVersionInfo = jsonObject.optString("sdk_ver_info", "");
                getSdkVersion = jsonObject.optString("sdk_ver", "");//获取SDk sdk_ver
                force_update = jsonObject.optBoolean("force_update", false);
                download_url = jsonObject.optString("download_url", "");
                close_vm = jsonObject.optBoolean("vm_intercept", false); //是否开启模拟器拦截
                notice = jsonObject.optString("notice", "");//公告提示

                // A missing comment_info leaves the rating prompt settings as they were; when
                // present, is_pop and level are required by getInt.
                JSONObject score = (JSONObject) jsonObject.opt("comment_info");
                if (score != null) {
                    // Only the value 1 turns the rating prompt on; 0 or 2 both give false.
                    is_mark = score.getInt("is_pop")==1;   //是否显示评分
                    mark_level = score.getInt("level");   //好评等级
                    mark_url = score.optString("url");     //好评的url
                }
          
        		// An empty array leaves the previous list untouched rather than clearing it; a
        		// non-empty one such as ["a","b"] replaces it with exactly those two entries.
        		if(loginModeArray.length() > 0){
                    loginModeList.clear();
        			for(int i = 0; i < loginModeArray.length(); i++){
        				loginModeList.add(loginModeArray.getString(i));
        			}
        			LogUtils.i(loginModeList.toString());
        		}
        	}
            // Reached only when no earlier lookup threw, so on failure code and msg keep their
            // prior values.
            result.parseJson(json);

        }catch(Exception e){
            e.printStackTrace();
            // Only these two URLs are reset; other fields keep whatever was parsed before the
            // exception.
            privacyAgreementUrl = "";
            userAgreementUrl = "";
        }
    }

    @Override
    public JSONObject buildToJson() {

        return null;
    }

}
