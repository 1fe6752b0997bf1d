/*
 * Shows the given service models as a vertical list inside a full-width dialog that slides in at
 * the bottom of the screen. The constructor only stores the activity and the list. getDialog
 * inflates the layout, finds the views, wires them through initViews and then builds and styles
 * the Dialog window. A tap on the header view or the save button dismisses the dialog. A static
 * helper adds two doubles through BigDecimal.
 */
package com.landelin.ygtool.activity.commodity;

import android.app.Dialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.landelin.ygtool.R;
import com.landelin.ygtool.adapter.ServiceTagAdapter;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.model.CommodityServiceModel;

import java.math.BigDecimal;
import java.util.ArrayList;

public class ServiceTagDialog implements View.OnClickListener {

    private final String TAG = this.getClass().getName();
    private RecyclerView rvList;
    private View btn_save, v_head;
    private BaseProtocolActivity content;
    private Dialog dialog;
    private ArrayList<CommodityServiceModel> csmList;
    private ServiceTagAdapter adapter;
    private LinearLayoutManager mLayoutManager;

    public ServiceTagDialog(BaseProtocolActivity content, ArrayList<CommodityServiceModel> data) {
        this.content = content;
        csmList = data;
    }

    /**
     * Each call inflates a new view and creates a new Dialog, which replaces the one onClick
     * dismisses. The three views must be found before initViews, because it uses all of them.
     */
    public Dialog getDialog() {
        View view = LayoutInflater.from(content).inflate(R.layout.dialog_service_tag, null);
        v_head = findView(view, R.id.v_head);
        rvList = findView(view, R.id.rv_list);
        btn_save = findView(view, R.id.btn_save);
        initViews();
        dialog = new Dialog(content, R.style.MyDialogStyleBottom);
        dialog.setCancelable(true);
        dialog.getWindow().setContentView(view);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        // The window attributes are read, changed and written back. MATCH_PARENT width makes the
        // dialog span the screen, and WRAP_CONTENT height sizes it to the list.
        android.view.WindowManager.LayoutParams attr = dialog.getWindow()
                .getAttributes();
        attr.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attr.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        attr.windowAnimations = R.style.BottomDialog_animation;
        dialog.getWindow().setAttributes(attr);
        return dialog;
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T findView(View v, int viewId) {
        return (T) v.findViewById(viewId);
    }

    /**
     * Depends on getDialog having set v_head, rvList and btn_save first. Called on its own, it
     * throws NullPointerException.
     */
    public void initViews() {
        v_head.setOnClickListener(this);
        btn_save.setOnClickListener(this);
        mLayoutManager = new LinearLayoutManager(content,
                LinearLayoutManager.VERTICAL, false);
        rvList.setLayoutManager(mLayoutManager);
        adapter = new ServiceTagAdapter(content, csmList);
        rvList.setAdapter(adapter);
    }

    /**
     * 提供精确的加法运算。
     */
    public static double add(double v1, double v2) {
        // Going through Double.toString gives BigDecimal the short decimal text. For example, 0.1
        // + 0.2 yields 0.3 instead of the 0.30000000000000004 of plain double addition.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.add(b2).doubleValue();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save:
                // dialog is null until getDialog has run.
                if (dialog != null)
                    dialog.dismiss();
                break;
            case R.id.v_head:
                if (dialog != null)
                    dialog.dismiss();
                break;
        }
    }

}
