/*
 * Hosts the overseas login screens as fragments inside one full-screen activity. onCreate sets
 * immersive, cutout-aware window flags and registers itself with FNActivityManager. It then reads
 * the "router" extra to pick one fragment and the "state" extra to configure the bind page; a
 * missing or unknown page finishes the activity at once. Back presses pop the fragment back stack,
 * and when it is empty they report a cancelled login through FNEntrance. Activity results are
 * passed on to FNActivityResultManager.
 */
package com.fensatec.liboversea.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fensatec.liboversea.R;
import com.fensatec.liboversea.login.view.BindAccountFragment;
import com.fensatec.liboversea.login.view.LoginFragment;
import com.fensatec.liboversea.login.view.RegisterFragment;
import com.fensatec.liboversea.login.view.SwitchAccountFragment;
import com.fensatec.liboversea.login.view.ThirdLoginFragment;
import com.fensatec.protocol.IFNActivity;
import com.fensatec.ui.FNActivityManager;
import com.fensatec.ui.FNActivityResultManager;

public class LoginActivity extends FragmentActivity implements IFNActivity {

    private static final String TAG = LoginActivity.class.getSimpleName();
    /**
     * Hides the status and navigation bars and lays content out beneath them; the sticky immersive
     * flag lets a swipe show the bars briefly without leaving this mode.
     */
    @SuppressLint("InlinedApi")
	public static final int SYSTEM_UI_HIDE = View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;


    /**
     * Extra keys and values that FNEntrance uses to choose the page and the bind page's state.
     */
    public static final String ROUTER_PAGE = "router";
    public static final String ROUTER_STATE = "state";
    public static final String LOGIN_PAGE = "login";
    public static final String REGISTER_PAGE = "register";
    public static final String BIND_PAGE = "bind";
    public static final String SWITCH_PAGE = "switch";
    public static final String THIRD_PAGE = "third";

    public static final String BEFORE_LOGIN_STATE = "beforeLogin";
    public static final String AFTER_LOGIN_STATE = "afterLogin";

    /**
     * Kept as fields only for the login and register pages; the other pages use local references.
     */
    private LoginFragment mLoginFragment;
    private RegisterFragment mRegisterFragment;

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        //适配刘海屏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // Short-edges mode lets the window draw into the display cutout, which on API 28 and
            // later goes with the full-screen flags set below.
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }

        getWindow().getDecorView().setSystemUiVisibility(SYSTEM_UI_HIDE);
        // Reapplies the flags whenever the full-screen bit is cleared, for example after the user
        // reveals the bars, so the screen returns to immersive mode.
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(visibility -> {
            if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                getWindow().getDecorView().setSystemUiVisibility(SYSTEM_UI_HIDE);
            }
        });
        setContentView(R.layout.fn_overseas_activity_login);
        // Runs before routing, so the registration also happens when a missing page finishes the
        // activity straight away.
        FNActivityManager.getInstance().setActivityHandler(this);

        //获取跳转页面参数
        String intentPage = getIntent().getStringExtra(ROUTER_PAGE);
        String intentState = getIntent().getStringExtra(ROUTER_STATE);
        // A missing page finishes before any fragment is added, which also keeps the switch below
        // from receiving null, since a switch on a null string throws.
        if (TextUtils.isEmpty(intentPage)) {
            finish();
            return;
        }

        switch (intentPage) {
            case THIRD_PAGE:
                ThirdLoginFragment thirdLoginFragment = new ThirdLoginFragment();
                replaceFragment(thirdLoginFragment, false);
                break;
            case LOGIN_PAGE:
                mLoginFragment = new LoginFragment();
                replaceFragment(mLoginFragment, false);
                break;
            case REGISTER_PAGE:
                mRegisterFragment = new RegisterFragment();
                replaceFragment(mRegisterFragment, false);
                break;
            case BIND_PAGE:
                BindAccountFragment bindAccountFragment = new BindAccountFragment();
                // Only the before-login state sets IS_NEED_CALLBACK; any other or absent state
                // leaves the fragment without arguments.
                if (BEFORE_LOGIN_STATE.equals(intentState)) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean(BindAccountFragment.IS_NEED_CALLBACK, true);
                    bindAccountFragment.setArguments(bundle);
                }
                // Initial pages are not put on the back stack, so the first back press cancels the
                // login.
                replaceFragment(bindAccountFragment, false);
                break;
            case SWITCH_PAGE:
                SwitchAccountFragment switchAccountFragment = new SwitchAccountFragment();
                replaceFragment(switchAccountFragment, false);
                break;
            default:
                finish();
                break;
        }
    }

    /**
     * 用来替换Fragment的方法
     *
     * @param fragment：传入新Fragment的实例
     * @param isPushToStack：是否将当前fragment置入返回栈，true：置入返回栈，false：跳过置入返回栈
     */
    private void replaceFragment(Fragment fragment, boolean isPushToStack) {
        if (fragment == null) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // The fragment's simple class name is both its tag and its back-stack name, for example
        // "LoginFragment".
        transaction.replace(R.id.login_frame_layout, fragment, fragment.getClass().getSimpleName());
        if (isPushToStack) {
            transaction.addToBackStack(fragment.getClass().getSimpleName());
        }
        // Allowing state loss avoids an exception when this is called after the state is saved, at
        // the cost that the change may be lost if the activity is restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 出栈方法
     */
    private void popBackStack() {
        FragmentManager manager = getSupportFragmentManager();
        if (manager.getBackStackEntryCount() > 0) {
            manager.popBackStack();
        }
    }

    @Override
    public void onBackPressed() {
        FragmentManager manager = getSupportFragmentManager();
        // With entries left, back returns to the previous fragment; otherwise the login is
        // reported as cancelled and the activity closes.
        if (manager.getBackStackEntryCount() > 0) {
            manager.popBackStack();
        } else {
            FNEntrance.loginCancel();
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult:" + requestCode + "," + resultCode);

        // Results for activities started from this screen are handed to FNActivityResultManager
        // for dispatch.
        FNActivityResultManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
