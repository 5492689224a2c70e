// Small replacement of the baiiu DropDownMenu filter library (not served by any registry): two single-choice lists side
// by side; a left tap asks provideRightList for the right list, a right tap reports (left item, right item).
package com.baiiu.filter.typeview;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.baiiu.filter.adapter.SimpleTextAdapter;

import java.util.List;

public class DoubleListView<L, R> extends LinearLayout implements AdapterView.OnItemClickListener {
    private final ListView leftListView;
    private final ListView rightListView;
    private SimpleTextAdapter<L> leftAdapter;
    private SimpleTextAdapter<R> rightAdapter;
    private OnLeftItemClickListener<L, R> onLeftItemClickListener;
    private OnRightItemClickListener<L, R> onRightItemClickListener;
    private List<R> rightList;
    private int leftPosition;

    public DoubleListView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setBackgroundColor(0xFFFFFFFF);
        leftListView = new ListView(context);
        rightListView = new ListView(context);
        leftListView.setBackgroundColor(0xFFF5F5F5);
        for (ListView lv : new ListView[]{leftListView, rightListView}) {
            lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            lv.setDividerHeight(0);
            lv.setOnItemClickListener(this);
            addView(lv, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
    }

    public DoubleListView<L, R> leftAdapter(SimpleTextAdapter<L> leftAdapter) {
        this.leftAdapter = leftAdapter;
        leftListView.setAdapter(leftAdapter);
        return this;
    }

    public DoubleListView<L, R> rightAdapter(SimpleTextAdapter<R> rightAdapter) {
        this.rightAdapter = rightAdapter;
        rightListView.setAdapter(rightAdapter);
        return this;
    }

    public DoubleListView<L, R> onLeftItemClickListener(OnLeftItemClickListener<L, R> listener) {
        this.onLeftItemClickListener = listener;
        return this;
    }

    public DoubleListView<L, R> onRightItemClickListener(OnRightItemClickListener<L, R> listener) {
        this.onRightItemClickListener = listener;
        return this;
    }

    public void setLeftList(List<L> list, int checkedPosition) {
        leftAdapter.setList(list);
        check(leftListView, checkedPosition);
        if (checkedPosition >= 0) {
            leftPosition = checkedPosition;
        }
    }

    public void setRightList(List<R> list, int checkedPosition) {
        rightList = list;
        rightAdapter.setList(list);
        check(rightListView, checkedPosition);
    }

    public ListView getLeftListView() {
        return leftListView;
    }

    public ListView getRightListView() {
        return rightListView;
    }

    private void check(ListView listView, int position) {
        listView.clearChoices();
        if (position >= 0) {
            listView.setItemChecked(position, true);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent == leftListView) {
            leftPosition = position;
            if (onLeftItemClickListener != null) {
                List<R> list = onLeftItemClickListener.provideRightList(leftAdapter.getItem(position), position);
                // 回调里已设置过同一列表（含勾选位置）时不再覆盖
                if (list != rightList) {
                    setRightList(list, -1);
                }
            }
        } else if (onRightItemClickListener != null && leftAdapter.getCount() > leftPosition) {
            onRightItemClickListener.onRightItemClick(leftAdapter.getItem(leftPosition), rightAdapter.getItem(position));
        }
    }

    public interface OnLeftItemClickListener<L, R> {
        List<R> provideRightList(L item, int position);
    }

    public interface OnRightItemClickListener<L, R> {
        void onRightItemClick(L item, R childItem);
    }
}
