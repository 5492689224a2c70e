/*
 * Fills grid cells from gridview_orderyouhuijuan with ConfirmOrderBounsModel entries, each showing
 * its type money, type name and validity date range. setData takes the list together with a bonus
 * id: the id "0" means no entry is marked, and any other id marks the entry whose getBonus_id
 * equals it. Before the grid draws, setContent must supply the Activity and setData must be called
 * with a non-null list and id. Each cell's background is one of three drawables: one for entries
 * whose getSele is true, one for the entry matching the bonus id, and a plain one for the rest.
 */
package com.torrivel.taolesong.Adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrivel.taolesong.Model.ConfirmOrderBounsModel;
import com.torrivel.taolesong.R;
import com.torrivel.taolesong.Utils.TimeUtils;

import java.util.List;

public class GridViewOderYouHuiJUANAdapter extends BaseAdapter {
    private List<ConfirmOrderBounsModel> confirmOrderBounsModel ;
    private Activity context;
    /**
     * Bonus id of the entry to mark. getView calls equals on it, so it must not be null.
     */
    private String getBonus_id;

    public void setData(List<ConfirmOrderBounsModel> confirmOrderBounsModel,String getBonus_id) {
        this.confirmOrderBounsModel = confirmOrderBounsModel;
        this.getBonus_id=getBonus_id;
    }

    public void setContent(Activity context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return confirmOrderBounsModel.size();
    }

    @Override
    public Object getItem(int position) {
        return confirmOrderBounsModel.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint({"ViewHolder", "NewApi", "ResourceAsColor"})
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        View rowView = convertView;

        if (rowView == null) {
            viewHolder = new ViewHolder();
            rowView = context.getLayoutInflater().inflate(R.layout.gridview_orderyouhuijuan, null);
            viewHolder.rl_chooseyouhuijuan = (RelativeLayout) rowView.findViewById(R.id.rl_chooseyouhuijuan);
            viewHolder.youhuijinge = (TextView) rowView.findViewById(R.id.youhuijinge);
            viewHolder.type_name = (TextView) rowView.findViewById(R.id.type_name);
            viewHolder.suedata = (TextView) rowView.findViewById(R.id.suedata);
            rowView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) rowView.getTag();
        }

        // Stays -1 unless the loop below records a matching index.
        int positonAddtag = -1;
        // The whole list is scanned on every cell draw, and positonAddtag ends at the last index
        // whose bonus id matches. The backgrounds set inside the loop are replaced by the block
        // further down, which sets the background in every case.
        if(!getBonus_id.equals("0")) {
            for (int i = 0; i < confirmOrderBounsModel.size(); i++) {
                if (confirmOrderBounsModel.get(i).getBonus_id().equals(getBonus_id)) {
                    viewHolder.rl_chooseyouhuijuan.setBackgroundResource(R.drawable.sureorder_youhuijuan66);
                    positonAddtag = i;
                } else {
                    viewHolder.rl_chooseyouhuijuan.setBackgroundResource(R.drawable.sureorder_youhuijuan);
                }
            }
        }else {
            viewHolder.rl_chooseyouhuijuan.setBackgroundResource(R.drawable.sureorder_youhuijuan);
        }

        viewHolder.youhuijinge.setText("￥"+confirmOrderBounsModel.get(position).getType_money());
        viewHolder.type_name.setText(confirmOrderBounsModel.get(position).getType_name());
        String result1 = TimeUtils.formatData("yyyy-MM-dd",Long.valueOf(confirmOrderBounsModel.get(position).getUse_start_date())) ;
        String result2 = TimeUtils.formatData("yyyy-MM-dd",Long.valueOf(confirmOrderBounsModel.get(position).getUse_end_date())) ;
        viewHolder.suedata.setText(result1+"——"+result2);

        // Selection wins over the bonus-id mark. Example: with ids 5, 7 and 9 and bonus id "7",
        // positonAddtag becomes 1. Cell 1 then shows youhuijuan66, or youhuijuan2 if its getSele
        // is true. Cells 0 and 2 show the plain drawable unless they are selected.
        if(confirmOrderBounsModel.get(position).getSele()){
            viewHolder.rl_chooseyouhuijuan.setBackgroundResource(R.drawable.sureorder_youhuijuan2);
        }else {
            if(!getBonus_id.equals("0")){
                if(position==positonAddtag){
                    viewHolder.rl_chooseyouhuijuan.setBackgroundResource(R.drawable.sureorder_youhuijuan66);
                }else {
                    viewHolder.rl_chooseyouhuijuan.setBackgroundResource(R.drawable.sureorder_youhuijuan);
                }
            }else {
                viewHolder.rl_chooseyouhuijuan.setBackgroundResource(R.drawable.sureorder_youhuijuan);
            }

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
