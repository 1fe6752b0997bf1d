/*
 * Drives a two-level expandable list: groups are QualityDetailsModel elements of dataList, and
 * children are each group's getNewProcess entries. Group rows show a photo, a title, an expand
 * arrow and an unread dot. Child rows show a task name, a planned time, a status icon, up to three
 * photos, a description and a confirmation label whose text depends on mode. Tapping a child
 * records its position, clears its unread state and opens ConstructionActivity for a result. The
 * delete icon hands the task id to the registered TempClickListener.
 */
package com.landelin.ygtool.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.activity.decoration.ConstructionActivity;
import com.landelin.ygtool.activity.decoration.QualityLineActivity;
import com.landelin.ygtool.database.dao.NewsDao;
import com.landelin.ygtool.model.qualityline.HoldModel;
import com.landelin.ygtool.model.qualityline.NodeProjectModel;
import com.landelin.ygtool.model.qualityline.QualityDetailsModel;
import com.landelin.ygtool.sdk.image.ImageUtil;
import com.landelin.ygtool.util.DateUtil;
import com.landelin.ygtool.views.NewUI.RatioImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QualityLineAdapter2 extends BaseExpandableListAdapter {
    /**
     * Raw list whose elements are cast to QualityDetailsModel in getGroupModel, so an element of
     * any other type fails there with ClassCastException.
     */
    private List dataList;
    public HashMap<String, HoldModel.TList> tLists = new HashMap<>();

    public HashMap<String, HoldModel.IList> iLists = new HashMap<>();
    public HashMap<String, HoldModel.OList> oLists = new HashMap<>();
    public HashMap<String, HashMap<String, HoldModel.SList>> sLists = new HashMap<>();
    public NodeProjectModel currentNode;
    /**
     * Set to the tapped child's positions in the child click handler, and -1 until any child has
     * been tapped.
     */
    public int selectedGroup = -1;
    public int selectedChild = -1;
    private LayoutInflater inflater;
    private BaseActivity activity;
    public String projectId;
    private String processId;
    private TempClickListener tempClickListener;
    /**
     * A value of 1 selects the owner-side rendering in getChildView; every other value selects the
     * merchant side.
     */
    private int mode;

    /**
     * dataList is kept by reference and may be null, which getGroupCount treats as zero groups.
     */
    public QualityLineAdapter2(BaseActivity activity, List dataList, String projectId, String processId, int mode) {
        this.dataList = dataList;
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.projectId = projectId;
        this.processId = processId;
        this.mode = mode;
    }

    @Override
    public int getGroupCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null child list counts as zero children, so such a group expands to nothing.
        return getGroupModel(groupPosition).getNewProcess() == null ? 0 : getGroupModel(groupPosition).getNewProcess().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getGroupModel(groupPosition);
    }

    /**
     * 大节点对象
     */

    public QualityDetailsModel getGroupModel(int groupPosition) {
        return (QualityDetailsModel) dataList.get(groupPosition);
    }

    /**
     * 小节点对象
     */
    public NodeProjectModel getChildModel(int groupPosition, int childPosition) {
        return getGroupModel(groupPosition).getNewProcess().get(childPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getChildModel(groupPosition, childPosition);
    }


    @Override
    public long getGroupId(int groupPosition) {
        // Every group and child id is 0 and hasStableIds returns false, so the list cannot use ids
        // to track rows across data changes.
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder;
        if (convertView == null) {
            groupViewHolder = new GroupViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.lv_item_quality_line_group, null);
            groupViewHolder.paintPhoto = (ImageView) convertView.findViewById(R.id.iv_paint_photo);
            groupViewHolder.titleView = (TextView) convertView.findViewById(R.id.tv_paint_title);
            groupViewHolder.openCloseView = (ImageView) convertView.findViewById(R.id.iv_close_open);
            groupViewHolder.dotView = (ImageView) convertView.findViewById(R.id.iv_dot);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        QualityDetailsModel model=getGroupModel(groupPosition);
        // With no photo, any pending Glide request on the recycled ImageView is cleared before the
        // default drawable is set. This stops an image still loading for an earlier group from
        // landing on this row.
        if (model.getPhoto() != null) {
            ImageUtil.loadImage(activity, model.getPhoto(), R.drawable.im_default_load_image, groupViewHolder.paintPhoto);
        } else {
            Glide.clear(groupViewHolder.paintPhoto);
            groupViewHolder.paintPhoto.setImageResource(R.drawable.im_default_load_image);
        }
        groupViewHolder.titleView.setText(model.getTitle());
        // The arrow follows the expansion state passed in by the list: up when expanded, down when
        // collapsed.
        if (isExpanded) {
            groupViewHolder.openCloseView.setImageResource(R.drawable.ic_up);
        } else {
            groupViewHolder.openCloseView.setImageResource(R.drawable.ic_below);
        }

        // INVISIBLE rather than GONE keeps the dot's space, so titles line up whether or not a
        // group has news.
        if (model.isNews()) {
            groupViewHolder.dotView.setVisibility(View.VISIBLE);

        } else {
            groupViewHolder.dotView.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            holder = new ChildViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.lv_item_quality_line_child, null);
            holder.photoView = (ImageView) convertView.findViewById(R.id.iv_photo);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            holder.imageLayout = convertView.findViewById(R.id.ll_image_show);
            holder.dotView = (ImageView) convertView.findViewById(R.id.iv_dot);
            holder.deleteView = (ImageView) convertView.findViewById(R.id.iv_delete);
            holder.settingView = (ImageView) convertView.findViewById(R.id.iv_setting);
            holder.messageView = (ImageView) convertView.findViewById(R.id.iv_message);
            holder.confirmedView = (TextView) convertView.findViewById(R.id.tv_confirmed);
            holder.contentView = (TextView) convertView.findViewById(R.id.tv_content);
            holder.img1 = (RatioImageView) convertView.findViewById(R.id.iv_img1);
            holder.img2 = (RatioImageView) convertView.findViewById(R.id.iv_img2);
            holder.img3 = (RatioImageView) convertView.findViewById(R.id.iv_img3);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        // Everything below runs on every bind, because recycled rows still carry the previous
        // child's values and listeners.
        final NodeProjectModel node = getChildModel(groupPosition, childPosition);
        holder.node = node;
        holder.titleView.setText(node.getUser_task().getTask_name());
        // Without a planned start time the time view is set to GONE, which collapses its space in
        // the row.
        if (node.getUser_task().getPlan_start_time() != null) {
            holder.timeView.setVisibility(View.VISIBLE);
            holder.timeView.setText(DateUtil.formatUnixTime(node.getUser_task().getPlan_start_time().toString(), "yyyy-MM-dd HH:mm"));
        } else {
            holder.timeView.setVisibility(View.GONE);
        }
        //设置节点图标
        holder.setStatusIcon(Integer.parseInt(node.getUser_task().getStatus() == null ? "0" : node.getUser_task().getStatus()));
        if (node.isNews()) {
            holder.dotView.setVisibility(View.VISIBLE);
        } else
            holder.dotView.setVisibility(View.INVISIBLE);
        // A new listener is attached on each bind so it captures this row's current positions and
        // node. The row stays clickable even though isChildSelectable returns false, because the
        // listener sits on the row view itself.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedGroup = groupPosition;
                selectedChild = childPosition;
                // Unread state is cleared in three places: the stored news records for this task,
                // the node's own flag, and the activity's indicator via updataNews. That last call
                // casts the host, so a host other than QualityLineActivity throws
                // ClassCastException.
                NewsDao dao = new NewsDao(activity);
                dao.deleteByTaskId(getChildModel(groupPosition, childPosition).getUser_task().getTask_id());
                node.setNews(false);
                ((QualityLineActivity) activity).updataNews();
                // The next screen receives the task id, project id, process id and task name, and
                // request code 24 marks the result when it comes back.
                Map<String, String> params = new HashMap<String, String>();
                params.put("i_id", node.getUser_task().getTask_id());
                params.put("project_id", projectId);
                params.put("process_id", processId);
                params.put("node", node.getUser_task().getTask_name());
                activity.startActivityForResult(ConstructionActivity.class, params, 24);
                // Redraws the list so the tapped row loses its dot at once.
                notifyDataSetChanged();

            }
        });
        // Both branches below iterate or index this list without a null check, so every node must
        // carry a non-null photo list.
        List<NodeProjectModel.UserItemPhotoBean> list = holder.node.getUser_item_photo();
        NodeProjectModel.UserTaskBean user_task = holder.node.getUser_task();
        //业主端
        if (mode == 1) {
            // The owner side shows only photos whose status is "1". For example, with statuses 1,
            // 0, 1 the first and third photos fill img1 and img2, and img3 is made invisible.
            List<NodeProjectModel.UserItemPhotoBean> imageList=new ArrayList<NodeProjectModel.UserItemPhotoBean>();
            for (NodeProjectModel.UserItemPhotoBean item:list){
                if ("1".equals(item.getStatus())){
                    imageList.add(item);
                }
            }

            holder.imageLayout.setVisibility(View.VISIBLE);
            // Unused slots are INVISIBLE rather than GONE, so the filled slots keep their width.
            // With four or more photos, only the first three are shown.
            if (imageList.size() == 1) {
                holder.img1.setVisibility(View.VISIBLE);
                holder.img2.setVisibility(View.INVISIBLE);
                holder.img3.setVisibility(View.INVISIBLE);
                ImageUtil.loadImage(activity, imageList.get(0).getImg_path(), holder.img1);
            } else if (imageList.size() == 2) {
                holder.img1.setVisibility(View.VISIBLE);
                holder.img2.setVisibility(View.VISIBLE);
                holder.img3.setVisibility(View.INVISIBLE);
                ImageUtil.loadImage(activity, imageList.get(0).getImg_path(), holder.img1);
                ImageUtil.loadImage(activity, imageList.get(1).getImg_path(), holder.img2);
            } else if (imageList.size() > 2) {
                holder.img1.setVisibility(View.VISIBLE);
                holder.img2.setVisibility(View.VISIBLE);
                holder.img3.setVisibility(View.VISIBLE);
                ImageUtil.loadImage(activity, imageList.get(0).getImg_path(), holder.img1);
                ImageUtil.loadImage(activity, imageList.get(1).getImg_path(), holder.img2);
                ImageUtil.loadImage(activity, imageList.get(2).getImg_path(), holder.img3);
            }else {
                //无项目图片
                holder.imageLayout.setVisibility(View.GONE);
            }
            //如果确认状态
            if (!"3".equals(user_task.getStatus())) {
                // Any status other than "3" keeps the label enabled with the confirm-acceptance
                // text, while "3" shows the accepted text and disables the label.
                holder.confirmedView.setText("确认验收");
                holder.confirmedView.setEnabled(true);
            } else {
                holder.confirmedView.setText("已验收");
                holder.confirmedView.setEnabled(false);
            }
        } else {
            //商家端
            holder.imageLayout.setVisibility(View.VISIBLE);
            // The merchant side shows photos regardless of their status, each with a default
            // placeholder while it loads.
            if (list.size() == 1) {
                holder.img1.setVisibility(View.VISIBLE);
                holder.img2.setVisibility(View.INVISIBLE);
                holder.img3.setVisibility(View.INVISIBLE);
                ImageUtil.loadImage(activity, list.get(0).getImg_path(), R.drawable.ic_default_load_image, holder.img1);
            } else if (list.size() == 2) {
                holder.img1.setVisibility(View.VISIBLE);
                holder.img2.setVisibility(View.VISIBLE);
                holder.img3.setVisibility(View.INVISIBLE);
                ImageUtil.loadImage(activity, list.get(0).getImg_path(), R.drawable.ic_default_load_image, holder.img1);
                ImageUtil.loadImage(activity, list.get(1).getImg_path(), R.drawable.ic_default_load_image, holder.img2);
            } else if (list.size() > 2) {
                holder.img1.setVisibility(View.VISIBLE);
                holder.img2.setVisibility(View.VISIBLE);
                holder.img3.setVisibility(View.VISIBLE);
                ImageUtil.loadImage(activity, list.get(0).getImg_path(), R.drawable.ic_default_load_image, holder.img1);
                ImageUtil.loadImage(activity, list.get(1).getImg_path(), R.drawable.ic_default_load_image, holder.img2);
                ImageUtil.loadImage(activity, list.get(2).getImg_path(), R.drawable.ic_default_load_image, holder.img3);
            } else {
                //无项目图片
                holder.img1.setVisibility(View.VISIBLE);
                // With no photos the merchant side still shows img1, filled with the camera
                // background image, rather than hiding the strip as the owner side does.
                holder.img2.setVisibility(View.INVISIBLE);
                holder.img3.setVisibility(View.INVISIBLE);
                Glide.with(activity).load(R.drawable.bg_camera).asBitmap().into(holder.img1);
            }
            //如果确认状态
            if (!"3".equals(user_task.getStatus())) {
                // The same status "3" rule applies here, but with owner-not-confirmed and
                // owner-confirmed texts.
                holder.confirmedView.setText("业主未确认");
                holder.confirmedView.setEnabled(true);
            } else {
                holder.confirmedView.setText("业主已确认");
                holder.confirmedView.setEnabled(false);
            }
        }
        holder.contentView.setText(node.getUser_task().getDescription());
        // Reads holder.node at click time, so the reported task id is the one currently bound to
        // this recycled row. Nothing happens if no TempClickListener is set.
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tempClickListener != null){
                    tempClickListener.onTempClick(holder.node.getUser_task().getTask_id());
                }
            }
        });

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // The list never treats children as selectable; taps are handled by the row's own click
        // listener instead.
        return false;
    }

    private class GroupViewHolder {
        private ImageView paintPhoto;
        private TextView titleView;
        private ImageView openCloseView;
        private ImageView dotView;
    }

    private class ChildViewHolder {
        private ImageView photoView;
        private TextView titleView;
        private TextView timeView;
        private View imageLayout;
        private ImageView dotView;
        /**
         * The node currently bound to this row, replaced on every getChildView call and read later
         * by the delete listener.
         */
        private NodeProjectModel node;
        private ImageView deleteView;
        private ImageView settingView;
        private ImageView messageView;
        private TextView confirmedView;
        private TextView contentView;
        private RatioImageView img1;
        private RatioImageView img2;
        private RatioImageView img3;

        /**
         * Maps status 0 to 3 onto the not-started, in-progress, awaiting-acceptance and accepted
         * drawables, set as the icon's background; any other number falls back to not-started.
         * getChildView passes "0" when the status is null and parses it with Integer.parseInt,
         * which throws NumberFormatException for non-numeric text.
         */
        public void setStatusIcon(int status) {
            switch (status) {
                case 0:
                    photoView.setBackgroundResource(R.drawable.ic_ql_nostart);
                    break;
                case 1:
                    photoView.setBackgroundResource(R.drawable.ic_ql_starting);
                    break;
                case 2:
                    photoView.setBackgroundResource(R.drawable.ic_ql_noacceptance);
                    break;
                case 3:
                    photoView.setBackgroundResource(R.drawable.ic_ql_acceptanced);
                    break;
                default:
                    photoView.setBackgroundResource(R.drawable.ic_ql_nostart);
                    break;
            }
        }
    }

    /**
     * Only one listener is held at a time; passing null turns off the delete callbacks.
     */
    public void setTempClickListener(TempClickListener tempClickListener){
        this.tempClickListener = tempClickListener;
    }

    /**
     * Callback for a child row's delete icon, which receives that row's task id.
     */
    public interface  TempClickListener{
         void onTempClick(String taskId);
    }
}
