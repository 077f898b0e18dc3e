/*
 * Fills a list of saved accounts, one row per FNAccountInfo, with a provider icon, the account
 * plus a provider suffix, and a coarse how-long-ago label for the last login. getView reuses rows
 * through a ViewHolder kept in the row tag. It sends delete taps, with the row position, to the
 * listener set by setAccountItemClickListener. The first row never shows a delete button. The
 * caller owns the list and calls update after changing it so the view redraws.
 */
package com.fensatec.liboversea.login.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fensatec.bean.FNAccountInfo;
import com.fensatec.liboversea.R;
import com.fensatec.liboversea.login.listener.OnAccountDeleteListener;
import com.fensatec.type.FNLoginType;

import java.util.List;

public class AccountSelectAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Held by reference; a null list gives a count of zero, but getItem and getView index it
     * directly.
     */
    private List<FNAccountInfo> mAccountInfoList;
    /**
     * Must be set before any delete icon is tapped, since the click handler calls it directly.
     */
    private OnAccountDeleteListener mAccountItemClickListener;

    public AccountSelectAdapter(Context context, List<FNAccountInfo> list) {
        this.mContext = context;
        this.mAccountInfoList = list;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mAccountInfoList == null ? 0 : mAccountInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return mAccountInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an entry's id shifts when earlier entries are removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        
        ViewHolder holder;
        // Inflating and looking up the four child views happens only for a new row; recycled rows
        // carry their holder in the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.fn_overseas_account_item, parent, false);
            holder = new ViewHolder();

            holder.loginIcon = convertView.findViewById(R.id.item_account_icon);
            holder.userName = convertView.findViewById(R.id.item_account_name);
            holder.loginTime = convertView.findViewById(R.id.item_login_time);
            holder.deleteIcon = convertView.findViewById(R.id.item_account_delete);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.loginIcon.setBackgroundResource(getLoginIcon(mAccountInfoList.get(position).getLoginType()));
        holder.userName.setText(getLoginAccount(mAccountInfoList.get(position).getLoginType(), mAccountInfoList.get(position).getAccount()));
        // The stored login time is a millisecond timestamp kept as a string; a non-numeric value
        // makes Long.parseLong throw NumberFormatException out of getView.
        holder.loginTime.setText(getLoginStatus(Long.parseLong(mAccountInfoList.get(position).getLoginTime())));

        // A new listener is attached on every bind so a recycled row reports its current position,
        // not the one it was first built for.
        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAccountItemClickListener.onItemDelete(position);
            }
        });

        // Visibility is set in both branches because a recycled row may come from position 0 or
        // from any other; only the first entry can't be deleted from this list.
        if (position == 0) {
            holder.deleteIcon.setVisibility(View.GONE);
        } else {
            holder.deleteIcon.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    public void update() {
        notifyDataSetChanged();
    }

    public void setAccountItemClickListener(OnAccountDeleteListener listener) {
        this.mAccountItemClickListener = listener;
    }

    /**
     * Maps a login type to its row icon; the dialog type and any unknown type both get the Google
     * icon.
     */
    public int getLoginIcon(int loginType) {
        int iconId = R.drawable.fn_overseas_google_icon;
        switch (loginType) {
            case FNLoginType.LoginTypeGoogle:
                iconId = R.drawable.fn_overseas_google_icon;
                break;
            case FNLoginType.LoginTypeFacebook:
                iconId = R.drawable.fn_overseas_facebook_icon;
                break;
            case FNLoginType.LoginTypeApple:
                iconId = R.drawable.fn_overseas_apple_icon;
                break;
            case FNLoginType.LoginTypeKakao:
                iconId = R.drawable.fn_overseas_kakao_icon;
                break;
            case FNLoginType.LoginTypeGuest:
                iconId = R.drawable.fn_overseas_user_icon;
                break;
            case FNLoginType.LoginTypeDialog:
                iconId = R.drawable.fn_overseas_google_icon;
                break;
            case FNLoginType.LoginTwitter:
                iconId = R.drawable.fn_overseas_twitter_icon;
                break;
            default:
                break;
        }
        return iconId;
    }

    /**
     * Appends a provider tag, e.g. Google with account 123 gives 123@google; the dialog type and
     * unknown types return the account unchanged.
     */
    public String getLoginAccount(int loginType, String account) {
        String loginAccount = account;
        switch (loginType) {
            case FNLoginType.LoginTypeGoogle:
                loginAccount = loginAccount + "@google";
                break;
            case FNLoginType.LoginTypeFacebook:
                loginAccount = loginAccount + "@fb";
                break;
            case FNLoginType.LoginTypeApple:
                loginAccount = loginAccount + "@apple";
                break;
            case FNLoginType.LoginTypeKakao:
                loginAccount = loginAccount + "@kakao";
                break;
            case FNLoginType.LoginTypeGuest:
                loginAccount = loginAccount + "@tmp";
                break;
            case FNLoginType.LoginTwitter:
                loginAccount = loginAccount + "@twitter";
                break;
            default:
                break;
        }
        return loginAccount;
    }

    /**
     * Buckets the age in whole seconds: under 1 day, 1 to 3 days, 3 to 7 days, else over. For a
     * login 2 days ago the gap is 172800 s, at least 86400 and below 259200, so the three-day
     * string is returned. A future timestamp gives a negative gap and lands in the first bucket.
     */
    public String getLoginStatus(long time) {

        long currentTime = System.currentTimeMillis();
        long timeSpamLong = (currentTime - time) / 1000;

        if (timeSpamLong < 24 * 60 * 60) {
            return mContext.getResources().getString(R.string.fn_overseas_switch_time_latest);
        } else if (24 * 60 * 60 <= timeSpamLong && timeSpamLong < 3 * 24 * 60 * 60) {
            return mContext.getResources().getString(R.string.fn_overseas_switch_time_three);
        } else if (3 * 24 * 60 * 60 <= timeSpamLong && timeSpamLong < 7 * 24 * 60 * 60) {
            return mContext.getResources().getString(R.string.fn_overseas_switch_time_seven);
        }

        return mContext.getResources().getString(R.string.fn_overseas_switch_time_over);
    }

    /**
     * Caches the row's child views in its tag so findViewById runs once per inflated row.
     */
    private static class ViewHolder {
        ImageView loginIcon;
        TextView userName;
        TextView loginTime;
        ImageView deleteIcon;
    }
}
