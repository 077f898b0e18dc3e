/*
 * Shared base for the login screens hosted in an activity's login_frame_layout. It raises the
 * screen's content_layout by a meta-data offset and throttles taps across all screens with one
 * static timestamp. It also swaps or pops fragments in the host activity and converts dp to
 * pixels. It makes the user-terms and privacy phrases in the agreement sentence open the matching
 * ProtocolDialog.
 */
package com.fensatec.liboversea.login.view;

import android.app.Activity;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fensatec.common.log.FNLog;
import com.fensatec.liboversea.R;
import com.fensatec.liboversea.login.dialog.ProtocolDialog;
import com.fensatec.util.FNUtils;

public class BaseFragment extends Fragment {
    private static final String TAG = "BaseFragment";
    /**
     * Window in milliseconds within which a second tap counts as a double click.
     */
    private final long DELAY_TIME = 2000L;
    /**
     * Static, so the throttle is shared by every BaseFragment subclass and instance; starting at 0
     * lets the first tap through.
     */
    private static long lastClickTime = 0;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // FN_OVERSEA_LOGIN_OFFSET is read as whole dp and added to the bottom margin; a missing
        // view or value, a non-integer, or non-margin params all land in the catch and leave the
        // layout as inflated.
        try {
            View loginLayout = view.findViewById(R.id.content_layout);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) loginLayout.getLayoutParams();
            params.bottomMargin += dpToPx(Integer.parseInt(FNUtils.getApplicationMetaData("FN_OVERSEA_LOGIN_OFFSET")));
            loginLayout.setLayoutParams(params);
        } catch (Exception e) {
            FNLog.e(TAG, "FN_OVERSEA_LOGIN_OFFSET ERROR");
        }
    }

    /**
     * Returns true for a tap less than 2000 ms after the last accepted one, without moving the
     * stamp, so a burst can't extend the window. Accepted at t=0, a tap at 1500 is rejected and
     * one at 2100 is accepted and becomes the new stamp. A zero or negative gap, as after a clock
     * change, counts as a new tap.
     */
    protected boolean isFastDoubleClick() {

        try {
            long currentTime = System.currentTimeMillis();
            long timeSpace = currentTime - lastClickTime;
            if (0 < timeSpace && timeSpace < DELAY_TIME) {
                return true;
            }
            lastClickTime = currentTime;
        } catch (Exception ignore) {
        }

        return false;
    }

    protected void replaceFragment(BaseFragment baseFragment, boolean isAddBackStack) {
        if (getActivity() == null) {
            FNLog.e(TAG, "replaceFragment: Context is null");
            return;
        }
        // The new fragment is tagged with its simple class name; commitAllowingStateLoss lets this
        // run after the activity saved its state, at the cost that the change can be lost when
        // that state is restored.
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.login_frame_layout, baseFragment, baseFragment.getClass().getSimpleName());
        if (isAddBackStack) {
            ft.addToBackStack(null);
        }
        ft.commitAllowingStateLoss();
    }

    protected void popBackStack() {
        if (getActivity() == null) {
            FNLog.e(TAG, "popBackStack: Context is null");
            return;
        }
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        // Popping an empty stack is skipped; the pop itself runs asynchronously.
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
        }
    }

    /**
     * Adding 0.5 before truncation rounds to the nearest pixel, e.g. 10 dp at density 2.75 gives
     * 27.5 + 0.5 = 28.
     */
    protected int dpToPx(float dp) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    protected void showProtocolDialog(Activity context, int protocolType) {
        if (context == null) {
            return;
        }
        ProtocolDialog protocolDialog = new ProtocolDialog(context, protocolType);
        protocolDialog.show();
    }

    /**
     * 设置协议文案
     */
    public void setClickableProtocolText(TextView agreementView) {
        // getString and the getColor call below need the fragment attached to an activity.
        String text = getString(R.string.fn_overseas_login_agreement_text);
        String userText = getString(R.string.fn_overseas_login_protocol_user);
        String privateText = getString(R.string.fn_overseas_login_protocol_private);
        SpannableString sp = new SpannableString(text);
        // Only the first occurrence of each phrase becomes clickable; a phrase missing from the
        // sentence (index -1) gets no span, and its computed end goes unused.
        int userStart = text.indexOf(userText);
        int userEnd = userStart + userText.length();
        int privateStart = text.indexOf(privateText);
        int privateEnd = privateStart + privateText.length();
        int textColor = ContextCompat.getColor(getActivity(), R.color.fn_overseas_login_protocol_text_color);
        // 协议
        if (userStart != -1) {
            sp.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // The span can be tapped after the fragment detaches, so the activity is
                    // checked before building the dialog.
                    if (getActivity() == null) {
                        return;
                    }
                    ProtocolDialog protocolDialog = new ProtocolDialog(getActivity(), ProtocolDialog.SERVICE_TYPE);
                    protocolDialog.show();
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(textColor);
                    ds.setFakeBoldText(true);
                    ds.setUnderlineText(false); //去除超链接的下划线
                }
            }, userStart, userEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // 隐私
        if (privateStart != -1) {
            sp.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (getActivity() == null) {
                        FNLog.e(TAG, "上下文为空");
                        return;
                    }
                    ProtocolDialog protocolDialog = new ProtocolDialog(getActivity(), ProtocolDialog.PRIVACY_TYPE);
                    protocolDialog.show();
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(textColor);
                    ds.setFakeBoldText(true);
                    ds.setUnderlineText(false); //去除超链接的下划线
                }
            }, privateStart, privateEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        agreementView.setText(sp);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans.
        agreementView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
