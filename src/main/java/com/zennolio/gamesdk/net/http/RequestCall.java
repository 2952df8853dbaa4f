/*
 * Runs a built request through OkHttpManger and reports back to a CommomCallBack. execute stores
 * the callback and calls doGetData, which stops with code 555 when the network is down. Otherwise
 * it shows the loading dialog if the ParamsBean asks for it and posts the parameter string
 * asynchronously. The anonymous BaseCallback closes the dialog and maps each outcome to onFailure,
 * onFailWithTip or onAfter. syncWithOkhttp instead blocks and returns the raw Response, skipping
 * the network check, dialog and callback.
 */
package com.zennolio.gamesdk.net.http;

import android.content.DialogInterface;

import com.zennolio.game.sdk.XXSDKContext;
import com.zennolio.gamesdk.base.CommonFunctionUtils;
import com.zennolio.gamesdk.okhttp3.OkHttpManger;
import com.zennolio.gamesdk.okhttp3.BaseCallback;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.LogUtil;
import com.zennolio.gamesdk.widget.XxLoadingDialog;
import okhttp3.Response;

import java.io.IOException;

public class RequestCall implements DialogInterface.OnCancelListener
{
	private long readTimeOut;

    private long writeTimeOut;

    private long connTimeOut;
    private XxHttpRequest xxHttpRequest;
    private int method;
    private CommomCallBack callback;


	public long getReadTimeOut()
	{
		return readTimeOut;
	}

	/**
	 * 
	 * 设置读超时时间
	 * 
	 * @param readTimeOut
	 */
	public void setReadTimeOut(long readTimeOut)
	{
		this.readTimeOut = readTimeOut;
	}

	public long getWriteTimeOut()
	{
		return writeTimeOut;
	}

	/**
	 * 
	 * 设置写超时时间
	 * 
	 * @param writeTimeOut
	 */
	public void setWriteTimeOut(long writeTimeOut)
	{
		this.writeTimeOut = writeTimeOut;
	}

	public long getConnTimeOut()
	{
		return connTimeOut;
	}

	/**
	 * 
	 * 设置连接超时时间
	 * 
	 * @param connTimeOut
	 */
	public void setConnTimeOut(long connTimeOut)
	{
		this.connTimeOut = connTimeOut;
	}

	public RequestCall(XxHttpRequest xxHttpRequest, int method)
	{
		this.xxHttpRequest = xxHttpRequest;
		this.method = method;
	}

	public void execute(CommomCallBack callback)
	{
		this.callback = callback;
		doGetData();
	}

	public void doGetData()
	{
		boolean isNetWorkAvailable = CommonFunctionUtils.isNetWorkAvailable(XXSDKContext.getContext());
		// 先判断网络是否可用
		if(!isNetWorkAvailable){
			ToastUtils.toastShow(XXSDKContext.getContext(),"网络错误");
			// Without a network the request is never sent; the toast shows even when no callback
			// was given.
			if(callback!=null)callback.onFailure(555,"网络异常");
			return;
		}
		if (xxHttpRequest.paramsBean != null && xxHttpRequest.paramsBean.isShowprogressDia())
		{
			XxLoadingDialog.showDialogForLoading(xxHttpRequest.paramsBean.getmActivity(), xxHttpRequest.paramsBean.getDiaMsg(), true);
		}
		callWithOkHttp();
	}

	/**
	 * Sends without a callback, so responses and failures reach nobody except through the dialog
	 * and toast.
	 */
	public void execute()
	{
		doGetData();
	}

	/**
	 * 直接可以获取okhttp的Response对象结果
	 * 
	 * @return
	 */
	public Response syncWithOkhttp() throws IOException
	{
		return syncWithOkhttp(xxHttpRequest.url, method, xxHttpRequest.mParameters);
	}

	public Response syncWithOkhttp(String url, int method, String mParameters) throws IOException
	{
		return OkHttpManger.getInstance().execute(url, method, mParameters);
	}

	private void callWithOkHttp()
	{
		LogUtil.ir("url-" + xxHttpRequest.url + "\n" + xxHttpRequest.mParameters);
		OkHttpManger.getInstance().postAsynBackString(
				xxHttpRequest.url,
				method,
				xxHttpRequest.mParameters,
				new BaseCallback()
				{
					// This variant only closes the dialog; the callback is not told of the
					// failure.
					@Override
					public void onFail(final Exception e)
					{
						try{
							XxLoadingDialog.cancelDialogForLoading();
						}catch (Exception e1){
							e1.printStackTrace();
						}
					}

					// The exception message becomes the failure message, and the code is whatever
					// OkHttpManger supplies.
					@Override
					public void onFail(Exception e, int code)
					{
						XxLoadingDialog.cancelDialogForLoading();
						if (callback != null)
							callback.onFailure(code, e.getMessage());
					}

					@Override
					public void onFailWithTip(final Exception e, final int code)
					{
						try{
							XxLoadingDialog.cancelDialogForLoading();
						}catch (Exception e1){
							e1.printStackTrace();
						}
						if (callback != null){
							callback.onFailWithTip(code, e.getMessage());
						}
					}

					@Override
					public void onResponse(String result)
					{
                        String domain = "";
						try{
							// The dialog is closed here for every request with a "do" parameter
							// except reg_msg. A missing params map throws into the catch and
							// leaves domain empty, and the callback still runs.
							if (xxHttpRequest.params.containsKey("do") && !xxHttpRequest.params.get("do").equals("reg_msg")) {//注册短信获取token不需要菊花
                                domain = xxHttpRequest.params.get("do");
								XxLoadingDialog.cancelDialogForLoading();
							}
						}catch (Exception e){
							e.printStackTrace();
						}
						if (callback != null)
							callback.onAfter(result, xxHttpRequest.url, xxHttpRequest);
                        LogUtil.er(xxHttpRequest.url + ">>>do=" + domain + "\n" + result);
					}

				});
	}

	@Override
	public void onCancel(DialogInterface dialog)
	{
	}
}
