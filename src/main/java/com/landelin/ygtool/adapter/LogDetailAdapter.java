/*
 * Shows a log's detail page as one RecyclerView list of mixed rows. Row 0 is a head row for the
 * post, followed by quality groups that open into their process steps, an article row and comment
 * rows. getItemViewType picks a row type from each item's class, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder hands the position to that holder's bind, which reads the
 * shared items list directly. Group taps insert and remove step rows in that same list and track
 * the open group in expandedPosition, so at most one group is open at a time. Follow, upvote and
 * delete taps start ProtocolBill requests behind the hosting activity's dialog; other taps open
 * photo, comment or edit screens.
 */
package com.landelin.ygtool.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.landelin.ygtool.ApplicationEx;
import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.activity.forum.ChildCommentsActivity;
import com.landelin.ygtool.activity.forum.LogCommentsActivity;
import com.landelin.ygtool.activity.forum.ReleaseLogActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.model.ArticleMoreModel;
import com.landelin.ygtool.model.BaseImageModel;
import com.landelin.ygtool.model.CommentImgModel;
import com.landelin.ygtool.model.CommentInfoModel;
import com.landelin.ygtool.model.PostModel;
import com.landelin.ygtool.model.address.ProvinceModel;
import com.landelin.ygtool.model.qualityline.ProcessModel;
import com.landelin.ygtool.model.qualityline.QualityDetailsModel;
import com.landelin.ygtool.sdk.album.ViewBigPicActivity;
import com.landelin.ygtool.sdk.image.ImageUtil;
import com.landelin.ygtool.util.CacheUtil;
import com.landelin.ygtool.util.DateUtil;
import com.landelin.ygtool.util.PopupMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Items are held as plain Objects, so every bind casts items.get(position) to the model its row
 * type implies, and a mismatch there throws ClassCastException.
 */
public class LogDetailAdapter extends android.support.v7.widget.RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Loaded once in the constructor from CacheUtil under key_provinces; the generic cast is
     * unchecked, so a list of another element type is not caught at this point.
     */
    private final ArrayList<ProvinceModel> provinces;
    /**
     * Index in items of the currently open quality group, or -1 when none is open;
     * QualityGroupViewHolder keeps it in step as rows are added and removed around it.
     */
    public int expandedPosition = -1;
    public boolean isEnabled = false;
    /**
     * Pixel height of the head background, filled in after the head's first layout pass; it stays
     * 0 until that pass has run.
     */
    public float headBgHeight = 0;
    private Context context;
    /**
     * Same object as context, cast once in the constructor; a context that is not a
     * BaseProtocolActivity fails there with ClassCastException.
     */
    BaseProtocolActivity activity;
    private List<Object> items;
    /**
     * The step whose upvote request was sent most recently, assigned just before the call goes
     * out.
     */
    public ProcessModel selectedProcess;

    public LogDetailAdapter(Context context) {
        this.context = context;
        activity = (BaseProtocolActivity) context;
        provinces = (ArrayList<ProvinceModel>) CacheUtil.get("key_provinces");
        // Passing null leaves items as a new empty list, so getItemCount is 0 until real data
        // arrives and items is never null afterwards.
        setItems(null);
    }

    /**
     * Keeps the given list itself rather than copying it, so expanding and collapsing groups later
     * adds and removes rows in the caller's list. Whenever the list is not empty, index 0 must
     * hold a PostModel, because row 0 is always bound as the head.
     */
    public void setItems(List<Object> items) {
        this.items = items == null ? new ArrayList<Object>() : items;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // View types come from getItemViewType: 0 head, 1 group, 2 step, 3 article, 4 comment; any
        // other value falls back to the head layout.
        switch (viewType) {
            case 0:
                viewHolder = new HeadViewHolder(LayoutInflater.from(context).inflate(R.layout.head_log_info, parent, false));
                break;
            case 1:
                viewHolder = new QualityGroupViewHolder(LayoutInflater.from(context).inflate(R.layout.lv_item_log_info_group, parent, false));
                break;
            case 2:
                viewHolder = new ProcessViewHolder(LayoutInflater.from(context).inflate(R.layout.lv_item_log_info_child, parent, false));
                break;
            case 3:
                viewHolder = new ArticleMoreViewHolder(LayoutInflater.from(context).inflate(R.layout.lv_item_log_info_content, parent, false));
                break;
            case 4:
                viewHolder = new CommentViewHolder(LayoutInflater.from(context).inflate(R.layout.item_comments, parent, false));
                break;
            default:
                viewHolder = new HeadViewHolder(LayoutInflater.from(context).inflate(R.layout.head_log_info, parent, false));
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder's class rather than on the view type; each bind then casts the
        // item at that position to its own model.
        if (holder instanceof HeadViewHolder) {
            ((HeadViewHolder) holder).bind(position);
        } else if (holder instanceof QualityGroupViewHolder) {
            ((QualityGroupViewHolder) holder).bind(position);
        } else if (holder instanceof ProcessViewHolder) {
            ((ProcessViewHolder) holder).bind(position);
        } else if (holder instanceof ArticleMoreViewHolder) {
            ((ArticleMoreViewHolder) holder).bind(position);
        } else if (holder instanceof CommentViewHolder) {
            ((CommentViewHolder) holder).bind(position);
        }
    }

    @Override
    public int getItemCount() {
        // Counts every row, including the head and any step rows currently inserted under the open
        // group.
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        int viewType;
        // Row 0 is the head whatever object it holds, so a PostModel must always sit at index 0.
        if (position == 0) {
            viewType = 0;
        } else {
            Object object = items.get(position);
            if (object instanceof QualityDetailsModel) {
                viewType = 1;
            } else if (object instanceof ProcessModel) {
                viewType = 2;
            } else if (object instanceof ArticleMoreModel) {
                viewType = 3;
            } else if (object instanceof CommentInfoModel) {
                viewType = 4;
            } else {
                // Objects of any other class also get the comment type and are then cast to
                // CommentInfoModel in CommentViewHolder.bind.
                viewType = 4;
            }
        }
        return viewType;
    }

    /**
     * Generic cast helper so callers can assign views without writing the cast; the actual type is
     * only checked when the result is used.
     */
    private <T extends View> T findView(View view, int id) {
        return (T) view.findViewById(id);
    }

    /**
     * Binds the post's author, address, decoration text, project manager and company, and the
     * follow toggle for the author.
     */
    public class HeadViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private PostModel post;
        private int position;
        private ImageView headPhoto;
        private ImageView headBg;
        private TextView nameView;
        private TextView addressView;
        private TextView detailsView;
        private TextView focusView;
        private ImageView foremanPhoto;
        private TextView foremanNameView;
        private ImageView companyPhoto;
        private TextView companyNameView;

        public HeadViewHolder(View item) {
            super(item);
            headPhoto = findView(item, R.id.iv_head);
            headBg = findView(item, R.id.iv_head_bg);
            nameView = findView(item, R.id.tv_name);
            addressView = findView(item, R.id.tv_address);
            detailsView = findView(item, R.id.tv_details);
            focusView = findView(item, R.id.tv_focus);
            foremanPhoto = findView(item, R.id.iv_foreman_head);
            foremanNameView = findView(item, R.id.tv_foreman_name);
            companyPhoto = findView(item, R.id.iv_company_head);
            companyNameView = findView(item, R.id.tv_company_name);

            // The background's height is only known after layout, so it is read during the first
            // global layout pass; the listener removes itself so later layouts don't overwrite
            // headBgHeight. Each new HeadViewHolder registers its own listener.
            headBg.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    headBg.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    headBgHeight = headBg.getHeight();
                }
            });
        }

        public void bind(int position) {
            this.position = position;
            // common_info and its company_info must be non-null, since their getters are called
            // below without checks.
            post = (PostModel) items.get(position);
            PostModel.CommonInfoModel commonInfoModel = post.getCommon_info();

            ImageUtil.loadImage(activity, headPhoto, commonInfoModel.getUser_photo(),
                    R.drawable.ic_default_head, -1);
            nameView.setText(commonInfoModel.getUser_nick());
            addressView.setText("[" + commonInfoModel.getAddress() + "]");
            detailsView.setText(commonInfoModel.getDecoration());
            ImageUtil.loadImage(activity, foremanPhoto, commonInfoModel.getManager_photo(), R.drawable.ic_default_head, -1);
            foremanNameView.setText("项目经理 " + commonInfoModel.getManager_nick());
            ImageUtil.loadImage(activity, companyPhoto, commonInfoModel.getCompany_info().getPhoto(), R.drawable.ic_default_head, -1);
            companyNameView.setText("装修公司 " + commonInfoModel.getCompany_info().getName());

            // Only the exact string "false" shows the follow label; null or any other value shows
            // the unfollow label.
            if ("false".equals(post.getConcern_flag())) {
                focusView.setText("十 关注");
            } else {
                focusView.setText("取消关注");
            }
            focusView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_focus:
                    // Nothing is sent when hasUserLogin returns false. The label is not switched
                    // here; only the request is started.
                    if (activity.hasUserLogin()) {
                        // As before every request in this adapter, false is added to the
                        // activity's isControl list and its dialog is shown before the
                        // ProtocolBill call.
                        activity.isControl.add(false);
                        activity.showDialog();
                        // Passes the post author's id first and the logged-in user's id second.
                        ProtocolBill.getInstance().toggleUserFocus(activity, post.getUser_id(), BaseActivity.getNowUser().getUserid());
                    }
                    break;
            }
        }
    }

    /**
     * A collapsible group header; while it is open, its shown steps sit directly after it in
     * items.
     */
    public class QualityGroupViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private QualityDetailsModel quality;
        private ImageView paintPhoto;
        private TextView paintTitle;
        private ImageView openCloseIcon;
        private View groupLayout;
        private ArrayList<ProcessModel> children;
        /**
         * Adapter position at the last bind; the notifyDataSetChanged after each tap rebinds
         * visible holders, which refreshes this value once rows have shifted.
         */
        private int position;

        public QualityGroupViewHolder(View item) {
            super(item);
            groupLayout = findView(item, R.id.ll_group);
            paintPhoto = findView(item, R.id.iv_paint_photo);
            paintTitle = findView(item, R.id.tv_paint_title);
            openCloseIcon = findView(item, R.id.iv_close_open);
        }

        public void bind(int position) {
            this.position = position;
            quality = (QualityDetailsModel) items.get(position);

            if (quality.getPhoto() != null) {
                ImageUtil.loadImage(activity, quality.getPhoto(), R.drawable.im_default_load_image, paintPhoto);
            }
            paintTitle.setText(quality.getTitle());
            // The arrow reflects isExpanded, which onClick flips after the rows have been moved.
            if (quality.isExpanded) {
                openCloseIcon.setImageResource(R.drawable.ic_up);
            } else {
                openCloseIcon.setImageResource(R.drawable.ic_below);
            }
            groupLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_group:
                    // Collapse: the step rows are exactly this group's isShow processes, so the
                    // same count is removed from just after the header. This relies on the isShow
                    // flags being unchanged since the group opened.
                    if (quality.isExpanded) {
                        expandedPosition = -1;
                        // this holder may not be the one that expanded the group, so collect its children again
                        children = new ArrayList<>();
                        for (ProcessModel process : quality.getProcess()) {
                            if (process.isShow) {
                                children.add(process);
                            }
                        }
                        for (int i = 1; i <= children.size(); i++) {
                            // Removing at the same index each time pulls the next step row into
                            // place; for example, a header at 2 with 3 shown steps removes index 3
                            // three times.
                            items.remove(position + 1);
                        }
                    } else {
                        if (expandedPosition != -1) {// 有其他的展开
                            // The previously open header is looked up at expandedPosition, which
                            // must still be accurate for this cast to succeed; it is marked closed
                            // before its rows are removed.
                            QualityDetailsModel pastQuality = (QualityDetailsModel) items.get(expandedPosition);
                            pastQuality.isExpanded = false;

                            children = new ArrayList<>();
                            for (ProcessModel process : quality.getProcess()) {
                                if (process.isShow) {
                                    children.add(process);
                                }
                            }

                            ArrayList<ProcessModel> pastChildren = new ArrayList<>();
                            for (ProcessModel process : pastQuality.getProcess()) {
                                if (process.isShow) {
                                    pastChildren.add(process);
                                }
                            }

                            // The old open group is below the tapped one, so its rows are removed
                            // first, which shifts nothing at or above position; then the new rows
                            // go in. Example: groups at 1 and 3, with group 3 open and steps at 4
                            // and 5; tapping 1 with 3 steps removes index 4 twice, inserts at 2 to
                            // 4, and expandedPosition becomes 1.
                            if (expandedPosition > position) {
                                for (int i = 1; i <= pastChildren.size(); i++) {
                                    items.remove(expandedPosition + 1);
                                }
                                items.addAll(position + 1, children);
                                expandedPosition = position;
                            } else {
                                // The old open group is above, so the new rows are inserted first
                                // while expandedPosition still points at the old header. Removing
                                // the old rows then shifts the tapped header up by their count.
                                // Example: group 1 open with steps at 2 and 3, tapping group 4
                                // with 3 steps inserts at 5 to 7, removes index 2 twice, and the
                                // tapped header lands at 4 - 2 = 2.
                                items.addAll(position + 1, children);
                                for (int i = 1; i <= pastChildren.size(); i++) {
                                    items.remove(expandedPosition + 1);
                                }
                                expandedPosition = position - pastChildren.size();
                            }

                        } else {
                            // No group is open, so the shown steps are simply inserted right under
                            // the header.
                            children = new ArrayList<>();
                            for (ProcessModel process : quality.getProcess()) {
                                if (process.isShow) {
                                    children.add(process);
                                }
                            }
                            items.addAll(position + 1, children);
                            expandedPosition = position;
                        }
                    }
                    // Flipped last, after the rows have been moved, so the next bind of this
                    // header draws the matching arrow.
                    quality.isExpanded = quality.isExpanded ? false : true;
                    // A full refresh is used because positions after the change have moved and the
                    // position fields held by holders are now out of date.
                    notifyDataSetChanged();
                    break;
            }
        }
    }

    /**
     * Binds one process step: its name, start time, description, up to three of its photos, and
     * its upvote and comment counts.
     */
    public class ProcessViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ImageView photoView;
        private final TextView titleView;
        private final TextView timeView;
        private final ImageView photo1;
        private final ImageView photo2;
        private final ImageView photo3;
        private final TextView contentView;
        private final ImageView thumbUpIcon;
        private final TextView thumbUpCountView;
        private final TextView commentsCountView;
        private ProcessModel process;

        public ProcessViewHolder(View item) {
            super(item);
            photoView = (ImageView) item.findViewById(R.id.iv_photo);
            titleView = (TextView) item.findViewById(R.id.tv_title);
            timeView = (TextView) item.findViewById(R.id.tv_time);
            photo1 = findView(item, R.id.iv_pic1);
            photo2 = findView(item, R.id.iv_pic2);
            photo3 = findView(item, R.id.iv_pic3);
            contentView = findView(item, R.id.tv_content);
            thumbUpIcon = findView(item, R.id.iv_thumb_up_count);
            thumbUpCountView = findView(item, R.id.tv_thumb_up_count);
            commentsCountView = findView(item, R.id.tv_comments_count);
        }

        public void bind(int position) {
            process = (ProcessModel) items.get(position);

            // Every step gets the same fixed icon drawable.
            photoView.setBackgroundResource(R.drawable.ic_ql_noacceptance);
            titleView.setText("[" + process.getName() + "]");
            long now = System.currentTimeMillis();
            if (process.getStart_time() == 0) {
                timeView.setText("");
            } else {
                // start_time is seconds and is multiplied by 1000, like the article and comment
                // times below. A value of 0 shows no time.
                timeView.setText(DateUtil.formatTimeAgo(DateUtil.formatDateTime(process.getStart_time() * 1000L), DateUtil.formatDateTime(now)));
            }
            contentView.setText(process.getDescription());
            // The upvote icon is selected only when is_laud is the string "1".
            thumbUpIcon.setSelected("1".equals(process.getIs_laud()));
            thumbUpCountView.setText(process.getLaud());
            commentsCountView.setText(process.getComment());

            ViewGroup.LayoutParams lp = photo1.getLayoutParams();
            // Each photo slot is one fifth of the screen width tall (15/75), in integer math; a
            // 1080 px wide screen gives 1080 * 15 / 75 = 216 px.
            lp.height = ApplicationEx.getInstance().getScreenWidth() * 15 / 75;
            photo1.setLayoutParams(lp);

            lp = photo2.getLayoutParams();
            lp.height = ApplicationEx.getInstance().getScreenWidth() * 15 / 75;
            photo2.setLayoutParams(lp);

            lp = photo3.getLayoutParams();
            lp.height = ApplicationEx.getInstance().getScreenWidth() * 15 / 75;
            photo3.setLayoutParams(lp);
            ((View) photo1.getParent()).setVisibility(View.VISIBLE);
            // The row and all three slots are reset first because this holder is reused for steps
            // with other photo counts. INVISIBLE keeps the empty slots' space in the layout.
            photo1.setVisibility(View.INVISIBLE);
            photo2.setVisibility(View.INVISIBLE);
            photo3.setVisibility(View.INVISIBLE);
            // Cases fall through from default down to case 1, so N photos fill slots 1 to N.
            // Default covers three or more photos and shows only the first three; no photos hides
            // the whole row.
            switch (process.getUser_item_photo().size()) {
                case 0:
                    ((View) photo1.getParent()).setVisibility(View.GONE);
                    break;
                default:
                    photo3.setVisibility(View.VISIBLE);
                    ImageUtil.loadImage(activity, process.getUser_item_photo().get(2).getImage_path(), photo3);
                case 2:
                    photo2.setVisibility(View.VISIBLE);
                    ImageUtil.loadImage(activity, process.getUser_item_photo().get(1).getImage_path(), photo2);
                case 1:
                    photo1.setVisibility(View.VISIBLE);
                    ImageUtil.loadImage(activity, process.getUser_item_photo().get(0).getImage_path(), photo1);
                    break;
            }

            // Click listeners are set on all three slots whatever the photo count.
            thumbUpCountView.setOnClickListener(this);
            commentsCountView.setOnClickListener(this);
            photo1.setOnClickListener(this);
            photo2.setOnClickListener(this);
            photo3.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_pic1:
                    this.showBigPic(0);
                    break;
                case R.id.iv_pic2:
                    this.showBigPic(1);
                    break;
                case R.id.iv_pic3:
                    this.showBigPic(2);
                    break;
                case R.id.tv_thumb_up_count:
                    // The tapped step is kept in selectedProcess while the upvote request is
                    // pending.
                    // Like the other vote and follow actions, this call is gated on hasUserLogin.
                    if (activity.hasUserLogin()) {
                        selectedProcess = process;
                        activity.isControl.add(false);
                        activity.showDialog();
                        // The string "7" is the type argument for a step upvote, where the comment
                        // row passes "12"; the step's user task id is sent as the target.
                        ProtocolBill.getInstance().upvotePost(activity, process.getUserTaskId(), BaseActivity.getNowUser().getUserid(), "7");
                    }
                    break;
                case R.id.tv_comments_count:
                    // Builds the post for the comments screen from the head post via copyToNew,
                    // then overwrites its task id, photos, title, description, time and counts
                    // with this step's values.
                    PostModel post = PostModel.copyToNew((PostModel) items.get(0));
                    post.setTask_id(process.getUserTaskId());
                    post.setUser_item_photo(process.getUser_item_photo());
                    post.setTitle(process.getName());
                    post.setDescription(process.getDescription());
                    // start_time is narrowed to int and sent as a decimal string.
                    post.setCreate_time("" + (int) process.getStart_time());
                    post.setLaud(process.getLaud());
                    post.setView(process.getView());
                    post.setComment(process.getComment());
                    // REQUEST_CODE_COMMENTS marks the result for the activity; this adapter does
                    // not handle that result itself.
                    activity.startActivityForResult(LogCommentsActivity.class, post, BaseActivity.REQUEST_CODE_COMMENTS);
                    break;
            }
        }

        /**
         * Sends every photo path, not only the three shown, plus the tapped index as a string; for
         * example, tapping the second slot sends POSITION "1".
         */
        public void showBigPic(int position) {
            Map map = new HashMap();
            List<String> list = new ArrayList<>();
            for (BaseImageModel image : process.getUser_item_photo()) {
                list.add(image.getImage_path());
            }
            map.put(ViewBigPicActivity.LIST, list);
            map.put(ViewBigPicActivity.POSITION, position + "");
            activity.startActivity(ViewBigPicActivity.class, map);
        }
    }

    /**
     * Binds the article text, its remark count, and its created and edited times, and lets only
     * the post's owner tap the text to edit it.
     */
    public class ArticleMoreViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final TextView contentView;
        private final TextView remarkView;
        private final TextView createTimeView;
        private final TextView editTimeView;

        public ArticleMoreViewHolder(View item) {
            super(item);
            contentView = (TextView) findView(item, R.id.tv_content);
            remarkView = (TextView) findView(item, R.id.tv_comments_count);
            createTimeView = (TextView) findView(item, R.id.tv_create_time);
            editTimeView = (TextView) findView(item, R.id.tv_edit_time);
        }

        public void bind(int position) {
            ArticleMoreModel model = (ArticleMoreModel) items.get(position);
            contentView.setText(model.getContent());
            remarkView.setText("评论(" + model.getRemark() + ")");
            long now = System.currentTimeMillis();
            // A null or "0" time shows nothing. Any other value must parse as a long count of
            // seconds, or Long.parseLong throws NumberFormatException.
            if (model.getCreate_time() == null || "0".equals(model.getCreate_time())) {
                createTimeView.setText("");
            } else {
                // Seconds are scaled to milliseconds and shown relative to now; for example,
                // 1500000000 becomes 1500000000000 ms.
                createTimeView.setText("发布于" + DateUtil.formatTimeAgo(DateUtil.formatDateTime(Long.parseLong(model.getCreate_time()) * 1000), DateUtil.formatDateTime(now)));
            }
            if (model.getEdit_time() == null || "0".equals(model.getEdit_time())) {
                editTimeView.setText("");
            } else {
                editTimeView.setText("编辑于" + DateUtil.formatTimeAgo(DateUtil.formatDateTime(Long.parseLong(model.getEdit_time()) * 1000), DateUtil.formatDateTime(now)));
            }
            // setOnClickListener makes the view clickable, so the setClickable calls below must
            // come after it for non-owners to end up unclickable.
            contentView.setOnClickListener(this);

            // Owner test: a user must be logged in and their id must equal the head post's user
            // id; otherwise the text stays unclickable.
            if (BaseProtocolActivity.getNowUser() != null && BaseProtocolActivity.getNowUser().getUserid().equals(((PostModel) items.get(0)).getUser_id())) {
                contentView.setHint("未填写描述,点击修改。");
                contentView.setClickable(true);
            } else {
                contentView.setHint("未填写描述。");
                contentView.setClickable(false);
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_content:
                    // Opens the editor with the head post at index 0, not with the article model,
                    // under REQUEST_CODE_RELEASE.
                    activity.startActivityForResult(ReleaseLogActivity.class, items.get(0), BaseActivity.REQUEST_CODE_RELEASE);
                    break;
            }
        }
    }

    /**
     * Binds one comment: its author, time and text, up to nine images, upvote and reply counts,
     * and a delete menu shown only to the comment's author.
     */
    public class CommentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final TextView nameView;
        private final TextView contentView;
        private final TextView timeView;
        private final ImageView avatarView;

        public View imageContainer;
        public ImageView photo;
        public ImageView photo1;
        public ImageView photo2;
        public ImageView photo3;
        public ImageView photo4;
        public ImageView photo5;
        public ImageView photo6;
        public ImageView photo7;
        public ImageView photo8;
        public ImageView photo9;
        public ImageView editButton;
        private CommentInfoModel commentInfo;
        private int position;
        private View thumbUpLayout;
        private ImageView thumbUpIcon;
        public TextView thumbUpCountView;
        private View commentsCountLayout;
        public TextView commentsCountView;

        public TextView replyView;

        public CommentViewHolder(View item) {
            super(item);
            avatarView = (ImageView) findView(item, R.id.iv_head);
            nameView = (TextView) findView(item, R.id.tv_name);
            timeView = (TextView) findView(item, R.id.tv_time);
            contentView = (TextView) findView(item, R.id.tv_content);
            imageContainer = findView(item, R.id.rl_img);
            editButton = (ImageView) findView(item, R.id.iv_edit);
            photo = (ImageView) findView(item, R.id.iv_pic);
            photo1 = (ImageView) findView(item, R.id.iv_pic1);
            photo2 = (ImageView) findView(item, R.id.iv_pic2);
            photo3 = (ImageView) findView(item, R.id.iv_pic3);
            photo4 = (ImageView) findView(item, R.id.iv_pic4);
            photo5 = (ImageView) findView(item, R.id.iv_pic5);
            photo6 = (ImageView) findView(item, R.id.iv_pic6);
            photo7 = (ImageView) findView(item, R.id.iv_pic7);
            photo8 = (ImageView) findView(item, R.id.iv_pic8);
            photo9 = (ImageView) findView(item, R.id.iv_pic9);
            thumbUpLayout = findView(item, R.id.ll_thumb_up_count);
            commentsCountLayout = findView(item, R.id.ll_comments_count);
            thumbUpIcon = findView(item, R.id.iv_thumb_up_count);
            thumbUpCountView = findView(item, R.id.tv_thumb_up_count);
            commentsCountView = findView(item, R.id.tv_comments_count);
            replyView = findView(item, R.id.tv_reply);
        }

        public void bind(int position) {
            this.position = position;
            commentInfo = (CommentInfoModel) items.get(position);
            // The reply view is hidden for every comment in this list.
            replyView.setVisibility(View.GONE);
            ImageUtil.loadImage(activity, avatarView, commentInfo.getUser_photo(), R.drawable.ic_default_head, -1);
            nameView.setText(commentInfo.getUser_nick());
            long now = System.currentTimeMillis();
            // Unlike the article row, create_time is not checked for null or "0" here; it must be
            // a numeric string of seconds.
            timeView.setText(DateUtil.formatTimeAgo(DateUtil.formatDateTime(Long.parseLong(commentInfo.getCreate_time()) * 1000), DateUtil.formatDateTime(now)));
            contentView.setText(commentInfo.getDescription());
            thumbUpIcon.setSelected("1".equals(commentInfo.getIs_laud()));
            thumbUpCountView.setText(commentInfo.getLaud());
            commentsCountView.setText(commentInfo.getComment());


            contentView.setOnClickListener(this);
            thumbUpLayout.setOnClickListener(this);
            commentsCountLayout.setOnClickListener(this);

            // The edit button shows only when a user is logged in and is the comment's author, so
            // at bind time the delete path below has a current user.
            if (BaseActivity.getNowUser() == null || !commentInfo.getUser_id().equals(BaseActivity.getNowUser().getUserid())) {
                editButton.setVisibility(View.GONE);
            } else {
                editButton.setVisibility(View.VISIBLE);
                editButton.setOnClickListener(this);
            }

            photo.setOnClickListener(this);
            photo1.setOnClickListener(this);
            photo2.setOnClickListener(this);
            photo3.setOnClickListener(this);
            photo4.setOnClickListener(this);
            photo5.setOnClickListener(this);
            photo6.setOnClickListener(this);
            photo7.setOnClickListener(this);
            photo8.setOnClickListener(this);
            photo9.setOnClickListener(this);

            // Everything is reset to hidden first because holders are reused across comments with
            // different image counts.
            imageContainer.setVisibility(View.VISIBLE);
            photo.setVisibility(View.GONE);
            photo1.setVisibility(View.GONE);
            photo2.setVisibility(View.GONE);
            photo3.setVisibility(View.GONE);
            photo4.setVisibility(View.GONE);
            photo5.setVisibility(View.GONE);
            photo6.setVisibility(View.GONE);
            photo7.setVisibility(View.GONE);
            photo8.setVisibility(View.GONE);
            photo9.setVisibility(View.GONE);
            // One image uses the separate single view iv_pic. Two or more fall through from
            // default (nine or more) down to case 2, filling slots N down to 1, so 5 images show
            // photo1 to photo5; images past the ninth are not shown.
            switch (commentInfo.getComment_img().size()) {
                case 0:
                    imageContainer.setVisibility(View.GONE);
                    break;
                case 1:
                    photo.setVisibility(View.VISIBLE);
                    ImageUtil.loadImage(activity, commentInfo.getComment_img().get(0).getImage_url(), photo);
                    break;
                default:
                    photo9.setVisibility(View.VISIBLE);
                    ImageUtil.loadImage(activity, commentInfo.getComment_img().get(8).getImage_url(), photo9);
                case 8:
                    photo8.setVisibility(View.VISIBLE);
                    ImageUtil.loadImage(activity, commentInfo.getComment_img().get(7).getImage_url(), photo8);
                case 7:
                    photo7.setVisibility(View.VISIBLE);
                    ImageUtil.loadImage(activity, commentInfo.getComment_img().get(6).getImage_url(), photo7);
                case 6:
                    photo6.setVisibility(View.VISIBLE);
                    ImageUtil.loadImage(activity, commentInfo.getComment_img().get(5).getImage_url(), photo6);
                case 5:
                    photo5.setVisibility(View.VISIBLE);
                    ImageUtil.loadImage(activity, commentInfo.getComment_img().get(4).getImage_url(), photo5);
                case 4:
                    photo4.setVisibility(View.VISIBLE);
                    ImageUtil.loadImage(activity, commentInfo.getComment_img().get(3).getImage_url(), photo4);
                case 3:
                    photo3.setVisibility(View.VISIBLE);
                    ImageUtil.loadImage(activity, commentInfo.getComment_img().get(2).getImage_url(), photo3);
                case 2:
                    photo2.setVisibility(View.VISIBLE);
                    // Every count from 2 up reaches this case, so the first two grid slots are
                    // shown together here.
                    photo1.setVisibility(View.VISIBLE);
                    ImageUtil.loadImage(activity, commentInfo.getComment_img().get(1).getImage_url(), photo2);
                    ImageUtil.loadImage(activity, commentInfo.getComment_img().get(0).getImage_url(), photo1);
                    break;
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_content:
                case R.id.ll_comments_count:
                    // The sub post type "13" is set on the bound model itself before it is passed
                    // on, so the change stays on the list item.
                    commentInfo.setSub_post_type("13");
                    activity.startActivityForResult(ChildCommentsActivity.class, commentInfo, BaseActivity.REQUEST_CODE_COMMENTS);
                    break;
                // The single-image view and the first grid slot both open the viewer at index 0.
                case R.id.iv_pic:
                    showBigPic(0);
                    break;
                case R.id.iv_pic1:
                    showBigPic(0);
                    break;
                case R.id.iv_pic2:
                    showBigPic(1);
                    break;
                case R.id.iv_pic3:
                    showBigPic(2);
                    break;
                case R.id.iv_pic4:
                    showBigPic(3);
                    break;
                case R.id.iv_pic5:
                    showBigPic(4);
                    break;
                case R.id.iv_pic6:
                    showBigPic(5);
                    break;
                case R.id.iv_pic7:
                    showBigPic(6);
                    break;
                case R.id.iv_pic8:
                    showBigPic(7);
                    break;
                case R.id.iv_pic9:
                    showBigPic(8);
                    break;
                case R.id.iv_edit:
                    List<String> menuList = new ArrayList<>();
                    menuList.add("删除");
                    final PopupMenu popupMenu = new PopupMenu(activity, menuList);
                    // The menu has one entry, so only position 0 sends anything; the menu is
                    // dismissed after any pick.
                    popupMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            switch (position) {
                                case 0:
                                    activity.isControl.add(false);
                                    activity.showDialog();
                                    // Deletes by the comment's id on behalf of the current user,
                                    // behind the activity's dialog like the other requests.
                                    ProtocolBill.getInstance().deleteComment(activity, commentInfo.getId(), BaseActivity.getNowUser().getUserid());
                                    break;
                            }
                            popupMenu.dismissMenu();
                        }
                    });
                    popupMenu.showAsDropDown(v, 4);
                    break;
                case R.id.ll_thumb_up_count:
                    // Like the process row's upvote, this one is gated on hasUserLogin.
                    if (activity.hasUserLogin()) {
                        activity.isControl.add(false);
                        activity.showDialog();
                        // Upvotes by the comment's id with type string "12", compared with "7" for
                        // a step upvote.
                        ProtocolBill.getInstance().upvotePost(activity, commentInfo.getId(), BaseActivity.getNowUser().getUserid(), "12");
                    }
                    break;
            }
        }

        /**
         * Works like the step viewer but uses the comment's image URLs, including any images past
         * the ninth that the grid does not show.
         */
        public void showBigPic(int position) {
            Map map = new HashMap();
            List<String> list = new ArrayList<>();
            for (CommentImgModel image : commentInfo.getComment_img()) {
                list.add(image.getImage_url());
            }
            map.put(ViewBigPicActivity.LIST, list);
            map.put(ViewBigPicActivity.POSITION, position + "");
            activity.startActivity(ViewBigPicActivity.class, map);
        }
    }
}
