/*
 * Serializable holder for one order: an id, a serial string, an int status and a list of WuliuBean
 * entries, each with its own int status plus text about who acted and when. All members are plain
 * getters and setters with no validation or sorting, so the list keeps whatever order it was set
 * in.
 */
package com.torrivel.taolesong.Model;

import java.io.Serializable;
import java.util.List;

public class OrderGoodsWuliuModel implements Serializable {

    private String order_id; //订单ID
    private String order_sn;//订单编号
    /**
     * Stored and returned by reference; the list set here, and each entry in it, must be
     * serializable for the order to serialize, which is why WuliuBean implements Serializable.
     */
    private List<WuliuBean> wuliu; //物流信息
    /**
     * An int, so it reads as 0 when never set.
     */
    private int order_status;

    public int getOrder_status() {
        return order_status;
    }

    public void setOrder_status(int order_status) {
        this.order_status = order_status;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public List<WuliuBean> getWuliu() {
        return wuliu;
    }

    public void setWuliu(List<WuliuBean> wuliu) {
        this.wuliu = wuliu;
    }

    public static class WuliuBean implements Serializable {

        /**
         * status and status_gs, and likewise action_time and action_time_gs, are independent
         * pairs; setting one never updates the other.
         */
        private int status;
        private String status_gs;
        private String action_user;
        private String action_phone;
        private String action_time;
        private String action_time_gs;


        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getStatus_gs() {
            return status_gs;
        }

        public void setStatus_gs(String status_gs) {
            this.status_gs = status_gs;
        }

        public String getAction_user() {
            return action_user;
        }

        public void setAction_user(String action_user) {
            this.action_user = action_user;
        }

        public String getAction_phone() {
            return action_phone;
        }

        public void setAction_phone(String action_phone) {
            this.action_phone = action_phone;
        }

        public String getAction_time() {
            return action_time;
        }

        public void setAction_time(String action_time) {
            this.action_time = action_time;
        }

        public String getAction_time_gs() {
            return action_time_gs;
        }

        public void setAction_time_gs(String action_time_gs) {
            this.action_time_gs = action_time_gs;
        }
    }
}
