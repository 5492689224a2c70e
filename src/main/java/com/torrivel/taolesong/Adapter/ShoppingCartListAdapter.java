/*
 * Drives the cart list and keeps the cart footer in step with it. setContent wires in the outside
 * views and membership flags and must run before setData, because checkAll and showTotalPrice
 * write to those views. Each row action changes its GoodsBean, saves it through CartStorage, and
 * refreshes the totals. notifyDataSetChanged is overridden to recompute the totals on every
 * redraw. Unit prices come from unitPrice, and any chosen processing fee is added per unit.
 */
package com.torrivel.taolesong.Adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.torrivel.taolesong.Activity.MainTabActivity;
import com.torrivel.taolesong.Config.CartStorage;
import com.torrivel.taolesong.Model.GoodsBean;
import com.torrivel.taolesong.R;
import com.torrivel.taolesong.Utils.ToastUtil;

import java.math.BigDecimal;
import java.util.List;

/**
 * 购物车列表适配器：选择、加减数量、加工方式、阶梯价，计算合计（与结算页同样的价格规则）
 */
public class ShoppingCartListAdapter extends BaseAdapter {
    private Context context;
    private MainTabActivity mactivity;
    private TextView tvShopcartTotal, tv_huiyuanjieshenall, tv_jiagongprice;
    private CheckBox checkboxAll, cbAll;
    private Button btnCheckOut;
    private LinearLayout ll_tabfreeshow;
    private RelativeLayout ll_gobuyhuiyuan;
    /**
     * Both values are only compared with string constants. huiyuantag_ship "1" turns member
     * pricing on, and user_rank "12" is the rank that receives member prices.
     */
    private String huiyuantag_ship, user_rank;
    private List<GoodsBean> goodsBeanList;
    private OnItemClickListener onItemClickListener;
    private OnSelectedListenerssss onSelectedListenerssss;
    private OnSelectedListenerssssjiagong onSelectedListenerssssjiagong;
    private OnSelectedListenerssssmanjian onSelectedListenerssssmanjian;
    private RequestOptions options = new RequestOptions()
            .centerCrop().placeholder(R.drawable.img_alldefault)
            .error(R.drawable.img_alldefault);

    public void setContent(Context context, MainTabActivity mactivity, TextView tvShopcartTotal, CheckBox checkboxAll, CheckBox cbAll,
                           Button btnCheckOut, LinearLayout ll_tabfreeshow, String huiyuantag_ship, String user_rank,
                           RelativeLayout ll_gobuyhuiyuan, TextView tv_huiyuanjieshenall, TextView tv_jiagongprice) {
        this.context = context;
        this.mactivity = mactivity;
        this.tvShopcartTotal = tvShopcartTotal;
        this.checkboxAll = checkboxAll;
        this.cbAll = cbAll;
        this.btnCheckOut = btnCheckOut;
        this.ll_tabfreeshow = ll_tabfreeshow;
        this.huiyuantag_ship = huiyuantag_ship;
        this.user_rank = user_rank;
        this.ll_gobuyhuiyuan = ll_gobuyhuiyuan;
        this.tv_huiyuanjieshenall = tv_huiyuanjieshenall;
        this.tv_jiagongprice = tv_jiagongprice;
        //全选框（结算栏和编辑栏）
        View.OnClickListener allListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every row takes the clicked box's new state. checkAll then copies the result to
                // both boxes, so the other footer's box matches.
                checkAll_none(((CheckBox) v).isChecked());
                checkAll();
                showTotalPrice();
            }
        };
        checkboxAll.setOnClickListener(allListener);
        cbAll.setOnClickListener(allListener);
    }

    /**
     * 与调用者共用同一个列表
     */
    public void setData(List<GoodsBean> goodsBeanList) {
        // The list is shared with the caller, so rows removed by deleteData also disappear from
        // the caller's list. checkAll here needs the check boxes from setContent.
        this.goodsBeanList = goodsBeanList;
        checkAll();
        showTotalPrice();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so checkAll and showTotalPrice treat it as an empty cart.
        return goodsBeanList == null ? 0 : goodsBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return goodsBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void notifyDataSetChanged() {
        // Every redraw also recomputes the footer, so changes in quantity show up in the totals
        // without a separate call.
        super.notifyDataSetChanged();
        showTotalPrice();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        View rowView = convertView;
        // Row views are looked up once per inflated row and cached in the tag for reuse.
        if (rowView == null) {
            viewHolder = new ViewHolder();
            rowView = LayoutInflater.from(context).inflate(R.layout.item_shoppingcartlist, parent, false);
            viewHolder.cb_cartgoods_check = (CheckBox) rowView.findViewById(R.id.cb_cartgoods_check);
            viewHolder.iv_cartgoods_image = (ImageView) rowView.findViewById(R.id.iv_cartgoods_image);
            viewHolder.tv_cartgoods_name = (TextView) rowView.findViewById(R.id.tv_cartgoods_name);
            viewHolder.tv_cartgoods_jiagong = (TextView) rowView.findViewById(R.id.tv_cartgoods_jiagong);
            viewHolder.tv_cartgoods_manjian = (TextView) rowView.findViewById(R.id.tv_cartgoods_manjian);
            viewHolder.tv_cartgoods_price = (TextView) rowView.findViewById(R.id.tv_cartgoods_price);
            viewHolder.tv_cartgoods_vip = (TextView) rowView.findViewById(R.id.tv_cartgoods_vip);
            viewHolder.tv_cartgoods_reduce = (TextView) rowView.findViewById(R.id.tv_cartgoods_reduce);
            viewHolder.tv_cartgoods_num = (TextView) rowView.findViewById(R.id.tv_cartgoods_num);
            viewHolder.tv_cartgoods_add = (TextView) rowView.findViewById(R.id.tv_cartgoods_add);
            rowView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) rowView.getTag();
        }
        final GoodsBean item = goodsBeanList.get(position);

        Glide.with(context).load(item.getThumb()).apply(options).into(viewHolder.iv_cartgoods_image);
        viewHolder.tv_cartgoods_name.setText(item.getGoods_name());
        viewHolder.tv_cartgoods_num.setText(String.valueOf(item.getNumber()));
        // Shows the unit price for the current quantity, rounded half-up to two decimals; for
        // example, 12.5 is shown as ￥12.50.
        viewHolder.tv_cartgoods_price.setText("￥" + unitPrice(item).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
        // The VIP tag appears only when the member price applies and no volume tier overrides it.
        viewHolder.tv_cartgoods_vip.setVisibility(isMemberPrice(item) && !isVolumePrice(item) ? View.VISIBLE : View.GONE);
        // setChecked does not trigger a save, because the row reacts to clicks, not to changes of
        // checked state.
        viewHolder.cb_cartgoods_check.setChecked(item.isSelected());

        //加工方式
        if ("1".equals(item.getIs_proce())) {
            viewHolder.tv_cartgoods_jiagong.setVisibility(View.VISIBLE);
            viewHolder.tv_cartgoods_jiagong.setText(item.getUserchooseproce_name());
        } else {
            viewHolder.tv_cartgoods_jiagong.setVisibility(View.GONE);
        }
        //阶梯价标题
        String volumeTitle = volumeTitle(item);
        if (volumeTitle != null) {
            viewHolder.tv_cartgoods_manjian.setVisibility(View.VISIBLE);
            viewHolder.tv_cartgoods_manjian.setText(volumeTitle);
        } else {
            viewHolder.tv_cartgoods_manjian.setVisibility(View.GONE);
        }

        // Listeners are reattached on every bind because reused row views still hold the previous
        // item's handlers.
        viewHolder.cb_cartgoods_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The box already shows its new state, so only the all-select boxes and totals
                // need refreshing, not the whole list.
                item.setSelected(((CheckBox) v).isChecked());
                CartStorage.getInstance().updateData(item);
                checkAll();
                showTotalPrice();
            }
        });
        viewHolder.tv_cartgoods_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adding is refused once the quantity reaches stock, or when pack type is "1". For
                // example, with stock 3 and quantity 3, a tap only shows the toast.
                if (item.getNumber() >= item.getStock_num() || "1".equals(item.getPack_type())) {
                    ToastUtil.show(context, "无法购买更多了");
                    return;
                }
                item.setNumber(item.getNumber() + 1);
                CartStorage.getInstance().updateData(item);
                notifyDataSetChanged();
            }
        });
        viewHolder.tv_cartgoods_reduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The quantity never drops below 1 here. At 1 the adapter hands the item to the
                // delete listener and changes nothing itself; with no listener set, the tap does
                // nothing.
                if (item.getNumber() <= 1) {
                    //询问是否删除
                    if (onSelectedListenerssss != null) {
                        onSelectedListenerssss.onSelectedListeners2(item, position);
                    }
                    return;
                }
                item.setNumber(item.getNumber() - 1);
                CartStorage.getInstance().updateData(item);
                notifyDataSetChanged();
            }
        });
        viewHolder.tv_cartgoods_jiagong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSelectedListenerssssjiagong != null) {
                    // Passes the item's available processing options so the listener can offer a
                    // choice.
                    onSelectedListenerssssjiagong.onSelectedListenersjiagong(item, position, item.getGoods_proce());
                }
            }
        });
        viewHolder.tv_cartgoods_manjian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSelectedListenerssssmanjian != null) {
                    onSelectedListenerssssmanjian.onSelectedListenersmanjian(item, position);
                }
            }
        });
        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            }
        });
        return rowView;
    }

    /**
     * 全选 / 全不选
     */
    public void checkAll_none(boolean checked) {
        if (goodsBeanList == null) {
            return;
        }
        for (GoodsBean goodsBean : goodsBeanList) {
            goodsBean.setSelected(checked);
            CartStorage.getInstance().updateData(goodsBean);
        }
        super.notifyDataSetChanged();
    }

    /**
     * 根据各行的选择同步两个全选框
     */
    public void checkAll() {
        // all starts false for an empty list, so both boxes stay unchecked when the cart is empty.
        boolean all = getCount() > 0;
        for (int i = 0; i < getCount(); i++) {
            if (!goodsBeanList.get(i).isSelected()) {
                all = false;
                break;
            }
        }
        checkboxAll.setChecked(all);
        cbAll.setChecked(all);
    }

    /**
     * 合计（选中商品）、加工费、会员节省，底部按钮和购物车角标
     */
    public void showTotalPrice() {
        // Returns early if setContent has not supplied the footer views yet.
        if (tvShopcartTotal == null) {
            return;
        }
        BigDecimal total = BigDecimal.ZERO;
        BigDecimal jiagong = BigDecimal.ZERO;
        BigDecimal jieshen = BigDecimal.ZERO;
        int selectedNum = 0;
        int allNum = 0;
        for (int i = 0; i < getCount(); i++) {
            GoodsBean item = goodsBeanList.get(i);
            // allNum counts every unit, selected or not, and feeds the tab badge. selectedNum
            // counts only selected units and feeds the checkout button.
            allNum += item.getNumber();
            if (!item.isSelected()) {
                continue;
            }
            BigDecimal number = new BigDecimal(item.getNumber());
            // The fee is converted through its string form, so a double like 0.1 becomes exactly
            // 0.1 instead of its long binary expansion.
            BigDecimal proce = new BigDecimal(String.valueOf(proceprice(item)));
            selectedNum += item.getNumber();
            // Example: unit price 10.00, fee 1.5 and quantity 2 add 23.00 to total and 3.0 to
            // jiagong.
            total = total.add(unitPrice(item).add(proce).multiply(number));
            jiagong = jiagong.add(proce.multiply(number));
            //会员商品按会员价可省的钱
            if ("1".equals(huiyuantag_ship) && "1".equals(item.getIs_member()) && !isVolumePrice(item)) {
                // Savings per unit are the shop price minus the member price, and only positive
                // amounts are counted. For example, 12 and 10 at quantity 3 save 6. This is also
                // computed for other ranks; for them, a positive sum shows ll_gobuyhuiyuan.
                BigDecimal save = decimal(item.getTotal_price()).subtract(decimal(item.getUser_price()));
                if (save.signum() > 0) {
                    jieshen = jieshen.add(save.multiply(number));
                }
            }
        }
        tvShopcartTotal.setText("￥" + total.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
        // The fee label is blank when no selected item has a processing fee.
        tv_jiagongprice.setText(jiagong.signum() > 0 ? "含加工费￥" + jiagong.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() : "");
        tv_huiyuanjieshenall.setText(jieshen.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
        ll_gobuyhuiyuan.setVisibility("1".equals(huiyuantag_ship) && !"12".equals(user_rank) && jieshen.signum() > 0 ? View.VISIBLE : View.GONE);
        ll_tabfreeshow.setVisibility(selectedNum > 0 ? View.VISIBLE : View.GONE);
        btnCheckOut.setText(selectedNum > 0 ? "去结算(" + selectedNum + ")" : "去结算");
        if (mactivity != null) {
            // The badge receives every unit in the cart, not only the selected ones.
            mactivity.updateFour(allNum);
        }
    }

    /**
     * 删除选中的商品（列表和本地缓存）
     */
    public void deleteData() {
        // Walks backwards so that removing index i does not shift the lower indices still to be
        // visited.
        for (int i = getCount() - 1; i >= 0; i--) {
            GoodsBean goodsBean = goodsBeanList.get(i);
            if (goodsBean.isSelected()) {
                goodsBeanList.remove(i);
                CartStorage.getInstance().deleteData(goodsBean);
            }
        }
        // Goes through the overridden notify, so the totals and the badge reflect the removal.
        notifyDataSetChanged();
    }

    /**
     * 单价：阶梯价（数量达到起始数量）> 会员价（会员且本店开通会员、会员价不高于本店价）> 本店价
     */
    private BigDecimal unitPrice(GoodsBean item) {
        if (isVolumePrice(item)) {
            List<GoodsBean.ListGoods_volume> volumes = item.getGoods_volume();
            // Tier index is quantity − 1, capped at the last tier. With 3 tiers, quantity 2 uses
            // index 1 and quantity 5 uses index 2. isVolumePrice guarantees a quantity of at least
            // 1, so the index is never negative.
            int index = item.getNumber() >= volumes.size() ? volumes.size() - 1 : item.getNumber() - 1;
            return decimal(volumes.get(index).getVolume_price());
        }
        if (isMemberPrice(item)) {
            return decimal(item.getUser_price());
        }
        return decimal(item.getTotal_price());
    }

    private boolean isVolumePrice(GoodsBean item) {
        // Volume pricing needs the flag "1", at least one tier, a start quantity and a quantity of
        // at least 1. With start "3", quantity 2 gives false and quantity 3 gives true. A start
        // value that cannot be parsed gives false.
        if (!"1".equals(item.getIs_volume()) || item.getGoods_volume() == null || item.getGoods_volume().isEmpty()
                || TextUtils.isEmpty(item.getGoods_volume_start()) || item.getNumber() < 1) {
            return false;
        }
        try {
            return item.getNumber() >= Integer.parseInt(item.getGoods_volume_start().trim());
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private boolean isMemberPrice(GoodsBean item) {
        // The member price is used only when it is not above the shop price; otherwise unitPrice
        // falls back to the shop price. Prices that cannot be parsed count as 0 through decimal.
        return "1".equals(huiyuantag_ship) && "12".equals(user_rank) && "1".equals(item.getIs_member())
                && decimal(item.getUser_price()).compareTo(decimal(item.getTotal_price())) <= 0;
    }

    /**
     * 阶梯标题：数量到达最后一档取倒数第二档标题，空标题同样取倒数第二档
     */
    private String volumeTitle(GoodsBean item) {
        List<GoodsBean.ListGoods_volume> volumes = item.getGoods_volume();
        if (!"1".equals(item.getIs_volume()) || volumes == null || volumes.isEmpty()) {
            return null;
        }
        // last is the second-to-last tier, or 0 when there is a single tier. Unlike isVolumePrice,
        // this ignores the start quantity. With 4 tiers, quantity 2 shows tier 1's title, and
        // quantity 4 or more shows tier 2's title. With one tier, quantity 1 falls back to tier 0.
        int last = Math.max(volumes.size() - 2, 0);
        int number = Math.max(item.getNumber(), 1);
        String title = number >= volumes.size() ? null : volumes.get(number - 1).getVolume_title();
        if (TextUtils.isEmpty(title)) {
            title = volumes.get(last).getVolume_title();
        }
        return title;
    }

    private double proceprice(GoodsBean item) {
        // A missing fee counts as 0.
        return item.getUserchooseproce_price() == null ? 0 : item.getUserchooseproce_price();
    }

    private BigDecimal decimal(String value) {
        try {
            // Null, empty or unparsable strings become zero instead of throwing, so a bad price
            // adds nothing to the totals. Surrounding spaces are trimmed first.
            return TextUtils.isEmpty(value) ? BigDecimal.ZERO : new BigDecimal(value.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnSelectedListeners(OnSelectedListenerssss onSelectedListenerssss) {
        this.onSelectedListenerssss = onSelectedListenerssss;
    }

    public void setOnSelectedListenersjiagong(OnSelectedListenerssssjiagong onSelectedListenerssssjiagong) {
        this.onSelectedListenerssssjiagong = onSelectedListenerssssjiagong;
    }

    public void setOnSelectedListenersmanjian(OnSelectedListenerssssmanjian onSelectedListenerssssmanjian) {
        this.onSelectedListenerssssmanjian = onSelectedListenerssssmanjian;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Called when reduce is tapped at quantity 1; removing the item is left to the listener.
     */
    public interface OnSelectedListenerssss {
        void onSelectedListeners2(GoodsBean goodsBean, int position);
    }

    public interface OnSelectedListenerssssjiagong {
        void onSelectedListenersjiagong(GoodsBean goodsBean, int position, List<GoodsBean.ListGoods_proce> goods_proce);
    }

    /**
     * Called when the volume-tier title of a row is tapped.
     */
    public interface OnSelectedListenerssssmanjian {
        void onSelectedListenersmanjian(GoodsBean goodsBean, int position);
    }

    static class ViewHolder {
        private CheckBox cb_cartgoods_check;
        private ImageView iv_cartgoods_image;
        private TextView tv_cartgoods_name;
        private TextView tv_cartgoods_jiagong;
        private TextView tv_cartgoods_manjian;
        private TextView tv_cartgoods_price;
        private TextView tv_cartgoods_vip;
        private TextView tv_cartgoods_reduce;
        private TextView tv_cartgoods_num;
        private TextView tv_cartgoods_add;
    }
}
