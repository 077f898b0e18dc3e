/*
 * Contract a channel module implements to serve the user-info queries that FNQueryInfoManager
 * forwards.
 */
package com.fensatec.info;

import android.app.Activity;

/**
 * 用户信息查询接口控制器
 * 由具体业务的渠道插件继承处理，不支持的接口返回错误提示
 */
public interface IFNQueryInfoController {

    void getFbFriends(Activity context, QueryParams params);

}
