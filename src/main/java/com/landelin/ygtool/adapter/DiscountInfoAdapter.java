/*
 * Shows discount entries in a RecyclerView with content, begin and end dates and a view count.
 * Clicks and long clicks on each row's layout are forwarded to optional listeners set by the
 * caller. The row's position is stored as the layout's tag so a listener can tell which item was
 * hit.
 */
package com.landelin.ygtool.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.model.DiscountInfoModel;
import com.landelin.ygtool.util.DateUtil;

import java.util.List;

public class DiscountInfoAdapter extends RecyclerView.Adapter {

	private BaseActivity activity;
	private View.OnClickListener itemClickListener;
	private View.OnLongClickListener itemLongClickListener;

	public void setOnItemClickListener( View.OnClickListener itemClickListener ) {
		this.itemClickListener = itemClickListener;
	}

	public void setOnItemLongClickListener( View.OnLongClickListener itemLongClickListener ) {
		this.itemLongClickListener = itemLongClickListener;
	}

	public DiscountInfoAdapter( BaseActivity activity,List<?> items ) {
		this.activity = activity;
		// Unchecked cast: the elements must be DiscountInfoModel, otherwise binding throws
		// ClassCastException.
		this.items = (List<DiscountInfoModel>) items;
	}

	private List<DiscountInfoModel> items;

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType ) {
		View view = LayoutInflater.from( activity ).inflate( R.layout.item_discount_info2,
				parent, false );
		return new DiscountViewHolder( view );
	}

	@Override
	public void onBindViewHolder( RecyclerView.ViewHolder holder, final int position ) {

		final DiscountViewHolder viewHolder = (DiscountViewHolder) holder;
		final DiscountInfoModel model = items.get( position);
		viewHolder.commentView.setText( model.getContent() );

		// Times are strings in seconds and are multiplied by 1000 to get milliseconds, e.g.
		// "1500000000" becomes 1500000000000; a non-numeric value throws NumberFormatException.
		long beginTime = Long.parseLong( model.getBegin_time() ) * 1000L;
		viewHolder.beginTimeView.setText( DateUtil.formatDashDate( beginTime ) );

		long endTime = Long.parseLong( model.getEnd_time() ) * 1000L;
		viewHolder.endTimeView.setText( DateUtil.formatDashDate( endTime ) );
		viewHolder.caseNumView.setText( model.getView() );

		// Listeners receive only the view, so they read this tag to find the item's position.
		viewHolder.layout.setTag( position );
		viewHolder.layout.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View v ) {
				// Click listeners are optional; without one a click is ignored.
				if (itemClickListener != null) {
					itemClickListener.onClick( v);;
				}
			}
		} );
		viewHolder.layout.setOnLongClickListener( new View.OnLongClickListener() {
			@Override
			public boolean onLongClick( View v ) {
				if (itemLongClickListener != null) {
					itemLongClickListener.onLongClick( v);
				}
				// Always returns true, consuming the long press even when no listener is set, so a
				// long press never also fires the click.
				return true;
			}
		} );
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	/**
	 * Generic helper whose return type is inferred from the field it is assigned to, removing
	 * explicit casts in the holder.
	 */
	private <T extends View> T findView(  View view  , int resId ) {
		return view.findViewById( resId );
	}

	class DiscountViewHolder extends RecyclerView.ViewHolder {

		View layout;
		TextView commentView;
		TextView beginTimeView;
		TextView endTimeView;
		TextView caseNumView;

		DiscountViewHolder( View view ) {
			super( view );
			layout = findView( view,R.id.ll_discount );
			commentView = findView(view,R.id.tv_comment );
			beginTimeView = findView(view, R.id.tv_begin_time );
			endTimeView = findView(view,R.id.tv_end_time );
			caseNumView = findView(view,R.id.tv_case_num );
		}
	}
}
