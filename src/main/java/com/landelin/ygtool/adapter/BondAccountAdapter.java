/*
 * Shows bond accounts in a RecyclerView, one row per account with its name and account number, and
 * reports taps on a row to a single ItemClickListener. setAccounts replaces the whole list and
 * refreshes every row. onCreateViewHolder inflates a row, and BondAccountHolder looks up its views
 * once. onBindViewHolder then fills those views from the account at that position.
 */
package com.landelin.ygtool.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.listener.ItemClickListener;
import com.landelin.ygtool.model.BondAccountInfo;

import java.util.ArrayList;
import java.util.List;

public class BondAccountAdapter extends RecyclerView.Adapter {
    private ItemClickListener listener;
    private List<BondAccountInfo> accounts;
    private Context mContext;

    public BondAccountAdapter(Context context) {
        mContext = context;
        setAccounts(null);
    }

    public void setAccounts(List<?> items) {
        // A null argument becomes an empty list, so getItemCount and onBindViewHolder never read
        // null. Any other list is cast unchecked and kept by reference, so its elements must be
        // BondAccountInfo.
        accounts = items == null ? new ArrayList<BondAccountInfo>() : (List<BondAccountInfo>) items;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_child_account,
                parent, false);

        return new BondAccountHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        BondAccountHolder holder = (BondAccountHolder) viewHolder;
        final BondAccountInfo account = accounts.get(position);
        holder.nameView.setText(account.getName());
        holder.numberView.setText(account.getAccount());
        // The listener fires on a completed tap, so a scroll that starts on a row does not
        // trigger it.
        holder.accountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener field is read at tap time, so a listener set after binding still
                // receives taps. The position passed on is the one captured when the row was
                // bound.
                if (listener != null)
                    listener.onCyclerItem(holder, account, position);
            }
        });

    }


    @Override
    public int getItemCount() {
        return accounts.size();
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * A generic lookup that casts the found view to whatever type the assignment expects, so the
     * holder needs no explicit casts.
     */
    @SuppressWarnings("unchecked")
    private <T extends View> T findView(View view, int id) {
        return (T) view.findViewById(id);
    }

    class BondAccountHolder extends RecyclerView.ViewHolder {
        TextView nameView, numberView;
        LinearLayout accountLayout;

        BondAccountHolder(final View view) {
            super(view);
            nameView = findView(view, R.id.tv_account_name);
            numberView = findView(view, R.id.tv_account_number);
            accountLayout = findView(view, R.id.ll_account);
        }
    }

}
