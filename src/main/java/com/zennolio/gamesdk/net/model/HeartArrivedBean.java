/*
 * Anti-addiction prompt content. Unlike the response types it has setters, and both it and
 * InfoBean are Serializable, so the whole object serializes together.
 */
package com.zennolio.gamesdk.net.model;

import java.io.Serializable;

/**
 * 防沉迷提示内容：按钮 id 和提示文字
 */
public class HeartArrivedBean implements Serializable {
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public static class InfoBean implements Serializable {
        /**
         * The getter and the setter share this array without copying it, so a caller's changes to
         * the array show through.
         */
        private String[] sm_buttons;
        private String sm_message;

        public String[] getSm_buttons() {
            return sm_buttons;
        }

        public void setSm_buttons(String[] sm_buttons) {
            this.sm_buttons = sm_buttons;
        }

        public String getSm_message() {
            return sm_message;
        }

        public void setSm_message(String sm_message) {
            this.sm_message = sm_message;
        }
    }
}
