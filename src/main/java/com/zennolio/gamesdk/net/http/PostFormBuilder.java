/*
 * Fluent builder for a form POST. The first call that needs params (addParams, addMapParams or
 * addDo) fills a map with shared fields: app id, a time-based sign, channel, app signing digests,
 * package, session and user. It also adds device and hardware details unless addDo(value,false)
 * came first. build joins the map into a key=value& string, packs it with url, headers and dialog
 * settings into a ParamsBean, and hands that to a PostFormRequest using OkHttpManger.PostMethod.
 * The url must be set before any parameter is added, because initParams compares it with the
 * login/pay address.
 */
package com.zennolio.gamesdk.net.http;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.zennolio.game.sdk.XXSDK;
import com.zennolio.game.sdk.XXSDKContext;
import com.zennolio.game.sdk.utils.XXHttpUtils;
import com.zennolio.gamesdk.base.CommonFunctionUtils;
import com.zennolio.gamesdk.net.service.BaseService;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.net.utilss.MD5;
import com.zennolio.gamesdk.okhttp3.OkHttpManger;
import com.zennolio.gamesdk.statistics.util.Util;
import com.zennolio.gamesdk.utils.GetSingInfoUtils;
import com.zennolio.gamesdk.utils.SPUtils;
import com.zennolio.gamesdk.utils.DeviceInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class PostFormBuilder extends XxHttpRequestBuilder
{
    private List<FileInput> files = new ArrayList<FileInput>();
    private ParamsBean paramsBean;
    private String mParameters;//拼接参数

    /**
     * Dialog text used when isShowprogressDia is called without a message.
     */
    private String msg = "加载中...";

    public PostFormBuilder() {
    }

    public PostFormBuilder(String url) {
        this.url = url;
    }

    @Override
    public PostFormBuilder url(String url) {
        this.url = url;
        return this;
    }

    @Override
    public PostFormBuilder tag(Object tag) {
        this.tag = tag;
        return this;
    }

    @Override
    public PostFormBuilder params(Map<String, String> params) {
        // Replaces the map wholesale, so the shared fields from initParams are not added, and
        // later addParams calls append to this map.
        this.params = params;
        return this;
    }

    @Override
    public PostFormBuilder addParams(String key, String val) {
        // The shared fields are added only while the map is still null, so whichever call comes
        // first fills them once, here with device details.
        if (this.params == null) {
            initParams(true);
        }
        params.put(key, val);
        return this;
    }

    @Override
    public XxHttpRequestBuilder addMapParams(Map<String, String> params) {
        if (this.params == null) {
            initParams(true);
        }
        this.params.putAll(params);
        return this;
    }

    @Override
    public XxHttpRequestBuilder isShowprogressDia(boolean isShow, Activity ctx, String msg) {
        this.isShowprogressDia = isShow;
        this.mActivity = ctx;
        this.msg = msg;
        return this;
    }

    @Override
    public XxHttpRequestBuilder isTimeDelay(boolean isOpen) {
        this.isTimeDelay = isOpen;
        return this;
    }

    @Override
    public XxHttpRequestBuilder addDo(String value) {
        return addDo(value, true);
    }

    /**
     * isMsg only matters when this is the first parameter call; once the map exists it is ignored.
     * An empty or null value leaves "do" unset.
     */
    public XxHttpRequestBuilder addDo(String value, boolean isMsg){
        if (this.params == null) {
            initParams(isMsg);
        }
        if (!TextUtils.isEmpty(value)) {
            this.params.put("do", value);
        }
        return this;
    }

    @Override
    public PostFormBuilder addHeader(String key, String val) {
        if (this.headers == null) {
            // IdentityHashMap compares keys by reference, so two header names with equal text but
            // different String instances are both kept.
            headers = new IdentityHashMap<>();
        }
        headers.put(key, val);
        return this;
    }

    @Override
    public XxHttpRequestBuilder isShowprogressDia(boolean isShow, Activity ctx) {
        this.isShowprogressDia = isShow;
        this.mActivity = ctx;
        return this;
    }

    @Override
    public PostFormBuilder headers(Map<String, String> headers) {
        this.headers = headers;
        return this;
    }

    private void initParams(boolean isMsg) {
        String AppId = XxBaseInfo.gAppId;
        // Seconds since the epoch: 12345678 ms becomes 12345.
        long time = System.currentTimeMillis() / 1000l;
        String sign = MD5.getMD5String(XxBaseInfo.gAppKey + time);
        String url_Login_Type = BaseService.getInstance().Login_Pay_Type();
        // For the login/pay address the sign is built from app id, time and channel id instead of
        // app key and time.
        if (url.equals(url_Login_Type)) {//如果是 登陆 or 支付 接口
            sign = MD5.getMD5String(AppId + time + XxBaseInfo.gChannelId);
        }
        Context context = XXSDKContext.getContext();
        // Falls back to the XINXIN_GAME_ID manifest value when no app id has been set; the sign
        // above has already been computed from gAppId.
        if (TextUtils.isEmpty(AppId)) {
            AppId = XXHttpUtils.getIntFromMateData(context, "XINXIN_GAME_ID") + "";
        }
        // Identity map: literal keys such as "do" are interned, so a later put with the same
        // literal replaces the value, and RequestCall's params.get("do") finds it.
        params = new IdentityHashMap<>();
        params.put("placeid", CommonFunctionUtils.getSiteId(context));
        params.put("agent_id", CommonFunctionUtils.getAgentId(context));
        params.put("assets_placeid", CommonFunctionUtils.getAssetsSiteId(context));
        params.put("assets_agent_id", CommonFunctionUtils.getAssetsAgentId(context));
        params.put("version", CommonFunctionUtils.getVersion(context));
        params.put("versionCode", CommonFunctionUtils.getVersionCode(context) + "");
        params.put("game_version_code", CommonFunctionUtils.getVersionCode(context) + "");
        params.put("sdkversion", "3.7.5");
        params.put("sdkversionCode", "375");
        params.put("sdk_version_code", "375");
        params.put("sign", sign);
        params.put("time", time + "");
        params.put("appid", AppId);
        params.put("os", "android");
        params.put("mtype", XxBaseInfo.gChannelId);
        params.put("signatureMD5", GetSingInfoUtils.signatureMD5(context));
        params.put("signatureSHA1", GetSingInfoUtils.signatureSHA1(context));
        params.put("signatureSHA256", GetSingInfoUtils.signatureSHA256(context));
        params.put("pkg", context.getPackageName());
        params.put("des_data",XxBaseInfo.gDes);
        params.put("media_site_id", (String) SPUtils.get(context,SPUtils.MEDIA_SITE_ID,""));//媒体来源
        String mainID = "";
        // Session id precedence: a non-empty user token, else the session id from
        // XxBaseInfo.gSessionObj (refreshed by Callback's re-login), else an empty string.
        if (XXSDK.getInstance().getUser() != null && !TextUtils.isEmpty(XXSDK.getInstance().getUser().getToken())){
            mainID = XXSDK.getInstance().getUser().getToken();
        } else if (XxBaseInfo.gSessionObj != null) {
            mainID = XxBaseInfo.gSessionObj.getSessionid();
        }
        params.put("phpsessid", mainID);
        // user_id and user_name are sent only when a user object exists.
        if (XXSDK.getInstance().getUser() != null){
            params.put("user_id",XXSDK.getInstance().getUser().getUserID() + "");
            params.put("user_name",XXSDK.getInstance().getUser().getUsername());
        }
        // Device and hardware fields; calling addDo(value,false) as the first parameter call
        // leaves them out.
        if (isMsg) {// 设备及硬件参数
            params.put("devicebrand", DeviceInfo.getBrand());
            params.put("model", DeviceInfo.getModel());
            params.put("systemversion", DeviceInfo.getOsVersion());
            params.put("mnos", DeviceInfo.getOperatorType(context) + "");
            params.put("uuid", Util.getDeviceParams(context));
            params.put("oaid", XxBaseInfo.gOAId);//OAID
            params.put("memory", DeviceInfo.getTotalMemory(context));//硬件内存
            params.put("remain_memory", DeviceInfo.getAvailableMemory(context));//剩余内存
            params.put("cpu_name", DeviceInfo.getHardware());//cpu名称
            params.put("cpu_max_frequency", DeviceInfo.getCpuMaxFreq());//cpu频率
            params.put("cpu_count", DeviceInfo.getCpuCoreCount() + "");//cpu核数
            params.put("disk_size", DeviceInfo.getTotalStorage());//磁盘大小
            params.put("remain_disk_size", DeviceInfo.getAvailableStorage());//磁盘剩余大小
            params.put("resolution", DeviceInfo.getScreenResolution(context));//分辨率
        }
    }

    @Override
    public RequestCall build() {
        // With no parameters mParameters stays null and is passed on as such.
        if (params != null) {
            mParameters = appendParams(url, params);
        }
        paramsBean = new ParamsBean();
        paramsBean.setUrl(url);
        paramsBean.setmActivity(mActivity);
        paramsBean.setTag(tag);
        paramsBean.setParams(params);
        paramsBean.setHeaders(headers);
        paramsBean.setmParameters(mParameters);
        paramsBean.setShowprogressDia(isShowprogressDia);
        paramsBean.setTimeDelay(isTimeDelay);
        paramsBean.setDiaMsg(msg);

        return new PostFormRequest(paramsBean, files).setMethod(OkHttpManger.PostMethod).build();
    }

    /**
     * Joins entries as key=value separated by &, then drops the trailing &, in the map's iteration
     * order. For example, do=login and time=12345 give "do=login&time=12345". An empty or null map
     * yields an empty string.
     */
    private String appendParams(String url, Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        if (params == null || params.isEmpty()) {
            return sb.toString();
        }
        for (String key : params.keySet()) {
            sb.append(key);
            sb.append("=");
            sb.append(params.get(key));
            sb.append("&");
        }
        sb = sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    /**
     * Describes one file part: the form field key, the file name and the file itself.
     */
    public static class FileInput {
        public String key;
        public String filename;
        public File file;

        public FileInput(String name, String filename, File file) {
            this.key = name;
            this.filename = filename;
            this.file = file;
        }
    }
}
