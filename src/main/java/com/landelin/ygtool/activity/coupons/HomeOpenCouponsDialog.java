/*
 * Builds and shows the coupon pop-ups as centred dialogs, keeping one shared Dialog reference so
 * that each show method first dismisses whatever this class last opened. Every variant inflates a
 * layout, creates the dialog through DialogUtil, registers clearWhenDetached, wires its taps and
 * then shows it. The two list variants fill up to three coupon slots through initCoupon and fall
 * back to the empty-package dialog on a null or empty list. Taps that act on coupons start
 * ProtocolBill requests, passing the activity along.
 */
package com.landelin.ygtool.activity.coupons;

import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.model.CouponsModel;
import com.landelin.ygtool.sdk.image.ImageUtil;
import com.landelin.ygtool.util.DialogUtil;

import java.math.BigDecimal;
import java.util.ArrayList;

public class HomeOpenCouponsDialog {

    /**
     * The one dialog this class currently owns. It is null before the first show and again once
     * its view detaches. The click listeners read this field at tap time rather than a captured
     * local.
     */
    private static Dialog dialog;

    /**
     * 展示领取优惠券弹框
     **/
    public static void showCouponsMain(final BaseProtocolActivity mActivity, final String ids) {
        // Dismisses any earlier dialog from this class so two never stack.
        if (dialog != null) {
            dialog.dismiss();
        }
        View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_coupons_main, null);
        // The field is replaced before any listener can fire, because the listeners below dismiss
        // through it.
        dialog = DialogUtil.createBottomDialog(mActivity, view, Gravity.CENTER, true);
        clearWhenDetached(dialog, view);
        findChildView(view, R.id.iv_open_coupons).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Same order as every request in this class: push false onto isControl, call
                // showDialog, then send the request.
                mActivity.isControl.add(false);
                mActivity.showDialog();
                // Sends "0" as the user id when nobody is logged in.
                ProtocolBill.getInstance().openDiscountPackage(mActivity, BaseActivity.getNowUser() == null ? "0" : BaseActivity.getNowUser().getUserid(), ids);
            }
        });
        // Making the inner container clickable lets it consume taps inside the card. Only taps on
        // the surrounding area reach the root listener below and close the dialog.
        findChildView(view, R.id.ll_open_coupons).setClickable(true);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 手动领取优惠券
     **/
    public static void openSelectCouponsPackage(final BaseProtocolActivity mActivity, final ArrayList<CouponsModel> couponsList) {
        if (dialog != null) {
            dialog.dismiss();
        }
        if (couponsList != null && couponsList.size() > 0) {
            View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_select_coupons_package, null);
            TextView tv_title = findChildView(view, R.id.tv_title);
            TextView tv_title_info = findChildView(view, R.id.tv_title_info);
            ImageView iv_close = findChildView(view, R.id.iv_close);

            RelativeLayout rl_coupon1 = findChildView(view, R.id.rl_coupon1);
            ImageView iv_photo1 = findChildView(view, R.id.iv_photo1);
            TextView tv_money_symbol1 = findChildView(view, R.id.tv_money_symbol1);
            TextView tv_money1 = findChildView(view, R.id.tv_money1);
            TextView tv_limit1 = findChildView(view, R.id.tv_limit1);
            TextView tv_name1 = findChildView(view, R.id.tv_name1);

            RelativeLayout rl_coupon2 = findChildView(view, R.id.rl_coupon2);
            ImageView iv_photo2 = findChildView(view, R.id.iv_photo2);
            TextView tv_money_symbol2 = findChildView(view, R.id.tv_money_symbol2);
            TextView tv_money2 = findChildView(view, R.id.tv_money2);
            TextView tv_limit2 = findChildView(view, R.id.tv_limit2);
            TextView tv_name2 = findChildView(view, R.id.tv_name2);

            RelativeLayout rl_coupon3 = findChildView(view, R.id.rl_coupon3);
            ImageView iv_photo3 = findChildView(view, R.id.iv_photo3);
            TextView tv_money_symbol3 = findChildView(view, R.id.tv_money_symbol3);
            TextView tv_money3 = findChildView(view, R.id.tv_money3);
            TextView tv_limit3 = findChildView(view, R.id.tv_limit3);
            TextView tv_name3 = findChildView(view, R.id.tv_name3);

            // All three slots start hidden, so slots beyond the list size stay GONE after the
            // switch.
            rl_coupon1.setVisibility(View.GONE);
            rl_coupon2.setVisibility(View.GONE);
            rl_coupon3.setVisibility(View.GONE);
            // The switch is entered at the highest slot the list size reaches and falls through
            // down to slot 1. Sizes above three hit default, which falls into case 3, so only the
            // first three coupons show. For a list of 2, case 2 fills slot 2 from index 1, then
            // case 1 fills slot 1 from index 0, and slot 3 stays GONE.
            switch (couponsList.size()) {
                default:
                case 3:
                    rl_coupon3.setVisibility(View.VISIBLE);
                    initCoupon(mActivity, couponsList.get(2), iv_photo3, tv_money_symbol3, tv_money3, tv_limit3, tv_name3);
                case 2:
                    rl_coupon2.setVisibility(View.VISIBLE);
                    initCoupon(mActivity, couponsList.get(1), iv_photo2, tv_money_symbol2, tv_money2, tv_limit2, tv_name2);
                case 1:
                    rl_coupon1.setVisibility(View.VISIBLE);
                    initCoupon(mActivity, couponsList.get(0), iv_photo1, tv_money_symbol1, tv_money1, tv_limit1, tv_name1);
            }
            // Listeners go on all three slots whatever the size. A slot left GONE takes no taps,
            // so index 1 or 2 is only read when that slot is shown.
            rl_coupon1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getCoupon(mActivity, couponsList.get(0).getMaterial_id(), couponsList.get(0).getDiscount_id());
                }
            });
            rl_coupon2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getCoupon(mActivity, couponsList.get(1).getMaterial_id(), couponsList.get(1).getDiscount_id());
                }
            });
            rl_coupon3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getCoupon(mActivity, couponsList.get(2).getMaterial_id(), couponsList.get(2).getDiscount_id());
                }
            });
            // Closing sends the discount id of every coupon in the list to
            // openSelectDiscountPackage, including any beyond the three shown.
            iv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For discount ids "11" and "12" the loop builds "11,12,", and the trim below
                    // yields "11,12".
                    String ids = "";
                    for (CouponsModel couponsModel : couponsList) {
                        ids += couponsModel.getDiscount_id() + ",";
                    }
                    // 去掉末尾的逗号
                    if (!ids.isEmpty()) {
                        ids = ids.substring(0, ids.length() - 1);
                    }
                    dialog.dismiss();
                    mActivity.isControl.add(false);
                    mActivity.showDialog();
                    ProtocolBill.getInstance().openSelectDiscountPackage(mActivity, BaseActivity.getNowUser() == null ? "0" : BaseActivity.getNowUser().getUserid(), ids);
                }
            });
            dialog = DialogUtil.createBottomDialog(mActivity, view, Gravity.CENTER, true);
            clearWhenDetached(dialog, view);
            // The empty root listener means a background tap does nothing here, unlike the other
            // dialogs. Coupon taps do not dismiss either, so the close icon is the path that
            // dismisses.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            dialog.show();
        } else {
            showNullCouponPackage(mActivity);
        }

    }

    /**
     * Requests one coupon for the logged-in user. It returns without a request when hasUserLogin
     * is false. It also skips the request when material_id equals the current user's id, and
     * material_id must be non-null because equals is called on it.
     */
    public static void getCoupon(BaseProtocolActivity mActivity, String material_id, String discount_id) {
        if (!mActivity.hasUserLogin()) {
            return;
        }
        if (!material_id.equals(BaseActivity.getNowUser().getUserid())) {
            mActivity.isControl.add(false);
            mActivity.showDialog();
            ProtocolBill.getInstance().receiveDiscount(mActivity, BaseProtocolActivity.getNowUser().getUserid(), discount_id);
        }
    }

    /**
     * 自动添加优惠卷
     **/
    public static void openCouponsPackage(final BaseProtocolActivity mActivity, ArrayList<CouponsModel> list) {
        if (dialog != null) {
            dialog.dismiss();
        }
        if (list != null && list.size() > 0) {
            View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_coupons_package, null);
            TextView tv_title = findChildView(view, R.id.tv_title);
            TextView tv_title_info = findChildView(view, R.id.tv_title_info);
            ImageView iv_close = findChildView(view, R.id.iv_close);

            RelativeLayout rl_coupon1 = findChildView(view, R.id.rl_coupon1);
            ImageView iv_photo1 = findChildView(view, R.id.iv_photo1);
            TextView tv_money_symbol1 = findChildView(view, R.id.tv_money_symbol1);
            TextView tv_money1 = findChildView(view, R.id.tv_money1);
            TextView tv_limit1 = findChildView(view, R.id.tv_limit1);
            TextView tv_name1 = findChildView(view, R.id.tv_name1);

            RelativeLayout rl_coupon2 = findChildView(view, R.id.rl_coupon2);
            ImageView iv_photo2 = findChildView(view, R.id.iv_photo2);
            TextView tv_money_symbol2 = findChildView(view, R.id.tv_money_symbol2);
            TextView tv_money2 = findChildView(view, R.id.tv_money2);
            TextView tv_limit2 = findChildView(view, R.id.tv_limit2);
            TextView tv_name2 = findChildView(view, R.id.tv_name2);

            RelativeLayout rl_coupon3 = findChildView(view, R.id.rl_coupon3);
            ImageView iv_photo3 = findChildView(view, R.id.iv_photo3);
            TextView tv_money_symbol3 = findChildView(view, R.id.tv_money_symbol3);
            TextView tv_money3 = findChildView(view, R.id.tv_money3);
            TextView tv_limit3 = findChildView(view, R.id.tv_limit3);
            TextView tv_name3 = findChildView(view, R.id.tv_name3);

            rl_coupon1.setVisibility(View.GONE);
            rl_coupon2.setVisibility(View.GONE);
            rl_coupon3.setVisibility(View.GONE);
            // Same fall-through fill as the select dialog: up to three slots, with the first three
            // coupons used when the list is longer.
            switch (list.size()) {
                default:
                case 3:
                    rl_coupon3.setVisibility(View.VISIBLE);
                    initCoupon(mActivity, list.get(2), iv_photo3, tv_money_symbol3, tv_money3, tv_limit3, tv_name3);
                case 2:
                    rl_coupon2.setVisibility(View.VISIBLE);
                    initCoupon(mActivity, list.get(1), iv_photo2, tv_money_symbol2, tv_money2, tv_limit2, tv_name2);
                case 1:
                    rl_coupon1.setVisibility(View.VISIBLE);
                    initCoupon(mActivity, list.get(0), iv_photo1, tv_money_symbol1, tv_money1, tv_limit1, tv_name1);
            }
            dialog = DialogUtil.createBottomDialog(mActivity, view, Gravity.CENTER, true);
            clearWhenDetached(dialog, view);
            // A tap that reaches the root dismisses and opens CouponsActivity. No listeners are
            // set on the slots or the close icon in this method.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    mActivity.startActivity(CouponsActivity.class);
                }
            });
            dialog.show();
        } else {
            showNullCouponPackage(mActivity);
        }
    }

    /**
     * Fills one coupon slot. Type "2" shows a rate with the 折 suffix and hides the currency
     * symbol; any other type shows getMoney() with the symbol visible. Shop name and logo come
     * from getDiscount(), which must be non-null.
     */
    public static void initCoupon(BaseProtocolActivity mActivity, CouponsModel couponsModel, ImageView iv_photo, TextView tv_money_symbol, TextView tv_money, TextView tv_limit, TextView tv_name) {
        if ("2".equals(couponsModel.getCoupon_type())) {
            // Rate "1" shows as "10". Otherwise the rate is multiplied by 100, truncated to an
            // int, then divided by 10.0. So "0.85" gives 85 and then "8.5", "0.8" gives "8.0", and
            // "0.855" truncates to 85, also giving "8.5". A non-numeric rate makes BigDecimal
            // throw NumberFormatException.
            String rate = "1".equals(couponsModel.getRate()) ? "10" : new BigDecimal(couponsModel.getRate()).multiply(new BigDecimal(100)).intValue() / 10.0 + "";
            tv_money.setText(rate + "折");
            tv_money_symbol.setVisibility(View.GONE);
        } else {
            tv_money_symbol.setVisibility(View.VISIBLE);
            tv_money.setText(couponsModel.getMoney());
        }
        tv_limit.setText(couponsModel.getLimit_desc());
        tv_name.setText(couponsModel.getDiscount().getShop_name());
        ImageUtil.loadImage(mActivity, iv_photo, couponsModel.getDiscount().getImg_logo(), R.drawable.ic_default_head, -1);
    }

    /**
     * Shows the empty-state layout; a tap on its content dismisses it.
     */
    public static void showNullCouponPackage(final BaseProtocolActivity mActivity) {
        if (dialog != null) {
            dialog.dismiss();
        }
        View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_coupons_package_null, null);
        dialog = DialogUtil.createBottomDialog(mActivity, view, Gravity.CENTER, true);
        clearWhenDetached(dialog, view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Unchecked cast to whatever type the call site assigns. Through erasure, a mismatched view
     * type throws ClassCastException at that assignment, not in here.
     */
    private static <T extends View> T findChildView(View parentView, int viewId) {
        return (T) parentView.findViewById(viewId);
    }

    /**
     * Drops the static reference once the dialog's view leaves its window, whether by dismiss or
     * because the activity was destroyed.
     */
    private static void clearWhenDetached(final Dialog d, View view) {
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // The identity check clears the field only while it still holds this dialog. An
                // older dialog that detaches after being replaced leaves the newer reference in
                // place.
                if (dialog == d) {
                    dialog = null;
                }
            }
        });
    }

}
