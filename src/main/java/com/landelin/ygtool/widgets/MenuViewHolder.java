/*
 * Wraps a menu layout by binding six row views and two count TextViews from the root. Every row
 * gets this object as its click listener, and each click is passed on to the listener given to the
 * constructor. Callers tell the rows apart by view id and write counts straight into the public
 * TextViews.
 */
package com.landelin.ygtool.widgets;

import android.view.View;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseActivity;

public class MenuViewHolder implements View.OnClickListener {
    private BaseActivity activity;
    /**
     * Public so callers can set the count text directly; like costAccountingCountView, it gets no
     * click listener.
     */
    public TextView designPaperCountView;
    private View designPaperItem;
    private View planItem;
    private View ownerStyleItem;
    private View moneyListItem;
    private View costAccountingItem;
    public TextView costAccountingCountView;
    private View fixSettingItem;
    private View.OnClickListener listener;

    /**
     * bindViews must run before setClickListeners, which dereferences the row fields; an id
     * missing from the layout leaves a field null and fails there.
     */
    public MenuViewHolder(BaseActivity activity, View rootView, View.OnClickListener listener) {
        this.activity = activity;
        this.listener = listener;
        bindViews(rootView);
        setClickListeners();
    }

    private void bindViews(View rootView) {
        designPaperItem = findItemView(rootView, R.id.rl_menu_design_paper);
        designPaperCountView = findItemView(rootView, R.id.tv_menu_design_paper_count);
        planItem = findItemView(rootView, R.id.rl_menu_plan);
        ownerStyleItem = findItemView(rootView, R.id.rl_menu_owner_style);
        moneyListItem = findItemView(rootView, R.id.rl_menu_money_list);
        costAccountingItem = findItemView(rootView, R.id.rl_menu_cost_accounting);
        costAccountingCountView = findItemView(rootView, R.id.tv_menu_cost_accounting_count);
        fixSettingItem = findItemView(rootView, R.id.rl_menu_fix_setting);
    }

    private void setClickListeners() {
        designPaperItem.setOnClickListener(this);
        planItem.setOnClickListener(this);
        ownerStyleItem.setOnClickListener(this);
        moneyListItem.setOnClickListener(this);
        costAccountingItem.setOnClickListener(this);
        fixSettingItem.setOnClickListener(this);
    }

    /**
     * The cast is unchecked and its type is inferred from the assignment target; an id naming a
     * view of another type throws ClassCastException at the assignment.
     */
    private <T extends View> T findItemView(View root, int resId) {
        return ((T) root.findViewById(resId));
    }

    @Override
    public void onClick(View v) {
        // With a null listener, a row click does nothing instead of failing.
        if (listener != null) {
            listener.onClick(v);
        }
    }
}
