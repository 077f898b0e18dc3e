/*
 * Shows the sign-up screen for a new account and password, using the same layout wiring as
 * LoginFragment. initListener runs from onViewCreated, after onCreateView has inflated mLayout.
 * The register button must pass clickCheck before register is called. register sends a password
 * login mission flagged with "isReg" set to "1". A zero result is handled as a finished login: the
 * user goes to FNEntrance and the activity closes; any other result is shown as a toast.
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

/**
 * 账号注册界面
 *
 */
public class RegisterFragment extends BaseFragment {
    private static final String TAG = "RegisterFragment";
    /**
     * Inflated root that initListener searches for every control, so it must be set before
     * onViewCreated.
     */
    private View mLayout;
    /**
     * Agreement checkbox; register is only reached while it is checked.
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
        mLayout = inflater.inflate(R.layout.fn_overseas_fragment_register, container, false);
        return mLayout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initListener();
    }

    private void initListener() {
        View backView = mLayout.findViewById(R.id.register_back);
        // Back pops this screen off the back stack.
        backView.setOnClickListener($ -> popBackStack());
        //checkbox
        mCheckBox = mLayout.findViewById(R.id.register_check_box);
        if (mCheckBox != null) {
            // The box starts in the stored agreement state, or unchecked when nothing has been
            // stored yet.
            mCheckBox.setChecked(SharedPreUtil.getBoolean(getContext(), SPConstants.AGREEMENT_STATUS, false));
        }
        View protocolView = mLayout.findViewById(R.id.register_protocol);
        protocolView.setOnClickListener($ -> {
            if (mCheckBox == null) {
                return;
            }
            // performClick toggles the box, so repeated taps on the protocol row flip it back and
            // forth.
            mCheckBox.performClick();
        });
        final EditText registerAccount = mLayout.findViewById(R.id.register_account);
        final EditText registerPassword = mLayout.findViewById(R.id.register_password);
        View registerButton = mLayout.findViewById(R.id.register_btn);
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the fast double tap guard and the agreement guard are applied before the
                // fields are read.
                if (!clickCheck()) {
                    return;
                }
                if (registerAccount == null) {
                    return;
                }
                if (registerPassword == null) {
                    return;
                }
                // Whitespace at either end is trimmed; an empty account or password is passed on
                // as "" without any local check.
                final String account = registerAccount.getText().toString().trim();
                final String password = registerPassword.getText().toString().trim();
                register(account, password);
            }
        });
        TextView agreementView = mLayout.findViewById(R.id.register_agreement);
        agreementView.setOnClickListener($ -> {
            if (mCheckBox == null) {
                return;
            }
            // Tapping the agreement text can only check the box.
            mCheckBox.setChecked(true);
        });

        setClickableProtocolText(agreementView);
    }

    private boolean clickCheck() {
        // A too-fast tap is only logged; no toast is shown for it.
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
     * Uses the same mission type and key names as LoginFragment's login; the extra "isReg" entry
     * is what sets a sign-up apart from a sign-in request.
     */
    private void register(String account, String password) {
        Map<String, String> extData = new HashMap<>();
        extData.put("userid", account);
        extData.put("code", password);
        extData.put("isReg", "1");
        FNMissions.addLoginMission(FNLoginType.LoginTypePassword, extData, new FNLoginHandler() {
            @Override
            public void onLoginResult(int errcode, String msg) {
                FNLog.d(TAG, "register: ret=" + errcode + ", msg=" + msg);
                // A zero code counts as success and also logs the user in; any other code shows
                // msg as a toast and leaves the form filled for another try.
                if (errcode == 0) {
                    FNEntrance.loginSucceed(FNUserinfo.getInstance().getLoginUserInfo());
                    FNLog.d(TAG, "Login onSuccess！");
                    Activity activity = getActivity();
                    // The activity can be gone by the time the callback arrives, so a null check
                    // guards finish.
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
