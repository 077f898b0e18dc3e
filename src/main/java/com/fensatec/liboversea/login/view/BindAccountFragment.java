/*
 * Screen for a logged-in user to link more sign-in providers to the current account. It shows the
 * user's id with a provider suffix and one bind button per provider named in the FN_LOGIN_METHOD
 * meta-data. It starts a bind through FNLoginManager with itself as the notifier. A successful
 * bind reports the login through FNEntrance, closes the host activity and toasts. The enter button
 * also closes the activity, reporting the login first only when the isNeedCallback argument is
 * true. Switch-account and email buttons swap in other login fragments.
 */
package com.fensatec.liboversea.login.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fensatec.common.log.FNLog;
import com.fensatec.liboversea.R;
import com.fensatec.liboversea.constant.Constants;
import com.fensatec.liboversea.login.FNEntrance;
import com.fensatec.login.FNLoginManager;
import com.fensatec.notifier.FNLoginNotifier;
import com.fensatec.notifier.FNLoginUserinfo;
import com.fensatec.type.FNLoginType;
import com.fensatec.user.FNUserinfo;
import com.fensatec.util.FNUtils;
import com.fensatec.util.ToastUtil;

/**
 * 绑定账号页面
 */
public class BindAccountFragment extends BaseFragment implements FNLoginNotifier {
    private static final String TAG = "BindAccountFragment";
    /**
     * Set in onCreateView; initView and initListener read views from it, so they must run after
     * it.
     */
    protected View mLayout;
    private View mBindGoogleBtn;
    private View mBindFacebookBtn;
    private View mBindAppleBtn;
    private View mBindKakaoBtn;
    private View mBindTwitterBtn;
    private View mBindEmailBtn;
    /**
     * Argument key; when absent or when there are no arguments, mNeedCallback stays false.
     */
    public static final String IS_NEED_CALLBACK = "isNeedCallback";
    private boolean mNeedCallback;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mLayout = inflater.inflate(R.layout.fn_overseas_fragment_bind_account, container, false);
        return mLayout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if(getArguments() != null){
            mNeedCallback = getArguments().getBoolean(IS_NEED_CALLBACK,false);
        }
        initView();
        initListener();
    }

    private void initView() {
        mBindGoogleBtn = mLayout.findViewById(R.id.bind_google);
        mBindFacebookBtn = mLayout.findViewById(R.id.bind_facebook);
        mBindAppleBtn = mLayout.findViewById(R.id.bind_apple);
        mBindKakaoBtn = mLayout.findViewById(R.id.bind_kakao);
        mBindTwitterBtn = mLayout.findViewById(R.id.bind_twitter);
        mBindEmailBtn = mLayout.findViewById(R.id.bind_email);

        TextView userAccount = mLayout.findViewById(R.id.bind_user_account);

        String user = FNUserinfo.getInstance().FnUid;
        // Same suffixes as the account list: a Guest user with id 42 shows as 42@tmp, and types
        // without a case show the bare id.
        switch (FNUserinfo.getInstance().LoginType) {
            case FNLoginType.LoginTypeGuest:
                user = user + "@tmp";
                break;
            case FNLoginType.LoginTypeGoogle:
                user = user + "@google";
                break;
            case FNLoginType.LoginTypeFacebook:
                user = user + "@fb";
                break;
            case FNLoginType.LoginTypeApple:
                user = user + "@apple";
                break;
            case FNLoginType.LoginTypeKakao:
                user = user + "@kakao";
                break;
            case FNLoginType.LoginTwitter:
                user = user + "@twitter";
                break;
            default:
                break;
        }
        userAccount.setText(user);

        String loginMethod;
        loginMethod = FNUtils.getApplicationMetaData("FN_LOGIN_METHOD");
        // Without the meta-data only the Facebook button shows; there is no Guest bind button
        // here.
        if (TextUtils.isEmpty(loginMethod)) {
            loginMethod = "GUEST|FB";
            FNLog.d(TAG, "default login method");
        }
        // Each button is matched by substring, so order and separators don't matter:
        // "GOOGLE|EMAIL" shows the Google and email buttons and hides the other four.
        if (mBindGoogleBtn != null) {
            mBindGoogleBtn.setVisibility(loginMethod.contains("GOOGLE") ? View.VISIBLE : View.GONE);
        }

        if (mBindKakaoBtn != null) {
            mBindKakaoBtn.setVisibility(loginMethod.contains("KAKAO") ? View.VISIBLE : View.GONE);
        }

        if (mBindAppleBtn != null) {
            mBindAppleBtn.setVisibility(loginMethod.contains("APPLE") ? View.VISIBLE : View.GONE);
        }

        if (mBindFacebookBtn != null) {
            mBindFacebookBtn.setVisibility(loginMethod.contains("FB") ? View.VISIBLE : View.GONE);
        }

        if (mBindTwitterBtn != null) {
            mBindTwitterBtn.setVisibility(loginMethod.contains("TWITTER") ? View.VISIBLE : View.GONE);
        }

        if (mBindEmailBtn != null) {
            mBindEmailBtn.setVisibility(loginMethod.contains("EMAIL") ? View.VISIBLE : View.GONE);
        }
    }

    private void initListener() {
        //切换账号
        View switchAccountBtn = mLayout.findViewById(R.id.bind_switch_account);
        // Replaces this screen without a back-stack entry, so back won't return here.
        switchAccountBtn.setOnClickListener(v -> replaceFragment(new ThirdLoginFragment(), false));
        // Each provider button passes its own fixed type code to clickEventManage.
        mBindGoogleBtn.setOnClickListener(v -> clickEventManage(9));
        mBindFacebookBtn.setOnClickListener(v -> clickEventManage(6));
        mBindAppleBtn.setOnClickListener(v -> clickEventManage(7));
        mBindKakaoBtn.setOnClickListener(v -> clickEventManage(10));
        mBindTwitterBtn.setOnClickListener(v -> clickEventManage(15));
        // Email opens the register screen with a back-stack entry, so back returns here.
        mBindEmailBtn.setOnClickListener(v -> replaceFragment(new RegisterFragment(), true));
        //进入游戏
        View enterBtn = mLayout.findViewById(R.id.bind_enter_btn);
        enterBtn.setOnClickListener(v -> {
            // The login is reported only when the opener asked for it; the activity closes either
            // way.
            if (mNeedCallback) {
                onCallbackSuccess();
            }
            if (getActivity() != null) {
                getActivity().finish();
            }
        });
    }

    private void onCallbackSuccess() {
        FNEntrance.loginSucceed(FNUserinfo.getInstance().getLoginUserInfo());
    }

    private void clickEventManage(int loginType) {
        // Taps inside the shared 2000 ms throttle are dropped before any bind starts.
        if (isFastDoubleClick()) {
            return;
        }
        FNLoginManager.getNewInstance().Bind(loginType, this);
    }

    @Override
    public void onSuccess(FNLoginUserinfo FNLoginUserinfo) {
        onCallbackSuccess();
        if (getActivity() != null) {
            getActivity().finish();
        }
        FNLog.i(TAG, "onSuccess");
        if (!isAdded()) {
            return;
        }
        ToastUtil.toast(getString(R.string.fn_overseas_bind_toast_success));
    }

    @Override
    public void onCancel() {
        FNLog.w(TAG, "onCancel");
    }

    @Override
    public void onFailed(String code, String message) {
        FNLog.e(TAG, "onFailed: " + message);
        if (!isAdded()) {
            return;
        }
        switch (code) {
            case Constants.Bind.ALREADY_LINKED_CODE:
                ToastUtil.toast(getString(R.string.fn_overseas_bind_toast_bound));
                break;
            default:
                ToastUtil.toast(getString(R.string.fn_overseas_bind_toast_failed));
                break;
        }
    }
}
