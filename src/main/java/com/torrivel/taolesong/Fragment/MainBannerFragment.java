/*
 * Shows one banner image from a FirstLunboModel and, when it is tapped, uses the model's go_tag
 * string to choose where to go. The targets are a web page, MainTabActivity static calls, red
 * packet or member screens, a goods detail, a category or keyword goods list, or a phone call.
 * setData has to run before onCreateView, because the image is loaded from advertise there. The
 * click listener reads all four fields at tap time, so a later setData changes where taps lead. A
 * phone target first passes through a CALL_PHONE permission check before the call intent is sent.
 */
package com.torrivel.taolesong.Fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torrivel.taolesong.Activity.CategoryGoodsListActivity;
import com.torrivel.taolesong.Activity.GoodsInfoActivity;
import com.torrivel.taolesong.Activity.MainTabActivity;
import com.torrivel.taolesong.Activity.me.AfterSalesCenterActivity;
import com.torrivel.taolesong.Activity.me.HomeaddlinkWebviewActivity;
import com.torrivel.taolesong.Activity.me.LoginFirstActivity;
import com.torrivel.taolesong.Activity.me.MyRedpacketActivity;
import com.torrivel.taolesong.Activity.user.UserHuiYuanCenterActivity;
import com.torrivel.taolesong.Model.FirstLunboModel;
import com.torrivel.taolesong.Model.GoodsClassifyTreeModel;
import com.torrivel.taolesong.R;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.List;

public class MainBannerFragment extends Fragment {
    /**
     * Request code sent with the CALL_PHONE permission request, so a permission result can be
     * matched to this request by the value 1.
     */
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 1;

    private List<GoodsClassifyTreeModel> goodsClassifyTreeModels1;
    FirstLunboModel advertise;
    private String key;
    private String supplier_id;

    /**
     * Only stores references. key is later compared with "0" to choose between the login screen
     * and a red packet screen, supplier_id is forwarded to the member center, and the tree list is
     * forwarded to the category list.
     */
    public void setData(FirstLunboModel advertise, String key, String supplier_id,List<GoodsClassifyTreeModel> goodsClassifyTreeModels1) {
        this.advertise = advertise;
        this.key = key;
        this.supplier_id = supplier_id;
        this.goodsClassifyTreeModels1 = goodsClassifyTreeModels1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View layout = inflater.inflate(R.layout.main_banner, container, false);
        ImageView iv = (ImageView) layout.findViewById(R.id.iv_banner);

        // With no model the ImageView keeps what the layout gives it; if loading ad_code fails,
        // Picasso shows lunbo_default instead.
        if (advertise != null){
            Picasso.with(getActivity()).load(advertise.getAd_code()).error(R.drawable.lunbo_default).into(iv);
        }

        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A banner without a model ignores taps, so every branch below can read advertise
                // without a null check.
                if (advertise == null) {
                    return;
                }
                String go_tag = advertise.getGo_tag();
                String link = advertise.getLink();

                // go_tag "0" does nothing; "1" opens the web view with the link and its title.
                if(go_tag.equals("0")){

                }else if(go_tag.equals("1")){
                    String go_urltitle = advertise.getGo_urltitle();
                    Intent intent = new Intent(getContext(), HomeaddlinkWebviewActivity.class);
                    intent.putExtra("go_urltitle",go_urltitle);
                    intent.putExtra("link",link);
                    startActivity(intent);
                }else if(go_tag.equals("2")){
                    //显示隐藏对应的母板程序

                    if(link.equals("hometab0")){

                    }else if(link.equals("hometab1")){
                        // For go_tag "2" the link picks the target: hometab1 to hometab4 call the
                        // matching MainTabActivity count method with that same digit, and hometab0
                        // does nothing.
                        MainTabActivity.count1(1);
                    }else if(link.equals("hometab2")){
                        MainTabActivity.count2(2);
                    }else if(link.equals("hometab3")){
                        MainTabActivity.count3(3);
                    }else if(link.equals("hometab4")){
                        MainTabActivity.count4(4);
                    }else if(link.equals("me_yhj")){
                        // A key of "0" sends the user to login instead. The three red packet links
                        // differ only in RedpacketTag: me_yhj passes 0, me_xjj passes 1 and me_yfj
                        // passes 2.
                        if(key.equals("0")){
                            //跳转登录
                            Intent intent = new Intent(getActivity(), LoginFirstActivity.class);
                            startActivity(intent);
                        }else {
                            Intent intent = new Intent(getActivity(), MyRedpacketActivity.class);
                            intent.putExtra("RedpacketTag", 0);
                            startActivity(intent);
                        }
                    }else if(link.equals("me_xjj")){
                        if(key.equals("0")){
                            //跳转登录
                            Intent intent = new Intent(getActivity(), LoginFirstActivity.class);
                            startActivity(intent);
                        }else {
                            Intent intent = new Intent(getActivity(), MyRedpacketActivity.class);
                            intent.putExtra("RedpacketTag", 1);
                            startActivity(intent);
                        }
                    }else if(link.equals("me_yfj")){
                        if(key.equals("0")){
                            //跳转登录
                            Intent intent = new Intent(getActivity(), LoginFirstActivity.class);
                            startActivity(intent);
                        }else {
                            Intent intent = new Intent(getActivity(), MyRedpacketActivity.class);
                            intent.putExtra("RedpacketTag", 2);
                            startActivity(intent);
                        }
                    }else if(link.equals("me_yaoqing")){

                    }else if(link.equals("me_vip")){
                        // me_vip passes the stored supplier_id to the member center; me_yaoqing
                        // does nothing.
                        Intent intent = new Intent(getActivity(), UserHuiYuanCenterActivity.class);
                        intent.putExtra("supplier_id",supplier_id);
                        startActivity(intent);
                    }else if(link.equals("me_help")){
                        Intent intent = new Intent(getActivity(),AfterSalesCenterActivity.class);
                        startActivity(intent);
                    }
                }else if(go_tag.equals("3")){
                    // go_tag "3" treats the link as the goods id for the detail screen.
                    Intent intent = new Intent(getActivity(), GoodsInfoActivity.class);
                    intent.putExtra("getGoods_id","" + link);
                    startActivity(intent);
                }else if(go_tag.equals("4")){
                    // go_tag "4" opens the category list with fixed extras. The left position is
                    // parsed from cat_tag, so a cat_tag of "2" selects left position 2, and
                    // non-numeric text makes Integer.valueOf throw NumberFormatException.
                    Intent intent = new Intent(getActivity(), CategoryGoodsListActivity.class);
                    intent.putExtra("cat_id","137");
                    intent.putExtra("defaultCatIdTag",1);
                    intent.putExtra("homeclassintoTag",1);
                    intent.putExtra("homeclassintoTagName","" + advertise.getCat_name());
                    intent.putExtra("getleftpos",Integer.valueOf(advertise.getCat_tag()));
                    intent.putExtra("getrightpos",0);

                    // The tree is attached only when it has entries; the cast lets putExtra store
                    // it as a Serializable extra.
                    if(goodsClassifyTreeModels1.size()>0){
                        intent.putExtra("goodsClassifyTreeModels1",(Serializable) goodsClassifyTreeModels1);
                    }

                    startActivity(intent);
                }else if(go_tag.equals("5")){
                    Intent intent = new Intent(getActivity(), CategoryGoodsListActivity.class);
                    // go_tag "5" uses the link as search keywords for the goods list.
                    intent.putExtra("keywords","" + link);
                    startActivity(intent);
                }else if(go_tag.equals("6")){
                    Intent intent = new Intent(getActivity(), CategoryGoodsListActivity.class);
                    // go_tag "6" parses the link as an int type and sets defaultCatIdTag to 0,
                    // unlike go_tag "4", which sets it to 1.
                    intent.putExtra("type",Integer.valueOf(link));
                    intent.putExtra("defaultCatIdTag",0);
                    startActivity(intent);
                }else if(go_tag.equals("7")){
                    // go_tag "7" treats the link text as the phone number to call.
                    String getphone = "" + link;
                    getcallPhonepermission(getphone);
                }
            }
        });
        return layout ;
    }
    //拨打电话的方法
    private void getcallPhonepermission(String getphone){
        //检查是否有权限
        if(ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED){
            //如果应用之前请求过此权限但用户拒绝了请求,此方法将返回true
            if(ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),Manifest.permission.CALL_PHONE)){
                // If the user has already refused once, the app's system settings page is opened
                // instead of asking again, using a package URI built from this app's package name.
                Intent intent =new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri =Uri.fromParts("package",getActivity().getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);

            }else{
                // Otherwise the system dialog is shown; in this path no call is placed here,
                // because the grant arrives later and asynchronously.
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CALL_PHONE}, MY_PERMISSIONS_REQUEST_CALL_PHONE);
            }
        }else {
            // The permission is already granted, so the call is placed at once.
            callPhone(getphone);
        }

    }
    //打电话
    private void callPhone(String getphone){
        // ACTION_CALL dials directly without the dialer's confirmation, which is why CALL_PHONE is
        // checked first; a number "123" becomes the URI tel:123.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:"+ getphone));
        startActivity(intent);
    }
}
