/*
 * Base for the SDK's full-screen, transparent dialog fragments: subclasses name a layout that is
 * inflated into a centered full-size wrapper, and override onBackPressed to react to the back key.
 * Window setup is split between onCreateView (cutout, soft input, no title, key listener) and
 * onStart (fullscreen flags, size, dim, background). show falls back to a commit that tolerates
 * lost state, and getComponent fetches callbacks from the default channel's dialog manager.
 */
package com.quatetra.sdk.account;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.quatetra.common.util.ResourceUtils;
import com.quatetra.sdk.core.QiyuSdkImpl;

public abstract class BaseDialogFragment extends DialogFragment implements DialogInterface.OnKeyListener {
	/**
	 * Resource name of the layout, resolved through ResourceUtils in onCreateView.
	 */
	public abstract String getLayoutName();

	/**
	 * Applied in onStart only when between 0 and 1 inclusive; a value outside that range leaves
	 * the window's own dim.
	 */
	public float dimAmount = 0.3f;
	public boolean adjustForInput = true;

	public void onBackPressed() {
		// NOOP
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Dialog dialog = getDialog();
		Window window = dialog.getWindow();
		// On API 28 and up, content may extend into a short-edge display cutout under a
		// translucent status bar.
		if (Build.VERSION.SDK_INT >= 28) {
			WindowManager.LayoutParams attributes = window.getAttributes();
			//noinspection ConstantConditions
			attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
			window.setAttributes(attributes);
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		if (adjustForInput) {
			window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		}
		// Runs before the view is returned, so the no-title feature is requested before the dialog
		// gets its content.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setOnKeyListener(this);

		Context context = inflater.getContext();
		LinearLayout wrapper = new LinearLayout(context);
		wrapper.setGravity(Gravity.CENTER);
		wrapper.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		// attachToRoot is true, so the returned view is the wrapper itself, which gives the layout
		// a full-size parent and centers it.
		return inflater.inflate(ResourceUtils.getLayout(context, getLayoutName()), wrapper, true);
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Back is consumed only while the fragment isn't hidden, and acted on once, when the key
		// goes up. Other keys pass through.
		if (keyCode == KeyEvent.KEYCODE_BACK && !isHidden()) {
			if (event.getAction() == KeyEvent.ACTION_UP) {
				onBackPressed();
			}
			return true;
		}
		return false;
	}

	@Override
	public void onStart() {
		super.onStart();

		Window window = getDialog().getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		if (dimAmount >= 0 && dimAmount <= 1) {
			window.setDimAmount(dimAmount);
		}
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	@Override
	public void show(FragmentManager manager, String tag) {
		try {
			super.show(manager, tag);
		} catch (Exception e) {
			// Fall back to a commit that tolerates an already saved state
			FragmentTransaction ft = manager.beginTransaction();
			ft.add(this, tag);
			ft.commitAllowingStateLoss();
		}
	}

	/** Returns the callback registered for the given type, or null if none matches. */
	public <U> U getComponent(Class<U> callbackClass) {
		Object callback = QiyuSdkImpl.getInstance().defaultChannel.dialogManager.callbacks.get(callbackClass);
		// isInstance is false for null, so a type with no registered callback also yields null.
		if (!callbackClass.isInstance(callback)) {
			return null;
		}
		return callbackClass.cast(callback);
	}
}
