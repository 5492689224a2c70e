package com.torrivel.taolesong.Activity;
import android.app.Dialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ScrollView;
import android.widget.TextView;
import com.torrivel.taolesong.Adapter.OrderOpenTwoGoodslistRecycleerAdapter;
import com.torrivel.taolesong.Model.GoodsBean;
import com.torrivel.taolesong.R;
import com.torrivel.taolesong.View.swipebacklayout.app.SwipeBackActivity;
import com.torrivel.taolesong.View.views.WheelView;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * Order confirmation screen. Recalculates the payable total from discounts,
 * shipping and invoice fees, and shows the dialog that lets the user pick a
 * delivery date and time slot for each package.
 */
public class ConfirmOrderOpenTwoActivity extends SwipeBackActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private TextView tvFukuanzone, tvYiyouhuizonge, tvZongeall;

    private Double allgetGoods_zonge;

    private Double allgetYunfei;
    private Double choosedYunfei = 0.0;

    private BigDecimal lastAllzongeData;
    private Double lastALLzonge;
    private Double choosedYouhui = 0.0;            //选中的优惠券
    private Double choosedXianjing = 0.0;
    /**
     * huiyuanjieshenAll is parsed as a number only when user_rank is "12" and huiyuantag_ship is
     * "1".
     */
    private String huiyuantag_ship, huiyuanjieshenAll;

    //订单分单
    private TextView tv_baoguoonedata1, tv_baoguotwodata2;
    private TextView tv_choosedated;

    private ArrayList<GoodsBean> goodschoosedListsbaoguo1 = new ArrayList<GoodsBean>();
    private ArrayList<GoodsBean> goodschoosedListsbaoguo2 = new ArrayList<GoodsBean>();
    private String shownextDay;
    private String taDaydata;

    private ArrayList<String> currdateNames = new ArrayList<>();
    private ArrayList<String> todaydateNames = new ArrayList<>();
    private Dialog dialog;

    private String user_rank;//用户等级
    private Double baoguoOne_Zonge, baoguoTwoe_Zonge;

    private String schoolclassnamepop, schoolclassnamepop2;
    /**
     * Step of the delivery dialog, either 0 or 1. It is kept in a field, so it lives across dialog
     * openings.
     */
    private int choosedatatag = 0;

    private ScrollView sv_scrollsview;

    //运费
    private int yunfeiquaneTag = -1;

    //开发票
    private int openFapiaoTag = 0;
    /**
     * Compared against a 24-hour window, 07:00 to 21:45.
     */
    private int mHour, mMinuts;


    /**
     * Computes the payable amount, never below 0. For example, goods 50, shipping 10, chosen
     * shipping discount 6, coupon 5 and cash 3 give 50 + (10 - 6) - 5 - 3 = 46. The Double fields
     * must be non-null, or unboxing throws.
     */
    private void getLastZonge() {
        if (yunfeiquaneTag == 0) {
            if ((choosedYouhui + choosedXianjing) > allgetGoods_zonge) {
                lastALLzonge = (double) 0;
            } else {
                lastALLzonge = allgetGoods_zonge - choosedYouhui - choosedXianjing;
            }
        } else {
            // Shipping is charged only for the part not covered by choosedYunfei. When
            // choosedYunfei is equal to or above it, shipping drops out entirely.
            if (allgetYunfei > choosedYunfei) {
                if ((choosedYouhui + choosedXianjing) > (allgetGoods_zonge + (allgetYunfei - choosedYunfei))) {
                    lastALLzonge = (double) 0;
                } else {
                    lastALLzonge = allgetGoods_zonge + (allgetYunfei - choosedYunfei) - choosedYouhui - choosedXianjing;
                }
            } else {
                if ((choosedYouhui + choosedXianjing) > allgetGoods_zonge) {
                    lastALLzonge = (double) 0;
                } else {
                    lastALLzonge = allgetGoods_zonge - choosedYouhui - choosedXianjing;
                }
            }
        }

        // Going through String.valueOf keeps the decimal form of the double, instead of its long
        // binary expansion, before rounding half-up to 2 places.
        lastAllzongeData = new BigDecimal(String.valueOf(lastALLzonge)).setScale(2, BigDecimal.ROUND_HALF_UP);

        tvFukuanzone.setText("￥" + lastAllzongeData);

        tvZongeall.setText("￥" + lastAllzongeData);

        //选择的优惠券
        if (yunfeiquaneTag == 0) {
            if ((choosedYouhui + choosedXianjing) > allgetGoods_zonge) {
                // For user_rank "12" with huiyuantag_ship "1", huiyuanjieshenAll is added. It must
                // be a numeric string, or Double.valueOf throws. A null user_rank or
                // huiyuantag_ship throws as well.
                if (user_rank.equals("12") && huiyuantag_ship.equals("1")) {
                    tvYiyouhuizonge.setText("￥" + new BigDecimal(String.valueOf(allgetGoods_zonge + allgetYunfei + Double.valueOf(huiyuanjieshenAll))).setScale(2, BigDecimal.ROUND_HALF_UP));
                } else {
                    tvYiyouhuizonge.setText("￥" + (allgetGoods_zonge + allgetYunfei));
                }
            } else {
                if (user_rank.equals("12") && huiyuantag_ship.equals("1")) {
                    tvYiyouhuizonge.setText("￥" + new BigDecimal(String.valueOf(allgetYunfei + choosedYouhui + choosedXianjing + Double.valueOf(huiyuanjieshenAll))).setScale(2, BigDecimal.ROUND_HALF_UP));
                } else {
                    tvYiyouhuizonge.setText("￥" + (allgetYunfei + choosedYouhui + choosedXianjing));
                }
            }
        } else {
            if (allgetYunfei > choosedYunfei) {
                if ((choosedYouhui + choosedXianjing) > (allgetGoods_zonge + (allgetYunfei - choosedYunfei))) {
                    if (user_rank.equals("12") && huiyuantag_ship.equals("1")) {
                        tvYiyouhuizonge.setText("￥" + new BigDecimal(String.valueOf(allgetGoods_zonge + allgetYunfei + Double.valueOf(huiyuanjieshenAll))).setScale(2, BigDecimal.ROUND_HALF_UP));
                    } else {
                        tvYiyouhuizonge.setText("￥" + (allgetGoods_zonge + allgetYunfei));
                    }
                } else {
                    if (user_rank.equals("12") && huiyuantag_ship.equals("1")) {
                        tvYiyouhuizonge.setText("￥" + new BigDecimal(String.valueOf(choosedYunfei + choosedYouhui + choosedXianjing + Double.valueOf(huiyuanjieshenAll))).setScale(2, BigDecimal.ROUND_HALF_UP));
                    } else {
                        tvYiyouhuizonge.setText("￥" + (choosedYunfei + choosedYouhui + choosedXianjing));
                    }
                }
            } else {/*运费不大于所选运费时*/
                if ((choosedYouhui + choosedXianjing) > allgetGoods_zonge) {
                    if (user_rank.equals("12") && huiyuantag_ship.equals("1")) {
                        tvYiyouhuizonge.setText("￥" + new BigDecimal(String.valueOf(allgetGoods_zonge + allgetYunfei + Double.valueOf(huiyuanjieshenAll))).setScale(2, BigDecimal.ROUND_HALF_UP));
                    } else {
                        tvYiyouhuizonge.setText("￥" + (allgetGoods_zonge + allgetYunfei));
                    }
                } else {
                    if (user_rank.equals("12") && huiyuantag_ship.equals("1")) {
                        tvYiyouhuizonge.setText("￥" + new BigDecimal(String.valueOf(allgetYunfei + choosedYouhui + choosedXianjing + Double.valueOf(huiyuanjieshenAll))).setScale(2, BigDecimal.ROUND_HALF_UP));
                    } else {
                        tvYiyouhuizonge.setText("￥" + (allgetYunfei + choosedYouhui + choosedXianjing));
                    }
                }
            }
        }

        // 开发票
        if (openFapiaoTag == 1) {
            // The invoice fee is 4% of the goods total before any discount, and it is added after
            // the zero floor, so a fully discounted order still pays it. For example, goods of
            // 100.00 make a fee of 4.00. This block overwrites both payable labels set above.
            double suizonge = this.allgetGoods_zonge * 0.04;
            lastALLzonge = lastALLzonge + suizonge;
            lastAllzongeData = new BigDecimal(String.valueOf(lastALLzonge)).setScale(2, BigDecimal.ROUND_HALF_UP);

            tvFukuanzone.setText("￥" + lastAllzongeData);
            tvZongeall.setText("￥" + lastAllzongeData);
        }
    }

    //订单配送时间弹框
    private void showppp() {
        // Cleared on every opening, so a wheel the user leaves untouched falls back to its first
        // item instead of a pick from an earlier dialog.
        schoolclassnamepop = "";
        schoolclassnamepop2 = "";
        dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        //填充对话框的布局
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_layoutopentwo, null);

        final WheelView wv1 = (WheelView) inflate.findViewById(R.id.wheel_class1);
        final WheelView wv2 = (WheelView) inflate.findViewById(R.id.wheel_class2);
        TextView view1 = (TextView) inflate.findViewById(R.id.txt_dialogtitle);
        final TextView tv_tab1 = (TextView) inflate.findViewById(R.id.tv_tab1);
        final TextView tv_tab2 = (TextView) inflate.findViewById(R.id.tv_tab2);
        final TextView tv_goodnum = (TextView) inflate.findViewById(R.id.tv_goodnum);

        final RecyclerView rv_goodslvView = (RecyclerView) inflate.findViewById(R.id.rv_goodslvView);
        rv_goodslvView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // One adapter instance serves both tabs, and only its data list is swapped between the two
        // packages.
        final OrderOpenTwoGoodslistRecycleerAdapter orderOpenTwoGoodslistRecycleerAdapter = new OrderOpenTwoGoodslistRecycleerAdapter();
        orderOpenTwoGoodslistRecycleerAdapter.setContent(this);
        orderOpenTwoGoodslistRecycleerAdapter.setData(goodschoosedListsbaoguo1);
        rv_goodslvView.setAdapter(orderOpenTwoGoodslistRecycleerAdapter);
        tv_goodnum.setText("共" + goodschoosedListsbaoguo1.size() + "件  " + baoguoOne_Zonge + "元");
        final TextView datariqi = (TextView) inflate.findViewById(R.id.datariqi);
        final TextView txt_ok = (TextView) inflate.findViewById(R.id.txt_ok);
        TextView txt_no = (TextView) inflate.findViewById(R.id.txt_no);

        datariqi.setText("" + taDaydata);

        wv1.setOffset(2);
        wv1.setItems(todaydateNames);
        for (int i = 0; i < todaydateNames.size(); i++) {
            // A wheel is preselected only when the current label equals date plus slot exactly. A
            // label in the "尽快送达(...)" form matches nothing.
            if (tv_baoguoonedata1.getText().toString().equals(taDaydata + todaydateNames.get(i))) {
                wv1.setSeletion(i);
            }
        }
        wv1.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                Log.d("====WheelView======", "[Dialog]selectedIndex: " + selectedIndex + ", item: " + item);
                schoolclassnamepop = item;
            }
        });

        wv2.setOffset(2);
        wv2.setItems(currdateNames);
        for (int i = 0; i < currdateNames.size(); i++) {
            if (tv_baoguotwodata2.getText().toString().equals(shownextDay + currdateNames.get(i))) {
                wv2.setSeletion(i);
            }
        }
        wv2.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                Log.d("====WheelView======", "[Dialog]selectedIndex: " + selectedIndex + ", item: " + item);
                schoolclassnamepop2 = item;
            }
        });

        tv_tab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choosedatatag = 0;

                tv_tab1.setBackgroundColor(getResources().getColor(R.color.white));
                tv_tab1.setTextColor(getResources().getColor(R.color.tabtexted_color));
                tv_tab2.setBackgroundColor(getResources().getColor(R.color.gray_ccccolor));
                tv_tab2.setTextColor(getResources().getColor(R.color.home_textcolor));

                orderOpenTwoGoodslistRecycleerAdapter.setData(goodschoosedListsbaoguo1);
                rv_goodslvView.setAdapter(orderOpenTwoGoodslistRecycleerAdapter);
                tv_goodnum.setText("共" + goodschoosedListsbaoguo1.size() + "件  " + String.valueOf(baoguoOne_Zonge) + "元");

                datariqi.setText("" + taDaydata);
                txt_ok.setText("下一步");
                wv1.setVisibility(View.VISIBLE);
                wv2.setVisibility(View.GONE);
            }
        });

        // Switching to tab two commits package one's label, just as "下一步" does. So cancelling
        // after this point keeps the new package-one time.
        tv_tab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (schoolclassnamepop.equals("")) {
                    // This leaves the first slot when the wheel was never moved. If todaydateNames
                    // is empty, the value stays "" and todaydateNames.get(0) below throws
                    // IndexOutOfBoundsException.
                    for (int i = 0; i < todaydateNames.size(); i++) {
                        schoolclassnamepop = todaydateNames.get(0);
                    }
                }

                // The two time tests together cover every hour and minute, so package one always
                // gets a label. Only from 07:00 through 21:44 does the first slot get the
                // "尽快送达(...)" form. This logic is repeated in txt_ok's first step, so keep the two
                // in sync.
                if ((mHour >= 7 && mHour <= 20) || (mHour == 21 && mMinuts < 45)) {
                    if (schoolclassnamepop.equals(todaydateNames.get(0))) {
                        tv_baoguoonedata1.setText("尽快送达(" + taDaydata + schoolclassnamepop + ")");
                    } else {
                        tv_baoguoonedata1.setText(taDaydata + schoolclassnamepop);
                    }
                }
                if (mHour < 7 || mHour >= 22 || (mHour == 21 && mMinuts >= 45)) {
                    tv_baoguoonedata1.setText(taDaydata + schoolclassnamepop);
                }

                for (int i = 0; i < todaydateNames.size(); i++) {
                    if (schoolclassnamepop.equals(todaydateNames.get(i))) {

                    }
                }
                choosedatatag = 1;

                tv_tab1.setBackgroundColor(getResources().getColor(R.color.gray_ccccolor));
                tv_tab1.setTextColor(getResources().getColor(R.color.home_textcolor));
                tv_tab2.setBackgroundColor(getResources().getColor(R.color.white));
                tv_tab2.setTextColor(getResources().getColor(R.color.tabtexted_color));

                orderOpenTwoGoodslistRecycleerAdapter.setData(goodschoosedListsbaoguo2);
                rv_goodslvView.setAdapter(orderOpenTwoGoodslistRecycleerAdapter);
                tv_goodnum.setText("共" + goodschoosedListsbaoguo2.size() + "件  " + String.valueOf(baoguoTwoe_Zonge) + "元");

                datariqi.setText("" + shownextDay);
                txt_ok.setText("确定");
                wv1.setVisibility(View.GONE);
                wv2.setVisibility(View.VISIBLE);
            }
        });

        txt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // choosedatatag 0 means package one is being chosen, and "下一步" advances. Tag 1
                // commits package two and closes the dialog.
                if (choosedatatag == 0) {
                    if (schoolclassnamepop.equals("")) {
                        for (int i = 0; i < todaydateNames.size(); i++) {
                            schoolclassnamepop = todaydateNames.get(0);
                        }
                    }

                    if ((mHour >= 7 && mHour <= 20) || (mHour == 21 && mMinuts < 45)) {
                        if (schoolclassnamepop.equals(todaydateNames.get(0))) {
                            tv_baoguoonedata1.setText("尽快送达(" + taDaydata + schoolclassnamepop + ")");
                        } else {
                            tv_baoguoonedata1.setText(taDaydata + schoolclassnamepop);
                        }
                    }
                    if (mHour < 7 || mHour >= 22 || (mHour == 21 && mMinuts >= 45)) {
                        tv_baoguoonedata1.setText(taDaydata + schoolclassnamepop);
                    }

                    for (int i = 0; i < todaydateNames.size(); i++) {
                        if (schoolclassnamepop.equals(todaydateNames.get(i))) {

                        }
                    }

                    choosedatatag = 1;

                    tv_tab1.setBackgroundColor(getResources().getColor(R.color.gray_ccccolor));
                    tv_tab1.setTextColor(getResources().getColor(R.color.home_textcolor));
                    tv_tab2.setBackgroundColor(getResources().getColor(R.color.white));
                    tv_tab2.setTextColor(getResources().getColor(R.color.tabtexted_color));

                    orderOpenTwoGoodslistRecycleerAdapter.setData(goodschoosedListsbaoguo2);
                    rv_goodslvView.setAdapter(orderOpenTwoGoodslistRecycleerAdapter);
                    tv_goodnum.setText("共" + goodschoosedListsbaoguo2.size() + "件  " + String.valueOf(baoguoTwoe_Zonge) + "元");

                    datariqi.setText("" + shownextDay);
                    txt_ok.setText("确定");
                    wv1.setVisibility(View.GONE);
                    wv2.setVisibility(View.VISIBLE);
                } else if (choosedatatag == 1) {
                    // If the wheel was never moved, this uses the first next-day slot. With an
                    // empty currdateNames, the value stays "" and the label gets only the date.
                    if (schoolclassnamepop2.equals("")) {
                        for (int i = 0; i < currdateNames.size(); i++) {
                            schoolclassnamepop2 = currdateNames.get(0);
                        }
                    }

                    tv_baoguotwodata2.setText(shownextDay + schoolclassnamepop2);

                    for (int i = 0; i < currdateNames.size(); i++) {
                        if (schoolclassnamepop2.equals(currdateNames.get(i))) {

                        }
                    }
                    // Reset to 0 so that the next opening starts at package one.
                    choosedatatag = 0;

                    dialog.dismiss();

                    tv_choosedated.setText("更改时间");
                    sv_scrollsview.smoothScrollTo(0, 0);//滚动到顶部
                }
            }
        });

        // Cancel closes the dialog without writing package two's label.
        txt_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setContentView(inflate);
        Window dialogWindow = dialog.getWindow();
        // Anchoring to the bottom at full width with y = 0 shows the dialog as a bottom sheet.
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        dialog.show();

    }

}
