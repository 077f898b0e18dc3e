/*
 * Draggable floating ball laid over the game activity. Drags are clamped to the screen, and two
 * seconds after release the ball slides to the nearer side edge, then swaps to a small edge icon.
 * The views are inflated on the first show, which posts its work to the UI thread handler; show
 * and hide then toggle the root view's visibility. Touch handling, the animation runnables and the
 * click listeners all share the screen size, icon size, drag positions and layout params held in
 * the fields. init only registers the ball with FNPlatformManager. openPage and a tap on the big
 * icon open FNFloatWindow.
 */
package com.fensatec.libfloatwindow;

import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fensatec.FNApplication;
import com.fensatec.FNContext;
import com.fensatec.common.log.FNLog;
import com.fensatec.platform.FNPlatformManager;
import com.fensatec.platform.IFNPlatformController;
import com.fensatec.platform.PlatformParams;
import com.fensatec.util.FNUtils;

/**
 * 悬浮球，可拖动，停靠屏幕边缘后收起为小图标
 */
public class FNFloatBallView implements IFNPlatformController {
    private static final String TAG = FNFloatBallView.class.getSimpleName();
    private View view = null;
    private ImageView icon;
    private ImageView smallIcon;
    /**
     * Cached on the first ACTION_DOWN and 0 before it. The drag clamping and the edge math depend
     * on it.
     */
    private int iconWidth;
    private int iconHeight;
    /**
     * Last raw pointer position. Each move applies only the change since the previous event.
     */
    private float mPrevX;
    private float mPrevY;
    /**
     * Pointer position at touch start, used on release to tell a drag from a tap.
     */
    private float downX;
    private float downY;
    /**
     * Screen size in pixels, read once in initView from the display metrics.
     */
    private int mWidth;
    private int mHeight;
    private RelativeLayout.LayoutParams mIconLayoutParams;
    private RelativeLayout.LayoutParams mSmallIconLayoutParams;
    /**
     * Created on the first release. While it is null nothing has been scheduled, which
     * cancelShowSmallIcon checks.
     */
    private Handler handler = null;
    private ValueAnimator animator;

    private static class SingletonHolder {
        private static final FNFloatBallView INSTANCE = new FNFloatBallView();
    }

    public static FNFloatBallView getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private FNFloatBallView() {
    }


    /**
     * Returns true only on an ACTION_UP after a move of 10 px or more. Consuming that event stops
     * the view's own click handling, so a drag never opens the window, while a short tap still
     * reaches the click listener.
     */
    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean isMove = false;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Read on touch rather than in initView, because the icon has a real size only
                    // after layout.
                    getIconSize();
                    // Stops any pending slide or collapse, so the ball does not move away under
                    // the finger.
                    cancelShowSmallIcon();
                    downX = mPrevX = event.getRawX();
                    downY = mPrevY = event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float rawX = event.getRawX();
                    float rawY = event.getRawY();
                    float moveX = rawX - mPrevX;
                    float moveY = rawY - mPrevY;
                    // Example: previous raw X 100 and new raw X 130 add 30 to leftMargin. The
                    // compound assignment truncates the float sum back to int.
                    mIconLayoutParams.leftMargin += moveX;
                    mIconLayoutParams.topMargin += moveY;
                    mPrevX = rawX;
                    mPrevY = rawY;
                    //左边距
                    if (mIconLayoutParams.leftMargin < 0) {
                        mIconLayoutParams.leftMargin = 0;
                    }
                    //右边距
                    if (mIconLayoutParams.leftMargin > mWidth - iconWidth) {
                        mIconLayoutParams.leftMargin = mWidth - iconWidth;
                    }
                    //上边距
                    if (mIconLayoutParams.topMargin < 0) {
                        mIconLayoutParams.topMargin = 0;
                    }
                    //下边距
                    if (mIconLayoutParams.topMargin > mHeight - iconHeight * 2) {
                        mIconLayoutParams.topMargin = mHeight - iconHeight * 2;
                    }
                    icon.setLayoutParams(mIconLayoutParams);
                    break;
                case MotionEvent.ACTION_UP:
                    int moveDisX = (int) Math.abs(downX - event.getRawX());
                    int moveDisY = (int) Math.abs(downY - event.getRawY());
                    isMove = Math.max(moveDisX, moveDisY) >= 10;
                    // Every release, tap or drag, restarts the two-second timer before the slide
                    // to the edge.
                    beforeAnimation();
                    break;
            }
            return isMove;
        }
    };

    /**
     * 开始显示动画，2秒后执行
     */
    private void beforeAnimation() {
        if (handler == null) {
            handler = new Handler();
        }
        handler.postDelayed(startBallAnimation, 2000);
    }

    private Runnable startBallAnimation = new Runnable() {
        @Override
        public void run() {
            int endMargin = 0;
            // p is the icon centre as a fraction of the screen width. Example with width 1920 and
            // icon 100: leftMargin 900 gives about 0.49 and slides to 0, while leftMargin 920
            // gives about 0.505 and slides to 1820.
            float p = (mIconLayoutParams.leftMargin + (iconWidth / 2f)) / mWidth;
            if (p >= 0.5) {
                endMargin = mWidth - iconWidth;
            }
            animator =
                    ValueAnimator.ofFloat(mIconLayoutParams.leftMargin, endMargin);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    final float otherX = (float) animation.getAnimatedValue();
                    mIconLayoutParams.leftMargin = (int) otherX;
                    icon.setLayoutParams(mIconLayoutParams);
                    // The collapse is scheduled when the animated value lands exactly on an edge.
                    // An animation ends on its end value, which is always 0 or mWidth - iconWidth.
                    if (otherX == 0 || otherX == mWidth - iconWidth) {
                        handler.postDelayed(showSmallIconRunnable, 100);
                    }
                }
            });
            animator.start();
        }
    };
    private Runnable showSmallIconRunnable = new Runnable() {
        @Override
        public void run() {
            // A leftMargin of 0 means the left edge. Any other value is treated as the right edge,
            // and the small icon is mirrored there with a 180 degree Y rotation.
            if (mIconLayoutParams.leftMargin == 0) {
                smallIcon.setRotationY(0);
                mSmallIconLayoutParams.leftMargin = 0;
            } else {
                smallIcon.setRotationY(180);
                mSmallIconLayoutParams.leftMargin = mWidth - smallIcon.getWidth();
            }
            // The small icon takes the big icon's current height, so it appears where the ball was
            // docked.
            mSmallIconLayoutParams.topMargin = mIconLayoutParams.topMargin;
            smallIcon.setLayoutParams(mSmallIconLayoutParams);
            smallIcon.setVisibility(View.VISIBLE);
            // The big icon stays hidden until the small icon is tapped.
            icon.setVisibility(View.GONE);
        }
    };

    /**
     * 取消显示小icon
     */
    private void cancelShowSmallIcon() {
        // Nothing can be pending before the first release has created the handler.
        if (handler == null) {
            return;
        }
        handler.removeCallbacks(startBallAnimation);
        handler.removeCallbacks(showSmallIconRunnable);
        if (animator != null) {
            animator.cancel();
        }
    }


    /**
     * 获取icon 宽高
     */
    private void getIconSize() {
        // Skips once a non-zero width has been read. If the icon still measured 0, the next touch
        // reads it again.
        if (iconWidth > 0) {
            return;
        }
        iconWidth = icon.getWidth();
        iconHeight = icon.getHeight();
    }

    /**
     * 同步初始化，新增方法避免误用
     */
    public void init() {
        // Views are not created here. That happens on the first show.
        FNPlatformManager.registerPlatform(this);
    }

    private void initView() {
        // Makes inflation and addContentView happen once, so repeated shows do not stack copies.
        if (view != null) {
            return;
        }
        LayoutInflater inflater =
                LayoutInflater.from(FNContext.getInstance().getGameActivity());
        view = inflater.inflate(R.layout.fn_float_ball,null);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        Rect rect = new Rect();
        view.getDrawingRect(rect);
        rect.bottom = 0;
        rect.top = 0;
        view.layout(rect.left, rect.top, rect.right, rect.bottom);

        icon = view.findViewById(R.id.fn_fl_icon);
        smallIcon = view.findViewById(R.id.fn_fl_sicon);
        // Attaches the full-screen overlay on top of the game activity's content.
        FNContext.getInstance().getGameActivity().addContentView(view, lp);

        DisplayMetrics dm =
                FNApplication.getAppContext().getResources().getDisplayMetrics();
        mWidth = dm.widthPixels;
        mHeight = dm.heightPixels;

        //以下设置图题icon在Y轴坐标
        mIconLayoutParams =
                (RelativeLayout.LayoutParams) icon.getLayoutParams();
        mSmallIconLayoutParams =
                (RelativeLayout.LayoutParams) smallIcon.getLayoutParams();
        //设置位置在Y轴中间坐标
        mIconLayoutParams.topMargin = mHeight / 2 - 150;
        mSmallIconLayoutParams.topMargin = mIconLayoutParams.topMargin;
        String offsetStr = FNUtils.getApplicationMetaData("FN_OVERSEA_FLOAT_WINDOW_OFFSET");
        if (!TextUtils.isEmpty(offsetStr)) {
            // The meta-data value is a pixel offset. A positive value moves both icons up and a
            // negative one moves them down. A value that is not a number makes parseInt throw
            // inside the posted UI task.
            int offset = Integer.parseInt(offsetStr);
            mIconLayoutParams.topMargin -= offset;
            mSmallIconLayoutParams.topMargin -= offset;
        }

        icon.setLayoutParams(mIconLayoutParams);
        smallIcon.setLayoutParams(mSmallIconLayoutParams);

        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FNFloatWindow.Show();
            }
        });

        smallIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restores the big icon at its last position. No new collapse timer starts until
                // the next touch on the big icon.
                smallIcon.setVisibility(View.GONE);
                icon.setVisibility(View.VISIBLE);
            }
        });
        icon.setOnTouchListener(onTouchListener);
    }

    public interface MainThreadCallback {
        public void run();
    }

    public static boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    /**
     * Runs the callback at once on the main thread; from any other thread it is posted to the main
     * looper.
     */
    public static void postMainThread(final MainThreadCallback callback) {
        if (isMainThread())
            callback.run();
        else
            (new Handler(Looper.getMainLooper())).post(() -> callback.run());
    }

    @Override
    public void show() {
        FNLog.i(TAG, "show:call!!!");
        // Posted to the UI thread handler, so show can be called from any thread.
        FNContext.getInstance().getUiThreadHandler().post(() -> {
            if (view == null) {
                initView();
            }
            view.setVisibility(View.VISIBLE);
        });
    }

    @Override
    public void hide() {
        FNLog.i(TAG, "hide:call!!!");
        FNContext.getInstance().getUiThreadHandler().post(() -> {
            // A hide before the first show does nothing, because no view exists yet.
            if (view == null) {
                return;
            }
            view.setVisibility(View.GONE);
        });
    }

    @Override
    public void openPage(PlatformParams.ActionType actionType) {
        FNLog.i(TAG, "openPage: " + actionType);
        FNFloatWindow.Show();
    }
}
