/*
 * Shows a fixed-size untitled help dialog for login problems, which the user can close or use to
 * open customer service on the account topic. The contact button passes the SDK an entrance looked
 * up for "account" and a JSON object carrying the localized FAQ text under direct_send. Touches
 * outside don't dismiss it; the close view or a first back press cancels it.
 */
package com.fensatec.liboversea.login.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.fensatec.FNSdk;
import com.fensatec.common.log.FNLog;
import com.fensatec.conf.AIHelpCnf;
import com.fensatec.liboversea.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录常见问题Dialog
 */
public class TipDialog extends BaseDialog {
    private static final String TAG = "TipDialog";

    public TipDialog(Activity context) {
        super(context);
        initDialog(context);
    }

    private void initDialog(Activity context) {
        setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View contentView = LayoutInflater.from(context).inflate(R.layout.fn_overseas_tip_dialog, null);
        // Same layout as MessageDialog but sized 263 by 186 dp.
        setContentView(contentView, new ViewGroup.LayoutParams(dpToPx(context, 263), dpToPx(context, 186)));

        //关闭
        View viewClose = contentView.findViewById(R.id.dialog_close);
        viewClose.setOnClickListener(v -> cancel());
        //联系客服
        View viewCS = contentView.findViewById(R.id.dialog_cs);
        // The FAQ string and the entrance are looked up anew on each tap.
        viewCS.setOnClickListener(v -> FNSdk.ShowCustomerService(AIHelpCnf.getInstance().getEntrance("account"), getLocalizationParams(context, R.string.fn_overseas_faq_account)));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 返回键关闭对话框
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            cancel();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 获取常见问题本地化参数
     *
     * @param context Context
     * @param strId   int
     * @return JSONObject
     */
    private JSONObject getLocalizationParams(Context context, int strId) {
        JSONObject jsonObject = new JSONObject();
        // On a JSONException the error is logged and the caller still gets an object, just without
        // direct_send.
        try {
            jsonObject.put("direct_send", context.getString(strId));
        } catch (JSONException e) {
            FNLog.e(TAG, e.toString());
        }
        return jsonObject;
    }
}
