/*
 * Turns a deep-link intent into a pending task and, once stored user data is available, opens the
 * browser at a server page for that user. receiveIntent queues the one supported task when the
 * link carries a non-empty "source" query parameter, then tries to run it at once. checkTask runs
 * a queued task only if the stored uid, zone and role are all non-empty. Otherwise the task stays
 * queued, so a later checkTask call can retry it and remove it after the browser opens.
 */
package com.fensatec.help;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.fensatec.common.constants.SPConstants;
import com.fensatec.common.data.SharedPreUtil;
import com.fensatec.common.log.FNLog;
import com.fensatec.util.FNUtils;

import java.util.ArrayList;
import java.util.List;

public class LinkHelp {
    private static final String TAG = LinkHelp.class.getSimpleName();
    public static final String TASK_SOURCE_UID = "SOURCE_UID"; // 根据uid跳转任务Key
    /**
     * Created lazily by either method. It holds each pending task at most once and lives as long
     * as the process.
     */
    private static List<String> taskList = null; // 需要完成的任务

    /**
     * 解析scheme跳转
     * @param intent
     */
    public static void receiveIntent(Context context, Intent intent) {
        if (null == intent) {
            return;
        }
        // 获取原始的dataString
        String dataString = intent.getDataString();
        FNLog.i(TAG, "dataString:" + dataString);
        // 获取代码中的data
        Uri intentData = intent.getData();
        if (null == intentData) {
            return;
        }
        FNLog.i(TAG, "query:" + intentData.getQuery());
        // 获取source
        String source = intentData.getQueryParameter("source");
        FNLog.i(TAG, "source:" + source);

        // Only the presence of source matters; its value is not used further.
        if (TextUtils.isEmpty(source)) {
            return;
        }

        // 添加需要完成的任务
        if (null == taskList) { // 初始化任务列表
            taskList = new ArrayList<>();
        }
        // A task that is already pending is neither added again nor retried by another link.
        // Retrying is left to checkTask calls.
        if (!taskList.contains(TASK_SOURCE_UID)) { // 避免重复添加
            taskList.add(TASK_SOURCE_UID);
            checkTask(context, TASK_SOURCE_UID);
        }
    }

    public static void checkTask(Context context, String taskName) {
        FNLog.d(TAG, "checkTask >> taskName:" + taskName);
        if (null == taskList) { // 初始化任务列表
            taskList = new ArrayList<>();
        }
        // Only queued tasks run, so calling this for a task no link requested does nothing.
        if (!taskList.contains(taskName)) {
            return;
        }

        if (TASK_SOURCE_UID.equals(taskName)) {
            String fnUid = SharedPreUtil.getString(context, SPConstants.FN_UID, "");
            String zoneId = SharedPreUtil.getString(context, SPConstants.ZONE_ID, "");
            String roleId = SharedPreUtil.getString(context, SPConstants.ROLE_ID, "");
            // Returning here keeps the task queued for a later call.
            if (TextUtils.isEmpty(fnUid) || TextUtils.isEmpty(zoneId) || TextUtils.isEmpty(roleId)) {
                FNLog.w(TAG, "checkTask >> 存在空值 fnUid:"+fnUid+" zoneId:"+zoneId+" roleId:"+roleId);
                return;
            }
            // 构建URL，并且跳转浏览器
            StringBuilder sb = new StringBuilder();
            // Example: prefix P and app ID A give
            // "P/box/app/direct?appid=A&fn_uid=…&roleid=…&zoneid=…".
            sb.append(FNUtils.getApplicationMetaData("FN_CGI_PREFIX"));
            sb.append("/box");
            sb.append("/app/direct");
            sb.append("?appid=").append(FNUtils.getApplicationMetaData("FN_APP_ID"));
            sb.append("&fn_uid=").append(fnUid);
            sb.append("&roleid=").append(roleId);
            sb.append("&zoneid=").append(zoneId);
            // 跳转浏览器
            FNUtils.jumpBrowser(context, sb.toString());
            // 从列表中移除当前任务
            taskList.remove(TASK_SOURCE_UID);
        } else {
            // 默认不处理
            FNLog.w(TAG, "checkTask >> 暂不支持此任务");
        }
    }
}
