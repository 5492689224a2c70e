package com.torrivel.taolesong.Model;

import java.util.List;

public class UserHuiYuanLingQuJuanModel {
    private String bonus_unclaimed_total;
    private String bonus_received_total;
    private List<BonusListBean> bonus_list;

    public String getBonus_unclaimed_total() {
        return bonus_unclaimed_total;
    }

    public String getBonus_received_total() {
        return bonus_received_total;
    }

    public List<BonusListBean> getBonus_list() {
        return bonus_list;
    }

    public static class BonusListBean {
        private String min_goods_amount;
        private String type_money;
        private String is_get;

        public String getMin_goods_amount() {
            return min_goods_amount;
        }

        public String getType_money() {
            return type_money;
        }

        public String getIs_get() {
            return is_get;
        }
    }
}
