/*
 * A shipping option with id, name and a nested ConfigureBean of integer fee and threshold
 * settings. The class only holds these values and computes no fee.
 */
package com.torrivel.taolesong.Model;

public class ConfirmOrderPeisongWayModel {
    private String shipping_id;
    private String shipping_name;
    /**
     * Null when no configure value was set.
     */
    private ConfigureBean configure;

    public String getShipping_id() {
        return shipping_id;
    }

    public String getShipping_name() {
        return shipping_name;
    }

    public ConfigureBean getConfigure() {
        return configure;
    }

    public static class ConfigureBean {
        /**
         * All five settings are ints that default to 0. How they combine into a charge is left to
         * callers.
         */
        private int stage_one_fee;
        private int stage_two_fee;
        private int stage_one_free_money;
        private int free_money;
        private int pay_fee;

        public int getStage_one_fee() {
            return stage_one_fee;
        }

        public int getStage_two_fee() {
            return stage_two_fee;
        }

        public int getStage_one_free_money() {
            return stage_one_free_money;
        }

        public int getFree_money() {
            return free_money;
        }

        public int getPay_fee() {
            return pay_fee;
        }
    }
}
