/*
 * Lets the user pick one of the saved accounts and log in with it again. initAccountListView loads
 * the saved list from FNUserinfo and builds a dropdown ListPopupWindow anchored on the account
 * row. initAccountEdit shows the first entry. initListener links the dropdown checkbox to the
 * popup and the enter button to userLogin. The selected account is held in mEntity, which the
 * popup's item click, the delete handler and the enter button all share. The order in
 * onViewCreated matters because the later two steps use the views and adapter created in the
 * first.
 */
package com.fensatec.liboversea.login.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.fensatec.bean.FNAccountInfo;
import com.fensatec.common.log.FNLog;
import com.fensatec.liboversea.R;
import com.fensatec.liboversea.login.FNEntrance;
import com.fensatec.liboversea.login.adapter.AccountSelectAdapter;
import com.fensatec.login.FNLoginManager;
import com.fensatec.login.IFNChannelLogin;
import com.fensatec.missions.FNDataMissions;
import com.fensatec.notifier.FNLoginNotifier;
import com.fensatec.notifier.FNLoginUserinfo;
import com.fensatec.notifier.FNNotiBroadcast;
import com.fensatec.user.FNUserinfo;
import com.fensatec.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class SwitchAccountFragment extends BaseFragment {
    private static final String TAG = "SwitchAccountFragment";
    private View mLayout;
    private ImageView mUserIcon;
    private TextView mUserName;
    /**
     * Account currently shown in the row and used by the enter button; it is set by
     * initAccountEdit or by picking an item in the popup.
     */
    private FNAccountInfo mEntity;
    private View mSwitchAccount;
    /**
     * In-memory list shared by the adapter and both popup listeners; positions in the popup are
     * indexes into this list.
     */
    private List<FNAccountInfo> mAccountInfoList;
    private ListPopupWindow mAccountListWindow;
    private AccountSelectAdapter mAdapter;
    /**
     * Toggle whose checked state mirrors whether the account popup is open.
     */
    private CheckBox mAccountSelect;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @SuppressLint("InflateParams")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mLayout = inflater.inflate(R.layout.fn_overseas_fragment_switch_account, container, false);
        return mLayout;
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initAccountListView();
        initAccountEdit();
        initListener();
    }

    /**
     * 初始化account列表视图
     */
    private void initAccountListView() {
        mSwitchAccount = mLayout.findViewById(R.id.switch_account);
        mUserName = mLayout.findViewById(R.id.switch_mail_name);
        mUserIcon = mLayout.findViewById(R.id.switch_icon);
        mAccountSelect = mLayout.findViewById(R.id.switch_account_select);
        mAccountInfoList = new ArrayList<>();
        // Without saved accounts there is nothing to switch to, so the screen falls through to the
        // third-party login picker.
        mAccountInfoList = FNUserinfo.getInstance().getAccountInfoList();
        if (mAccountInfoList == null || mAccountInfoList.isEmpty()) {
            FNLog.i(TAG, "AccountInfoList is null:即将跳转至第三方登录页");
            // After this early return mAdapter and mAccountListWindow stay unset; initAccountEdit
            // and the checked-change listener both return on an empty list, so they never touch
            // them.
            replaceFragment(new ThirdLoginFragment(), false);
            return;
        }
        mAdapter = new AccountSelectAdapter(getActivity(), mAccountInfoList);
        // A delete tap removes the account from persistent storage by its account string. It then
        // compares that entry with the displayed mEntity, removes it from the in-memory list, and
        // refreshes the adapter.
        mAdapter.setAccountItemClickListener(index -> {
            FNUserinfo.getInstance().deleteAccountInfo(mAccountInfoList.get(index).getAccount());
            if (mAccountInfoList.get(index).getAccount().equals(mEntity.getAccount())) {
                initAccountEdit();
            }
            mAccountInfoList.remove(index);
            mAdapter.update();
        });
        mAccountListWindow = new ListPopupWindow(getActivity());
        mAccountListWindow.setAdapter(mAdapter);
        mAccountListWindow.setAnchorView(mSwitchAccount);
        mAccountListWindow.setModal(true);
        // The popup is placed 10 pixels below the anchor row.
        mAccountListWindow.setVerticalOffset(10);
        mAccountListWindow.setOnItemClickListener((parent, view, position, id) -> {
            // position indexes the same list the adapter renders, so the picked item and the shown
            // row agree.
            mEntity = mAccountInfoList.get(position);
            mUserName.setText(mAdapter.getLoginAccount(mEntity.getLoginType(), mEntity.getAccount()));
            mUserIcon.setImageResource(mAdapter.getLoginIcon(mEntity.getLoginType()));
            mAccountListWindow.dismiss();
        });
        mAccountListWindow.setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.fn_overseas_account_list_shape, null));
        // Closing the popup by tapping outside it unchecks the toggle, which keeps the toggle and
        // the popup in step.
        mAccountListWindow.setOnDismissListener(() -> mAccountSelect.setChecked(false));
    }

    /**
     * 显示列表中第一个account
     */
    private void initAccountEdit() {
        if (mAccountInfoList != null && !mAccountInfoList.isEmpty()) {
            if (mAccountInfoList.get(0) != null) {
                mEntity = mAccountInfoList.get(0);
                mUserName.setText(mAdapter.getLoginAccount(mEntity.getLoginType(), mEntity.getAccount()));
                mUserIcon.setImageResource(mAdapter.getLoginIcon(mEntity.getLoginType()));
            }
        }
    }

    private void initListener() {
        mAccountSelect.setOnCheckedChangeListener((compoundButton, b) -> {
            if (mAccountInfoList == null || mAccountInfoList.isEmpty()) {
                return;
            }
            if (mAccountSelect.isChecked()) {
                // The width is taken from the anchor row's measured size at tap time, so the popup
                // lines up with the row.
                mAccountListWindow.setWidth(mSwitchAccount.getMeasuredWidth());
                mAccountListWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                mAccountListWindow.show();
            } else {
                mAccountListWindow.dismiss();
            }
        });

        View switchLogin = mLayout.findViewById(R.id.switch_other_login);
        // Replaces this screen with the third-party picker, passing false to replaceFragment.
        switchLogin.setOnClickListener((view) -> replaceFragment(new ThirdLoginFragment(), false));

        //进入游戏按钮
        View enterButton = mLayout.findViewById(R.id.switch_enter_btn);
        // Logs in with whichever account mEntity holds at the moment of the tap.
        enterButton.setOnClickListener((view) -> userLogin(mEntity));

    }

    private void userLogin(FNAccountInfo info) {
        // Choosing the account that is already logged in (FnUid) only closes the screen; no
        // success callback or switch broadcast is sent.
        if (info.getAccount().equals(FNUserinfo.getInstance().FnUid)) {
            FNLog.d(TAG, "切换的帐号是当前帐号，不做回调");
            Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
            return;
        }
        // The channel is looked up by the saved account's login type; a type with no registered
        // channel only gets a toast.
        IFNChannelLogin iLogin = FNLoginManager.getLoginChannelMap().get(info.getLoginType());
        if (iLogin == null) {
            Log.d(TAG, "LoginType is not supported:" + info.getLoginType());
            ToastUtil.toast("LoginType is not supported");
            return;
        }
        // A login step is recorded before the channel login starts, with the same arguments
        // ThirdLoginFragment uses.
        FNDataMissions.addLoginStepMission(0, 20, info.getLoginType(), "");
        // getNewInstance supplies a fresh channel login object for each attempt.
        iLogin.getNewInstance().Login(new FNLoginNotifier() {
            // The account channel hands this notifier to FNEntrance, so the relay below comes back
            // here once; that second call is dropped.
            private boolean relayed;

            @Override
            public void onSuccess(FNLoginUserinfo userinfo) {
                // Stays true after the first success, so any later onSuccess on this notifier is
                // ignored.
                if (relayed) {
                    return;
                }
                relayed = true;
                FNLog.d(TAG, "登录成功");
                FNEntrance.loginSucceed(FNUserinfo.getInstance().getLoginUserInfo());
                // After reporting the user, listeners are told the account changed, and then the
                // screen closes.
                FNNotiBroadcast.onSwitchAccount();
                Activity activity = getActivity();
                if (activity != null) {
                    activity.finish();
                }
            }

            @Override
            public void onCancel() {
                FNLog.d(TAG, "登录取消");
                // A cancel is passed on to FNEntrance, but a failure is only logged and the user
                // stays on this screen.
                FNEntrance.loginCancel();
            }

            @Override
            public void onFailed(String errcode, String errmsg) {
                FNLog.d(TAG, "登录失败");
            }
        });

    }

}
