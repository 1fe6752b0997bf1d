/*
 * Builds a full-width dialog anchored to the bottom of the screen that lists coupons supplied by
 * the caller and lets a logged-in user claim one by tapping it. getDialog inflates the layout,
 * binds the views, runs initViews to wire up the list and clicks, then creates and styles the
 * Dialog and returns it without showing it. The claim request is sent through ProtocolBill, with
 * the host activity passed as its context. The header area and the save button only dismiss the
 * dialog.
 */
package com.landelin.ygtool.activity.commodity;

import android.app.Dialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.landelin.ygtool.R;
import com.landelin.ygtool.adapter.CouponsAdapter;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.model.CouponsInfoModel;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

	/**
	 * @description 底部弹出的优惠券领取dialog
	 *              优惠券列表由调用方传入
	 */
	public class GetCouponsDialog  implements View.OnClickListener {
		private final String TAG = this.getClass().getName();
		private CouponsAdapter adapter;
		private RecyclerView rvList;
		private LinearLayoutManager mLayoutManager;
		private Dialog dialog;
		private BaseProtocolActivity content;
		private View v_head,btn_save;
		private ArrayList<CouponsInfoModel> cimList;


		public GetCouponsDialog(BaseProtocolActivity content, ArrayList<CouponsInfoModel> cimList){
			this.content = content;
			this.cimList = cimList;
		}

		/**
		 * Each call inflates a new view and builds a new Dialog, replacing the dialog field.
		 * initViews runs only after the views are bound here, because it dereferences them.
		 */
		public Dialog getDialog(){
			View v = LayoutInflater.from(content).inflate(R.layout.dialog_get_coupons, null);
			v_head =  $(v, R.id.v_head);
			rvList =  $(v, R.id.rv_list);
			btn_save =  $(v, R.id.btn_save);
			initViews();
			dialog = new Dialog(content,R.style.MyDialogStyleBottom);
			dialog.setCancelable(true);
			dialog.getWindow().setContentView(v);

			// Bottom gravity, MATCH_PARENT width and WRAP_CONTENT height make the dialog span the
			// bottom edge and size to its content. The attributes are written back with
			// setAttributes.
			dialog.getWindow().setGravity(Gravity.BOTTOM);
			WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			lp.windowAnimations =R.style.BottomDialog_animation;
            dialog.getWindow().setAttributes(lp);
			return dialog;

		}

		@SuppressWarnings("unchecked")
		private <T extends View> T $(View layout, int resId) {
			return (T) layout.findViewById(resId);
		}

		public void initViews() {
			v_head.setOnClickListener(this);
			btn_save.setOnClickListener(this);
			mLayoutManager = new LinearLayoutManager(content, LinearLayoutManager.VERTICAL, false);
			rvList.setLayoutManager(mLayoutManager);

			adapter = new CouponsAdapter(content);
			rvList.setAdapter(adapter);
			// Copies cimList into a List<Object> for setItems in the same order, so onItemClick
			// can index cimList by the adapter position.
			List<Object> list = new ArrayList<Object>();
			list.addAll(cimList);
			adapter.setItems(list);
			adapter.setOnItemClickListener(new CouponsAdapter.OnItemClickListener() {
				@Override
				public void onItemClick(RecyclerView.ViewHolder holder, Object data, int position) {
					// Taps from a user who is not logged in do nothing. Otherwise the claim sends
					// the current user's id and the tapped coupon's id.
					if(content.hasUserLogin()){
						content.isControl.add(false);
						content.showDialog();
						ProtocolBill.getInstance().receiveDiscount(content,BaseProtocolActivity.getNowUser().getUserid(),cimList.get(position).getId());
					}
				}
			});
		}
	/**
	 * Adds through the decimal string forms of the doubles, so 0.1 + 0.2 gives 0.3 rather than the
	 * 0.30000000000000004 of plain double addition.
	 */
	public static double add(double v1,double v2){
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		return b1.add(b2).doubleValue();
	}


		@Override
		public void onClick(View v) {
			// Both ids just dismiss the dialog if one was built.
			switch (v.getId()) {
			case R.id.v_head:
				if(dialog!=null){
					dialog.dismiss();
				}
				break;
			case R.id.btn_save:
				if(dialog!=null){
					dialog.dismiss();
				}
				break;
			}
		}
	}
