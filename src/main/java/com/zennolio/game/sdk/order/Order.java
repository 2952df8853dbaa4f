/*
 * The response model for placing an order: data holds an OrderResult, and XXPayParams mirrors part
 * of its fields. ShowObj and DisCount are Serializable because they travel inside XXPayParams;
 * OrderResult itself is not Serializable.
 */
package com.zennolio.game.sdk.order;

import com.zennolio.gamesdk.net.model.BaseData;

import java.io.Serializable;

/**
 * 下单(op=get_oi)的返回
 */
public class Order extends BaseData {

    private OrderResult data;

    public OrderResult getData() {
        return data;
    }

    public static class OrderResult {
        private String oi; // 订单号
        private ShowObj showObj;
        private String ntfUrl;
        private DisCount discount;
        private int is_sm_pop; // 1 弹出防沉迷提示
        /**
         * Returns the stored array itself, so a caller that changes an element changes the stored
         * response.
         */
        private String[] sm_buttons;
        private String sm_message;

        public String getOi() {
            return oi;
        }

        public ShowObj getShowObj() {
            return showObj;
        }

        public String getNtfUrl() {
            return ntfUrl;
        }

        public DisCount getDiscount() {
            return discount;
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
    }

    /**
     * 服务器指定的支付页展示文字，代替价格、区服和商品描述
     */
    public static class ShowObj implements Serializable {
        private String title_block;
        private String body_block;
        private String desc_block;

        public String getTitle_block() {
            return title_block;
        }

        public String getBody_block() {
            return body_block;
        }

        public String getDesc_block() {
            return desc_block;
        }
    }
}
