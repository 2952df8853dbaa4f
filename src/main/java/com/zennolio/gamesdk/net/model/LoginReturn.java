/*
 * Result of login, registration and phone-code login, kept afterward as the session object. Beside
 * ids, names and profile fields, it carries the follow-up step; the account, adult, phone and
 * verification states; the forced-binding flag; and the anti-addiction prompt with its buttons,
 * message and sm_s switch. Only uid, uname, is_account_up, adult, bindPhone, mobile and fcm have
 * setters, so these can be updated on the stored session; the rest stay as parsed.
 */
package com.zennolio.gamesdk.net.model;

import java.util.Arrays;

/**
 * 登录、注册结果（login / reg / check_login_phone_code），登录后作为会话存在 XxBaseInfo.gSessionObj
 */
public class LoginReturn extends BaseData {
    private String uid;
    private String uname;
    /**
     * Left out of toString, as are mobile, headimgurl, gender and fcm, so logging the object never
     * prints it.
     */
    private String p;// 密码（手机登录时由服务器给出）
    private String sessionid;
    private String nickName;
    private String headimgurl;
    private String gender;
    private String next_step;// announcement / red_packet / gift_bag
    private int is_account_up;// 1 已升级为正式账号
    private int adult;// 0 未实名
    /**
     * A String, unlike adult and bps, so tests compare text such as "1" rather than ints.
     */
    private String bindPhone;// "1" 已绑定手机
    private String mobile;
    /**
     * Write-only here: setFcm exists but there is no getFcm.
     */
    private String fcm;// "1" 已实名认证
    private int bps;// 1 强制绑定手机
    private int is_sm_pop;// 1 需要弹防沉迷提示
    private String[] sm_buttons;
    private String sm_message;
    /**
     * Null when the response has no sm_s object; check it before calling getLogin.
     */
    private SmSBean sm_s;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getP() {
        return p;
    }

    public String getSessionid() {
        return sessionid;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getGender() {
        return gender;
    }

    public String getNext_step() {
        return next_step;
    }

    public int getIs_account_up() {
        return is_account_up;
    }

    public void setIs_account_up(int is_account_up) {
        this.is_account_up = is_account_up;
    }

    public int getAdult() {
        return adult;
    }

    public void setAdult(int adult) {
        this.adult = adult;
    }

    public String getBindPhone() {
        return bindPhone;
    }

    public void setBindPhone(String bindPhone) {
        this.bindPhone = bindPhone;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setFcm(String fcm) {
        this.fcm = fcm;
    }

    public int getBps() {
        return bps;
    }

    public int getIs_sm_pop() {
        return is_sm_pop;
    }

    public String[] getSm_buttons() {
        return sm_buttons;
    }

    public String getSm_message() {
        return sm_message;
    }

    public SmSBean getSm_s() {
        return sm_s;
    }

    @Override
    public String toString() {
        // Reads ret and msg through the inherited getters because those fields are private in
        // BaseData; error is not printed.
        return "LoginReturn{" +
                "ret=" + getRet() +
                ", msg='" + getMsg() + '\'' +
                ", uid='" + uid + '\'' +
                ", uname='" + uname + '\'' +
                ", sessionid='" + sessionid + '\'' +
                ", nickName='" + nickName + '\'' +
                ", next_step='" + next_step + '\'' +
                ", is_account_up=" + is_account_up +
                ", adult=" + adult +
                ", bindPhone='" + bindPhone + '\'' +
                ", bps=" + bps +
                ", is_sm_pop=" + is_sm_pop +
                ", sm_buttons=" + Arrays.toString(sm_buttons) +
                ", sm_message='" + sm_message + '\'' +
                '}';
    }

    /**
     * 防沉迷开关：login 为 1 时登录后检查提示
     */
    public static class SmSBean {
        /**
         * It is 0 when absent, so no check runs after login unless the server sends 1.
         */
        private int login;

        public int getLogin() {
            return login;
        }
    }
}
