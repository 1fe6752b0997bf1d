/*
 * Lists the current user's red packets and lets the user open those whose status is "1". getData
 * requests the list for the current user id, and its reply replaces the adapter's contents.
 * Opening a packet sends openRedPacket from a full-screen dialog, and that reply shows a message
 * and reloads the list.
 */
package com.landelin.ygtool.activity.person;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.adapter.RedEnvelopeAdapter;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.model.RedEnvelopeModel;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.widgets.CommonTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的红包
 */
public class RedEnvelopeActivity extends BaseProtocolActivity implements AdapterView.OnItemClickListener {

    private ListView lv_red_envelope;
    private RedEnvelopeAdapter mAdapter;
    private List<RedEnvelopeModel> list;
    private List<RedEnvelopeModel> model;

    public RedEnvelopeActivity() {
        super(R.layout.activity_red_envelope);
    }

    @Override
    public void findIds() {
        lv_red_envelope = (ListView) findViewById(R.id.lv_red_envelope);
    }

    @Override
    public void initViews() {
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle("我的红包");
        lv_red_envelope.setOnItemClickListener(this);
        list = new ArrayList<>();
        mAdapter = new RedEnvelopeAdapter(this, list);
        lv_red_envelope.setAdapter(mAdapter);
        // The empty view shows whenever list has no items, including before the first reply
        // arrives.
        lv_red_envelope.setEmptyView(findViewById(R.id.empty_view));
        getData();
    }

    private void getData() {
        isControl.add(false);
        showDialog();
        ProtocolBill.getInstance().getRedPacketList(this, getNowUser().getUserid(), "", "");
    }

    @Override
    public void onTaskSuccess(BaseModel bm) {
        if ("red_packets_list".equals(bm.getRequestcode())) {
            model = (List<RedEnvelopeModel>) bm.getResponse();
            // Results replace the contents of the list the adapter was built with, so the adapter
            // sees them without being replaced.
            list.clear();
            list.addAll(model);
            mAdapter.notifyDataSetChanged();
        } else if ("rq_open_red".equals(bm.getRequestcode())) {
            // Shows the outcome, then reloads so the opened packet shows its new status.
            showToast((String) bm.getResponse());
            getData();
        }
    }

    /**
     * Holds the packet dialog so the OK button's listener can dismiss it; a tap on another packet
     * replaces it with a new one.
     */
    private Dialog dialog;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // Taps on packets with any other status do nothing.
        if ("1".equals(list.get(position).getStatus())) {
            dialog = new Dialog(RedEnvelopeActivity.this, R.style.DialogFullscreen);
            dialog.setContentView(R.layout.comm_red_packets);
            dialog.setCanceledOnTouchOutside(true);
            // The ll section of the shared packet layout is hidden on this screen.
            dialog.findViewById(R.id.ll).setVisibility(View.GONE);
            dialog.findViewById(R.id.btn_red_packets_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is final so this listener can read the tapped packet, whose order
                    // number and id identify it in the request. The packet dialog is dismissed
                    // right after sending, and the progress dialog covers the wait for the reply.
                    isControl.add(false);
                    showDialog();
                    ProtocolBill.getInstance().openRedPacket(RedEnvelopeActivity.this, list.get(position).getOrder_sn(), list.get(position).getId());
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }
}
