package com.daldara.example;

import android.app.Activity;
import android.view.KeyEvent;

import com.daldara.game.sdk.DaldaRaSdkSetting;
import com.daldara.game.sdk.SDKCallBackListener;
import com.daldara.game.sdk.data.bean.GameRoleInfo;
import com.daldara.game.sdk.platform.IPlatformSdk;
import com.daldara.game.sdk.platform.PayData;
import com.daldara.game.sdk.platform.PlatformCallBackListener;
import com.daldara.game.sdk.platform.kewanyan.KeWanYanSdkImpl;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * The aggregator framework's part, and no more: it creates the KeWanYan plug-in, calls it as the
 * framework does, and prints what the plug-in's listeners get. Run under Robolectric with
 * ChannelApplication as the application (the KeWanYan build's), against the channel SDK stand-in.
 */
public class ExampleFramework {

    /**
     * Each entry reads "<what> <type> <msg>", for example "init 1 SDK初始化成功". Order is the order of
     * arrival.
     */
    public final List<String> callbacks = new ArrayList<>();
    /**
     * setup() drives the activity through create, start and resume, so the plug-in gets a live
     * activity.
     */
    public final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    public final IPlatformSdk sdk = new KeWanYanSdkImpl();
    /**
     * One setting instance is shared by init, login and pay.
     */
    private final DaldaRaSdkSetting setting = new DaldaRaSdkSetting();

    private void print(String line) {
        callbacks.add(line);
        System.out.println("[framework] " + line);
    }

    /**
     * The listener's third argument, flag, is not recorded.
     */
    private PlatformCallBackListener listener(final String what) {
        return new PlatformCallBackListener() {
            @Override
            public void callBack(int type, String msg, boolean flag) {
                print(what + " " + type + " " + msg);
            }
        };
    }

    /** Sets the plug-in's listeners, then inits it. */
    public static ExampleFramework start() {
        final ExampleFramework framework = new ExampleFramework();
        // Set before init so that a channel-side account switch at any later point reaches it.
        // Those entries read "logout <type> <msg>".
        framework.sdk.setOnLogoutListener(new SDKCallBackListener() {
            @Override
            public void callBack(int type, String msg) {
                framework.print("logout " + type + " " + msg);
            }
        });
        framework.sdk.initPlatformSdk(framework.activity, framework.setting, framework.listener("init"));
        return framework;
    }

    public void login() {
        sdk.loginPlatformSdk(activity, setting, listener("login"));
    }

    public void pay(float yuan, String orderNum) {
        // The amount is in yuan. KeWanYanPayTest shows 6.6 arriving at the channel as 660 fen,
        // together with the order number and the "S1 hero 1" fields.
        sdk.payPlatformSdk(activity, new PayData("60 gems", "60 gems", yuan, orderNum, "S1", "hero", "1"),
                setting, listener("pay"));
    }

    public void commitRole() {
        // KeWanYanRoleTest shows this role arriving as "uploadRole 2001 1 S1 hero 12 3000", where
        // 2001 comes from the settings, not from this object.
        sdk.commitGameRole(new GameRoleInfo("1", "S1", "hero", "12", "3000"));
    }

    /** The back key: the plug-in answers whether the game shows its own exit box. */
    public void exit() {
        boolean gameShowsExitBox = sdk.exitGame(activity, KeyEvent.KEYCODE_BACK,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK), new SDKCallBackListener() {
                    @Override
                    public void callBack(int type, String msg) {
                        print("exit " + type + " " + msg);
                    }
                });
        // Recorded after the call returns, so it follows any exit callback that arrived during
        // exitGame.
        print("exitGame " + gameShowsExitBox);
    }

    public void destroy() {
        // Only onDestroy is driven; no other lifecycle step is sent.
        sdk.getLifecycle().onDestroy(activity);
    }

    /** The calls the channel SDK stand-in logged, in order. */
    public static List<String> channelCalls() {
        List<String> calls = new ArrayList<>();
        // Keeps only each entry's message, in logged order, so tests can compare exact call
        // strings.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("KWSDKHost")) {
            calls.add(item.msg);
        }
        return calls;
    }
}
