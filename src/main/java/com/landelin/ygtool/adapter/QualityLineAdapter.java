/*
 * Backs a drag-and-drop expandable list of a quality line: each group is a QualityDetailsModel,
 * and its children are the ProcessModel nodes in its process list. Every change of node order,
 * from a drag via moveItem or from the up and down buttons, goes through moveProcess, which turns
 * the source and target paths into one ProtocolBill.orderTask request. Adding and renaming a node
 * open ReturnTextActivity after storing selectedGroup and pendingProcessId. The host must pass the
 * result to onActivityResult, which forwards the text to the ProcessListener. Deletes also go to
 * that listener after a confirm dialog, and preview mode hides the editing controls.
 */
package com.landelin.ygtool.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.activity.ReturnTextActivity;
import com.landelin.ygtool.activity.qualityline.EditAcceptanceActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.model.qualityline.ProcessModel;
import com.landelin.ygtool.model.qualityline.QualityDetailsModel;
import com.landelin.ygtool.sdk.image.ImageUtil;
import com.landelin.ygtool.util.DialogUtil;
import com.landelin.ygtool.widgets.dragndrop.DragNDropExpandableAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QualityLineAdapter extends DragNDropExpandableAdapter {

    private LayoutInflater inflater;

    /**
     * Raw list; every element must be a QualityDetailsModel, since getGroupModel casts it.
     */
    private List groups;
    private BaseProtocolActivity activity;
    /**
     * Sent with every reorder request and passed to the acceptance screen; distinct from the
     * per-node ids held by each ProcessModel.
     */
    private String processId;

    /**
     * Set by moveProcess to the last requested source and target paths, each as {group, child},
     * and left in place after the request is sent.
     */
    public int[] fromPath;
    public int[] toPath;

    private boolean preview = false;
    private String projectId;
    /**
     * Empty when the next text result should add a node, otherwise the id of the node being
     * renamed; it is passed through as the third argument of addProcess.
     */
    private String pendingProcessId = ""; // 正在编辑的节点id

    public QualityLineAdapter(BaseActivity activity, List groups, String processId, boolean preview, String projectId) {
        super();
        this.groups = groups;
        // The activity must be a BaseProtocolActivity, or this cast fails.
        this.activity = (BaseProtocolActivity) activity;
        inflater = LayoutInflater.from(activity);
        this.processId = processId;
        this.preview = preview;
        this.projectId = projectId;
    }

    /**
     * Drags from the base adapter take the same request path as the arrow buttons.
     */
    @Override
    protected void moveItem(int[] from, int[] to) {
        moveProcess(from, to);
    }

    @Override
    public int getGroupCount() {
        return groups == null ? 0 : groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group with a null process list counts as having no children, so callers stay within
        // bounds when they index children by this count.
        return getGroupModel(groupPosition).getProcess() == null ? 0
                : getGroupModel(groupPosition).getProcess().size();
    }

    public QualityDetailsModel getGroupModel(int groupPosition) {
        return (QualityDetailsModel) groups.get(groupPosition);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.getGroupModel(groupPosition);
    }

    @Override
    public Object getChild(int group, int child) {
        return this.getChildModel(group, child);
    }

    public ProcessModel getChildModel(int groupPosition, int childPosition) {
        return getGroupModel(groupPosition).getProcess().get(childPosition);
    }

    /**
     * Every group and child id is 0 and ids are declared unstable, so the list cannot tell rows
     * apart by id.
     */
    @Override
    public long getGroupId(int groupPosition) {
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
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder holder = null;
        if (convertView == null) {
            holder = new GroupHolder();
            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.lv_item_edit_quality_line_group, null);
            holder.photoView = (ImageView) convertView
                    .findViewById(R.id.iv_paint_photo);
            holder.titleView = (TextView) convertView
                    .findViewById(R.id.tv_paint_title);
            holder.addChildButton = (TextView) convertView
                    .findViewById(R.id.tv_add_child);
            holder.toggleView = (ImageView) convertView.findViewById(R.id.iv_close_open);
            // Set only when the view is inflated, because preview never changes after
            // construction.
            holder.addChildButton.setVisibility(preview ? View.GONE : View.VISIBLE);

            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }
        holder.bind(groupPosition, isExpanded);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        ProcessItemHolder holder = null;
        if (convertView == null) {
            holder = new ProcessItemHolder();
            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.lv_item_edit_quality_line_child, null);
            holder.processLayout = convertView.findViewById(R.id.ll_process);
            holder.photoView = (ImageView) convertView
                    .findViewById(R.id.iv_photo);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            holder.upButton = (ImageView) convertView.findViewById(R.id.iv_up);
            holder.downButton = (ImageView) convertView.findViewById(R.id.iv_down);
            holder.editButton = (ImageView) convertView.findViewById(R.id.iv_edit);
            holder.deleteButton = (ImageView) convertView.findViewById(R.id.iv_delete);

            // All four edit controls are hidden in preview; as with the group header, this is done
            // once at inflate time.
            holder.upButton.setVisibility(preview? View.GONE : View.VISIBLE);
            holder.downButton.setVisibility(preview? View.GONE : View.VISIBLE);
            holder.editButton.setVisibility(preview? View.GONE : View.VISIBLE);
            holder.deleteButton.setVisibility(preview? View.GONE : View.VISIBLE);

            convertView.setTag(holder);
        } else {
            holder = (ProcessItemHolder) convertView.getTag();
        }
        holder.bind(groupPosition, childPosition);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are reported as not selectable; row taps are handled by the click listeners set
        // in ProcessItemHolder.bind instead.
        return false;
    }

    @Override
    public Object getChildAt(int[] path) {
        return super.getChildAt(path);
    }

    /**
     * Shows the activity's dialog, then sends one orderTask request naming the group, the node to
     * move and nextId; the adapter's data is not reordered here.
     */
    public void moveProcess(int[] from, int[] to) {
        fromPath = from;
        toPath = to;
        activity.isControl.add(false);
        activity.showDialog();
        // The group id comes from the source path, even when the target lies in another group.
        String groupId = getGroupModel(fromPath[0]).getId();
        String fromProcessId = getChildModel(fromPath[0], fromPath[1]).getId();//需要移动的工序id
        String toProcessId = getChildModel(toPath[0], toPath[1]).getId();//目标的工序id
        String nextId;//移动后排在其后的工序id，为空表示放到最后
        //同一栏目内的移动
        if (fromPath[0] == toPath[0]) {
            //只有两个节点的时候，顺序颠倒
            if (getGroupModel(fromPath[0]).getProcess().size() == 2) {
                //向下移动，把要移动的节点放到最后
                if (fromPath[1] < toPath[1]) {
                    // With two nodes, moving the first one down sends it with an empty nextId.
                    nextId = "";
                } else {
                    //向上移动，把目标节点放到最后
                    nextId = "";
                    // Moving the second one up instead sends the first node, the target, with an
                    // empty nextId; either way the pair swaps.
                    fromProcessId = toProcessId;
                }
            } else {
                //普通的向下移动，把要移动的节点放到目标节点的下一位
                if (fromPath[1] < toPath[1]) {
                    // A downward move onto the last node sends an empty nextId; otherwise nextId
                    // is the node after the target, so with four nodes, dragging child 0 onto
                    // child 2 sends child 3's id.
                    if (toPath[1] + 1 == getGroupModel(toPath[0]).getProcess().size()) {
                        nextId = "";
                    } else {
                        nextId = getChildModel(toPath[0], toPath[1] + 1).getId();
                    }
                }
                //普通的向上移动，把要移动的节点放到目标节点的上一位
                else {
                    // Upward, the target itself is nextId: dragging child 3 onto child 1 sends
                    // child 1's id, so the moved node lands ahead of it.
                    nextId = toProcessId;
                }
            }

        } else {
            // Across groups the target node is nextId, while groupId still names the source group.
            nextId = toProcessId;
        }

        // The activity is passed in as the request's receiver.
        ProtocolBill.getInstance().orderTask(activity, groupId,
                fromProcessId, nextId, processId);


    }

    /**
     * Created per inflated group header and reused via the view tag; bind updates the group
     * position that the add button acts on.
     */
    private class GroupHolder implements View.OnClickListener {

        public ImageView photoView;
        private TextView titleView;
        public TextView addChildButton;
        private ImageView toggleView;
        private QualityDetailsModel group;
        private int groupPosition;

        public void bind(int pos, boolean isShow) {
            this.groupPosition = pos;
            group = getGroupModel(pos);
            // A recycled header may still have a load in flight for an earlier group, so a missing
            // photo clears Glide's request before the placeholder is set.
            if (group.getPhoto() != null)
                ImageUtil.loadImage(activity, group.getPhoto(),
                        R.drawable.im_default_load_image, photoView);
            else {
                Glide.clear(photoView);
                photoView.setImageResource(R.drawable.im_default_load_image);
            }
            titleView.setText(group.getTitle());
            addChildButton.setOnClickListener(this);
            // The arrow icon follows the expanded state the list passes in.
            if (isShow)
                toggleView.setImageResource(R.drawable.ic_item_up);
            else
                toggleView.setImageResource(R.drawable.ic_item_down);
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_add_child:  //添加二级栏目
                    // onActivityResult reads selectedGroup to decide which group the new node goes
                    // to.
                    selectedGroup = groupPosition;

                    // An empty pendingProcessId marks the coming result as an add; the text screen
                    // opens with an empty name.
                    pendingProcessId = "";
                    Map<String, Object> map = new HashMap<>();
                    map.put("name", "");
                    map.put("hint", "请输入节点名称");
                    map.put("title", "添加节点");
                    map.put("maxLine", 9);
                    activity.startActivityForResult(ReturnTextActivity.class, map, BaseActivity.REQUEST_CODE_RETURN_TEXT);
                    break;
            }
        }

    }

    /**
     * Bound per child row; the click handler uses groupPosition and childPosition from the last
     * bind, so they always describe the row on screen.
     */
    private class ProcessItemHolder implements View.OnClickListener {

        public ImageView photoView;
        public TextView titleView;
        public ImageView upButton;
        public ImageView downButton;
        public ImageView editButton;
        public ImageView deleteButton;
        public View processLayout;

        public int groupPosition;
        public int childPosition;
        public ProcessModel process;

        public void bind(int groupPosition, int childPosition) {
            this.groupPosition = groupPosition;
            this.childPosition = childPosition;
            process = getChildModel(groupPosition, childPosition);
            // Every node gets the same not-yet-accepted icon, set as a background whatever the
            // node's state.
            photoView.setBackgroundResource(R.drawable.ic_ql_noacceptance);
            titleView.setText(process.getName());
            titleView.setOnClickListener(this);
            // setClickable must follow setOnClickListener, which makes a view clickable again:
            // titles respond only outside preview, and the row body only in preview.
            titleView.setClickable(!preview);
            processLayout.setOnClickListener(this);
            processLayout.setClickable(preview);
            editButton.setOnClickListener(this);
            deleteButton.setOnClickListener(this);
            downButton.setOnClickListener(this);
            upButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.iv_up:    //向上移动
                    // The first child cannot move up; otherwise the target is the child just
                    // above, so moveProcess sends that neighbour as nextId, or swaps the pair when
                    // the group has two.
                    if (childPosition != 0)
                        moveProcess(new int[]{groupPosition, childPosition}, new int[]{groupPosition, childPosition-1});
                    break;
                case R.id.iv_down:  //向下移动
                    // The last child cannot move down; for child 1 of five, the target is child 2
                    // and moveProcess sends child 3 as nextId.
                    if (childPosition != getChildrenCount(groupPosition) - 1)
                        moveProcess(new int[]{groupPosition, childPosition}, new int[]{groupPosition, childPosition+1});
                    break;
                // The row body, clickable only in preview, and the edit button both open the
                // acceptance screen; isPreview is sent as the string "true" or "false".
                case R.id.ll_process:
                case R.id.iv_edit: //进入验收环节
                    Map<String, Object> param = new HashMap<>();
                    param.put("title", titleView.getText().toString());
                    param.put("i_id", process.getId());
                    param.put("process_id", processId);
                    param.put("project_id", projectId);
                    param.put("isPreview", preview + "");
                    activity.startActivityForResult(EditAcceptanceActivity.class, param, BaseActivity.REQUEST_CODE_EDIT_ACCEPTANCE);
                    break;
                case R.id.tv_title: //编辑节点名称
                    Map<String, Object> map2 = new HashMap<>();
                    // Storing the node id and its group makes the request 85 result count as a
                    // rename of this node in its own group.
                    selectedGroup = groupPosition;
                    pendingProcessId = process.getId();
                    // The rename screen starts from the node's current name.
                    map2.put("name", process.getName());
                    map2.put("hint", "请输入节点名称");
                    map2.put("title", "编辑节点");
                    map2.put("maxLine", 9);
                    activity.startActivityForResult(ReturnTextActivity.class, map2, BaseActivity.REQUEST_CODE_RETURN_TEXT);
                    break;
                case R.id.iv_delete: //删除节点
                    confirmDelete();
                    break;
                default:

            }
        }

        /**
         * The delete itself is left to the listener; without one, confirming only closes the
         * dialog.
         */
        public void confirmDelete() {
            DialogUtil
                    .createConfirmDialog(activity, "删除", "确认要删除该节点",
                            "确定", "取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface,
                                                    int i) {
                                    if (listener != null) {
                                        listener.delProcess(groupPosition, childPosition);
                                    }

                                    dialogInterface.dismiss();
                                }
                            }).show();
        }

    }

    /**
     * Set by the host; it receives add, rename and delete requests, since the adapter does not
     * change groups for them itself.
     */
    private ProcessListener listener;

    public void setListener(ProcessListener listener) {
        this.listener = listener;
    }

    public interface ProcessListener {
        /**
         * processId is empty for a new node and holds the node's id for a rename, as stored in
         * pendingProcessId.
         */
        void addProcess(int groupPosition, String title, String processId);

        void delProcess(int groupPosition, int childPosition);
    }

    /**
     * A plain method, not an Activity override, so it runs only if the host activity forwards its
     * results here; any result other than RESULT_OK is dropped.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK)
            return;

        switch (requestCode) {
            case 85:    //节点名称修改
                // Needs a group chosen by an add or rename click; the returned text is read from
                // the "data" extra as a String.
                if (selectedGroup != -1) {
                    if (listener != null) {
                        listener.addProcess(selectedGroup,
                                (String) data.getSerializableExtra("data"), pendingProcessId);
                    }
                }
                break;
        }
    }

}
