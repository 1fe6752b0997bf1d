/*
 * Shows CustomProcessModel entries as rows with name, description and badges, and routes taps on
 * the row, its edit icon, its delete icon and its setting text. Setting opens
 * EditQualityLineActivity with the process id; the other three go to an optional
 * ProcessActionListener with the process and the position it was last bound at. The context must
 * be a BaseProtocolActivity, and the list starts empty until setItems supplies one.
 */
package com.landelin.ygtool.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.activity.qualityline.EditQualityLineActivity;
import com.landelin.ygtool.model.qualityline.CustomProcessModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProcessListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    private Context context;
    /**
     * Never null once constructed, because setItems swaps in an empty list for null.
     */
    private List<Object> items;
    private ProcessActionListener listener;
    BaseProtocolActivity activity;
    /**
     * When true, bind hides the edit icon's container on every row.
     */
    public boolean editable = false;

    public ProcessListAdapter(Context context)
    {
        // Defaults editable to false.
        this(context, false);
    }

    /**
     * edit is unboxed into editable, so it must not be null.
     */
    public ProcessListAdapter(Context context, Boolean edit)
    {
        this.context = context;
        activity = (BaseProtocolActivity) context;
        this.editable=edit;
        // Starts with an empty list so getItemCount works before data arrives.
        this.setItems((List<Object>) null);
    }

    public void setItems(List<Object> items)
    {
        // Keeps the caller's list itself, so later changes to it show only after another notify.
        this.items = items == null ? new ArrayList<Object>() : items;
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing parent with false applies the row's layout params without attaching it;
        // RecyclerView attaches it later.
        return new ProcessViewHolder(inflater.inflate(R.layout.item_quality_line_manage, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        ProcessViewHolder viewHolder = (ProcessViewHolder) holder;
        viewHolder.bind(position);
    }

    @Override
    public int getItemCount()
    {
        return items.size();
    }

    public class ProcessViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        /**
         * Set on each bind, so a click reports the position and process the holder currently
         * shows.
         */
        private int position;
        private View rootView;
        private TextView nameView, statusView, systemView, defaultView, descView, settingView;
        private ImageView editButton, deleteButton;
        private CustomProcessModel process;

        public ProcessViewHolder(View view)
        {
            super(view);
            rootView = findView(view, R.id.rl_view);
            nameView = findView(view, R.id.tv_name);
            statusView = findView(view, R.id.tv_status);

            defaultView = findView(view, R.id.tv_default);
            systemView = findView(view, R.id.tv_system);
            descView = findView(view, R.id.tv_description);
            editButton = findView(view, R.id.iv_edit);
            deleteButton = findView(view, R.id.iv_delete);
            settingView = findView(view, R.id.tv_setting);
            rootView.setOnClickListener(this);
            editButton.setOnClickListener(this);
            deleteButton.setOnClickListener(this);
            settingView.setOnClickListener(this);
        }

        public void bind(int position)
        {
            this.position = position;
            process = (CustomProcessModel) items.get(position);
            nameView.setText(process.getName());
            descView.setText(process.getDescription());

            // Hides the edit icon's parent container when the whole list is editable or the
            // process is a system one.
            if (editable  || process.isSystem)
            {
                ((View) editButton.getParent()).setVisibility(View.GONE);
            } else
            {
                ((View) editButton.getParent()).setVisibility(View.VISIBLE);
            }

            // Badges show only for the exact string "1"; null or any other value hides them.
            statusView.setVisibility("1".equals(process.getIs_start()) ? View.VISIBLE : View.GONE);
            defaultView.setVisibility("1".equals(process.getIs_default()) ? View.VISIBLE : View.GONE);
            systemView.setVisibility(process.isSystem ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                // Needs no listener; always opens the editor with the bound process id.
                case R.id.tv_setting:
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("process_id", process.getId());
                    activity.startActivity(EditQualityLineActivity.class, params);
                    break;
                case R.id.iv_delete:
                    // Listener calls are skipped while none is set.
                    if (listener != null) listener.onDeleteClick(process, position);
                    break;
                case R.id.iv_edit:
                    if (listener != null) listener.onEditClick(process, position);
                    break;
                case R.id.rl_view:
                    if (listener != null) listener.onViewClick(process, position);
                    break;
            }
        }
    }

    /**
     * Unchecked cast to the type the assigned field expects; a mismatched view type throws
     * ClassCastException at the assignment.
     */
    private <T extends View> T findView(View v, int id)
    {
        return (T) v.findViewById(id);
    }

    public void setListener(ProcessActionListener listener)
    {
        this.listener = listener;
    }

    /**
     * Receives the bound CustomProcessModel as obj and its adapter position from the last bind.
     */
    public interface ProcessActionListener
    {
        void onEditClick(Object obj, int position);

        void onDeleteClick(Object obj, int position);

        void onViewClick(Object obj, int postion);
    }
}
