/*
 * Query result that keeps its type from the constructor and starts failed through CommonResult.
 * Each success method writes its payload into data as a string before calling defaultSuccess,
 * while onError marks failure and puts the code into msg.
 */
package com.fensatec.bridge.cocos.result;

import com.fensatec.liboversea.facebook.bean.FbFriend;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class QueryInfoResult extends CommonResult {

    public String data = "";
    public int type;

    public QueryInfoResult(int type){
        this.type = type;
    }

    public void onSuccessWithGetZoneRegion(int zoneRegion){

        data = String.valueOf(zoneRegion);
        defaultSuccess();

    }

    public void onSuccessWithGetFbFriends(List<FbFriend> friendList){

        JSONArray array = new JSONArray();

        // A null or empty friend list still succeeds, with data set to "[]".
        if(friendList != null && !friendList.isEmpty()) {
            for (FbFriend friend : friendList) {
                // A friend that fails to serialize is logged and skipped, so the remaining friends
                // still reach the array.
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("openId", friend.getOpenId());
                    obj.put("uid", friend.getUid());
                    array.put(obj);
                } catch (Throwable tr) {
                    tr.printStackTrace();
                }
            }
        }
        data = array.toString();
        defaultSuccess();
    }

    public void onError(int code, String msg){

        ret = Ret.FAIL;
        // For example, code 5 with msg "timeout" gives "[5]timeout"; data and type are left
        // unchanged.
        this.msg = "[" + code+ "]" +msg;
    }
}
