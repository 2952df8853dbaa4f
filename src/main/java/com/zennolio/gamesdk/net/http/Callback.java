/*
 * Turns a raw HTTP response body into a typed result and routes it to subclass hooks. onSucceed
 * parses the body with the Type given at construction, closes the loading dialog, and sends ret 1
 * to onNext. Other ret values go to onError plus the optional onErrorData hooks, or to onErrorBySm
 * for ret 100002. A response whose error field is -7 also starts a background re-login that stores
 * a fresh session in XxBaseInfo.gSessionObj, which later requests read. onFailure rewrites code
 * 405 before delegating to onError.
 */
package com.zennolio.gamesdk.net.http;

import android.util.Log;

import com.zennolio.game.sdk.XXSDKContext;
import com.zennolio.gamesdk.net.model.BaseData;
import com.zennolio.gamesdk.net.model.LoginReturn;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.JsonUtils;
import com.zennolio.gamesdk.utils.SPUtils;
import com.zennolio.gamesdk.utils.DeviceInfo;
import com.zennolio.gamesdk.widget.XxLoadingDialog;

import java.lang.reflect.Type;

/**
 * 类描述： 可根据具体的业务返回的error自定义处理内容
 * 
 */
public abstract class Callback<T extends BaseData> extends CommomCallBack
{
	private Type mType;
	
	public Callback(Type mType)
	{
		super();
		this.mType = mType;
	}

	@Override
	public void onFailure(int errorCode, String message)
	{
		// For 405 the server message is replaced by an access-restricted notice carrying the
		// client IP, so onError shows that instead.
		if (errorCode == 405) {
		    message = "访问受限,请联系客服\nIP:" + DeviceInfo.getClientIp();
        }
		onError(errorCode, message);
	}

	protected abstract void onError(int errorCode, String message);

	protected abstract void onNext(T t);

	@Override
	public void onSucceed(String result, String url,
			XxHttpRequest xxHttpRequest)
	{
		try{
			T t = JsonUtils.fromJson(result, mType);
			if (t == null)
			{
				Log.e("xinxin", "onSucceed,but t is null: " + result + ";;" + url);
			}
			XxLoadingDialog.cancelDialogForLoading();
			if (t.getRet() == 1) {
				onNext(t);
			} else {
				// -7 only triggers the re-login; the same response still goes on to the ret checks
				// below.
				if (t.getError() == -7) { //session失效
					loginBack();
				}

				if (t.getRet() == 100002) { //短信风控
					onErrorBySm(t);
				} else {
					onError(t.getRet(), t.getMsg());
					onErrorData(t.getRet(), t.getMsg(), url, xxHttpRequest.mParameters);
					onErrorData(t);
				}

			}
		} catch (Exception e) {
			// Any exception thrown while parsing or inside the hooks above ends here and is
			// reported as -10086. onError gets the request's do value, and onErrorData gets the
			// exception text.
			e.printStackTrace();
			onError(-10086, "请求失败:" + xxHttpRequest.params.get("do"));
			onErrorData(-10086, "请求失败:" + e.getMessage(), url, xxHttpRequest.mParameters);
		}
	}

	/**
	 * 需要风控
	 * @param t
	 */
	public void onErrorBySm (T t) {}
	/**
	 * 返回数据
	 * @param error
	 * @param msg
	 * @param url
	 * @param requestParams 请求参数
	 */
	public void onErrorData(int error,String msg,String url,String requestParams){}

	/**
	 * 返回整个数据
	 * @param t
	 */
	public void onErrorData(T t){}

	/**
	 * 自动获取session的请求
	 */
	private void loginBack() {
		String account = (String) SPUtils.get(XXSDKContext.getContext(),"xinxin_account","");
		String pwd =  (String) SPUtils.get(XXSDKContext.getContext(),"xinxin_password","");
		// Example: a stored password of exactly 32 characters is sent with type 2, and one of 6
		// characters with type 1.
		int pwdType = pwd.length() == 32 ? 2 : 1;
		XxHttpUtils.getInstance()
				.postBASE_URL()
				.addDo("login")
				.addParams("uname",account)
				.addParams("pwd",pwd)
				.addParams("type",pwdType + "")
				.build().execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {

			@Override
			protected void onNext(LoginReturn gSessionObj) {
				ToastUtils.toastShow(XXSDKContext.getContext(),"已重新登录链接");
				XxBaseInfo.gSessionObj = gSessionObj;
			}

			@Override
			protected void onError(int code, String msg) { }
		});
	}

	public Type getmType() {
		return mType;
	}
}
