/*
 * Shows a floating button as a PopupWindow over an activity, with one shared instance per process.
 * show stores the activity, inflates and wires the view to FloatTouchListener and
 * FloatMenuController, places the popup from the XINXIN_FLOATVIEW configuration string, and starts
 * a 100 ms collapse countdown. The main-looper handler reacts to numeric codes from those
 * collaborators by hiding or showing the view, pausing touch handling, switching sides, and
 * restarting or stopping the countdown. When the countdown finishes, the button takes its small
 * edge style and, on the right side, shifts partly off screen. The handler, the timer thread and
 * UI callbacks all share isRight, paused, keepClosed and the timer fields.
 */
package com.zennolio.gamesdk.floatwindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.zennolio.game.sdk.utils.XXHttpUtils;
import com.zennolio.gamesdk.floatview.FloatMenuController;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.SdkConfigManager;
import com.zennolio.gamesdk.utils.FlipManager;
import com.zennolio.gamesdk.utils.RedDotState;
import com.zennolio.gamesdk.utils.SPUtils;
import com.zennolio.gamesdk.utils.XxUtils;
import de.greenrobot.event.EventBus;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Floating button kept as a process-wide singleton. Its handler runs on the main looper and
 * switches on the numeric codes sent by FloatMenuController and FloatTouchListener.
 */
public class FloatWindow extends PopupWindow {

	private Activity activity;
	private FloatMenuController menuController;
	private boolean isRight = false;
	/**
	 * After the switch, a set paused flag stops any timer a case just started, so while paused
	 * only code 10025, which clears the flag first, leaves a countdown running.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()) {
		@SuppressLint("NewApi")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10002:
				floatView.setVisibility(View.GONE);
				menuController.dismissPopups(true);
				break;
			case 10017:
				// When keepClosed is set, the view becomes visible again but no collapse countdown
				// starts.
				if (!keepClosed)
					startTimer();
				floatView.setVisibility(View.VISIBLE);
				menuController.dismissPopups(false);
				FloatTouchListener.getInstance().setPaused(false);
				break;
			case 10024:
				FloatTouchListener.getInstance().setPaused(false);
				break;
			case 10020:
				paused = true;
				FloatTouchListener.getInstance().setPaused(true);
				stopTimer();
				break;
			case 10021:
				// Restores the full-size icon and large red dot on the UI thread. On the right
				// side, it moves the popup so its right edge meets the screen edge again after the
				// collapsed offset.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						updateButtonIcon();
						redDot.setImageResource(XxUtils.addRInfo("drawable", "xinxin_red_dot"));
						if (isRight)
							FloatWindow.this.update(XxUtils.getScreenWidth(activity) - getContentView().getWidth(), FloatTouchListener.getInstance().positionY, -1, -1);
					}
				});
				// Clears the closed and collapsed state before restarting the countdown, so the
				// button stays expanded for another full cycle.
				keepClosed = false;
				FloatTouchListener.getInstance().setCollapsed(false);
				startTimer();
				break;
			case 10025:
				paused = false;
				FloatTouchListener.getInstance().setPaused(false);
				startTimer();
				break;
			case 10022:
				// Codes 10022 and 10026 record the side locally and forward the same code to the
				// menu controller as its mode.
				isRight = true;
				menuController.setMode(10022);
				startTimer();
				break;
			case 10026:
				isRight = false;
				menuController.setMode(10026);
				startTimer();
				break;
			case 10023:
				stopTimer();
				break;
			}

			if (paused)
				stopTimer();
		}
	};

	/**
	 * Sets the expanded look: during a red packet event, the button is resized to 55 dp and the
	 * event icon is loaded through Glide over a local placeholder; otherwise only the background
	 * drawable is set.
	 */
	private void updateButtonIcon() {
		String drawableRes = "mori".equals(XxBaseInfo.gXinxinLogo) && XxBaseInfo.SDK_ENTER_BY_URL ?
				"redpacket_xinxin_toolbar_normalbtn" : "xinxin_toolbar_normalbtn";
		if (SdkConfigManager.getInstance().isRedPacketEventOpen()) {
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(XxUtils.dip2px(activity,55), XxUtils.dip2px(activity,55));
			floatButton.setLayoutParams(layoutParams);
			Glide.with(activity)
					.load(SdkConfigManager.getInstance().getLoginConfig().getEventInfo().getIcon())
					.diskCacheStrategy(DiskCacheStrategy.SOURCE)
					.dontAnimate()
					.placeholder(XxUtils.addRInfo("drawable", "xinxin_redpacket_icon"))
					.into(floatButton);
		} else {
			floatButton.setBackgroundResource(XxUtils.addRInfo("drawable", drawableRes));
		}
	}
	private View floatView;
	private ImageButton floatButton;
	private ImageView redDot;

	private Timer timer;
	private TimerTask timerTask;
	/**
	 * Written by the timer thread and reset from the main thread by startTimer and stopTimer.
	 */
	private int counter;
	private boolean keepClosed;
	private boolean paused;
	private View anchorView;
	private static FloatWindow instance;

	// Ticks every 100 ms; after 30 ticks the button is collapsed to its edge style
	@SuppressLint("NewApi")
	private void startTimer() {
		// Resets the collapse state and counter and cancels any earlier timer so only one
		// countdown runs.
		FloatTouchListener.getInstance().setCollapsed(false);
		counter = 0;
		if (timer != null) timer.cancel();
		// Every call after the first tells FloatTouchListener that the countdown was restarted.
		if (!firstStart) FloatTouchListener.getInstance().setTimerRestarted(true);
		else firstStart = false;
		timer = new Timer();
		// With no initial delay, tick 1 runs at once, so counter 28 comes about 2.7 s after start
		// and counter 30 about 2.9 s after start.
		timer.schedule(timerTask = new TimerTask() {
			@Override
			public void run() {
				counter++;
				// Marks the button as collapsing and collapsed two ticks before the visual change
				// at tick 30.
				if (counter == 28) {
					FloatTouchListener.getInstance().setCollapsing(true);
					FloatTouchListener.getInstance().setCollapsed(true);
				}
				if (counter >= 30) {
					FloatTouchListener.getInstance().setCollapsing(false);
					// The tick runs on the Timer thread, so view changes are posted to the
					// button's UI thread.
					floatButton.post(new Runnable() {
						@Override
						public void run() {
							updateButtonStyle(isRight);
							redDot.setImageResource(XxUtils.addRInfo("drawable", "xinxin_red_dot_small"));
							if (isRight) {
								// The offset leaves 80/162 of the width on screen, or 40/162 for
								// "rural". For example, a 162 px wide view on a 1080 px screen
								// gets x = 1000, leaving 80 px visible.
								getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
								int x;
								if ("rural".equals(XxBaseInfo.gXinxinLogo))
									// 农村版，靠近边沿一点
									x = XxUtils.getScreenWidth(activity) - getContentView().getWidth() * 40 / 162;
								else
									x = XxUtils.getScreenWidth(activity) - getContentView().getWidth() * 80/162;
								FloatWindow.this.update(x, FloatTouchListener.getInstance().positionY, -1, -1);
							}
						}
					});
					// Cancelling from inside the task lets this run finish but prevents any
					// further ticks.
					stopTimer();
				}
			}
		}, 0, 100);
	}

	/**
	 * Can be called repeatedly; the null checks make extra calls do nothing beyond resetting the
	 * counter.
	 */
	private void stopTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
		counter = 0;
	}

	/**
	 * Sets the collapsed look: a 35 dp button during a red packet event, or the left-edge
	 * drawable, which for "rural" on the right side becomes the right-edge one.
	 */
	private void updateButtonStyle(boolean isRight) {
		String drawableRes;
		if ("mori".equals(XxBaseInfo.gXinxinLogo) && XxBaseInfo.SDK_ENTER_BY_URL) {
			drawableRes = "redpacket_xinxin_toolbar_normalbtn_left";
		} else if ("rural".equals(XxBaseInfo.gXinxinLogo) && isRight)
			// 农村版，靠边
			drawableRes = "xinxin_toolbar_normalbtn_right";
		else
			drawableRes = "xinxin_toolbar_normalbtn_left";

		if (SdkConfigManager.getInstance().isRedPacketEventOpen()) {
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(XxUtils.dip2px(activity,35), XxUtils.dip2px(activity,35));
			floatButton.setLayoutParams(layoutParams);
			Glide.with(activity)
					.load(SdkConfigManager.getInstance().getLoginConfig().getEventInfo().getIcon())
					.diskCacheStrategy(DiskCacheStrategy.SOURCE)
					.dontAnimate()
					.placeholder(XxUtils.addRInfo("drawable",  drawableRes))
					.into(floatButton);
		} else {
			floatButton.setBackgroundResource(XxUtils.addRInfo("drawable",  drawableRes));
		}
	}

	/**
	 * Lets the first startTimer call skip the restart notice to FloatTouchListener.
	 */
	private boolean firstStart = true;

	/**
	 * Creates the instance lazily without an activity; show must supply one before any view code
	 * runs.
	 */
	public synchronized static FloatWindow getInstance() {
		if (instance == null)
			instance = new FloatWindow();
		return instance;
	}

	/**
	 * Order matters: floatButton must exist before updateButtonIcon uses it, the menu controller
	 * needs the handler, button and anchor, and the content view must be set before showAtAnchor
	 * displays it.
	 */
	private void init() {
		EventBus.getDefault().register(this);
		floatView = LayoutInflater.from(activity).
				inflate(XxUtils.addRInfo("layout",  "xinxin_service_floatwindow"), null, false);
		floatButton = (ImageButton) floatView.findViewById(XxUtils.addRInfo("id",  "img_floatwindows"));
		updateButtonIcon();
		redDot = (ImageView) floatView.findViewById(XxUtils.addRInfo("id", "xinxin_red_dot_float"));
		anchorView = ((ViewGroup) activity.getWindow().getDecorView()).getChildAt(0);
		menuController = new FloatMenuController(activity, handler, floatButton, anchorView);
		if (SdkConfigManager.getInstance().getGiftRedDot() == 1 || RedDotState.showRedDot)
			redDot.setVisibility(View.VISIBLE);

		FloatTouchListener.getInstance().init(activity,
				handler, this);

		floatButton.setOnTouchListener(FloatTouchListener.getInstance());
		floatButton.setOnClickListener(menuController);
		setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		setContentView(floatView);
		setLayoutInScreen(this, true);
		showAtAnchor();
		// When the HIDEFLOAT preference is set and the sensor is supported, flipping the device
		// hides the button and flipping it back shows it again.
		if ((boolean) SPUtils.get(activity, "HIDEFLOAT", false))
			if (FlipManager.getInstance().isSupportSensor(activity))
				FlipManager.getInstance().registerSensor(new FlipManager.FlipListener() {
					@Override
					public void onReverseChanged(boolean b) {
						setHidden(b);
					}
				});
	}

	/**
	 * EventBus delivers this on the main thread. Only the red dot event string is handled, and the
	 * dot's visibility follows RedDotState.showRedDot.
	 */
	public void onEventMainThread(String ev) {
		if (ev != null && ev.equals(RedDotState.redDotEvent))
			if (RedDotState.showRedDot)
				redDot.setVisibility(View.VISIBLE);
			else redDot.setVisibility(View.GONE);
	}

	/**
	 * Does nothing without an anchor or while already showing. For example, "center|right" gives y
	 * = half the screen height and x = the screen width and sets isRight. The same coordinates are
	 * copied to FloatTouchListener, and without these words the popup opens at 0,0.
	 */
	public void showAtAnchor() {
		if (anchorView != null && !isShowing()) {
			int x = 0, y = 0;
			String floatViewConfig = XXHttpUtils.getStringFromMateData(activity, "XINXIN_FLOATVIEW");
			if (floatViewConfig.contains("center")){
				y = XxUtils.getScreenHeight(activity) / 2;
				FloatTouchListener.getInstance().setPositionY(XxUtils.getScreenHeight(activity) / 2);
			}else if(floatViewConfig.contains("bottom")){
				y = XxUtils.getScreenHeight(activity);
				FloatTouchListener.getInstance().setPositionY(XxUtils.getScreenHeight(activity));
			}

			if (floatViewConfig.contains("right")){
				x = XxUtils.getScreenWidth(activity);
				FloatTouchListener.getInstance().setPositionX(XxUtils.getScreenWidth(activity));
				isRight = true;
			}
			showAtLocation(anchorView, Gravity.TOP | Gravity.LEFT, x, y);
		}
	}

	/**
	 * Returns early while the shared instance is showing. Otherwise it rebinds to the given
	 * activity and runs the whole setup again.
	 */
	public void show(Activity activity) {
		if (FloatWindow.instance != null && FloatWindow.instance.isShowing()) return;
		this.activity = activity;
		init();
		startTimer();
	}

	/**
	 * Only on API 21 and later in landscape, it sets PopupWindow's private mLayoutInScreen field
	 * by reflection. A missing or inaccessible field is printed and ignored.
	 */
	public void setLayoutInScreen(PopupWindow popupWindow, boolean enable) {
		if (Build.VERSION.SDK_INT >= 21) {
			if (XxUtils.getScreenOrientation(activity) == Configuration.ORIENTATION_LANDSCAPE) {
				try {
					Field f = PopupWindow.class.getDeclaredField("mLayoutInScreen");
					f.setAccessible(enable);
					f.set(popupWindow, enable);
				} catch (NoSuchFieldException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Hides the dot only when RedDotState no longer asks for it, and does nothing before init.
	 */
	public void hideRedDot() {
		if (redDot != null && !RedDotState.showRedDot)
			redDot.setVisibility(View.GONE);
	}

	/**
	 * Hiding also dismisses the menu popups with false; showing restores only the view.
	 */
	public void setHidden(boolean hidden) {
		if (hidden) {
			floatView.setVisibility(View.GONE);
			menuController.dismissPopups(false);
		} else floatView.setVisibility(View.VISIBLE);
	}

	/**
	 * Does all cleanup only if show has run. It posts dismiss to the UI thread, sets the menu back
	 * to mode 10026, unpauses and releases the touch listener, unregisters from EventBus and stops
	 * the countdown.
	 */
	public void destroy() {
		if (activity != null && menuController !=null) {
			menuController.reset();
		}
		if (activity != null) {
			if (isShowing())
				try {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							dismiss();
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			if (menuController != null)
				menuController.setMode(10026);
			FloatTouchListener.getInstance().setPaused(false);
			FloatTouchListener.getInstance().release();
			EventBus.getDefault().unregister(this);
			stopTimer();
		}
	}

	/**
	 * Does nothing before init creates the controller.
	 */
	public void refreshMenuController(){
		if(menuController != null)
			menuController.show();
	}
}
