/*
 * Builds a bottom-sheet dialog in which a buyer picks specification values and optional packages
 * for one commodity, sees the live price, saving, stock and photo, and submits an order. The
 * constructor indexes the commodity's specification prices by hash code; getDialog inflates the
 * view once, and initViews wires a PackageAdapter that calls back with price, saving and stock as
 * selections change. On save, the selected specification value ids and the packages marked for
 * purchase are serialised by hand into strings, and the order request goes out through
 * ProtocolBill with the host activity as the receiver of the reply. The views and the adapter
 * exist only after getDialog, so initGoodsData calls it first.
 */
package com.landelin.ygtool.activity.commodity;

import android.app.Dialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.adapter.PackageAdapter;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.util.Logger;
import com.landelin.ygtool.model.CommodityImageModel;
import com.landelin.ygtool.model.CommodityModel;
import com.landelin.ygtool.model.CommoditySpecificationModel;
import com.landelin.ygtool.model.CommoditySpecificationPriceModel;
import com.landelin.ygtool.model.CommoditySpecificationValueModel;
import com.landelin.ygtool.model.GoodsModel;
import com.landelin.ygtool.model.PackageInfoGoodsModel;
import com.landelin.ygtool.model.PackageInfoModel;
import com.landelin.ygtool.sdk.album.ViewBigPicActivity;
import com.landelin.ygtool.sdk.image.ImageUtil;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PackageSelectDialog implements View.OnClickListener {
    private final String TAG = getClass().getName();
    private BaseProtocolActivity content;
    private Dialog dialog;
    private RecyclerView rvList;
    private LinearLayoutManager mLayoutManager;

    private CommodityModel commodity;

    private View v_head;
    private View iv_close;
    private View btn_save;
    private ImageView iv_photo;
    private TextView tv_price;
    private TextView tv_undiscount_price;
    private TextView tv_content;

    private PackageAdapter adapter;
    /**
     * Filled once in the constructor, keyed by each price entry's hash code and handed to the
     * adapter; if two entries share a code, the later one replaces the earlier.
     */
    private HashMap<String, CommoditySpecificationPriceModel> specificationPriceMap;
    /**
     * Holds the stock string from the latest adapter callback.
     */
    private String currentStock;

    public PackageSelectDialog(BaseProtocolActivity context, CommodityModel commodity) {
        this.content = context;
        this.commodity = commodity;
        specificationPriceMap = new HashMap<>();
        for (CommoditySpecificationPriceModel specificationPrice : commodity.getGood_specification_price()) {
            specificationPriceMap.put(specificationPrice.getHash_code(), specificationPrice);
        }
    }

    /**
     * Inflates and wires the view only on the first call; later calls return the same dialog, so
     * initViews and the adapter are set up exactly once.
     */
    public Dialog getDialog() {
        if (dialog == null) {
            View view = LayoutInflater.from(content).inflate(R.layout.act_package_select, null);
            v_head = findView(view, R.id.v_head);
            rvList = findView(view, R.id.rv_list);
            iv_close = findView(view, R.id.iv_close);
            btn_save = findView(view, R.id.btn_save);
            iv_photo = findView(view, R.id.iv_photo);
            tv_price = findView(view, R.id.tv_price);
            tv_undiscount_price = findView(view, R.id.tv_undiscount_price);
            tv_content = findView(view, R.id.tv_content);

            initViews();

            dialog = new Dialog(content, R.style.MyDialogStyleBottom);
            dialog.setCancelable(true);
            dialog.getWindow().setContentView(view);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            // MATCH_PARENT width, WRAP_CONTENT height and the bottom gravity set above make the
            // dialog a full-width sheet anchored to the bottom of the screen.
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.windowAnimations = R.style.BottomDialog_animation;
            dialog.getWindow().setAttributes(lp);
        }
        return dialog;
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T findView(View view, int id) {
        return (T) view.findViewById(id);
    }

    /**
     * Makes sure the views and adapter exist, then preselects the given package and recomputes the
     * price so that the callback refreshes the header.
     */
    public Dialog initGoodsData(PackageInfoModel info) {
        getDialog();
        adapter.selectPackage(info);
        adapter.updatePrice();
        return dialog;
    }

    public void initViews() {
        v_head.setOnClickListener(this);
        iv_photo.setOnClickListener(this);
        btn_save.setOnClickListener(this);
        iv_close.setOnClickListener(this);
        if (commodity.getImg_list() != null && commodity.getImg_list().size() > 0) {
            ImageUtil.loadImage(content, commodity.getImg_list().get(0).getImage_url(), iv_photo);
        }
        // A positive discount price is shown as the price. A non-numeric discount price makes
        // parseDouble throw here; null or empty shows the plain price.
        if (!TextUtils.isEmpty(commodity.getDiscount_price()) && Double.parseDouble(commodity.getDiscount_price()) > 0) {
            String price = commodity.getDiscount_price();
            tv_price.setText("￥" + price);
            // subtract goes through BigDecimal, so a price of 0.3 with a discount price of 0.1
            // shows 0.2 instead of 0.19999999999999998.
            tv_undiscount_price.setText("已优惠" + subtract(Double.parseDouble(commodity.getPrice()), Double.parseDouble(price)) + "元");
        } else {
            tv_price.setText("￥" + commodity.getPrice());
            tv_undiscount_price.setText("");
        }
        mLayoutManager = new LinearLayoutManager(content, LinearLayoutManager.VERTICAL, false);
        rvList.setLayoutManager(mLayoutManager);

        adapter = new PackageAdapter(content, commodity, specificationPriceMap);
        // The stock line is updated only when is_package is not "1". A saving of exactly 0 blears
        // the saving text. The photo switches to the selected value's image whenever that image is
        // set.
        adapter.setUpdataListener(new PackageAdapter.PriceListener() {
            @Override
            public void onUpdata(double price, double undiscount_price, String stock) {
                Logger.logErrorMessage(TAG, "price:" + price + ";undiscount_price:" + undiscount_price);
                currentStock = stock;
                if (!"1".equals(commodity.getIs_package())) {
                    tv_content.setText("剩余库存" + currentStock + "件");
                }
                tv_price.setText("￥" + price);
                tv_undiscount_price.setText("已优惠" + undiscount_price + "元");
                if (undiscount_price == 0) {
                    tv_undiscount_price.setText("");
                }
                if (adapter.selectedValue != null && adapter.selectedValue.getImage() != null) {
                    ImageUtil.loadImage(content, adapter.selectedValue.getImage(),
                            iv_photo);
                }
            }
        });
        // The scan below makes the last selected value found across all specifications the
        // adapter's selectedValue; if that value has an image, the image replaces the main photo.
        adapter.updatePrice();
        if (commodity.getGood_specification() != null && commodity.getGood_specification().size() > 0) {
            for (CommoditySpecificationModel sepcification : commodity.getGood_specification()) {
                for (CommoditySpecificationValueModel specificationValue : sepcification.getSpecification_value()) {
                    // When several values are selected, the one reached last in iteration order
                    // wins.
                    if (specificationValue.isSelect()) adapter.selectedValue = specificationValue;
                }
            }
        }
        if (adapter.selectedValue != null && adapter.selectedValue.getImage() != null) {
            ImageUtil.loadImage(content, adapter.selectedValue.getImage(),
                    iv_photo);
        }
        rvList.setAdapter(adapter);
    }

    /**
     * Double.toString keeps the decimal digits as printed before BigDecimal adds them, so add(0.1,
     * 0.2) returns 0.3 rather than 0.30000000000000004.
     */
    public static double add(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.add(b2).doubleValue();
    }

    public static double subtract(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.subtract(b2).doubleValue();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.v_head:
            case R.id.iv_close:
                // A tap on the dimmed head area or on the close icon dismisses the dialog.
                if (dialog != null) dialog.dismiss();
                break;
            case R.id.iv_photo:
                //放大图片
                List<String> images = new ArrayList<>();
                // The preview prefers the selected specification value's image and otherwise uses
                // the first commodity image; if neither exists, nothing opens.
                if (adapter.selectedValue != null && adapter.selectedValue.getImage() != null) {
                    images.add(adapter.selectedValue.getImage());
                } else if (commodity.getImg_list() != null && commodity.getImg_list().size() > 0)
                    images.add(commodity.getImg_list().get(0).getImage_url());
                if (images.size() > 0) {
                    Map<String, Object> map = new HashMap<>();
                    map.put(ViewBigPicActivity.LIST, images);
                    map.put(ViewBigPicActivity.POSITION, 0);
                    content.startActivity(ViewBigPicActivity.class,
                            map);
                }
                break;
            case R.id.btn_save:
                // Nothing happens unless a user is logged in and the commodity has no order id
                // yet. Company accounts place the order under the owner id rather than their own
                // user id.
                if (content.hasUserLogin()) {
                    if (commodity.getOrder_id() == null) {
                        String userId = BaseProtocolActivity.getNowUser().getUserid();
                        if (BaseProtocolActivity.getNowType() == BaseProtocolActivity.USER_TYPE_COMPANY)
                            userId = BaseProtocolActivity.getNowUser().getOwner_id();
                        // Uses the same rule as initViews: a positive discount price replaces the
                        // list price.
                        String price = commodity.getPrice();
                        if (!TextUtils.isEmpty(commodity.getDiscount_price()) && Double.parseDouble(commodity.getDiscount_price()) > 0)
                            price = commodity.getDiscount_price();
                        StringBuffer sbSelected = new StringBuffer();
                        for (CommoditySpecificationModel sepcification : commodity.getGood_specification()) {
                            for (CommoditySpecificationValueModel specificationValue : sepcification.getSpecification_value()) {
                                if (specificationValue.isSelect()) {
                                    sbSelected.append(specificationValue.getId() + ",");
                                }
                            }
                        }
                        // Drops the trailing comma, so selected ids 5 and 9 become "5,9".
                        if (sbSelected.length() > 0)
                            sbSelected.deleteCharAt(sbSelected.length() - 1);
                        // A commodity that has specifications but no selected value stops here
                        // with a toast.
                        if (commodity.getGood_specification().size() > 0 && sbSelected.length() == 0) {
                            content.showToast("还有未选择的规则项请选择");
                            return;
                        }
                        // Each package marked for purchase becomes a JSON-like object, and groups
                        // with no selected goods are left out. Package 7 with goods 11 and 12
                        // picked in group 2 goes: goods "11,12," then detail
                        // {"id":2,"goods":[11,12]}, with its trailing comma trimmed, then
                        // {"package_id":7,"groups":[{"id":2,"goods":[11,12]}]}, whose final comma
                        // is trimmed after the loop.
                        StringBuffer packSpec = new StringBuffer();
                        for (PackageInfoModel packageInfoModel : adapter.packages) {
                            if (packageInfoModel.isWantBuy()) {
                                packSpec.append("{");
                                packSpec.append("\"package_id\":" + packageInfoModel.getId() + ",");
                                packSpec.append("\"groups\":[");//groups
                                String sbSelectedDetail = "";
                                for (PackageInfoGoodsModel groupsModel :
                                        packageInfoModel.getGroups()) {
                                    String goods = "";
                                    for (GoodsModel goodsModel :
                                            groupsModel.getGoods()) {
                                        if (goodsModel.getSelect()) {
                                            goods = goods + goodsModel.getId() + ",";
                                        }
                                    }
                                    if (!goods.isEmpty()) {
                                        sbSelectedDetail = sbSelectedDetail + "{\"id\":" + groupsModel.getId() + ",";
                                        sbSelectedDetail = sbSelectedDetail + "\"goods\":[";//goods
                                        sbSelectedDetail = sbSelectedDetail + goods.substring(0, goods.length() - 1) + ("]},");
                                    }
                                }
                                if (!sbSelectedDetail.isEmpty()) {
                                    packSpec.append(sbSelectedDetail.substring(0, sbSelectedDetail.length() - 1));//包购
                                }
                                packSpec.append("]},");//groups
                            }
                        }
                        if (packSpec.length() > 0)
                            packSpec.deleteCharAt(packSpec.length() - 1);
                        // Package commodities skip the amount check and go straight to the package
                        // order.
                        if ("1".equals(commodity.getIs_package())) {
                            addPackageGoods(userId, price, sbSelected.toString(), packSpec.toString());
                            return;
                        }
                        // Only an amount of exactly "0" is rejected here.
                        if ("0".equals(commodity.getAmount())) {
                            content.showToast("请输入购买数量");
                            return;
                        }
                        addGoods(userId, price, sbSelected.toString());
                    }
                }
                break;
        }
    }

    /**
     * Builds a one-element JSON array string by concatenation. Only the model is URL-encoded as
     * UTF-8; the other fields are inserted as they are. UTF-8 is a charset every Java platform
     * must support, so the catch does not run in practice.
     */
    private void addGoods(String userId, String price, String goods_spec) {
        String goodsJson = "[";
        try {
            // The price field here is always the list price, while the separate price argument
            // passed to addSetOrder may be the discount price.
            goodsJson += "{\"goods_id\":\"" + commodity.getGoods_id() + "\"," +
                    "\"spec_value_ids\":\"" + goods_spec + "\"," +
                    "\"amount\":\"" + commodity.getAmount() + "\"," +
                    "\"price\":\"" + commodity.getPrice() + "\"," +
                    "\"name\":\"" + commodity.getName() + "\"," +
                    "\"model\":\"" + URLEncoder.encode(commodity.getModel(), "utf-8") + "\"," +
                    "\"image_path\":\"" + commodity.getThumb() + "\"}";
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        goodsJson += "]";

        // content is passed as the request's first argument, the same way the activities in this
        // code pass themselves to receive onTaskSuccess, so the reply goes to the host activity
        // and not to this dialog.
        content.isControl.add(false);
        content.showDialog();
        ProtocolBill.getInstance().addSetOrder(content, userId, commodity.getCompany_id(),
                "{\"consignee\":\"" + commodity.getName() + "\",\"country\":\"0\",\"province\":\"\",\"city\":\"\",\"district\":\"\",\"address\":\""
                        + commodity.getAddress() + "\",\"zipcode\":\"\",\"mobile\":\"\"}",
                "", price, goodsJson, "1", "", "", "", commodity.getGoods_id(), "1", goods_spec, "");
    }

    private void addPackageGoods(String userId, String price, String goods_spec, String pack_spec) {

        content.isControl.add(false);
        content.showDialog();

        // For a package order, the consignee and goods JSON stay empty, and the package specs are
        // wrapped in brackets to form an array.
        ProtocolBill.getInstance().addSetOrder(content, userId, commodity.getCompany_id(),
                "", "", price, "", "1", "", "", "1", commodity.getGoods_id(), "1", goods_spec, "[" + pack_spec + "]");
    }
}
