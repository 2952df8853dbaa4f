/*
 * Read-only holder of user centre fields: it has getters but no constructor or setters, so the
 * values come from outside this class.
 */
package com.quatetra.sdk.self.data;

/**
 * 用户中心信息（sdkUserCenter）
 */
public class UserInfo {
    /**
     * 绑定的手机号，未绑定为空
     */
    private String phone;
    /**
     * 实名年龄，"0" 或空表示未实名
     */
    private String age;
    private boolean setPassword;

    public String getPhone() {
        return phone;
    }

    public String getAge() {
        return age;
    }

    public boolean isSetPassword() {
        return setPassword;
    }
}
