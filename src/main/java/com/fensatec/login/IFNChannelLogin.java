package com.fensatec.login;

import com.fensatec.notifier.FNLoginNotifier;

/**
 * One login channel (guest, Google, Facebook, ...), registered by its login type.
 */
public interface IFNChannelLogin {
    IFNChannelLogin getNewInstance();

    void Login(FNLoginNotifier callback);

    void Bind(FNLoginNotifier callback);

    void clearCache();
}
