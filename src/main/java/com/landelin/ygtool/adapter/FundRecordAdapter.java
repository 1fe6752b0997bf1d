/*
 * Lists fund records for two screens: top-ups when the owning fragment is a RechargeInfoFragment,
 * and withdrawals when it is a DepositInfoFragment. At bind time, the fragment's class decides
 * which model each item is cast to and which fields fill the amount, time and status views of the
 * shared row layout. Times arrive as epoch seconds. Status codes arrive as numeric text and are
 * parsed into indexes of the two label arrays; an empty or unparsable code shows an empty label.
 */
package com.landelin.ygtool.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.person.DepositInfoFragment;
import com.landelin.ygtool.activity.person.RechargeInfoFragment;
import com.landelin.ygtool.model.RechargeInfoModel;
import com.landelin.ygtool.model.WithdrawDepositInfoModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FundRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<?> dataList;
    private Fragment fragment;
    /**
     * Withdrawal status labels, indexed by the parsed status code 0 to 3.
     */
    String[] statusTexts = {"未处理", "开始处理", "已提现", "已拒绝"};
    /**
     * Top-up result labels: index 0 means failure and index 1 means success.
     */
    String[] resultTexts = {"不成功", "成功"};


    public FundRecordAdapter(Context context, Fragment fragment) {
        this.context = context;
        this.fragment = fragment;
        // Starting with an empty list keeps getItemCount from touching a null list before real
        // data arrives.
        setData((List<?>) null);
    }

    public void setData(List<?> list) {
        // A null list becomes a new empty ArrayList; otherwise the caller's own list object is
        // kept, so later edits to it show only after another notify call.
        this.dataList = list == null ? new ArrayList<>() : list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FundRecordAdapter.RecordViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_decharge_info, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FundRecordAdapter.RecordViewHolder viewHolder = (RecordViewHolder) holder;
        if (fragment instanceof RechargeInfoFragment) {
            RechargeInfoModel info = (RechargeInfoModel) dataList.get(position);
            viewHolder.moneyView.setText(info.getMoney());
            // A create time of "0" shows nothing. Other values are seconds, so multiplying by 1000
            // gives the milliseconds Date expects; for example, "60" becomes 60000 ms. Non-numeric
            // text makes Long.parseLong throw.
            String time = "0".equals(info.getCreate_time()) ? "" : formatTime("yyyy/MM/dd  HH:mm:ss", Long.parseLong(info.getCreate_time()) * 1000);
            viewHolder.timeView.setText(time);
            // For top-ups, the status comes from the type field and is mapped through resultTexts
            // by statusText.
            viewHolder.statusView.setText(statusText(info.getType()));
        } else if (fragment instanceof DepositInfoFragment) {
            WithdrawDepositInfoModel info = (WithdrawDepositInfoModel) dataList.get(position);
            viewHolder.moneyView.setText(info.getAmount());
            String time = "0".equals(info.getCreate_time()) ? "" : formatTime("yyyy/MM/dd  HH:mm:ss", Long.parseLong(info.getCreate_time()) * 1000);
            viewHolder.timeView.setText(time);
            // An empty or unparsable status yields -1 and an empty label. Any parsed value must be
            // 0 to 3 to index statusTexts, because this path has no bounds catch.
            viewHolder.statusView.setText(parseStatus(info.getStatus()) == -1 ? "" : statusTexts[parseStatus(info.getStatus())]);
        }
    }

    protected String formatTime(String format, Long millisecond) {
        SimpleDateFormat df = new SimpleDateFormat(format);
        Date date = new Date(millisecond);
        return df.format(date);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    class RecordViewHolder extends RecyclerView.ViewHolder {
        TextView moneyView, statusView, timeView;

        RecordViewHolder(View v) {
            super(v);
            moneyView = findView(v, R.id.tv_money);
            statusView = findView(v, R.id.tv_status);
            timeView = findView(v, R.id.tv_time);
        }
    }

    /**
     * Parses the status twice. Values other than 0 and 1, such as "2" or "-5", hit the
     * array-bounds catch and return an empty string.
     */
    private String statusText(String status) {
        if (parseStatus(status) == -1)
            return "";
        try {
            return resultTexts[parseStatus(status)];
        } catch (ArrayIndexOutOfBoundsException e) {
            return "";
        }
    }

    /**
     * Returns -1 for null, empty or non-integer text such as "abc"; the text "-1" also returns -1
     * and so reads the same as unparsable text.
     */
    private int parseStatus(String status) {
        int result = -1;
        if (!TextUtils.isEmpty(status)) {
            try {
                result = Integer.valueOf(status);
            } catch (Exception ignore) {
            }
        }
        return result;
    }

    /**
     * The cast type comes from the assignment target, so a view whose class does not match throws
     * ClassCastException where the result is assigned.
     */
    private <T extends View> T findView(View root, int id) {
        return (T) root.findViewById(id);
    }
}
