/*
 * Third-party login picker. It reads the FN_LOGIN_METHOD app meta-data, falling back to
 * "GUEST|FB", and shows each provider button only when that string contains the provider's token.
 * A tap must pass clickCheck, then userLogin looks up the channel for that type and starts its
 * login with this fragment as the FNLoginNotifier. On success the agreement flag is stored. The
 * flow then either moves to BindAccountFragment, when needBind is set, or reports the user to
 * FNEntrance and closes the activity. Cancel and failure are only logged.
 */
package com.fensatec.liboversea.login.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fensatec.common.constants.SPConstants;
import com.fensatec.common.data.SharedPreUtil;
import com.fensatec.common.log.FNLog;
import com.fensatec.constants.MetaDataConstants;
import com.fensatec.liboversea.R;
import com.fensatec.liboversea.login.FNEntrance;
import com.fensatec.login.FNLoginManager;
import com.fensatec.login.IFNChannelLogin;
import com.fensatec.missions.FNDataMissions;
import com.fensatec.notifier.FNLoginNotifier;
import com.fensatec.notifier.FNLoginUserinfo;
import com.fensatec.type.FNLoginType;
import com.fensatec.user.FNUserinfo;
import com.fensatec.util.FNUtils;
import com.fensatec.util.ToastUtil;

/**
 * 第三方登录视图
 *
 */
public class ThirdLoginFragment extends BaseFragment implements FNLoginNotifier {
    private static final String TAG = "ThirdLoginFragment";
    protected View mLayout;
    /**
     * Agreement checkbox that clickCheck requires to be checked before any provider button works.
     */
    private CheckBox mCheckBox;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @SuppressLint("InflateParams")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mLayout = inflater.inflate(R.layout.fn_overseas_fragment_third_login, container, false);
        return mLayout;
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initListener();
    }

    private void initListener() {
        //按钮事件
        Activity activity = getActivity();
        // Without a host activity nothing is wired and every button keeps its layout defaults.
        if (activity == null) {
            FNLog.e(TAG, "当前界面上下文为空");
            return;
        }

        String fnLoginMethod = FNUtils.getApplicationMetaData("FN_LOGIN_METHOD");
        if (TextUtils.isEmpty(fnLoginMethod)) {
            FNLog.d(TAG,"default login method");
            // Example: with no meta-data only the guest and Facebook buttons stay visible; Google,
            // Kakao, Twitter and Apple are set to GONE.
            fnLoginMethod = "GUEST|FB";
        }
        //google登录
        View google = mLayout.findViewById(R.id.login_google);
        //facebook登录
        View facebook = mLayout.findViewById(R.id.login_facebook);
        //guest登录
        View guest = mLayout.findViewById(R.id.login_guest);
        //kakao登录
        View kakao = mLayout.findViewById(R.id.login_kakao);
        //tw登录
        View tw = mLayout.findViewById(R.id.login_twitter);
        //apple登录
        View apple = mLayout.findViewById(R.id.login_apple);
        //framework标准登录帐号
        View account = mLayout.findViewById(R.id.login_account);

        //google
        if (null != google) {
            google.setOnClickListener($ -> {
                if (!clickCheck()) {
                    return;
                }
                userLogin(FNLoginType.LoginTypeGoogle);
            });
            // contains is a plain substring test, so token order and separators do not matter;
            // "APPLE,GOOGLE" shows both buttons.
            int visibility = fnLoginMethod.contains("GOOGLE") ? View.VISIBLE : View.GONE;
            google.setVisibility(visibility);
        }

        //facebook
        if (null != facebook) {
            facebook.setOnClickListener($ -> {
                if (!clickCheck()) {
                    return;
                }
                userLogin(FNLoginType.LoginTypeFacebook);
            });
            int visibility = fnLoginMethod.contains("FB") ? View.VISIBLE : View.GONE;
            facebook.setVisibility(visibility);
        }
        //guest
        if (null != guest) {
            guest.setOnClickListener($ -> {
                if (!clickCheck()) {
                    return;
                }
                userLogin(FNLoginType.LoginTypeGuest);
            });
            int visibility = fnLoginMethod.contains("GUEST") ? View.VISIBLE : View.GONE;
            guest.setVisibility(visibility);
        }
        //kakao
        if (null != kakao) {
            kakao.setOnClickListener($ -> {
                if (!clickCheck()) {
                    return;
                }
                userLogin(FNLoginType.LoginTypeKakao);
            });
            int visibility = fnLoginMethod.contains("KAKAO") ? View.VISIBLE : View.GONE;
            kakao.setVisibility(visibility);
        }
        //twitter
        if (null != tw) {
            tw.setOnClickListener($ -> {
                if (!clickCheck()) {
                    return;
                }
                userLogin(FNLoginType.LoginTwitter);
            });
            int visibility = fnLoginMethod.contains("TWITTER") ? View.VISIBLE : View.GONE;
            tw.setVisibility(visibility);
        }
        //apple
        if (null != apple) {
            apple.setOnClickListener($ -> {
                if (!clickCheck()) {
                    return;
                }
                userLogin(FNLoginType.LoginTypeApple);
            });
            int visibility = fnLoginMethod.contains("APPLE") ? View.VISIBLE : View.GONE;
            apple.setVisibility(visibility);
        }

        String gamePlatform = FNUtils.getApplicationMetaData(MetaDataConstants.FN_GAME_PLATFORM);
        // The account button is wired and shown only on the OneStore platform and when "ACCOUNT"
        // is in the method string; otherwise it keeps its layout visibility and gets no listener.
        if (TextUtils.equals(gamePlatform, MetaDataConstants.FN_GAME_PLATFORM_ONESTORE)) {
            if (null != account && fnLoginMethod.contains("ACCOUNT")) {
                account.setOnClickListener($ -> {
                    LoginFragment custom = new LoginFragment();
                    // The password login screen is opened with true passed to replaceFragment,
                    // while its own register link leads on to RegisterFragment.
                    replaceFragment(custom, true);
                });
                account.setVisibility(View.VISIBLE);
            }
        }

        //checkbox
        mCheckBox = mLayout.findViewById(R.id.login_check_box);
        //protocol
        View protocolView = mLayout.findViewById(R.id.login_protocol);
        protocolView.setOnClickListener($ -> {
            if (mCheckBox == null) {
                return;
            }
            // performClick toggles the box, so the protocol row can uncheck it again.
            mCheckBox.performClick();
        });
        TextView agreementView = mLayout.findViewById(R.id.login_agreement);
        agreementView.setOnClickListener($ -> {
            if (mCheckBox == null) {
                return;
            }
            // The agreement text can only check the box.
            mCheckBox.setChecked(true);
        });

        setClickableProtocolText(agreementView);

    }

    private boolean clickCheck() {
        // Fast taps are rejected first, so they never produce the agreement toast.
        if (isFastDoubleClick()) {
            FNLog.w(TAG, "click too fast");
            return false;
        }
        if (!mCheckBox.isChecked()) {
            FNLog.w(TAG, "btn_checkBox no check");
            ToastUtil.toast(getString(R.string.fn_overseas_login_checkbox_tips));
            return false;
        }
        FNLog.d(TAG, "btn_login clickEnabled");
        return true;
    }

    private void userLogin(int loginType) {

        // The channel map is keyed by FNLoginType values; a provider with no registered channel
        // only gets a toast, and nothing is started.
        IFNChannelLogin iLogin = FNLoginManager.getLoginChannelMap().get(loginType);
        if (iLogin == null) {
            FNLog.d(TAG, "LoginType is not supported:" + loginType);
            ToastUtil.toast("LoginType is not supported");
            return;
        }
        FNDataMissions.addLoginStepMission(0, 20, loginType, "");
        // Passing this fragment as the notifier routes the channel's result to onSuccess, onCancel
        // or onFailed below.
        iLogin.getNewInstance().Login(this);
    }

    @Override
    public void onSuccess(FNLoginUserinfo userinfo) {
        // Storing the acceptance lets LoginFragment and RegisterFragment open with their agreement
        // box already checked.
        SharedPreUtil.putBoolean(getContext(), SPConstants.AGREEMENT_STATUS, true);
        FNUserinfo fnUserinfo = FNUserinfo.getInstance();
        // needBind is read from the singleton after the channel login, so it reflects the account
        // that has just logged in.
        if (fnUserinfo.needBind) {
            //需要显示绑定选择界面
            BindAccountFragment bindAccountFragment = new BindAccountFragment();
            Bundle bundle = new Bundle();
            // BindAccountFragment receives IS_NEED_CALLBACK as true and takes this fragment's
            // place, passing false to replaceFragment; the activity stays open.
            bundle.putBoolean(BindAccountFragment.IS_NEED_CALLBACK, true);
            bindAccountFragment.setArguments(bundle);
            replaceFragment(bindAccountFragment, false);
        } else {
            // Without a pending bind the login is final: the user is reported and the activity is
            // finished if it is still attached.
            FNEntrance.loginSucceed(fnUserinfo.getLoginUserInfo());
            FNLog.d(TAG, "Login onSuccess！");
            Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        }
    }

    @Override
    public void onCancel() {
        // A cancel only logs, so the user remains on the picker and can choose again.
        FNLog.w(TAG, "Login onCancel！");
    }

    @Override
    public void onFailed(String code, String msg) {
        // The failure code and message are not shown; the picker stays open for another attempt.
        FNLog.w(TAG, "Login onFailed！");
    }
}
