/*
 * Gives the SDK's dialog fragments a shared base: a subclass names a layout resource and binds its
 * views, while the base inflates that layout by name, styles the dialog window and sizes it in
 * onStart. onAttach stores the host activity in mContext, and onCreateView then uses it to resolve
 * the style and layout ids, so attach must come before view creation, as the fragment lifecycle
 * already orders. The window size is a fraction of the shorter screen side, chosen by the global
 * logo setting, and five named subclasses always get a wrap-content height. show and dismiss
 * switch to their state-loss forms once the FragmentManager has saved state. Subclasses can also
 * queue log reports that fire on a layout pass while the dialog is visible.
 */
package com.zennolio.gamesdk.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.logreport.LogReportUtils;

import java.lang.reflect.Field;

import org.json.JSONObject;

public abstract class BaseDialogFragment extends DialogFragment {
    /**
     * dialog透明度
     */
    protected static final float ALPHA = 1.0f;

    /**
     * Returns a layout resource name rather than an int id; onCreateView turns it into an id under
     * the "layout" type through XxUtils.addRInfo with mContext.
     */
    public abstract String getLayoutId();

    /**
     * Called once from onCreateView with the freshly inflated root, before that root is returned,
     * so subclasses look up and bind their views here.
     */
    public abstract void initView(View root);

    /**
     * 上下文
     */
    public Activity mContext;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // With no Dialog object, turning showsDialog off makes the framework's onActivityCreated
        // skip its dialog setup instead of working on a missing dialog.
        if (getDialog() == null) {
            setShowsDialog(false);
        }

        // Any exception from the framework's setup is printed and swallowed, so the fragment
        // carries on instead of crashing the host.
        try {
            super.onActivityCreated(savedInstanceState);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // mContext stays null until this point, and onCreateView needs it for every resource
        // lookup.
        this.mContext = activity;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState){
        // The value from the superclass is ignored; the view returned is the one inflated below.
        super.onCreateView(inflater, container, savedInstanceState);

        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            if (window != null) {
                // The custom window animation style is applied only from Android Q upward; older
                // versions keep the default dialog animation.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    int id = XxUtils.addRInfo(mContext,"style","xinxin_sec_dialog_animations");
                    window.setWindowAnimations(id);
                }
                // A transparent window background leaves only the inflated layout's own drawing
                // visible around the content.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }

            // requestWindowFeature must run before the dialog's content is set, which is why it is
            // called here during view creation.
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }

        // With a null container, inflate returns the inflated layout itself; with a non-null
        // container, it attaches the layout and returns the container.
        final View root = inflater.inflate(XxUtils.addRInfo(mContext,"layout",getLayoutId()), container);

        this.initView(root);
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();

        //获取屏幕宽高
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        if (getDialog() != null && getDialog().getWindow() != null) {
            int width = dm.widthPixels;
            int height = dm.heightPixels;

            double dialogWidth = width;
            double dialogHeight = height;
            // Sizes follow the shorter screen side. For example, 1920x1080 gives dialogWidth 1080,
            // so the default is 864 wide and 896.4 tall.
            if (dialogWidth > dialogHeight) {
                dialogWidth = dialogHeight;
            }
            double dialog1Width = dialogWidth * 0.8;
            double dialog1Height = dialogWidth * 0.83;
            // Each listed logo replaces both factors, and any other value keeps the 0.8/0.83
            // defaults. WRAP_CONTENT is a negative constant that passes through the later int cast
            // unchanged.
            switch (XxBaseInfo.gXinxinLogo) {
                case "female":
                    dialog1Width = dialogWidth * 0.9;
                    dialog1Height = dialogWidth * 0.9;
                    break;
                case "mori":
                    dialog1Width = dialogWidth * 0.9;
                    dialog1Height = dialogWidth * 0.85;
                    break;
                case "rural":
                    dialog1Width = dialogWidth * 0.9;
                    dialog1Height = WindowManager.LayoutParams.WRAP_CONTENT;
                    break;
                case "qiji":
                    dialog1Width = dialogWidth * 0.95;
                    dialog1Height = WindowManager.LayoutParams.WRAP_CONTENT;
                    break;
                case "maoxian":
                    dialog1Width = dialogWidth * 0.95;
                    dialog1Height = dialogWidth * 0.83;
                    break;
                case "shiqi":
                    dialog1Width = dialogWidth * 0.85;
                    dialog1Height = dialogWidth * 0.9;
                    break;
            }
            // For these five subclasses the height always wraps its content, whatever the logo;
            // the width still comes from the switch.
            if (this instanceof FinalDialog
                    || this instanceof SuperDialog
                    || this instanceof ThrowDialog
                    || this instanceof PayTipDialog
                    || this instanceof SwitchDialog) {
                dialog1Height = WindowManager.LayoutParams.WRAP_CONTENT;
            }
            Window window = getDialog().getWindow();
            // The cast truncates the values, so 896.4 becomes 896.
            window.setLayout((int) dialog1Width, (int) dialog1Height);
        }
    }

    /**
     * 上报布局填充完成
     * @param viewRoot <br/> 根控件
     * @param params <br/> 上报参数
     * @param isImmediately <br/> true-单次上报，false-间隔上报
     * @param eventId <br/> eventId
     */
    protected void addViewInflateFinishReport(View viewRoot, JSONObject params, boolean isImmediately, String eventId) {
        // The listener stays registered until a layout pass happens while this fragment is
        // visible.
        viewRoot.getViewTreeObserver().addOnGlobalLayoutListener(new InflateFinishReportListener(viewRoot,params,isImmediately,eventId));
    }

    /**
     * 上报布局填充完成
     * @param viewRoot <br/> 根控件
     * @param eventId <br/> eventId集合
     */
    protected void addViewInflateFinishReport(View viewRoot, String ... eventId) {
        // Without params, every event goes through onIntervalReport(event); isImmediately plays no
        // part here.
        viewRoot.getViewTreeObserver().addOnGlobalLayoutListener(new InflateFinishReportListener(viewRoot,eventId));
    }

    /**
     * Holds the events and optional params for one report and sends them from onGlobalLayout; it
     * is an inner class, so isVisible() refers to the enclosing dialog.
     */
    private class InflateFinishReportListener implements ViewTreeObserver.OnGlobalLayoutListener {
        /**
         * Read only by the pre-Jelly-Bean branch, which cannot unregister the listener.
         */
        boolean reported = false;
        View view;
        String[] eventId;
        JSONObject params;
        boolean isImmediately;

        InflateFinishReportListener(View view, JSONObject params, boolean isImmediately, String... eventId) {
            this.view = view;
            this.eventId = eventId;
            this.params = params;
            this.isImmediately = isImmediately;
        }

        InflateFinishReportListener(View view, String... eventId) {
            this.view = view;
            this.eventId = eventId;
        }

        @Override
        public void onGlobalLayout() {
            //如果dialog已关闭，则不回调
            if (!isVisible()) {
                // The listener stays attached, so a later layout pass while the dialog is visible
                // can still report.
                return;
            }

            // From Jelly Bean on, the listener reports and then removes itself, so it runs once;
            // below that, the removal call is missing, and the reported flag stops repeats
            // instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                for (String event : eventId) {
                    // For each event: with params and isImmediately true it calls onReport; with
                    // params but isImmediately false it calls onIntervalReport with params; with
                    // no params it calls onIntervalReport(event) alone.
                    if (params != null) {
                        if (isImmediately) {
                            LogReportUtils.getDefault().onReport(event,params);
                        } else {
                            LogReportUtils.getDefault().onIntervalReport(event,params);
                        }
                    } else {
                        LogReportUtils.getDefault().onIntervalReport(event);
                    }
                }

                if (view != null) {
                    //removeOnGlobalLayoutListener从JELLY_BEAN起才可用
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            } else if (!reported) {
                for (String event : eventId) {
                    if (params != null) {
                        if (isImmediately) {
                            LogReportUtils.getDefault().onReport(event,params);
                        } else {
                            LogReportUtils.getDefault().onIntervalReport(event,params);
                        }
                    } else {
                        LogReportUtils.getDefault().onIntervalReport(event);
                    }
                }
            }
            // Set on both paths, but only checked in the older-version branch.
            reported = true;//老版本确保不执行两次
        }
    }

    /**
     * 判断FragmentManager是否已保存状态
     * @param manager
     * @return <br/> 已保存状态（不能使用commit）时返回true
     */
    private boolean isStateSaved(FragmentManager manager) {
        // A null manager counts as saved, which sends callers to the state-loss path.
        if (manager == null) {
            return true;
        }
        // From Android O the public isStateSaved is used; before that the private mStateSaved
        // field is read by reflection, and a missing or inaccessible field counts as saved.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {
            return manager.isStateSaved();
        } else {
            try {
                Field mStateSaved = manager.getClass().getDeclaredField("mStateSaved");
                mStateSaved.setAccessible(true);
                return mStateSaved.getBoolean(manager);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
                return true;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                return true;
            }
        }
    }

    @Override
    public void dismiss() {
        // After state is saved, a normal dismiss commit would throw IllegalStateException, so
        // dismissAllowingStateLoss is used in that case.
        if (isStateSaved(getFragmentManager())) {
            super.dismissAllowingStateLoss();
        } else {
            super.dismiss();
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        if (isStateSaved(manager)) {
            // Once state is saved, the fragment is added with commitAllowingStateLoss so it can
            // still be shown without the exception a normal commit would throw.
            manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
        } else {
            super.show(manager,tag);
        }
    }
}
