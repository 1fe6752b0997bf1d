/*
 * Lists ProcurementPlanModel entries with name, update date, description and a buying window, plus
 * a buy button whose label and state follow the current user type and the plan's status and
 * purchased flags. Owners get a purchase button, foremen a submit button, and other users none.
 * Taps on the row or the button go to the ItemClickListener held by RecyclerAdapter with the
 * holder, the plan and the tapped view's id, so the listener tells row from button by that id.
 */
package com.landelin.ygtool.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.listener.ItemClickListener;
import com.landelin.ygtool.model.cost.ProcurementPlanModel;
import com.landelin.ygtool.util.DateUtil;

import java.util.List;

public class ProcurementPlanAdapter extends RecyclerAdapter<Object>
{
    private BaseProtocolActivity activity;
    private boolean loading = false;

    public ProcurementPlanAdapter(Context context, List<Object> items, ItemClickListener listener)
    {
        super(context, items, listener);
        activity = (BaseProtocolActivity) context;
    }

    @Override
    public void setItems(List<Object> items)
    {
        // Redraws every row after the base class takes the new list.
        super.setItems(items);
        this.notifyDataSetChanged();
    }

    @Override
    public void setListener(ItemClickListener listener)
    {
        super.setListener(listener);
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(ViewGroup parent, int viewType)
    {
        // inflateView comes from RecyclerAdapter and builds the row under this parent.
        View view = inflateView(R.layout.item_procurement_plan, parent);
        return new PlanViewHolder(view);
    }

    @Override
    public int getItemViewType(int position)
    {
        // Each position is its own view type, so a holder is only rebound at the position it was
        // created for and never reused for another row.
        return position;
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, Object item, int position, ItemClickListener listener)
    {
        PlanViewHolder viewHolder = (PlanViewHolder) holder;
        // bind reads the plan from getItems() by position rather than using the item argument.
        viewHolder.bind(position);
    }

    public class PlanViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        private int position;
        private ProcurementPlanModel plan;
        TextView nameView, timeView, contentView, limitView, buyButton;

        public PlanViewHolder(View view)
        {
            super(view);
            nameView = (TextView) findView(view, R.id.tv_name);
            timeView = (TextView) findView(view, R.id.tv_time);
            contentView = (TextView) findView(view, R.id.tv_content);
            limitView = (TextView) findView(view, R.id.tv_time_limt);
            buyButton = (TextView) findView(view, R.id.btn_buy);
            // Row and button share this handler; the view id passed on tells them apart.
            view.setOnClickListener(this);
            buyButton.setOnClickListener(this);
        }

        public void bind(int position)
        {
            this.position = position;
            plan = (ProcurementPlanModel) getItems().get(position);

            nameView.setText(plan.getName());
            // Dates are shown as yyyy-MM-dd; the window line joins start and end with "~" after
            // the fixed label.
            timeView.setText(DateUtil.formatDateTimeWithPattern(plan.getUpdate_time(), "yyyy-MM-dd"));
            contentView.setText(plan.getDescription());
            limitView.setText("购买期限：" + DateUtil.formatDateTimeWithPattern(plan.getStart_time(), "yyyy-MM-dd") + "~" + DateUtil.formatDateTimeWithPattern(plan.getEnd_time(), "yyyy-MM-dd"));

            // Reset to visible on each bind because the last branch below hides it.
            buyButton.setVisibility(View.VISIBLE);
            if (BaseProtocolActivity.getNowType() == BaseActivity.USER_TYPE_OWNER)
            {
                // Owner: purchased "1" disables the button and greys its text; any other value
                // keeps it enabled in dark text.
                if ("1".equals(plan.getPurchased()))
                {
                    buyButton.setEnabled(false);
                    buyButton.setText("已确认购买");
                    buyButton.setTextColor(activity.getResources().getColor(R.color.taaaaaa));

                } else
                {
                    buyButton.setEnabled(true);
                    buyButton.setText("我已购买");
                    buyButton.setTextColor(activity.getResources().getColor(R.color.t333333));

                }
            } else if (BaseProtocolActivity.getNowType() == BaseActivity.USER_TYPE_FOREMAN)
            {
                // Foreman: status "1" disables and greys the button, with the label picked by
                // purchased; any other status keeps it enabled with the submit label.
                if ("1".equals(plan.getStatus()))
                {
                    buyButton.setEnabled(false);
                    if ("1".equals(plan.getPurchased()))
                    {
                        buyButton.setText("已确认购买");
                    } else
                    {
                        buyButton.setText("已提交");

                    }
                    buyButton.setTextColor(activity.getResources().getColor(R.color.taaaaaa));
                } else
                {
                    buyButton.setEnabled(true);
                    buyButton.setText("提交给业主");
                    buyButton.setTextColor(activity.getResources().getColor(R.color.t333333));
                }
            } else
            {
                buyButton.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                // Only a default case, so every click, on the row or the button, reaches the
                // listener with the view id.
                default:
                    if (getListener() != null) getListener().onCyclerItem(this, plan, v.getId());
                    break;
            }
        }
    }
}
