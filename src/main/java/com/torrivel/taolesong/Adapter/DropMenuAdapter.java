/*
 * Supplies the three panels of a drop-down filter menu and records each choice in the shared
 * FilterUrl singleton before notifying a listener. getView builds panel 0 as a two-level category
 * list from the GoodsClassifyTreeModel tree, panel 1 as five fixed sort rows, and panel 2 as an
 * activity grid with an in-stock switch. Every published selection writes its indexes and a
 * display title into FilterUrl, sets FilterUrl.position to the panel index, then calls
 * onFilterDone, whose listener call carries no selection data itself. setData can preselect a
 * category later, but with tag 1 it works on the list view and FilterType list that only
 * createDoubleListView creates, so panel 0 must be built first.
 */
package com.torrivel.taolesong.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baiiu.filter.adapter.MenuAdapter;
import com.baiiu.filter.adapter.SimpleTextAdapter;
import com.baiiu.filter.interfaces.OnFilterDoneListener;
import com.baiiu.filter.typeview.DoubleListView;
import com.baiiu.filter.util.CommonUtil;
import com.baiiu.filter.util.UIUtil;
import com.baiiu.filter.view.FilterCheckedTextView;
import com.torrivel.taolesong.Model.GoodsClassifyTreeModel;
import com.torrivel.taolesong.R;
import com.torrivel.taolesong.UiTools.dropdownmenu.FilterType;
import com.torrivel.taolesong.UiTools.dropdownmenu.FilterUrl;
import com.torrivel.taolesong.View.views.SwitchButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DropMenuAdapter implements MenuAdapter {
    private final Context mContext;
    /**
     * Menu titles; the array length is the panel count reported to the menu, and getMenuTitle
     * indexes it directly by panel position.
     */
    private String[] titles;
    /**
     * Grid choice staged across rebuilds of panel 2: seeded by the constructor, changed by grid
     * taps and the reset, and only published when textView2 is tapped.
     */
    private int constellationPosition;
    /**
     * Labels for the activity grid; a grid position is both an index here and the value stored in
     * FilterUrl.thirdchooseposition, and entry 0 is replaced by a generic title on submit.
     */
    private String[] constellations = {"不限", "人气推荐", "新品抢鲜",
            "新人专享", "限时抢购", "疯狂1小时", "尝鲜预定", "超级折扣", "会员商品"};
    private ConstellationAdapter constellationAdapter;

    private OnFilterDoneListener onFilterDoneListener;
    private View view;
    /**
     * Category and subcategory indexes of the current panel 0 selection; the left index is also
     * what the right-tap handler uses to find that category's children in the model list.
     */
    private int leftlistviewposition;
    private int rigntlistviewposition;
    private DoubleListView<FilterType, String> comTypeDoubleListView;
    /**
     * 0 builds panel 0 with nothing selected, 1 preselects getleftpos and getrightpos; any other
     * value attaches no lists at build time.
     */
    private int defaultCatIdTag;
    /**
     * Requested default indexes from setData; they must be valid for list and for that category's
     * child list, or the get calls that read them throw.
     */
    private int getleftpos;
    private int getrightpos;
    /**
     * Only the value 1 makes setData apply the selection at once; other values just wait for the
     * next build of panel 0.
     */
    private int tag;
    private int showyouhuogoodstag = 0;    //是否显示有货商品  0显示所有的商品  1 显示有货商品
    private List<GoodsClassifyTreeModel> goodsClassifyTreeModels1;
    /**
     * One FilterType per model category, in the same order as goodsClassifyTreeModels1, rebuilt
     * each time panel 0 is created.
     */
    private List<FilterType> list;

    public DropMenuAdapter(Context context, String[] titles, List<GoodsClassifyTreeModel> goodsClassifyTreeModels, int constellationPosition, OnFilterDoneListener onFilterDoneListener) {
        this.mContext = context;
        this.titles = titles;
        this.goodsClassifyTreeModels1 = goodsClassifyTreeModels;
        this.constellationPosition = constellationPosition;
        this.onFilterDoneListener = onFilterDoneListener;
    }

    /**
     * Stores the preselection; with tag 1 it also applies it through gotoUptda, which needs
     * comTypeDoubleListView and list, so getView(0) must already have run.
     */
    public void setData(int defaultCatIdTag, int getleftpos, int getrightpos, int tag) {
        this.defaultCatIdTag = defaultCatIdTag;
        this.getleftpos = getleftpos;
        this.getrightpos = getrightpos;
        this.tag = tag;
        if (tag == 1) {
            gotoUptda();
        }
    }

    /**
     * Moves panel 0 to getleftpos and getrightpos and publishes it like the defaultCatIdTag 1
     * branch of createDoubleListView, but writes 1 to tagRefreshHhorizonlistviewPosition and does
     * not cycle the other categories' right lists. Example: getleftpos 2 and getrightpos 1 show
     * category 2's children with child 1 checked, and that child's name becomes both positionTitle
     * and doubleListRight.
     */
    private void gotoUptda() {
        comTypeDoubleListView.setLeftList(list, getleftpos);
        comTypeDoubleListView.getLeftListView().setBackgroundColor(mContext.getResources().getColor(R.color.b_c_fafafa));
        comTypeDoubleListView.setRightList(list.get(getleftpos).child, getrightpos);
        leftlistviewposition = getleftpos;
        rigntlistviewposition = getrightpos;
        //赋值  传递数据给上一级页面
        FilterUrl.instance().doubleListLeftPosition = leftlistviewposition;
        FilterUrl.instance().doubleListrightPosition = rigntlistviewposition;
        FilterUrl.instance().tagRefreshHhorizonlistviewPosition = 1;
        // Position 0 marks panel 0 as the source of this selection; the sort rows write 1 and the
        // grid submit writes 2.
        FilterUrl.instance().position = 0;
        FilterUrl.instance().positionTitle=list.get(getleftpos).child.get(getrightpos);
        FilterUrl.instance().doubleListRight = list.get(getleftpos).child.get(getrightpos);
        onFilterDone();
    }

    /**
     * The count comes from titles, yet getView only builds panels for positions 0 to 2.
     */
    @Override
    public int getMenuCount() {
        return titles.length;
    }

    @Override
    public String getMenuTitle(int position) {
        return titles[position];
    }

    @Override
    public int getBottomMargin(int position) {
        // The grid panel gets no bottom gap; the two list panels keep 140 dp, converted to pixels
        // by UIUtil.dp.
        if (position == 2) {
            return 0;
        }
        return UIUtil.dp(mContext, 140);
    }

    @Override
    public View getView(int position, FrameLayout parentContainer) {
        // The existing child is only returned for positions outside 0 to 2; for 0, 1 and 2 a fresh
        // view is built on every call, so anything that must survive a rebuild lives in adapter
        // fields.
        view = parentContainer.getChildAt(position);
        switch (position) {
            case 0:
                view = createDoubleListView();
                break;
            case 1:
                view = createSingleListView();
                break;
            case 2:
                view = createSingleGridView();
                break;
        }
        return view;
    }

    private View createDoubleListView() {
        comTypeDoubleListView = new DoubleListView<>(mContext);
        comTypeDoubleListView.getLeftListView();
        // Held final so the left-tap callback can refresh this right list after replacing its
        // data.
        final ListView rightListView = comTypeDoubleListView.getRightListView();
        // Both adapters start with no data; their rows come later from setLeftList and
        // setRightList.
        comTypeDoubleListView.leftAdapter(new SimpleTextAdapter<FilterType>(null, mContext) {
            @Override
            public String provideText(FilterType filterType) {
                return filterType.desc;
            }

            @Override
            protected void initCheckedTextView(FilterCheckedTextView checkedTextView) {
                checkedTextView.setPadding(UIUtil.dp(mContext, 25), UIUtil.dp(mContext, 15), 0, UIUtil.dp(mContext, 15));
            }

        });
        comTypeDoubleListView.rightAdapter(new SimpleTextAdapter<String>(null, mContext) {
            @Override
            public String provideText(String s) {
                return s;
            }

            @Override
            protected void initCheckedTextView(FilterCheckedTextView checkedTextView) {
                checkedTextView.setPadding(UIUtil.dp(mContext, 30), UIUtil.dp(mContext, 15), 0, UIUtil.dp(mContext, 15));
                checkedTextView.setBackgroundResource(android.R.color.white);
            }
        });
        // Called when a left row is tapped; the returned child names become the right list's rows.
        comTypeDoubleListView.onLeftItemClickListener(new DoubleListView.OnLeftItemClickListener<FilterType, String>() {
            @Override
            public List<String> provideRightList(FilterType item, int position) {
                // Returning to the preset category re-checks getrightpos; any other category shows
                // its children unchecked. Example: with getleftpos 2 and getrightpos 3, tapping
                // row 2 checks child 3, tapping row 1 checks nothing.
                if (position != getleftpos) {
                    comTypeDoubleListView.setRightList(list.get(position).child, -1);
                    rightListView.deferNotifyDataSetChanged();
                } else {
                    comTypeDoubleListView.setRightList(list.get(getleftpos).child, getrightpos);
                    rightListView.deferNotifyDataSetChanged();
                }
                List<String> child = item.child;
                Log.e("position", position + "");
                leftlistviewposition = position;
                // This also clears doubleListRight so no earlier subcategory is sent along; a
                // category with children publishes nothing until one of its right rows is tapped.
                if (CommonUtil.isEmpty(child)) {        //child为空时直接以左侧选项刷新数据
                    FilterUrl.instance().doubleListLeft = item.desc;
                    FilterUrl.instance().doubleListRight = "";
                    FilterUrl.instance().doubleListLeftPosition = position;
                    FilterUrl.instance().position = 0;
                    FilterUrl.instance().positionTitle = item.desc;
                    onFilterDone();
                }
                return child;
            }
        });

        // Publishes a subcategory choice; leftlistviewposition was set by the last left tap, so it
        // names the category whose children are searched.
        comTypeDoubleListView.onRightItemClickListener(new DoubleListView.OnRightItemClickListener<FilterType, String>() {

            //点击右侧数据回调
            @Override
            public void onRightItemClick(FilterType item, String string) {
                FilterUrl.instance().doubleListLeft = item.desc;
                FilterUrl.instance().doubleListLeftPosition = leftlistviewposition;
                FilterUrl.instance().doubleListRight = string;
                List<GoodsClassifyTreeModel.ChildBean> childright = goodsClassifyTreeModels1.get(leftlistviewposition).getChild();
                // The index is looked up in the model list rather than taken from the view; when
                // the loop finds no match, rigntlistviewposition keeps its previous value.
                for (int i = 0; i < childright.size(); i++) {
                    if (childright.get(i).getCat_name() == string) {
                        rigntlistviewposition = i;
                    }
                }
                FilterUrl.instance().doubleListrightPosition = rigntlistviewposition;
                // Written as 0 on this path and on the build-time preselect; only gotoUptda writes
                // 1.
                FilterUrl.instance().tagRefreshHhorizonlistviewPosition = 0;
                FilterUrl.instance().position = 0;
                FilterUrl.instance().positionTitle=string;
                onFilterDone();
            }
        });

        list = new ArrayList<>();
        //本页第一次创建初始化数据
        if (list.size() > 0) {    //先清空数据再重新复制
            list.clear();
        }
        // Flattens the model tree into FilterType rows: desc takes the category name and child the
        // names of its children in order, so row i and child j line up with
        // goodsClassifyTreeModels1 index i and child j.
        for (int i = 0; i < goodsClassifyTreeModels1.size(); i++) {
            FilterType filterType = new FilterType();
            filterType.desc = goodsClassifyTreeModels1.get(i).getCat_name();
            List<GoodsClassifyTreeModel.ChildBean> childModel = goodsClassifyTreeModels1.get(i).getChild();
            // A new list per category keeps categories from sharing one child list.
            childList1 = new ArrayList<>();
            for (int j = 0; j < childModel.size(); j++) {
                childList1.add(childModel.get(j).getCat_name());
            }
            filterType.child = childList1;
            list.add(filterType);
        }
        //指定默认选中的左侧和右侧位置
        if (defaultCatIdTag == 0) {  //不限初始状态  不选中左侧的任何一条数据
            comTypeDoubleListView.setLeftList(list, -1);
            // The right side starts with the first category's children, so this branch needs at
            // least one category or list.get(0) throws.
            comTypeDoubleListView.setRightList(list.get(0).child, -1);
        } else if (defaultCatIdTag == 1) { //选中指定的左侧与右侧位置
            comTypeDoubleListView.setLeftList(list, getleftpos);
            comTypeDoubleListView.getLeftListView().setBackgroundColor(mContext.getResources().getColor(R.color.b_c_fafafa));
            //将右侧数据赋值
            for (int i = 0; i < list.size(); i++) {
                if (i != getleftpos) {
                    comTypeDoubleListView.setRightList(list.get(i).child, -1);
                }
            }
            comTypeDoubleListView.setRightList(list.get(getleftpos).child, getrightpos);
            leftlistviewposition = getleftpos;
            rigntlistviewposition = getrightpos;
            //赋值  传递数据给上一级页面
            FilterUrl.instance().doubleListLeftPosition = leftlistviewposition;
            FilterUrl.instance().doubleListrightPosition = rigntlistviewposition;
            FilterUrl.instance().tagRefreshHhorizonlistviewPosition = 0;
            FilterUrl.instance().position = 0;
            FilterUrl.instance().positionTitle = list.get(getleftpos).child.get(getrightpos);
            FilterUrl.instance().doubleListRight = list.get(getleftpos).child.get(getrightpos);
            // Building the panel with a preselection notifies the listener at once, without any
            // user tap.
            onFilterDone();
        }
        return comTypeDoubleListView;
    }

    private List<String> childList1;

    /**
     * Five fixed sort rows; a tap highlights its row, resets the other four and publishes the row
     * index with position 1. No chosen row is stored, so a rebuilt panel comes back as the layout
     * defines it.
     */
    private View createSingleListView() {
        View view1 = View.inflate(mContext, R.layout.categorysinglelist_layout, null);
        final RelativeLayout rl_second1 = (RelativeLayout) view1.findViewById(R.id.rl_second1);
        final ImageView iv_second1 = (ImageView) view1.findViewById(R.id.iv_second1);
        final TextView tv_second1 = (TextView) view1.findViewById(R.id.tv_second1);
        final RelativeLayout rl_second2 = (RelativeLayout) view1.findViewById(R.id.rl_second2);
        final ImageView iv_second2 = (ImageView) view1.findViewById(R.id.iv_second2);
        final TextView tv_second2 = (TextView) view1.findViewById(R.id.tv_second2);
        final RelativeLayout rl_second3 = (RelativeLayout) view1.findViewById(R.id.rl_second3);
        final ImageView iv_second3 = (ImageView) view1.findViewById(R.id.iv_second3);
        final TextView tv_second3 = (TextView) view1.findViewById(R.id.tv_second3);
        final RelativeLayout rl_second4 = (RelativeLayout) view1.findViewById(R.id.rl_second4);
        final ImageView iv_second4 = (ImageView) view1.findViewById(R.id.iv_second4);
        final TextView tv_second4 = (TextView) view1.findViewById(R.id.tv_second4);
        final RelativeLayout rl_second5 = (RelativeLayout) view1.findViewById(R.id.rl_second5);
        final ImageView iv_second5 = (ImageView) view1.findViewById(R.id.iv_second5);
        final TextView tv_second5 = (TextView) view1.findViewById(R.id.tv_second5);
        // Each handler writes all five rows, which keeps the highlight exclusive; the drawable
        // ending in 2 with tabtexted_color marks the chosen row, the one ending in 1 with
        // home_textcolor the rest.
        rl_second1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_second1.setImageResource(R.drawable.img_second12);
                tv_second1.setTextColor(mContext.getResources().getColor(R.color.tabtexted_color));

                iv_second2.setImageResource(R.drawable.img_second21);
                tv_second2.setTextColor(mContext.getResources().getColor(R.color.home_textcolor));

                iv_second3.setImageResource(R.drawable.img_second31);
                tv_second3.setTextColor(mContext.getResources().getColor(R.color.home_textcolor));

                iv_second4.setImageResource(R.drawable.img_second41);
                tv_second4.setTextColor(mContext.getResources().getColor(R.color.home_textcolor));

                iv_second5.setImageResource(R.drawable.img_second51);
                tv_second5.setTextColor(mContext.getResources().getColor(R.color.home_textcolor));

                // The row index is stored as a string, from "0" for this row to "4" for the last.
                FilterUrl.instance().secondchooseposition = "0";
                FilterUrl.instance().position=1;
                FilterUrl.instance().positionTitle="综合排序";
                onFilterDone();
            }
        });
        rl_second2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_second1.setImageResource(R.drawable.img_second11);
                tv_second1.setTextColor(mContext.getResources().getColor(R.color.home_textcolor));

                iv_second2.setImageResource(R.drawable.img_second22);
                tv_second2.setTextColor(mContext.getResources().getColor(R.color.tabtexted_color));

                iv_second3.setImageResource(R.drawable.img_second31);
                tv_second3.setTextColor(mContext.getResources().getColor(R.color.home_textcolor));

                iv_second4.setImageResource(R.drawable.img_second41);
                tv_second4.setTextColor(mContext.getResources().getColor(R.color.home_textcolor));

                iv_second5.setImageResource(R.drawable.img_second51);
                tv_second5.setTextColor(mContext.getResources().getColor(R.color.home_textcolor));

                FilterUrl.instance().secondchooseposition = "1";
                FilterUrl.instance().position=1;
                FilterUrl.instance().positionTitle="新品优先";
                onFilterDone();
            }
        });
        rl_second3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_second1.setImageResource(R.drawable.img_second11);
                tv_second1.setTextColor(mContext.getResources().getColor(R.color.home_textcolor));

                iv_second2.setImageResource(R.drawable.img_second21);
                tv_second2.setTextColor(mContext.getResources().getColor(R.color.home_textcolor));

                iv_second3.setImageResource(R.drawable.img_second32);
                tv_second3.setTextColor(mContext.getResources().getColor(R.color.tabtexted_color));

                iv_second4.setImageResource(R.drawable.img_second41);
                tv_second4.setTextColor(mContext.getResources().getColor(R.color.home_textcolor));

                iv_second5.setImageResource(R.drawable.img_second51);
                tv_second5.setTextColor(mContext.getResources().getColor(R.color.home_textcolor));

                FilterUrl.instance().secondchooseposition = "2";
                FilterUrl.instance().position=1;
                FilterUrl.instance().positionTitle="销量优先";
                onFilterDone();
            }
        });
        rl_second4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_second1.setImageResource(R.drawable.img_second11);
                tv_second1.setTextColor(mContext.getResources().getColor(R.color.home_textcolor));

                iv_second2.setImageResource(R.drawable.img_second21);
                tv_second2.setTextColor(mContext.getResources().getColor(R.color.home_textcolor));

                iv_second3.setImageResource(R.drawable.img_second31);
                tv_second3.setTextColor(mContext.getResources().getColor(R.color.home_textcolor));

                iv_second4.setImageResource(R.drawable.img_second42);
                tv_second4.setTextColor(mContext.getResources().getColor(R.color.tabtexted_color));

                iv_second5.setImageResource(R.drawable.img_second51);
                tv_second5.setTextColor(mContext.getResources().getColor(R.color.home_textcolor));

                FilterUrl.instance().secondchooseposition = "3";
                FilterUrl.instance().position=1;
                FilterUrl.instance().positionTitle="价格最高";
                onFilterDone();
            }
        });
        rl_second5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_second1.setImageResource(R.drawable.img_second11);
                tv_second1.setTextColor(mContext.getResources().getColor(R.color.home_textcolor));

                iv_second2.setImageResource(R.drawable.img_second21);
                tv_second2.setTextColor(mContext.getResources().getColor(R.color.home_textcolor));

                iv_second3.setImageResource(R.drawable.img_second31);
                tv_second3.setTextColor(mContext.getResources().getColor(R.color.home_textcolor));

                iv_second4.setImageResource(R.drawable.img_second41);
                tv_second4.setTextColor(mContext.getResources().getColor(R.color.home_textcolor));

                iv_second5.setImageResource(R.drawable.img_second52);
                tv_second5.setTextColor(mContext.getResources().getColor(R.color.tabtexted_color));

                FilterUrl.instance().secondchooseposition = "4";
                FilterUrl.instance().position=1;
                FilterUrl.instance().positionTitle="价格从低到高";
                onFilterDone();
            }
        });
        return view1;
    }

    /**
     * Taps here only stage constellationPosition and showyouhuogoodstag; textView1 resets them and
     * textView2 publishes them.
     */
    private View createSingleGridView() {
        View view1 = View.inflate(mContext, R.layout.custom_layout, null);
        final SwitchButton cb_youhuoshow = (SwitchButton) view1.findViewById(R.id.cb_youhuoshow);
        // The change listener is attached only after this call, so restoring the switch leaves
        // showyouhuogoodstag untouched. A rebuilt view shows the last staged stock choice.
        cb_youhuoshow.setChecked(showyouhuogoodstag == 1);
        cb_youhuoshow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setShowFapiao(isChecked);
            }
        });
        TextView textView1 = (TextView) view1.findViewById(R.id.textView1);
        TextView textView2 = (TextView) view1.findViewById(R.id.textView2);

        //活动类型列表
        GridView constellation = (GridView) view1.findViewById(R.id.constellation);
        constellationAdapter = new ConstellationAdapter(mContext, Arrays.asList(constellations));
        constellation.setAdapter(constellationAdapter);
        constellationAdapter.setCheckItem(constellationPosition);
        // A grid tap only moves the check and stages the index; nothing is sent until textView2 is
        // tapped.
        constellation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                constellationAdapter.setCheckItem(position);
                constellationPosition = position;
            }
        });
        // Resets the staged values to no activity and all goods without notifying the listener, so
        // the last published filter stays in effect until textView2 is tapped.
        textView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                constellationAdapter.setCheckItem(0);
                showyouhuogoodstag = 0;
                cb_youhuoshow.setChecked(false);
                constellationPosition = 0;
            }
        });
        textView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
//传值刷新列表
                FilterUrl.instance().thirdchooseposition = constellationPosition + "";
                FilterUrl.instance().thirdyouhuoshowtag = showyouhuogoodstag + "";
                FilterUrl.instance().position=2;
                if(constellationPosition==0){
                    FilterUrl.instance().positionTitle="活动筛选";
                }else{
                    FilterUrl.instance().positionTitle=constellations[constellationPosition];
                }
                onFilterDone();
            }
        });


        return view1;
    }

    /**
     * Every panel ends here; the listener always receives 0 and two empty strings, so it has to
     * read the real selection from FilterUrl. With no listener the selection is still stored but
     * no one is told.
     */
    private void onFilterDone() {
        if (onFilterDoneListener != null) {
            onFilterDoneListener.onFilterDone(0, "", "");
        }
    }

    /**
     * Maps the switch state onto the 0/1 flag that textView2 later sends as thirdyouhuoshowtag.
     */
    private void setShowFapiao(boolean isChecked) {
        if (isChecked) {
            showyouhuogoodstag = 1;
        } else {
            showyouhuogoodstag = 0;
        }
    }
}
