/*
 * Expandable list adapter over ShouHouModel items. Each group row shows the item's title, with an
 * arrow image and text colour that switch with the expanded state. Each child row renders HTML
 * from its group in an HtmlTextView, and HtmlHttpImageGetter fetches the images in that HTML over
 * HTTP. The number of children comes from the group's getChild() list, but every child row reads
 * the group's getContent(), so all children of one group show the same HTML. Call setData and
 * setContent before use.
 */
package com.torrivel.taolesong.Adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrivel.taolesong.Model.ShouHouModel;
import com.torrivel.taolesong.R;

import java.util.List;

import org.sufficientlysecure.htmltextview.HtmlHttpImageGetter;
import org.sufficientlysecure.htmltextview.HtmlTextView;

/**
 * 售后子级适配器2
 */
public class ShouhouZXListAdapter extends BaseExpandableListAdapter {
    /**
     * Groups in display order. Each group position indexes straight into this list.
     */
    private List<ShouHouModel> shouHouModels;
    private Activity context;

    public void setData(List<ShouHouModel> shouModels) {

        this.shouHouModels = shouModels;
    }
    public void setContent(Activity context) {
        this.context = context;
    }

    @Override
    public int getGroupCount() {

        return shouHouModels.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Child count is the size of the group's child list, so an empty child list gives a group
        // that expands to nothing.
        return shouHouModels.get(groupPosition).getChild().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return shouHouModels.get(groupPosition);
    }
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return shouHouModels.get(groupPosition).getChild().get(childPosition);
    }
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are only the child's index within its group, so children at the same index in
        // different groups share an id.
        return childPosition;
    }
    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        View view = convertView;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = context.getLayoutInflater().inflate(R.layout.item_shouhoulist,null);
            viewHolder.tv_title1 = (TextView) view.findViewById(R.id.tv_title1);
            viewHolder.iv_number1 = (ImageView) view.findViewById(R.id.iv_number1);
            view.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)view.getTag();
        }
        viewHolder.tv_title1.setText(shouHouModels.get(groupPosition).getTitle());
        // The expanded state picks both the arrow image and the title colour, so the header gives
        // the same cue in icon and text.
        if (isExpanded){
            viewHolder.iv_number1.setBackgroundResource(R.drawable.img_upshow);
            viewHolder.tv_title1.setTextColor(context.getResources().getColor(R.color.tabtexted_color));
        }else{
            viewHolder.iv_number1.setBackgroundResource(R.drawable.img_downgone);
            viewHolder.tv_title1.setTextColor(context.getResources().getColor(R.color.home_textcolor));
        }
        return view;
    }

    @SuppressLint("NewApi")
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        View view = convertView;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = context.getLayoutInflater().inflate(R.layout.item_shouhouchild,null);
            viewHolder.html_text = (HtmlTextView) view.findViewById(R.id.html_text);
            view.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)view.getTag();
        }
        // The text comes from the group model, not from getChild, and childPosition is not used.
        // For a group with three children, all three rows render the same content.
        viewHolder.html_text.setHtml(shouHouModels.get(groupPosition).getContent(), new HtmlHttpImageGetter(viewHolder.html_text));
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets the list report clicks on child rows.
        return true;
    }
    /**
     * One holder type serves both group and child rows. A group row fills only the title and icon,
     * and a child row fills only the HTML view.
     */
    class ViewHolder {
        private TextView tv_title1;// 名称
        private ImageView iv_number1;
        private HtmlTextView html_text;
    }
}
