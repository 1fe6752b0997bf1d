/*
 * Shows a RecyclerView list of users, each row with nickname, avatar, a five-star rating built
 * from the user's score string and a check box. The caller supplies the list and a check-change
 * listener, and every toggle is passed back with the row's user model and position. setUsers only
 * swaps the list reference, so the caller must notify the adapter afterwards.
 */
package com.landelin.ygtool.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.model.UserModel;
import com.landelin.ygtool.sdk.image.ImageUtil;

import java.util.List;

public class AddManAdapter extends RecyclerView.Adapter {
	private BaseActivity activity;
	private List<UserModel> users;
	/**
	 * Must be set through setOnCheckChangeListener before the user can toggle a row, because the
	 * check box callback calls it without a null check.
	 */
	private OnCheckChangeListener listener;
	/** 用户类型 */
	private String[] categories = { "未知","业主", "项目经理", "设计师", "工人", "材料商", "公司用户", "物业公司" };

	@Override
	public void onBindViewHolder( RecyclerView.ViewHolder holder, int position ) {
		// The cast holds because onCreateViewHolder only creates ContactViewHolder instances.
		bindHolder(( ContactViewHolder )holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType ) {
		return createContactViewHolder(parent,viewType);
	}

	public AddManAdapter(BaseActivity activity, List<UserModel> users) {
		this.activity = activity;
		this.users = users ;
	}

	public void setUsers(List<UserModel> users) {
		// Does not call notifyDataSetChanged, so the rows keep showing old data until the caller
		// refreshes the adapter.
		this.users = users;
	}

	public ContactViewHolder createContactViewHolder( ViewGroup parent, int viewType ){
		return new ContactViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_add_man,parent,false));
	}

	public void bindHolder( final ContactViewHolder holder, final int position) {
		// 设置值
		holder.typeView.setVisibility(View.GONE);
		holder.nameView.setText(users.get(position).getNickname());


		// 星级
		for (ImageView star : holder.starViews) {
			// Holders are recycled, so every star is cleared first; without this a reused row
			// would keep the previous user's stars.
			star.setImageDrawable(null);
		}
		// The score arrives as a string; a non-numeric value makes parseDouble throw
		// NumberFormatException.
		Double score = Double.parseDouble(users.get(position).getScore());
		// Full stars count is floor(score), e.g. score 3.6 lights stars at indexes 0, 1 and 2.
		for (int i = 0; i < (int) Math.floor(score); i++) {
			holder.starViews[i].setImageResource(R.drawable.active);
		}
		// A fractional part above 0.3 adds a half star right after the full ones, e.g. 3.6 puts a
		// half star at index 3, while 3.2 adds none.
		if ((score - Math.floor(score)) > 0.3) {
			holder.starViews[(int) Math.floor(score)].setImageResource(R.drawable.half);
		}
		// 设置头像
		ImageUtil.loadImage(activity, holder.headView, users.get(position).getHeadimg(), R.drawable.ic_default_head, -1);

		// The old listener is removed before setChecked so that restoring the model's state on a
		// recycled row does not report a change for the previous row.
		holder.checkBox.setOnCheckedChangeListener(null);
		holder.checkBox.setChecked(users.get(position).isTribe);
		holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The position captured at bind time is reported with the user model.
				listener.onClick(buttonView, isChecked, users.get(position), position);
			}
		});
	}

	@Override
	public int getItemCount() {
		return users.size();
	}

	public class ContactViewHolder extends RecyclerView.ViewHolder{
		CheckBox checkBox;
		ImageView headView;
		TextView nameView;
		TextView typeView;
		/**
		 * Filled in constructor order, first to fifth star, which matches the index used for the
		 * rating.
		 */
		ImageView[] starViews = new ImageView[5];

		public ContactViewHolder( View itemView ) {
			super( itemView );
			checkBox = (CheckBox) itemView.findViewById(R.id.item_add_man_choose);
			headView = (ImageView) itemView.findViewById(R.id.item_add_man_head);
			nameView = (TextView) itemView.findViewById(R.id.item_add_man_name);
			typeView = (TextView) itemView.findViewById(R.id.item_add_man_type);
			starViews[0] = (ImageView) itemView.findViewById(R.id.item_add_man_star_first);
			starViews[1] = (ImageView) itemView.findViewById(R.id.item_add_man_star_second);
			starViews[2] = (ImageView) itemView.findViewById(R.id.item_add_man_star_third);
			starViews[3] = (ImageView) itemView.findViewById(R.id.item_add_man_star_fouth);
			starViews[4] = (ImageView) itemView.findViewById(R.id.item_add_man_star_fifth);
		}
	}

	public AddManAdapter setOnCheckChangeListener(OnCheckChangeListener listener) {
		this.listener = listener;
		return this;
	}

	public interface OnCheckChangeListener {
		void onClick(CompoundButton compoundButton, boolean b, UserModel model, int position);
	}
}
