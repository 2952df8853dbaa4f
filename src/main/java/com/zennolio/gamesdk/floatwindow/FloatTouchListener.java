/*
 * Handles touches on the floating button. A short tap passes through so the view's own click still
 * fires, a move past the touch slop drags the window, and a release snaps it to the nearer screen
 * edge. The singleton keeps the window's position and the side it sits on, and reports state
 * changes as message codes to FloatWindow's handler. init must run each time the window is shown
 * and release when it is destroyed. In between, FloatWindow feeds its collapse and pause state in
 * through the setters.
 */
package com.zennolio.gamesdk.floatwindow;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.zennolio.gamesdk.utils.XxUtils;

/**
 * 悬浮按钮的拖动：按钮跟手移动，松手后贴到较近一侧的屏幕边缘。
 * 通过 FloatWindow 的 handler 通知：10021 展开已收起的按钮，10023 按下时停止收起计时，
 * 10022 / 10026 贴到了右 / 左边缘（FloatWindow 随后重新开始计时）。
 * 菜单打开时（setPaused(true)）不拖动，点击交给 FloatMenuController。
 */
public class FloatTouchListener implements View.OnTouchListener {

    private static FloatTouchListener instance;

    private Activity activity;
    private Handler handler;
    private FloatWindow floatWindow;

    private boolean paused;
    /**
     * Together with collapsing, decides on touch down whether 10021 or 10023 is sent.
     */
    private boolean collapsed;
    private boolean collapsing;
    // FloatWindow 每次重新开始收起计时（第一次除外）都会置上
    private boolean timerRestarted;

    // 悬浮窗当前位置
    private int positionX;
    public int positionY;
    private boolean onRight;

    /**
     * Raw screen coordinates of the finger at touch down; each move is measured from here, not
     * from the previous move event.
     */
    private float downRawX;
    private float downRawY;
    /**
     * Window position at touch down, to which the finger's total offset is added.
     */
    private int downX;
    private int downY;
    /**
     * Set once the finger passes the touch slop; decides whether a release ends a drag or is a
     * tap.
     */
    private boolean dragging;

    public static synchronized FloatTouchListener getInstance() {
        if (instance == null) {
            instance = new FloatTouchListener();
        }
        return instance;
    }

    /**
     * 每次显示悬浮窗时调用；位置从左上角算起，随后由 FloatWindow 按配置设置
     */
    public void init(Activity activity, Handler handler, FloatWindow floatWindow) {
        this.activity = activity;
        this.handler = handler;
        this.floatWindow = floatWindow;
        positionX = 0;
        positionY = 0;
        onRight = false;
        paused = false;
        collapsed = false;
        collapsing = false;
        timerRestarted = false;
        dragging = false;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void setCollapsed(boolean collapsed) {
        this.collapsed = collapsed;
    }

    public void setCollapsing(boolean collapsing) {
        this.collapsing = collapsing;
    }

    public void setTimerRestarted(boolean timerRestarted) {
        this.timerRestarted = timerRestarted;
    }

    public void setPositionX(int x) {
        positionX = x;
        // The side is taken from x alone against half the screen width: x 600 on a 1080-wide
        // screen counts as the right side. With no activity it is always the left.
        onRight = activity != null && x > XxUtils.getScreenWidth(activity) / 2;
    }

    public void setPositionY(int y) {
        positionY = y;
    }

    /**
     * 悬浮窗销毁时调用，不再持有 Activity 和悬浮窗
     */
    public void release() {
        activity = null;
        handler = null;
        floatWindow = null;
        dragging = false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the event to the view, so clicks still work while the menu is
        // open.
        if (floatWindow == null || activity == null || paused) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                downX = positionX;
                downY = positionY;
                dragging = false;
                if (collapsed || collapsing) {
                    sendMessage(10021, null);
                } else {
                    sendMessage(10023, null);
                }
                // Touch down is not consumed, so a tap without movement reaches the view's click
                // listener.
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                if (!dragging) {
                    int slop = ViewConfiguration.get(activity).getScaledTouchSlop();
                    // Moves within the system touch slop are treated as jitter and not consumed,
                    // so a slightly shaky tap stays a click.
                    if (Math.abs(dx) < slop && Math.abs(dy) < slop) {
                        return false;
                    }
                    dragging = true;
                    // 拖动不算点击
                    v.setPressed(false);
                    v.cancelLongPress();
                }
                // Position is the down position plus the total offset: down at x 0 with the finger
                // 35 px to the right gives x 35.
                positionX = downX + (int) dx;
                positionY = downY + (int) dy;
                floatWindow.update(positionX, positionY, -1, -1);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                        // 按下时停掉的计时要重新开始
                        snapToEdge(onRight);
                    }
                    // The release of a tap is left to the view so its click fires.
                    return false;
                }
                dragging = false;
                int width = floatWindow.getContentView().getWidth();
                // The side is chosen by the button's center. On a 1080-wide screen, a 100-wide
                // button at x 400 has center 450 and goes left; at x 500 the center is 550 and it
                // goes right.
                snapToEdge(positionX + width / 2 > XxUtils.getScreenWidth(activity) / 2);
                return true;
        }
        return false;
    }

    /**
     * 按屏幕当前尺寸把悬浮窗重新贴到原来那一侧（屏幕旋转后）
     */
    void relayout() {
        snapToEdge(onRight);
    }

    /**
     * 把消息发给悬浮窗的 handler；悬浮窗未显示时忽略
     */
    void sendMessage(int what, Object obj) {
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(what, obj));
        }
    }

    private void snapToEdge(boolean right) {
        // Does nothing unless attached and showing, so relayout before show or after release has
        // no effect.
        if (floatWindow == null || activity == null || !floatWindow.isShowing()) {
            return;
        }
        View content = floatWindow.getContentView();
        int screenWidth = XxUtils.getScreenWidth(activity);
        int screenHeight = XxUtils.getScreenHeight(activity);
        onRight = right;
        // The right edge x is screen width minus button width, for example 1080 - 100 = 980.
        positionX = right ? screenWidth - content.getWidth() : 0;
        // The bottom limit is applied before the top one, so a button taller than the screen ends
        // at y 0.
        if (positionY > screenHeight - content.getHeight()) {
            positionY = screenHeight - content.getHeight();
        }
        if (positionY < 0) {
            positionY = 0;
        }
        floatWindow.update(positionX, positionY, -1, -1);
        sendMessage(right ? 10022 : 10026, null);
    }
}
