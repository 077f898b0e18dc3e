/*
 * Resolves which Activity the rest of the code should use. A registered IFNActivity handler takes
 * precedence; if none was set, or after emptyActivityHandler clears it, getActivity falls back to
 * the game activity held by FNContext.
 */
package com.fensatec.ui;

import android.app.Activity;

import com.fensatec.FNContext;
import com.fensatec.protocol.IFNActivity;

public class FNActivityManager {
  private IFNActivity activityHandler;

  private FNActivityManager() {

  }

  private static class SingletonHolder {
    private static final FNActivityManager INSTANCE = new FNActivityManager();
  }

  public static FNActivityManager getInstance() {
    return SingletonHolder.INSTANCE;
  }

  public void setActivityHandler(IFNActivity activityHandler) {
    this.activityHandler = activityHandler;
  }

  public void emptyActivityHandler() {
    this.activityHandler = null;
  }

  public Activity getActivity() {
    if (this.activityHandler != null) {
      return this.activityHandler.getActivity();
    }
    return FNContext.getInstance().getGameActivity();
  }
}
