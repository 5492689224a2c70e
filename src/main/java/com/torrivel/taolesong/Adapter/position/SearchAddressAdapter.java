/*
 * Binds a list of Baidu map PoiInfo search results to list rows, each showing the point's name and
 * address. Rows come from the layout id given to the constructor. They are reused through a
 * ViewHolder stored in the row's tag, so findViewById runs only when a new row is inflated.
 */
package com.torrivel.taolesong.Adapter.position;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.torrivel.taolesong.R;

import java.util.List;

/**
 * 搜索地址结果列表：名称 + 详细地址（使用调用者的列表）
 */
public class SearchAddressAdapter extends ArrayAdapter<PoiInfo> {
    /**
     * Layout id inflated for each new row; the layout must contain TextViews with the ids tv_name
     * and tv_address, or the holder fields stay null.
     */
    private int resource;

    public SearchAddressAdapter(Context context, int resource, List<PoiInfo> objects) {
        super(context, resource, objects);
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View rowView = convertView;
        // A null convertView means there is no row to recycle, so one is inflated and its holder
        // attached with setTag; otherwise the holder saved earlier is read back from the tag.
        if (rowView == null) {
            rowView = LayoutInflater.from(getContext()).inflate(resource, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.tv_name = (TextView) rowView.findViewById(R.id.tv_name);
            viewHolder.tv_address = (TextView) rowView.findViewById(R.id.tv_address);
            rowView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) rowView.getTag();
        }
        PoiInfo poiInfo = getItem(position);
        viewHolder.tv_name.setText(poiInfo.name);
        viewHolder.tv_address.setText(poiInfo.address);
        return rowView;
    }

    static class ViewHolder {
        private TextView tv_name;
        private TextView tv_address;
    }
}
