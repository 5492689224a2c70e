/*
 * Binds ConfirmOrderShipCouponModel entries to grid cells from gridview_orderyunfeijuan, showing
 * an amount, the coupon name and its validity date range. Call setData and setContent before the
 * grid draws, because getCount reads the list and getView inflates through the stored Activity.
 * The cell background follows the entry's getSele flag.
 */
package com.torrivel.taolesong.Adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrivel.taolesong.Model.ConfirmOrderShipCouponModel;
import com.torrivel.taolesong.R;
import com.torrivel.taolesong.Utils.TimeUtils;

import java.util.List;

public class GridViewOderYunFeiJUANAdapter extends BaseAdapter {
    private List<ConfirmOrderShipCouponModel> confirmOrderShipCouponModels;
    private Activity context;

    public void setData( List<ConfirmOrderShipCouponModel> confirmOrderShipCouponModels) {
        this.confirmOrderShipCouponModels = confirmOrderShipCouponModels;
    }

    public void setContent(Activity context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return confirmOrderShipCouponModels.size();
    }

    @Override
    public Object getItem(int position) {
        return confirmOrderShipCouponModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they shift whenever the list changes.
        return position;
    }

    @SuppressLint({"ViewHolder", "NewApi", "ResourceAsColor"})
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        View rowView = convertView;

        // A cell is inflated and its child lookups cached only when no recycled cell is passed in.
        // A reused cell has every field set again below.
        if (rowView == null) {
            viewHolder = new ViewHolder();
            rowView = context.getLayoutInflater().inflate(R.layout.gridview_orderyunfeijuan, null);
            viewHolder.rl_chooseyouhuijuan = (RelativeLayout) rowView.findViewById(R.id.rl_chooseyouhuijuan);
            viewHolder.youhuijinge = (TextView) rowView.findViewById(R.id.youhuijinge);
            viewHolder.type_name = (TextView) rowView.findViewById(R.id.type_name);
            viewHolder.suedata = (TextView) rowView.findViewById(R.id.suedata);
            rowView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) rowView.getTag();
        }
        // An sc_mode of "0" shows a fixed label instead of a money amount. Any other value shows ￥
        // followed by getSc_amount. getSc_mode must not be null, since equals is called on it.
        if(confirmOrderShipCouponModels.get(position).getSc_mode().equals("0")){
            viewHolder.youhuijinge.setText("全额");
        }else {
            viewHolder.youhuijinge.setText("￥"+confirmOrderShipCouponModels.get(position).getSc_amount());
        }
        viewHolder.type_name.setText(confirmOrderShipCouponModels.get(position).getSc_name());
        // The start and end values are parsed with Long.valueOf, formatted as yyyy-MM-dd by
        // TimeUtils.formatData, and joined into one range.
        String result1 = TimeUtils.formatData("yyyy-MM-dd",Long.valueOf(confirmOrderShipCouponModels.get(position).getUse_start_date())) ;
        String result2 = TimeUtils.formatData("yyyy-MM-dd",Long.valueOf(confirmOrderShipCouponModels.get(position).getUse_end_date())) ;
        viewHolder.suedata.setText(result1+"——"+result2);

        if(confirmOrderShipCouponModels.get(position).getSele()){
            viewHolder.rl_chooseyouhuijuan.setBackgroundResource(R.drawable.sureorder_yunfeijuan2);
        }else {
            viewHolder.rl_chooseyouhuijuan.setBackgroundResource(R.drawable.sureorder_yunfeijuan);
        }

        return rowView;
    }

    class ViewHolder {
        private RelativeLayout rl_chooseyouhuijuan;
        private TextView youhuijinge;
        private TextView type_name;
        private TextView suedata;

    }
}
