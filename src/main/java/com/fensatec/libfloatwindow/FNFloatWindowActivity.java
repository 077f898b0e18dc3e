/*
 * Shows the floating-window menu as a full-screen immersive activity with account binding (Google,
 * Facebook, Kakao, Twitter), follow links, a website button, customer-service entries, a privacy
 * link and logout. onCreate finds the views, then initVisible hides each row whose manifest
 * meta-data or game config value is empty and shows the cached bind status, then initEvents
 * attaches the click handlers. A bind tap goes through FNSdk.onBindAccount: on success the cached
 * status in FNUserinfo is set and the row flips, and on failure handleBind picks a toast. The
 * activity registers itself with FNActivityManager in onCreate and clears that in onDestroy.
 * Logout clears session state, then either calls the game's logout callback or relaunches the game
 * activity and kills the process.
 */
package com.fensatec.libfloatwindow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.fensatec.FNContext;
import com.fensatec.FNSdk;
import com.fensatec.callback.IFNLogoutCallback;
import com.fensatec.common.constants.SPConstants;
import com.fensatec.common.data.SharedPreUtil;
import com.fensatec.common.log.FNLog;
import com.fensatec.conf.AIHelpCnf;
import com.fensatec.conf.GameCnfV1;
import com.fensatec.constants.MetaDataConstants;
import com.fensatec.liboversea.constant.Constants;
import com.fensatec.lifecycles.FNLifecycleBroadcast;
import com.fensatec.login.FNLoginManager;
import com.fensatec.missions.FNDataMissions;
import com.fensatec.notifier.FNBindNotifier;
import com.fensatec.notifier.FNNotiBroadcast;
import com.fensatec.protocol.IFNActivity;
import com.fensatec.type.FNLoginType;
import com.fensatec.ui.FNActivityManager;
import com.fensatec.user.FNRoleinfo;
import com.fensatec.user.FNUserinfo;
import com.fensatec.util.FNUtils;
import com.fensatec.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class FNFloatWindowActivity extends Activity implements IFNActivity {
    private static final String TAG = FNFloatWindowActivity.class.getSimpleName();
    /**
     * Applied in onCreate and applied again by the visibility listener. With IMMERSIVE_STICKY, a
     * swipe shows the bars only for a short time.
     */
    public static final int SYSTEM_UI_HIDE = View.SYSTEM_UI_FLAG_FULLSCREEN |
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

    /**
     * Used by jumpTargetApp so that the Twitter and Discord links open in the installed app when
     * it can handle them, and in any other handler when it can't.
     */
    private static final String TWITTER_PACKAGE_NAME = "com.twitter.android";
    private static final String DISCORD_PACKAGE_NAME = "com.discord";

    ImageView close;
    ImageView mask;
    ConstraintLayout bindAccount;
    ConstraintLayout bindGoogle;
    TextView bindedGoogle;
    TextView noBindGoogle;
    ConstraintLayout bindFb;
    TextView bindedFb;
    TextView noBindFb;
    ConstraintLayout bindKakao;
    TextView bindedKakao;
    TextView noBindKakao;
    ConstraintLayout mBindTwitter;
    TextView mTwitterBindState;
    ConstraintLayout fanspage;
    ConstraintLayout fbGroup;
    ConstraintLayout follow;
    ConstraintLayout siteBtn;
    ImageView reddot;
    ConstraintLayout mTwitterGroup;
    ConstraintLayout mDiscordGroup;
    ConstraintLayout faq;
    TextView faqAccount;
    TextView faqTopUp;
    TextView faqGuides;
    TextView faqFeedback;
    TextView faqOther;
    TextView privacy;
    ConstraintLayout logoutContainer;
    ImageView logout;
    /**
     * Static, so once the website button is tapped the red dot stays hidden on every later opening
     * of this screen for the life of the process.
     */
    private static boolean isRedDotClicked;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The cutout mode field exists only from API 28. On those devices the window is drawn into
        // short-edge notches.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
        getWindow().getDecorView().setSystemUiVisibility(SYSTEM_UI_HIDE);
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // Runs when the system shows the bars again, for example after a swipe. If the
                // fullscreen bit has been cleared, the whole SYSTEM_UI_HIDE set is applied again,
                // so the menu stays immersive.
                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    getWindow().getDecorView().setSystemUiVisibility(SYSTEM_UI_HIDE);
                }
            }
        });

        setContentView(R.layout.fn_float_window);

        close = findViewById(R.id.fn_fl_close);
        mask = findViewById(R.id.fn_fl_mask);
        bindAccount = findViewById(R.id.fn_fl_bind_account);
        bindGoogle = findViewById(R.id.fn_fl_bind_google);
        bindedGoogle = findViewById(R.id.fn_fl_google_bind);
        noBindGoogle = findViewById(R.id.fn_fl_google_nobind);
        bindFb = findViewById(R.id.fn_fl_bind_fb);
        bindedFb = findViewById(R.id.fn_fl_fb_bind);
        noBindFb = findViewById(R.id.fn_fl_fb_nobind);
        bindKakao = findViewById(R.id.fn_fl_bind_kakao);
        bindedKakao = findViewById(R.id.fn_fl_kakao_bind);
        noBindKakao = findViewById(R.id.fn_fl_kakao_nobind);
        mBindTwitter = findViewById(R.id.fn_fl_bind_twitter);
        mTwitterBindState = findViewById(R.id.fn_fl_twitter_bind_state);
        faq = findViewById(R.id.fn_fl_faq);
        faqAccount = findViewById(R.id.fn_faq_account);
        faqTopUp = findViewById(R.id.fn_fl_faq_topup);
        faqGuides = findViewById(R.id.fn_fl_faq_guides);
        faqFeedback = findViewById(R.id.fn_fl_faq_feedback);
        faqOther = findViewById(R.id.fn_fl_faq_other);
        follow = findViewById(R.id.fn_fl_follow);
        fanspage = findViewById(R.id.fn_follow_fbfans);
        fbGroup = findViewById(R.id.fn_follow_fbgroup);
        siteBtn = findViewById(R.id.fn_site);
        reddot = findViewById(R.id.fn_fl_dot);
        mDiscordGroup = findViewById(R.id.fn_follow_discord);
        mTwitterGroup = findViewById(R.id.fn_follow_twitter);
        privacy = findViewById(R.id.fn_fl_privacy);
        privacy.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        // Read once. The row is hidden when the value is empty, and the click handler checks it
        // again before it builds the intent.
        final String privacyUrl = FNUtils.getApplicationMetaData("FN_PRIVACY_URL");
        privacy.setVisibility(TextUtils.isEmpty(privacyUrl) ? View.GONE : View.VISIBLE);
        privacy.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(privacyUrl)) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(privacyUrl));
                // A URL that no installed app can handle throws here. The error is logged and
                // shown as a toast, so the activity does not crash.
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    Log.e(TAG, "startActivity error", e);
                    ToastUtil.toast(e.toString());
                }
            }
        });
        logoutContainer = findViewById(R.id.fn_fl_logout);
        logout = findViewById(R.id.fn_fl_logout_icon);
        logout.setOnClickListener(v -> restart());

        close.setOnClickListener(v -> {
            finish();
        });

        // The empty listener makes the mask clickable, so taps on it are consumed and do nothing.
        mask.setOnClickListener(v -> {
        });

        // These are defaults only: initVisible sets both rows from the cached bind status, but for
        // Google only when a client id is configured.
        noBindGoogle.setVisibility(View.VISIBLE);
        noBindFb.setVisibility(View.VISIBLE);

        initVisible();

        initEvents();
        // Paired with emptyActivityHandler in onDestroy.
        FNActivityManager.getInstance().setActivityHandler(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        FNActivityManager.getInstance().emptyActivityHandler();
    }

    /**
     * Turns a bind failure message into a toast. The generic bind-failed text is the default, and
     * the already-linked text replaces it only when msg parses as a JSON object whose code field
     * equals Constants.Bind.ALREADY_LINKED_CODE.
     */
    private void handleBind(String result) {
        int strId = R.string.fn_fl_bindfailed;
        try {
            JSONObject data = new JSONObject(result);
            String code = data.optString("code");
            // Only the already-linked code changes the message. Any other code, or a missing code
            // field, keeps the bind-failed string.
            switch (code) {
                case Constants.Bind.ALREADY_LINKED_CODE:
                    strId = R.string.fn_fl_already_binded;
                    break;
            }
        } catch (JSONException e) {
            Log.d(TAG, "handleBind: " + e.getMessage());
            return;
        }
        Log.d(TAG, "handleBind: " + strId + ", " + strId);

        if (strId > 0) {
            String msg = getResources().getString(strId);
            // If the localized string is empty, no toast is shown.
            if (TextUtils.isEmpty(msg)) {
                return;
            }
            ToastUtil.toast(msg);
        }
    }

    private void initEvents() {
        bindGoogle.setOnClickListener(v -> {
            Log.d(TAG, "bindGoogle: ");
            // The login types must match the ones passed to checkBindStatus in initVisible. On
            // success, the bind status is cached locally and only the row is updated; nothing is
            // fetched again.
            FNSdk.onBindAccount(FNLoginType.LoginTypeGoogle, new FNBindNotifier() {
                @Override
                public void onResponse(boolean result, String msg) {
                    if (result) {
                        FNUserinfo.getInstance().setBindStatus(FNLoginType.LoginTypeGoogle, true);
                        noBindGoogle.setVisibility(View.GONE);
                        bindedGoogle.setVisibility(View.VISIBLE);
                    } else {
                        handleBind(msg);
                    }
                }
            });
        });

        bindFb.setOnClickListener(v -> {
            Log.d(TAG, "bindFb: ");
            FNSdk.onBindAccount(FNLoginType.LoginTypeFacebook, new FNBindNotifier() {
                @Override
                public void onResponse(boolean result, String msg) {
                    Log.d(TAG, "onResponse: " + result + " " + msg);
                    if (result) {
                        FNUserinfo.getInstance().setBindStatus(FNLoginType.LoginTypeFacebook, true);
                        noBindFb.setVisibility(View.GONE);
                        bindedFb.setVisibility(View.VISIBLE);
                    } else {
                        handleBind(msg);
                    }
                }
            });
        });

        bindKakao.setOnClickListener(v -> {
            Log.d(TAG, "bindKakao: ");
            // Follows the same flow as the Google and Facebook handlers, written as a lambda.
            FNSdk.onBindAccount(FNLoginType.LoginTypeKakao, (result, msg) -> {
                Log.d(TAG, "onResponse: " + result + " " + msg);
                if (result) {
                    FNUserinfo.getInstance().setBindStatus(FNLoginType.LoginTypeKakao, true);
                    noBindKakao.setVisibility(View.GONE);
                    bindedKakao.setVisibility(View.VISIBLE);
                } else {
                    handleBind(msg);
                }
            });
        });

        // The handler is attached only when the layout contains this view. Unlike the other bind
        // rows, the Twitter row shows its state by changing the text of one label through
        // changeBindState, not by swapping two views.
        if (null != mBindTwitter) {
            mBindTwitter.setOnClickListener(v -> {
                FNSdk.onBindAccount(FNLoginType.LoginTwitter, (result, msg) -> {
                    if (result) {
                        FNUserinfo.getInstance().setBindStatus(FNLoginType.LoginTwitter, true);
                        changeBindState(mTwitterBindState, true);
                    } else {
                        handleBind(msg);
                    }
                });
            });
        }


        fanspage.setOnClickListener(v -> {
            goFbFanPage();
        });

        fbGroup.setOnClickListener(v -> {
            goFbGroup();
        });

        if (null != mDiscordGroup) {
            mDiscordGroup.setOnClickListener(v -> {
                // The URL is read from GameCnfV1 on each tap, not once when the screen is created.
                jumpTargetApp(DISCORD_PACKAGE_NAME, GameCnfV1.getInstance().getDiscordUrl());
            });
        }

        if (null != mTwitterGroup) {
            mTwitterGroup.setOnClickListener(v -> {
                jumpTargetApp(TWITTER_PACKAGE_NAME, GameCnfV1.getInstance().getTwitterUrl());
            });
        }

        siteBtn.setOnClickListener(v -> {
            goSite();
        });


        faqAccount.setOnClickListener(view -> {
            // Each FAQ button passes its entrance key and a JSON object that carries its localized
            // topic text. initVisible uses the same five keys to decide which buttons are shown.
            FNSdk.ShowCustomerService(AIHelpCnf.getInstance().getEntrance("account"), getLocalizationParams(R.string.fn_fl_faq_account));
        });

        faqTopUp.setOnClickListener(view -> {
            FNSdk.ShowCustomerService(AIHelpCnf.getInstance().getEntrance("pay"), getLocalizationParams(R.string.fn_fl_faq_pay));
        });

        faqGuides.setOnClickListener(view -> {
            FNSdk.ShowCustomerService(AIHelpCnf.getInstance().getEntrance("guide"), getLocalizationParams(R.string.fn_fl_faq_strategy));
        });

        faqFeedback.setOnClickListener(view -> {
            FNSdk.ShowCustomerService(AIHelpCnf.getInstance().getEntrance("feedback"), getLocalizationParams(R.string.fn_fl_faq_advice));
        });

        faqOther.setOnClickListener(view -> {
            FNSdk.ShowCustomerService(AIHelpCnf.getInstance().getEntrance("others"), getLocalizationParams(R.string.fn_fl_faq_other));
        });
    }

    /**
     * Builds a single-entry object whose key is direct_send and whose value is the localized
     * string. If put fails, the error is logged and the empty object is returned, so the result is
     * never null.
     */
    private JSONObject getLocalizationParams(int resourceId) {
        JSONObject localizationParams = new JSONObject();
        try {
            localizationParams.put("direct_send", getString(resourceId));
        } catch (JSONException e) {
            FNLog.e(TAG, e.toString());
        }
        return localizationParams;
    }

    private void initVisible() {
        // Only the exact string "true" hides the binding and logout sections. A missing value or
        // any other value leaves both visible.
        boolean bAccountDisabled = "true".equals(FNUtils.getApplicationMetaData("FN_FL_ACCOUNT_DISABLED"));
        bindAccount.setVisibility(bAccountDisabled ? View.GONE : View.VISIBLE);
        logoutContainer.setVisibility(bAccountDisabled ? View.GONE : View.VISIBLE);

        // AIHelp 模式：未配置的入口自动隐藏
        if (!TextUtils.isEmpty(AIHelpCnf.getInstance().getAppid())) {
            FNLog.i(TAG, "initEvents >> AIHelp客诉UI布局");
            // Each button depends only on its own entrance. The whole FAQ section is hidden only
            // when all five are empty; if at least one is set, faq keeps the visibility from the
            // layout.
            boolean bAccount = !TextUtils.isEmpty(AIHelpCnf.getInstance().getEntrance("account"));
            faqAccount.setVisibility(bAccount ? View.VISIBLE : View.GONE);
            boolean bPay = !TextUtils.isEmpty(AIHelpCnf.getInstance().getEntrance("pay"));
            faqTopUp.setVisibility(bPay ? View.VISIBLE : View.GONE);
            boolean bGuide = !TextUtils.isEmpty(AIHelpCnf.getInstance().getEntrance("guide"));
            faqGuides.setVisibility(bGuide ? View.VISIBLE : View.GONE);
            boolean bFeedback = !TextUtils.isEmpty(AIHelpCnf.getInstance().getEntrance("feedback"));
            faqFeedback.setVisibility(bFeedback ? View.VISIBLE : View.GONE);
            boolean bOthers = !TextUtils.isEmpty(AIHelpCnf.getInstance().getEntrance("others"));
            faqOther.setVisibility(bOthers ? View.VISIBLE : View.GONE);
            if (!bAccount && !bPay && !bGuide && !bFeedback && !bOthers) {
                faq.setVisibility(View.GONE);
            }
        } else if (!TextUtils.isEmpty(FNUtils.getApplicationMetaData(MetaDataConstants.FN_CUSTOMER_HELP_GAME_CODE))) { // 兜底自研
            // In this fallback there is no customer-service app id but a game code is set, so all
            // five buttons and the section are shown whatever the entrance config holds.
            FNLog.i(TAG, "initEvents >> 自研客诉UI布局");
            faqAccount.setVisibility(View.VISIBLE);
            faqTopUp.setVisibility(View.VISIBLE);
            faqGuides.setVisibility(View.VISIBLE);
            faqFeedback.setVisibility(View.VISIBLE);
            faqOther.setVisibility(View.VISIBLE);
            faq.setVisibility(View.VISIBLE);
        } else {
            FNLog.d(TAG, "initEvents >> 无客诉UI布局");
            faqAccount.setVisibility(View.GONE);
            faqTopUp.setVisibility(View.GONE);
            faqGuides.setVisibility(View.GONE);
            faqFeedback.setVisibility(View.GONE);
            faqOther.setVisibility(View.GONE);
            faq.setVisibility(View.GONE);
        }

        // Each follow row needs its own id or URL. The follow section is hidden only when all four
        // are empty, and this method never sets it to visible.
        boolean isGroupEmpty = TextUtils.isEmpty(GameCnfV1.getInstance().getGroupId());
        fbGroup.setVisibility(isGroupEmpty ? View.GONE : View.VISIBLE);
        boolean isFanPageEmpty = TextUtils.isEmpty(GameCnfV1.getInstance().getFanPageId());
        fanspage.setVisibility(isFanPageEmpty ? View.GONE : View.VISIBLE);
        boolean isTwitterEmpty = TextUtils.isEmpty(GameCnfV1.getInstance().getTwitterUrl());
        mTwitterGroup.setVisibility(isTwitterEmpty ? View.GONE : View.VISIBLE);
        boolean isDiscordEmpty = TextUtils.isEmpty(GameCnfV1.getInstance().getDiscordUrl());
        mDiscordGroup.setVisibility(isDiscordEmpty ? View.GONE : View.VISIBLE);

        if (isGroupEmpty && isFanPageEmpty && isTwitterEmpty && isDiscordEmpty) {
            follow.setVisibility(View.GONE);
        }

        String googleClientId = FNUtils.getApplicationMetaData("FN_GOOGLE_CLIENTID");
        boolean bGoogleConfiged = !TextUtils.isEmpty(googleClientId);
        bindGoogle.setVisibility(bGoogleConfiged ? View.VISIBLE : View.GONE);

        // google
        if (bGoogleConfiged) {
            // The bind status comes from FNUserinfo's cache, which the bind success callbacks in
            // initEvents update.
            boolean bBindGoogle = FNUserinfo.getInstance().checkBindStatus(FNLoginType.LoginTypeGoogle);
            bindedGoogle.setVisibility(bBindGoogle ? View.VISIBLE : View.GONE);
            noBindGoogle.setVisibility(bBindGoogle ? View.GONE : View.VISIBLE);
        }

        // facebook
        boolean bBindFB = FNUserinfo.getInstance().checkBindStatus(FNLoginType.LoginTypeFacebook);
        bindedFb.setVisibility(bBindFB ? View.VISIBLE : View.GONE);
        noBindFb.setVisibility(bBindFB ? View.GONE : View.VISIBLE);

        // kakao
        boolean bBindKakao = FNUserinfo.getInstance().checkBindStatus(FNLoginType.LoginTypeKakao);
        bindedKakao.setVisibility(bBindKakao ? View.VISIBLE : View.GONE);
        noBindKakao.setVisibility(bBindKakao ? View.GONE : View.VISIBLE);

        String kakaoAppKey = FNUtils.getApplicationMetaData("FN_KAKAO_APPKEY");
        boolean bKakaoConfiged = !TextUtils.isEmpty(kakaoAppKey);
        if (!bKakaoConfiged) {
            bindKakao.setVisibility(View.GONE);
        }

        String loginMethod = FNUtils.getApplicationMetaData("FN_LOGIN_METHOD");
        // A case-sensitive substring test. A value such as "GOOGLE,TWITTER" shows the row, while
        // "twitter" in lower case leaves it hidden.
        boolean twitterLogin = !TextUtils.isEmpty(loginMethod) && loginMethod.contains("TWITTER");
        if (!twitterLogin) {
            mBindTwitter.setVisibility(View.GONE);
        }

        // 未配置官网时隐藏入口和小红点
        boolean isHomeUrlEmpty = TextUtils.isEmpty(GameCnfV1.getInstance().getHomeUrl());
        siteBtn.setVisibility(isHomeUrlEmpty ? View.GONE : View.VISIBLE);
        // The dot needs a home URL and no tap on the website button so far in this process. With a
        // URL set and no tap it is visible; after one tap it stays gone.
        reddot.setVisibility(isHomeUrlEmpty || isRedDotClicked ? View.GONE : View.VISIBLE);
        // Runs whatever FN_LOGIN_METHOD holds, so the Twitter label text is set even when its row
        // is hidden.
        changeBindState(mTwitterBindState, FNUserinfo.getInstance().checkBindStatus(FNLoginType.LoginTwitter));
    }

    private void goFbFanPage() {
        try {
            // If no activity can handle the Facebook intent, the error is only logged.
            startActivity(getFbIntent("page", GameCnfV1.getInstance().getFanPageId()));
        } catch (Exception e) {
            FNLog.e(TAG, "goFbFanPage: " + e);
        }
    }

    /**
     * getPackageInfo throws when the Facebook app is not installed, which switches to the web
     * form. For example, key "group" and value "42" give the fb scheme path group/42 with the app,
     * or path 42 on the Facebook site without it.
     */
    private Intent getFbIntent(String key, String value) {
        Intent intent;
        try {
            PackageManager packageManager = getPackageManager();
            packageManager.getPackageInfo("com.facebook.katana", 0);
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://" + key + "/" + value));
        } catch (Exception e) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/" + value));
        }
        return intent;
    }

    private void goFbGroup() {
        try {
            startActivity(getFbIntent("group", GameCnfV1.getInstance().getGroupId()));
        } catch (Exception e) {
            FNLog.e(TAG, "goFbGroup: " + e);
        }
    }

    /**
     * 跳转三方应用
     * 说明:目标应用已安装时直接用其打开链接，否则交给可处理该链接的其他应用（如浏览器）
     *
     * @param targetPackageName targetPackageName
     * @param targetHttpPath    targetHttpPath
     */
    private void jumpTargetApp(String targetPackageName, String targetHttpPath) {
        // Logs the package name and the target link before the resolution attempts below.
        FNLog.i(TAG, "应用跳转: " + targetPackageName, " 目标链接: " + targetHttpPath);
        boolean bIsInstalledApk = false;
        boolean bIsValidWebPath = false;
        final PackageManager packageManager = getPackageManager();
        Intent goTargetAppIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(targetHttpPath));
        try {
            // Throws NameNotFoundException when the app is not installed, which leaves
            // bIsInstalledApk false.
            packageManager.getPackageInfo(targetPackageName, PackageManager.GET_ACTIVITIES);
            // Limits the intent to the installed target app so the link opens there rather than in
            // a chooser, when that app can open it.
            bIsInstalledApk = goTargetAppIntent.setPackage(targetPackageName).resolveActivity(packageManager) != null;
        } catch (PackageManager.NameNotFoundException e) {
            FNLog.i(TAG, String.format("%s 应用未安装", targetPackageName));
        }
        // 未安装(或不能打开该链接)时检查是否有应用能打开该链接
        if (!bIsInstalledApk) {
            // Removes the package restriction set above, so any app that handles the link can
            // resolve the intent.
            goTargetAppIntent.setPackage(null);
            if (goTargetAppIntent.resolveActivity(packageManager) != null) {
                bIsValidWebPath = true;
            }
        }
        // 当且仅当未安装且找不到合适的浏览器 才是Url非法
        if (!bIsInstalledApk && !bIsValidWebPath) {
            FNLog.e(TAG, String.format("%s 跳转异常，请检查浏览器和目标应用是否存在", targetPackageName));
            return;
        }
        // Starts the package-bound intent when the target app resolves the link, and the unbound
        // intent otherwise. For example, if Discord is installed but cannot resolve the link, the
        // intent is unbound; if nothing at all resolves, the method has already returned.
        startActivity(goTargetAppIntent);
    }

    /**
     * A null view is ignored. The update is posted through runOnUiThread, so bind callbacks may
     * call this from any thread.
     */
    private void changeBindState(final TextView tv, boolean isBind) {
        if (tv == null) {
            return;
        }

        runOnUiThread(() -> {
            if (isBind) {
                tv.setText(getString(R.string.fn_fl_binded));
                tv.setTextColor(Color.parseColor("#AAAAAA"));
            } else {
                tv.setText(getString(R.string.fn_fl_not_bind));
                tv.setTextColor(Color.parseColor("#1278d6"));
            }
        });
    }

    private void goSite() {
        // The dot is cleared before the URL check, so it is dismissed even when the method returns
        // early.
        isRedDotClicked = true;
        reddot.setVisibility(View.GONE);
        String siteUrl = GameCnfV1.getInstance().getHomeUrl();
        if (TextUtils.isEmpty(siteUrl)) {
            return;
        }
        try {
            FNRoleinfo roleinfo = FNUserinfo.getRoleinfo();
            // Appends appid, uid, roleid and zoneid as a query string that starts with '?',
            // directly after siteUrl.
            String url = siteUrl + "?appid=" + FNUtils.getApplicationMetaData("FN_APP_ID") + "&uid=" + FNUserinfo.getInstance().FnUid + "&roleid=" + roleinfo.getRoleId() + "&zoneid=" + roleinfo.ZoneId;
            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Runs whenever the home URL is non-empty, whether or not an activity was started.
        FNDataMissions.addGwReportMission();
    }

    /**
     * The logout order is: broadcast the logout, set the restart-show-login flag, clear the login
     * cache and user info, hide the floating ball and close this screen. It then hands off to the
     * game callback if one is set, or relaunches and kills the process if not.
     */
    private void restart() {
        FNLog.i(TAG, "退出登录");
        FNNotiBroadcast.onLogout();
        Context context = FNContext.getInstance().getGameActivity();
        // The flag is written to preferences through the game activity context, before either exit
        // path below runs.
        SharedPreUtil.putBoolean(context, SPConstants.RESTART_SHOW_LOGIN, true);
        FNLoginManager.getInstance().clearCache();
        FNUserinfo.getInstance().resetUserInfo();
        FNFloatBallView.getInstance().hide();
        // The menu is finished before the callback or the relaunch happens.
        finish();
        IFNLogoutCallback callback = FNLoginManager.getInstance().getLogoutCallback();
        if (callback != null) {
            FNLog.i(TAG, "使用CP退出登录回调");
            // The game's callback runs on the UI thread handler 600 ms after this activity has
            // been finished.
            FNContext.getInstance().getUiThreadHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    callback.onFinish();
                }
            }, 600);
        } else {
            FNLog.i(TAG, "使用SDK默认退出登录逻辑");
            // The default path starts the game activity class again in a new task and then kills
            // the current process, so nothing after killProcess runs.
            Intent intent = new Intent(context, FNContext.getInstance().getGameActivity().getClass());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult:" + requestCode + ",resultCode:" + resultCode);
        Log.d(TAG, "-->onActivityResult " + requestCode + " resultCode=" + resultCode);
        // Results are forwarded to the SDK lifecycle listeners before super handles them.
        FNLifecycleBroadcast.getInstance().onLifecycleActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public Activity getActivity() {
        // Lets the IFNActivity handler registered with FNActivityManager reach this Activity.
        return this;
    }
}
