/*
 * Callback whose error handler only logs the code and message, so a request using it gives the
 * user no feedback on failure unless onError is overridden.
 */
package com.zennolio.gamesdk.net.http;

import com.zennolio.gamesdk.net.model.BaseData;
import com.zennolio.gamesdk.utils.LogUtil;

import java.lang.reflect.Type;

/**
 * 常用回调：onError 有默认实现，只关心成功结果时只需实现 onNext。
 */
public abstract class CallBackAdapter<T extends BaseData> extends Callback<T>
{
    public CallBackAdapter(Type mType)
    {
        super(mType);
    }

    @Override
    protected void onError(int errorCode, String message)
    {
        LogUtil.e("onError: " + errorCode + "," + message);
    }
}
