/*
 * Routes onActivityResult callbacks to one registered IFNActivityResult handler.
 * setActivityResultHandler replaces any earlier handler. While no handler is set, or after
 * emptyActivityResultHandler, results are dropped without error.
 */
package com.fensatec.ui;

import android.content.Intent;

import com.fensatec.protocol.IFNActivityResult;

public class FNActivityResultManager {
  private IFNActivityResult activityResultHandler;

  private FNActivityResultManager() {

  }

  /**
   * The holder class creates the instance lazily and thread-safely on the first getInstance call.
   */
  private static class SingletonHolder {
    private static final FNActivityResultManager INSTANCE = new FNActivityResultManager();
  }

  public static FNActivityResultManager getInstance() {
    return SingletonHolder.INSTANCE;
  }

  public void setActivityResultHandler(IFNActivityResult activityResultHandler) {
    this.activityResultHandler = activityResultHandler;
  }

  public void emptyActivityResultHandler() {
    this.activityResultHandler = null;
  }

  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (null != activityResultHandler) {
      activityResultHandler.onActivityResult(requestCode, resultCode, data);
    }
  }
}
