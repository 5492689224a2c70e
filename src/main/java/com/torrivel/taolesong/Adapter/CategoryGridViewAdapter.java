/*
 * Feeds a grid of subcategories, showing each child category's name and icon, into an AdapterView.
 * The caller must supply the data list through setData and the Activity through setContent before
 * the grid asks for rows. getView reuses row views through a tag-stored ViewHolder, then binds the
 * name and loads the picture with Glide using the shared request options.
 */
package com.torrivel.taolesong.Adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.torrivel.taolesong.Model.GoodsClassifyTreeModel;
import com.torrivel.taolesong.R;

import java.util.ArrayList;

public class CategoryGridViewAdapter extends BaseAdapter {
    //数据
    private ArrayList<GoodsClassifyTreeModel.ChildBean> childClassModles;
    //上下文
    private Activity context;

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list show up at
     * the next redraw; getCount reads it directly and throws if it was never set.
     */
    public void setData(ArrayList<GoodsClassifyTreeModel.ChildBean> childClassModles) {
        this.childClassModles = childClassModles;
    }

    /**
     * The Activity supplies the layout inflater for new rows and the context Glide binds its loads
     * to.
     */
    public void setContent(Activity context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return childClassModles.size();
    }

    @Override
    public Object getItem(int position) {
        return childClassModles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convert_view, ViewGroup parent) {
        View view = convert_view;
        ViewHolder viewHolder;

        // A null convert view means no recycled row is available, so a row is inflated and its
        // child views are looked up once and cached in the tag.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = context.getLayoutInflater().inflate(R.layout.adapter_categorygridview, null);
            viewHolder.tv_classname = view.findViewById(R.id.tv_classname);
            viewHolder.iv_icon = view.findViewById(R.id.iv_icon);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // Both branches below always set the icon, so a recycled row never keeps the previous
        // item's picture.
        viewHolder.tv_classname.setText(childClassModles.get(position).getCat_name());
        // 加载图片
        if (!childClassModles.get(position).getCat_pic().equals("")) {
            Glide.with(context).load(childClassModles.get(position).getCat_pic()).apply(options).into(viewHolder.iv_icon);
        } else {
            // Cancels any Glide load still pending on this recycled ImageView, so a late result
            // cannot overwrite the default image set next.
            Glide.with(context).clear(viewHolder.iv_icon);
            viewHolder.iv_icon.setImageResource(R.drawable.img_alldefault);
        }

        return view;
    }

    // 设置加载图片样式
    RequestOptions options = new RequestOptions().centerCrop()
            .placeholder(R.drawable.img_alldefault)
            .error(R.drawable.img_alldefault)
            .priority(Priority.HIGH);

    /**
     * Caches the row's views so getView does not repeat findViewById on every bind.
     */
    class ViewHolder {
        private TextView tv_classname; //分类名称

        private ImageView iv_icon; //图标
    }
}
