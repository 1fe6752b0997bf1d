/*
 * Lists submitted drawings, showing each entry's name, the submitter's role, display name and
 * submission time, and a button for the attached images. The adapter itself is the click listener.
 * Each clickable view carries its row position as a tag, and onClick uses it to find the entry,
 * then either requests room record details through ProtocolBill or opens SelectPhotoActivity with
 * the image URLs. The context must be a BaseProtocolActivity, because the constructor casts it.
 */
package com.landelin.ygtool.adapter;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.activity.photo.SelectPhotoActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.model.DrawListModel;
import com.landelin.ygtool.sdk.amountroom.idraw;
import com.landelin.ygtool.util.DateUtil;
import com.landelin.ygtool.views.Model.HistoryOfRoom;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DesignDrawingsAdapter extends ListViewAdapter implements View.OnClickListener {

    private BaseProtocolActivity activity;

    public DesignDrawingsAdapter(BaseActivity context, List list) {
        super(context, list);
        activity = (BaseProtocolActivity) context;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        DrawingViewHolder holder;
        if (view == null) {
            holder = new DrawingViewHolder();
            view = View.inflate(context, R.layout.item_design_drawings, null);
            holder.titleView = (TextView) view.findViewById(R.id.tv_title);
            holder.statusView = (TextView) view.findViewById(R.id.tv_status);
            holder.nameView = (TextView) view.findViewById(R.id.tv_name);
            holder.lookButton = (TextView) view.findViewById(R.id.tv_look_drawings);
            holder.attachmentsView = (TextView) view.findViewById(R.id.tv_attachments);
            view.setTag(holder);
        } else {
            holder = (DrawingViewHolder) view.getTag();
        }
        DrawListModel drawListModel = (DrawListModel) mList.get(position);
        holder.titleView.setText(drawListModel.getName());
        holder.statusView.setText("");

        // The user type must be a decimal integer string, or parseInt throws; an empty nickname
        // falls back to the username.
        String identity = BaseActivity.getUserTypeName(Integer.parseInt(drawListModel.getUserinfo().getType()));
        String nickName = drawListModel.getUserinfo().getNickname().isEmpty() ? drawListModel.getUserinfo().getUsername()
                : drawListModel.getUserinfo().getNickname();
        // The create time is taken as seconds and multiplied by 1000L, in long arithmetic, to give
        // milliseconds. The next statement colours the name with R.color.btn_bg by dropping the
        // first two hex digits of its ARGB value, so 0xff3399cc gives #3399cc.
        String time = DateUtil.formatDateTime(drawListModel.getCreate_time() * 1000L);

        // 昵称先做 HTML 转义再拼入
        holder.nameView.setText(Html.fromHtml(identity + " <u><font color=\"#"
                + Integer.toHexString(context.getResources().getColor(R.color.btn_bg)).substring(2)
                + "\">" + TextUtils.htmlEncode(String.valueOf(nickName)) + "</font></u> 提交于 " + time));
        holder.lookButton.setVisibility(View.GONE);
        // Stores the position so the shared onClick can look up this row's entry.
        holder.attachmentsView.setTag(position);
        // Only entries with at least one image get an enabled button; a null or empty list shows a
        // disabled one.
        if (drawListModel.getImg_list() != null && drawListModel.getImg_list().size() > 0) {
            holder.attachmentsView.setEnabled(true);
            holder.attachmentsView.setText("查看图纸");
        } else {
            holder.attachmentsView.setEnabled(false);
            holder.attachmentsView.setText("暂无图纸");
        }
        holder.attachmentsView.setEnabled(drawListModel.getImg_list() != null && drawListModel.getImg_list().size() > 0);
        holder.attachmentsView.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Every click source must carry an Integer position tag, as the attachments view does.
        DrawListModel itemModel = (DrawListModel) mList.get((Integer) v.getTag());
        switch (v.getId()) {
            case R.id.tv_look_drawings:
                HistoryOfRoom hor = itemModel.getDraw_record();
                // Stores the record in the shared idraw.instance.hor field before the detail
                // request, which is given hor.getData().
                idraw.instance.hor = hor;
                activity.isControl.add(false);
                activity.showDialog();
                ProtocolBill.getInstance().getRoomRecordDetail(activity, hor.getData());
                break;

            case R.id.tv_attachments:
                // Passes all image URLs of the entry to SelectPhotoActivity under "url", together
                // with a title, a count of 20 and isEdit "2".
                HashMap<String, Object> maps = new HashMap<>();
                ArrayList<String> list = new ArrayList<>();
                for (DrawListModel.ImageModel imageModel : itemModel.getImg_list()) {
                    list.add(imageModel.getImage());
                }
                maps.put("url", list);
                maps.put("title", "图片");
                maps.put("count", 20);
                maps.put("isEdit", "2");
                context.startActivity(SelectPhotoActivity.class, maps);
                break;
        }
    }

    class DrawingViewHolder {
        TextView titleView;
        TextView statusView;
        TextView nameView;
        TextView lookButton;
        TextView attachmentsView;
    }
}
