package com.torrivel.taolesong.Activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.torrivel.taolesong.Activity.me.AddressListActivity;
import com.torrivel.taolesong.Model.ConfirmOrderPeisongWayModel;
import com.torrivel.taolesong.R;
import com.torrivel.taolesong.Utils.CustomDialog;
import com.torrivel.taolesong.Utils.ToastUtil;
import com.torrivel.taolesong.View.swipebacklayout.app.SwipeBackActivity;
import com.torrivel.taolesong.View.views.WheelView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Order confirmation screen: dialogs and popup windows for choosing a delivery method,
 * choosing a payment method, and showing delivery fee and address notices.
 */
public class ConfirmOrderOpenTwoActivity extends SwipeBackActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private Context context;

    private TextView tv_peisongmode;
    private TextView tv_zongelll;

    private String wheelpeisongname;
    private int flag3 = 0;
    private int chooseYuepayTag = 0;
    private int choosepayTag = 0;

    private String user_money;
    private double user_moneyed;
    private int towfree_money;
    private int stage_two_fee;
    private int stage_one_fee_money;
    private int stage_one_fee;
    private BigDecimal lastAllzongeData;
    private Double lastlastALLzonge;
    private int firstpostorder = 0;

    private CustomDialog customDialog;

    private PopupWindow popupWindow2;
    private PopupWindow popupWindow3;
    private Dialog dialog;

    private ArrayList<String> peisongModels;
    private List<ConfirmOrderPeisongWayModel> confirmOrderPeisongWayModels;

    private String shipping_id;


    private void showppp2() {
        // This is cleared on every open so that a name picked in an earlier dialog is not reused.
        wheelpeisongname = "";
        // The dialog field is shared with showppp3, so the dismiss handlers close whichever dialog
        // was opened most recently.
        dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        View inflate1 = LayoutInflater.from(this).inflate(R.layout.dialog_layoutpeisong, null);
        WheelView wv1 = (WheelView) inflate1.findViewById(R.id.wheel_class1);
        TextView txt_dialogtitle = (TextView) inflate1.findViewById(R.id.txt_dialogtitle);
        TextView txt_ok = (TextView) inflate1.findViewById(R.id.txt_ok);
        TextView txt_no = (TextView) inflate1.findViewById(R.id.txt_no);
        txt_dialogtitle.setText("配送方式");
        wv1.setOffset(2);
        wv1.setItems(peisongModels);
        for (int i = 0; i < peisongModels.size(); i++) {
            // The wheel is preselected at the method currently shown. If the label matches none of
            // them, the wheel keeps its default position.
            if (tv_peisongmode.getText().toString().equals(peisongModels.get(i))) {
                wv1.setSeletion(i);
            }
        }
        wv1.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                Log.d("====WheelView======", "[Dialog]selectedIndex: " + selectedIndex + ", item: " + item);
                wheelpeisongname = item;
            }
        });
        txt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty name means the wheel never reported a selection. The first delivery
                // method is used instead. With an empty list the name stays empty.
                if (wheelpeisongname.equals("")) {
                    for (int i = 0; i < confirmOrderPeisongWayModels.size(); i++) {
                        wheelpeisongname = confirmOrderPeisongWayModels.get(0).getShipping_name();
                    }
                }
                tv_peisongmode.setText(wheelpeisongname);
                // shipping_id takes the id of the last method whose name matches. If nothing
                // matches, it keeps its previous value.
                for (int i = 0; i < confirmOrderPeisongWayModels.size(); i++) {
                    if (wheelpeisongname.equals(confirmOrderPeisongWayModels.get(i).getShipping_name())) {
                        shipping_id = confirmOrderPeisongWayModels.get(i).getShipping_id();
                    }
                }
                dialog.dismiss();
            }
        });
        txt_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setContentView(inflate1);
        // The dialog is shown as a full-width sheet anchored to the bottom edge.
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    private void showppp3() {
        dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        View inflate2 = LayoutInflater.from(this).inflate(R.layout.dialog_layoutchoosepay, null);
        final TextView txt_ok = (TextView) inflate2.findViewById(R.id.txt_ok);
        txt_ok.setClickable(true);
        txt_ok.setBackgroundColor(getResources().getColor(R.color.tabtexted_color));
        TextView txt_no = (TextView) inflate2.findViewById(R.id.txt_no);
        TextView tv_useryue = (TextView) inflate2.findViewById(R.id.tv_useryue);
        final TextView last_plices = (TextView) inflate2.findViewById(R.id.last_plices);
        RelativeLayout rl_chooseyue = (RelativeLayout) inflate2.findViewById(R.id.rl_chooseyue);
        final RadioButton rb_chooseyue = (RadioButton) inflate2.findViewById(R.id.rb_chooseyue);
        RelativeLayout rl_choosewechar = (RelativeLayout) inflate2.findViewById(R.id.rl_choosewechar);
        final RadioButton rb_choosewechar = (RadioButton) inflate2.findViewById(R.id.rb_choosewechar);
        RelativeLayout rl_choosealipay = (RelativeLayout) inflate2.findViewById(R.id.rl_choosealipay);
        final RadioButton rb_choosealipay = (RadioButton) inflate2.findViewById(R.id.rb_choosealipay);
        tv_useryue.setText("( 账户余额￥" + user_money + " )");
        last_plices.setText("待支付￥" + lastAllzongeData);
        // lastAllzongeData must already hold a number here, because it is parsed back from its
        // string form and a null value would fail to parse.
        lastlastALLzonge = Double.valueOf("" + lastAllzongeData);

        rl_chooseyue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the balance row toggles balance payment on and off. flag3 is a field
                // that is not reset when the dialog is built, so a new dialog starts from the last
                // toggle state.
                if (flag3 == 0) {
                    rb_chooseyue.setChecked(true);
                    chooseYuepayTag = 1;
                    // user_money must parse as a number on every tap. If the balance covers the
                    // whole amount, all of the amount is charged to the balance and nothing is
                    // left to pay.
                    if (Double.valueOf(user_money) >= lastlastALLzonge) {
                        user_moneyed = lastlastALLzonge;
                        lastlastALLzonge = 0d;
                        last_plices.setText("待支付￥0.00");
                    } else if (Double.valueOf(user_money) < lastlastALLzonge) {
                        user_moneyed = Double.valueOf(user_money);
                        // Partial balance: for example, 25.50 due with a 10.30 balance leaves
                        // 15.20. The result is rounded half-up to 2 places, and the rounded value
                        // is stored back so the double's tail digits do not carry forward.
                        lastlastALLzonge = lastlastALLzonge - Double.valueOf(user_money);
                        BigDecimal lastlastALLzongebigDecimal = new BigDecimal(String.valueOf(lastlastALLzonge)).setScale(2, BigDecimal.ROUND_HALF_UP);
                        last_plices.setText("待支付￥" + lastlastALLzongebigDecimal);
                        lastlastALLzonge = Double.valueOf("" + lastlastALLzongebigDecimal);
                    }
                } else if (flag3 == 1) {
                    rb_chooseyue.setChecked(false);
                    chooseYuepayTag = 0;
                    user_moneyed = 0;
                    last_plices.setText("待支付￥" + String.valueOf(lastAllzongeData));
                    lastlastALLzonge = Double.valueOf("" + String.valueOf(lastAllzongeData));
                }
                flag3 = (flag3 + 1) % 2;
            }
        });
        rl_choosewechar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rb_choosewechar.setChecked(true);
                rb_choosealipay.setChecked(false);
                choosepayTag = 0;
            }
        });
        rl_choosealipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rb_choosewechar.setChecked(false);
                rb_choosealipay.setChecked(true);
                choosepayTag = 1;
            }
        });

        txt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled on the first tap, so it cannot be tapped again in this
                // dialog.
                txt_ok.setClickable(false);
                txt_ok.setBackgroundColor(getResources().getColor(R.color.green54));
                if (choosepayTag == 0) {//微信先判断网络链接问题,再调取创建订单接口
                    if (network()) {
                        customDialog.show();
                        // The order is created only while firstpostorder is 0. Repeated confirms
                        // therefore show the progress dialog without posting a second order. It is
                        // set back to 0 only after the server time is fetched again.
                        if (firstpostorder == 0) {
                            getOrderCheckCreateUsecase();
                            firstpostorder = 1;
                        }

                    }

                } else if (choosepayTag == 1) {
                    ToastUtil.show(context, "支付宝支付方式正在开发");
                }
                // After every confirm this falls back to the WeChat branch, whatever radio button
                // is still checked.
                choosepayTag = 0;
            }
        });
        txt_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(inflate2);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    @SuppressLint("InlinedApi")
    private void showPopuwindows() {
        LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = mLayoutInflater.inflate(R.layout.popupwindow_orderpeisabout, null);
        popupWindow2 = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow2.setFocusable(true);
        popupWindow2.setOutsideTouchable(true);
        // A background drawable is set so that touches outside the popup can dismiss it on older
        // Android versions.
        popupWindow2.setBackgroundDrawable(new BitmapDrawable());
        popupWindow2.showAsDropDown(tv_zongelll, 28, -3);
        TextView txt_liebiao = (TextView) popupView.findViewById(R.id.txt_liebiao);
        // The fee rules come from three thresholds. For example, with 50, 5, 30 and 8 it reads:
        // free at 50 or more, 5 below 50, 8 below 30.
        txt_liebiao.setText("满" + towfree_money + "元免配送费，不满" + towfree_money + "元收" + stage_two_fee + "元配送费，不满" + stage_one_fee_money + "元收" + stage_one_fee + "元配送费");
        txt_liebiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow2.dismiss();
            }
        });

    }

    //1是未添加收货地址，2是不在范围内，3是时间不能预约
    private void showPopuwindowssss(final int tag) {
        LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = mLayoutInflater.inflate(R.layout.popupwindow_firstaddressorder, null);
        popupWindow3 = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow3.setAnimationStyle(R.style.popupAnimation);
        popupWindow3.setFocusable(true);
        popupWindow3.setOutsideTouchable(true);
        popupWindow3.setBackgroundDrawable(new BitmapDrawable());
        popupWindow3.showAtLocation(tv_zongelll, Gravity.CENTER, 0, 0);
        TextView course_ok = (TextView) popupView.findViewById(R.id.course_ok);
        TextView txt_groupname = (TextView) popupView.findViewById(R.id.txt_groupname);
        if (tag == 1) {
            txt_groupname.setText("您当前无收货地址，点击确认添加收货地址？");
        } else if (tag == 2) {
            txt_groupname.setText("您当前收货地址不在配送范围内，请选择新的地址");
        } else if (tag == 3) {
            txt_groupname.setText("抱歉，下单时间超时，请重新选择配送时间");
        }
        // Any tag other than 3 opens the address list for a result with request code 1. That
        // includes values with no message set.
        course_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tag != 3) {
                    Intent intent1 = new Intent(context, AddressListActivity.class);
                    intent1.putExtra("order", true);
                    startActivityForResult(intent1, 1);

                    popupWindow3.dismiss();
                } else if (tag == 3) {
                    // Tag 3 fetches the server time again and allows order creation once more.
                    getOrderServertimeUsecase();
                    firstpostorder = 0;
                    popupWindow3.dismiss();
                }

            }
        });
    }

}
