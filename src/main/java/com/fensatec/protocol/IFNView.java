package com.fensatec.protocol;

/**
 * The login screens, shown with the callback that hears their result.
 */
public interface IFNView<T> {
    void ShowView(T callback);

    void HideView();

    void setLoginCallback(T callback);

    void startBindFragment(boolean beforeLogin);

    void startSwitchFragment();

    void startLoginFragment();
}
