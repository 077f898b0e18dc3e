/*
 * Shrinks the activity's content root to the visible window height while the soft keyboard is
 * shown, and restores its original layout height when the keyboard hides. assistActivity builds an
 * instance that registers a global-layout listener on the first child of the content frame. On
 * each layout pass, if the visible frame height has changed, it compares that height with the root
 * view height, picks the height to apply and requests a new layout. The content view must already
 * be set, because the constructor reads child 0.
 */
package com.fensatec.libcustomerhelp.web;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class AndroidBug5497Workaround {
  
  // To use this class, simply invoke assistActivity() on an Activity that already has its content view set.
  
  private final View mChildOfContent;
  private final ViewGroup.LayoutParams viewGroupLayoutParams;
  /**
   * Layout height captured at construction, for example MATCH_PARENT (-1), and put back when the
   * keyboard is judged hidden.
   */
  private final int viewGroupLayoutParamsHeight;
  /**
   * Starts at 0, so the first layout pass always goes through unless the visible height is also 0.
   */
  private int usableHeightPrevious;
  
  public static void assistActivity(Activity activity) {
    // The instance is kept alive only by the listener it registers.
    new AndroidBug5497Workaround(activity);
  }
  
  private AndroidBug5497Workaround(Activity activity) {
    FrameLayout content = activity.findViewById(android.R.id.content);
    mChildOfContent = content.getChildAt(0);

    ViewTreeObserver viewTreeObserver = mChildOfContent.getViewTreeObserver();
	  if(viewTreeObserver != null){
		  viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			  public void onGlobalLayout() {
				  possiblyResizeChildOfContent();
			  }
		  });
	  }

    viewGroupLayoutParams = mChildOfContent.getLayoutParams();
    viewGroupLayoutParamsHeight = viewGroupLayoutParams.height;
  }
  
  /**
   * Example: with a 2000 px root and a 1200 px visible frame, the difference of 800 exceeds 500,
   * so the height becomes 1200; with a 1950 px visible frame, the difference of 50 restores the
   * original height.
   */
  private void possiblyResizeChildOfContent() {
    int usableHeightNow = computeUsableHeight(); // 当前窗口可见区域的高度
    // requestLayout below triggers another global layout, so this check stops the resize from
    // repeating when nothing changed.
    if (usableHeightNow == usableHeightPrevious) {
      return;
    }
	//根视图的高度
    int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
	//计算当前的高度和全屏的高度之间的差值
    int heightDifference = usableHeightSansKeyboard - usableHeightNow;
	//如果此时的高度和全屏的高度差大于全屏高度的1/4即认为此时可能弹出键盘了
    if (heightDifference > (usableHeightSansKeyboard/4)) {
      // keyboard probably just became visible
      viewGroupLayoutParams.height = usableHeightSansKeyboard - heightDifference;
    } else {
      // keyboard probably just became hidden
      viewGroupLayoutParams.height = viewGroupLayoutParamsHeight;
    }
    mChildOfContent.requestLayout();
    usableHeightPrevious = usableHeightNow;
  }
  
  private int computeUsableHeight() {
    Rect r = new Rect();
    mChildOfContent.getWindowVisibleDisplayFrame(r);
    // Height of the window's visible frame, which shrinks while the keyboard covers part of the
    // window.
    return r.bottom - r.top;
  }
  
}
