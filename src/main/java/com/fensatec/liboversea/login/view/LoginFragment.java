/*
 * Shows the account-and-password sign-in screen. onCreateView inflates the layout, then
 * onViewCreated calls initListener to wire every control found in it. The login button runs
 * clickCheck, and only then login, which submits the trimmed credentials as a password login
 * mission. The agreement checkbox starts from the stored agreement flag and must be checked before
 * a submit goes through. On a zero result code the logged-in user is handed to FNEntrance and the
 * host activity is finished; any other code is shown as a toast.
 */
package com.fensatec.liboversea.login.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fensatec.common.constants.SPConstants;
import com.fensatec.common.data.SharedPreUtil;
import com.fensatec.common.log.FNLog;
import com.fensatec.liboversea.R;
import com.fensatec.liboversea.login.FNEntrance;
import com.fensatec.missions.FNLoginHandler;
import com.fensatec.missions.FNMissions;
import com.fensatec.type.FNLoginType;
import com.fensatec.user.FNUserinfo;
import com.fensatec.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class LoginFragment extends BaseFragment {
    private static final String TAG = "LoginFragment";
    /**
     * Root view set in onCreateView; initListener looks up every control inside it, so it has to
     * run after inflation.
     */
    private View mLayout;
    /**
     * Agreement checkbox whose checked state decides whether clickCheck lets the login button
     * through.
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
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        mLayout = inflater.inflate(R.layout.fn_overseas_fragment_account_login, container, false);
        return mLayout;
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Listeners are wired here rather than in onCreate because mLayout only exists once
        // onCreateView has returned.
        initListener();
    }

    private void initListener() {
        View backView = mLayout.findViewById(R.id.login_back);
        backView.setOnClickListener($ -> popBackStack());
        mCheckBox = mLayout.findViewById(R.id.login_check_box);
        if (mCheckBox != null) {
            // With no stored flag the box starts unchecked; ThirdLoginFragment writes the flag as
            // true after a successful third-party login.
            mCheckBox.setChecked(SharedPreUtil.getBoolean(getContext(), SPConstants.AGREEMENT_STATUS, false));
        }

        final EditText accountEdit = mLayout.findViewById(R.id.login_account);
        final EditText passwordEdit = mLayout.findViewById(R.id.login_password);
        View protocolView = mLayout.findViewById(R.id.login_protocol);
        protocolView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCheckBox == null) {
                    return;
                }
                // performClick toggles the box exactly as a direct tap would, so tapping the
                // protocol row can both check and uncheck it.
                mCheckBox.performClick();
            }
        });
        View loginButton = mLayout.findViewById(R.id.login_btn);
        loginButton.setOnClickListener($ -> {
            // A rapid second tap or an unchecked agreement box aborts before either field is read.
            if (!clickCheck()) {
                return;
            }
            if (accountEdit == null) {
                return;
            }
            if (passwordEdit == null) {
                return;
            }
            // Only leading and trailing whitespace is trimmed, so "  bob " is sent as "bob"; empty
            // fields are not rejected here and go out as "".
            String account = accountEdit.getText().toString().trim();
            String password = passwordEdit.getText().toString().trim();
            login(account, password);
        });
        TextView agreementView = mLayout.findViewById(R.id.login_agreement);
        agreementView.setOnClickListener($ -> {
            if (mCheckBox == null) {
                return;
            }
            // The agreement text only ever checks the box, never unchecks it, unlike the protocol
            // row.
            mCheckBox.setChecked(true);
        });

        setClickableProtocolText(agreementView);

        View registerView = mLayout.findViewById(R.id.login_go_register);
        registerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RegisterFragment fragment = new RegisterFragment();
                // Opens the sign-up screen in place of this one, passing true to replaceFragment.
                replaceFragment(fragment, true);
            }
        });
    }

    private boolean clickCheck() {
        // The double-click check comes first, so a too-fast tap is dropped silently without the
        // agreement toast.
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

    /**
     * Sends the credentials under the keys "userid" and "code"; the only difference from
     * RegisterFragment's request is that there is no "isReg" entry.
     */
    private void login(String account, String password) {
        Map<String, String> extData = new HashMap<>();
        extData.put("userid", account);
        extData.put("code", password);
        //用户名密码登录
        FNMissions.addLoginMission(FNLoginType.LoginTypePassword, extData, new FNLoginHandler() {
            @Override
            public void onLoginResult(int errcode, String msg) {
                FNLog.d(TAG, "register: ret=" + errcode + ", msg=" + msg);
                // An errcode of 0 means success; for any other value the handler's msg is shown to
                // the user unchanged.
                if (errcode == 0) {
                    // The user passed on is read from the FNUserinfo singleton, not from the
                    // callback arguments.
                    FNEntrance.loginSucceed(FNUserinfo.getInstance().getLoginUserInfo());
                    FNLog.d(TAG, "Login onSuccess！");
                    Activity activity = getActivity();
                    // getActivity returns null once the fragment is detached, so a late callback
                    // skips finish instead of throwing.
                    if (activity != null) {
                        activity.finish();
                    }
                } else {
                    ToastUtil.toast(msg);
                }
            }
        });
    }
}
