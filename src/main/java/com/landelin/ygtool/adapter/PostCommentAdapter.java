/*
 * Shows a forum post followed by its comments in one RecyclerView. Position 0 is always bound as
 * the post header and every later position as a comment row. The list given to setItems must hold
 * a PostModel first and CommentInfoModel entries after it, because each holder casts the item at
 * its position. Both holders fill a fixed set of image slots, open ViewBigPicActivity on a tapped
 * image, and send follow, upvote or delete requests through ProtocolBill. Before each request they
 * check login and show the host activity's dialog. The comment holder also reads the header's post
 * to pass its sub post type on to ChildCommentsActivity.
 */
package com.landelin.ygtool.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.activity.forum.ChildCommentsActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.model.BaseImageModel;
import com.landelin.ygtool.model.CommentImgModel;
import com.landelin.ygtool.model.CommentInfoModel;
import com.landelin.ygtool.model.PostModel;
import com.landelin.ygtool.model.address.ProvinceModel;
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
 * 贴子评论适配器
 *
 */
public class PostCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Holds the header item at index 0 and comments after it; never null once the constructor has
     * run, because setItems swaps null for an empty list.
     */
    private List<Object> items;// 数据
    BaseProtocolActivity activity;
    private ArrayList<ProvinceModel> provinces;

    public PostCommentAdapter(Context context) {
        this.context = context;
        // The adapter can only be built from a BaseProtocolActivity; any other Context throws
        // ClassCastException here. The holders use this reference to load images, show dialogs and
        // start screens.
        activity = (BaseProtocolActivity) context;
        // Unchecked cast of the cached value: a missing entry leaves null, but a cached object
        // that is not an ArrayList throws ClassCastException.
        provinces = (ArrayList<ProvinceModel>) CacheUtil.get("key_provinces");
        // Starts from an empty list, so getItemCount works before any data arrives.
        setItems(null);
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later edits to it show only after
     * another notify call. Each call here triggers a full rebind through notifyDataSetChanged.
     */
    public void setItems(List<Object> items) {
        this.items = items == null ? new ArrayList<Object>() : items;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Type 0 comes only from position 0 in getItemViewType; every other value gets the comment
        // layout.
        switch (viewType) {
            case 0:
                viewHolder = new PostHeaderViewHolder(LayoutInflater.from(context).inflate(R.layout.item_log_comments_head, parent, false));
                break;
            default:
                viewHolder = new CommentViewHolder(LayoutInflater.from(context).inflate(R.layout.item_comments, parent, false));
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        // Dispatch is by holder class, not view type. Each holder casts items.get(pos) itself, so
        // a wrong element type at a position fails during bind.
        if (holder instanceof PostHeaderViewHolder) {
            PostHeaderViewHolder viewHolder = (PostHeaderViewHolder) holder;
            viewHolder.bind(pos);
        } else if (holder instanceof CommentViewHolder) {
            CommentViewHolder viewHolder = (CommentViewHolder) holder;
            viewHolder.bind(pos);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A list of one post and three comments has four positions: 0 maps to the header, and 1 to
        // 3 map to comment rows.
        return position == 0 ? 0 : 1;
    }

    // 贴子头部布局
    public class PostHeaderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private PostModel post;
        private int position;
        public ImageView picture0, picture1, picture2, picture3;
        public View imageContainer;
        public ImageView thumbUpIcon;
        public TextView thumbUpCountText, commentsCountText;

        private ImageView headImage;
        private TextView nameText, addressText, detailsText, focusText, checkTitleText, checkTimeText, checkContentText;
        private View thumbUpLayout;

        public PostHeaderViewHolder(View view) {
            super(view);
            headImage = findView(view, R.id.iv_head);
            nameText = findView(view, R.id.tv_name);
            addressText = findView(view, R.id.tv_address);
            detailsText = findView(view, R.id.tv_details);
            focusText = findView(view, R.id.tv_focus);
            checkTitleText = findView(view, R.id.tv_check_title);
            checkTimeText = findView(view, R.id.tv_check_time);
            checkContentText = findView(view, R.id.tv_check_content);
            imageContainer = findView(view, R.id.rl_img);
            picture0 = findView(view, R.id.iv_pic);
            picture1 = findView(view, R.id.iv_pic1);
            picture2 = findView(view, R.id.iv_pic2);
            picture3 = findView(view, R.id.iv_pic3);
            thumbUpLayout = findView(view, R.id.ll_thumb_up_count);
            thumbUpIcon = findView(view, R.id.iv_thumb_up_count);
            thumbUpCountText = findView(view, R.id.tv_thumb_up_count);
            commentsCountText = findView(view, R.id.tv_comments_count);
        }

        public void bind(int pos) {
            // Position and post are replaced on every bind, so the click handlers always act on
            // the item last bound to this holder.
            this.position = pos;
            post = (PostModel) items.get(pos);

            ImageUtil.loadImage(activity, headImage, post.getCommon_info().getUser_photo(), R.drawable.ic_default_head, -1);
            nameText.setText(post.getCommon_info().getUser_nick());
            addressText.setText("[" + post.getCommon_info().getAddress() + "]");
            checkTitleText.setText("[" + post.getTitle() + "]");
            checkContentText.setText(post.getDescription());
            // Create time is in seconds. "0" leaves the time blank, any other value is scaled to
            // milliseconds, and a non-numeric string makes Long.parseLong throw
            // NumberFormatException.
            if ("0".equals(post.getCreate_time())) {
                checkTimeText.setText("");
            } else {
                checkTimeText.setText(DateUtil.formatDateTime(1000L * Long.parseLong(post.getCreate_time())));
            }
            detailsText.setText(post.getDescription());
            // The thumb icon is selected only when is_laud is exactly "1".
            thumbUpIcon.setSelected("1".equals(post.getIs_laud()));
            thumbUpCountText.setText(post.getLaud());
            commentsCountText.setText("评论(" + post.getComment() + ")");

            // Listeners are reattached on every bind and all point at this holder, whose onClick
            // reads the post just bound.
            thumbUpLayout.setOnClickListener(this);
            focusText.setOnClickListener(this);
            picture0.setOnClickListener(this);
            picture1.setOnClickListener(this);
            picture2.setOnClickListener(this);
            picture3.setOnClickListener(this);

            // 处理图片显示
            imageContainer.setVisibility(View.VISIBLE);
            ((View) picture0.getParent()).setVisibility(View.GONE);
            ((View) picture2.getParent()).setVisibility(View.GONE);
            // Every slot starts hidden, so a recycled holder shows no leftover images. The
            // containers of picture0 and picture2 are GONE, while the slots are only INVISIBLE and
            // keep their space once a container is shown.
            picture0.setVisibility(View.INVISIBLE);
            picture1.setVisibility(View.INVISIBLE);
            picture2.setVisibility(View.INVISIBLE);
            picture3.setVisibility(View.INVISIBLE);
            // Cases fall through from the highest count down, so n images fill slots n-1 down to 0
            // with the image at the same index. Counts above four enter through default at case 4,
            // so only the first four show. With 3 images, picture2 and its container, picture1,
            // and picture0 and its container become visible, while picture3 stays invisible.
            switch (post.getUser_item_photo().size()) {
                default:
                case 4:
                    picture3.setVisibility(View.VISIBLE);
                    ImageUtil.loadImage(activity, post.getUser_item_photo().get(3).getImage_path(), picture3);
                case 3:
                    ((View) picture2.getParent()).setVisibility(View.VISIBLE);
                    picture2.setVisibility(View.VISIBLE);
                    ImageUtil.loadImage(activity, post.getUser_item_photo().get(2).getImage_path(), picture2);
                case 2:
                    picture1.setVisibility(View.VISIBLE);
                    ImageUtil.loadImage(activity, post.getUser_item_photo().get(1).getImage_path(), picture1);
                case 1:
                    picture0.setVisibility(View.VISIBLE);
                    ((View) picture0.getParent()).setVisibility(View.VISIBLE);
                    ImageUtil.loadImage(activity, post.getUser_item_photo().get(0).getImage_path(), picture0);
                    break;
                // With no photos the whole image area is removed from layout.
                case 0:
                    imageContainer.setVisibility(View.GONE);
                    break;
            }
        }

        /**
         * Opens the picture viewer on the post's item photo paths, starting at the given index.
         */
        public void showBigPicture(int position) {
            //显示查看大图标记
            Map<String, Object> map = new HashMap<>();
            // The list holds every photo path, not just the four shown, so the viewer can page
            // past the fourth image; the start index is passed as a String.
            List<String> list = new ArrayList<>();
            for (int i = 0; i < post.getUser_item_photo().size(); i++) {
                list.add(post.getUser_item_photo().get(i).getImage_path());
            }
            map.put(ViewBigPicActivity.LIST, list);
            map.put(ViewBigPicActivity.POSITION, position + "");
            activity.startActivity(ViewBigPicActivity.class, map);
        }

        @Override
        public void onClick(View v) {
            // Slot picture0 opens the viewer at 0 through picture3 at 3; bind makes this holder
            // the listener of only these four slots, the follow text and the thumb layout.
            switch (v.getId()) {
                case R.id.iv_pic:
                    showBigPicture(0);
                    break;
                case R.id.iv_pic1:
                    showBigPicture(1);
                    break;
                case R.id.iv_pic2:
                    showBigPicture(2);
                    break;
                case R.id.iv_pic3:
                    showBigPicture(3);
                    break;
                case R.id.iv_pic4:
                    showBigPicture(3);
                    break;
                case R.id.iv_pic5:
                    showBigPicture(4);
                    break;
                case R.id.iv_pic6:
                    showBigPicture(5);
                    break;
                case R.id.iv_pic7:
                    showBigPicture(6);
                    break;
                case R.id.iv_pic8:
                    showBigPicture(7);
                    break;
                case R.id.iv_pic9:
                    showBigPicture(8);
                    break;
                case R.id.tv_focus:
                    // Follow and upvote run only when hasUserLogin is true; otherwise the tap does
                    // nothing here. Before each request, false is added to activity.isControl and
                    // the activity's dialog is shown.
                    if (activity.hasUserLogin()) {
                        activity.isControl.add(false);
                        activity.showDialog();
                        // Passes the post author's id first, then the current user's id.
                        ProtocolBill.getInstance().toggleUserFocus(activity, post.getUser_id(), BaseActivity.getNowUser().getUserid());
                    }
                    break;
                case R.id.ll_thumb_up_count:
                    // Upvotes the post by its task id with type "7"; comment rows pass the
                    // comment's own id with "12" instead.
                    if (activity.hasUserLogin()) {
                        activity.isControl.add(false);
                        activity.showDialog();
                        //点赞
                        ProtocolBill.getInstance().upvotePost(activity, post.getTask_id(), BaseActivity.getNowUser().getUserid(), "7");
                    }
                    break;
            }
        }
    }

    // 评论或提问布局
    public class CommentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private CommentInfoModel comment;
        private ImageView headImage;
        private TextView nameText, timeText, contentText;
        public TextView replyText;

        public View imageContainer;
        public ImageView editButton;
        public ImageView picture0, picture1, picture2, picture3, picture4, picture5, picture6, picture7, picture8, picture9;
        public View thumbUpLayout, commentsLayout;
        public ImageView thumbUpIcon;
        public TextView thumbUpCountText, commentsCountText;
        private int position;

        public CommentViewHolder(View view) {
            super(view);
            headImage = findView(view, R.id.iv_head);
            nameText = findView(view, R.id.tv_name);
            timeText = findView(view, R.id.tv_time);
            contentText = findView(view, R.id.tv_content);

            imageContainer = findView(view, R.id.rl_img);
            editButton = findView(view, R.id.iv_edit);
            picture0 = findView(view, R.id.iv_pic);
            picture1 = findView(view, R.id.iv_pic1);
            picture2 = findView(view, R.id.iv_pic2);
            picture3 = findView(view, R.id.iv_pic3);
            picture4 = findView(view, R.id.iv_pic4);
            picture5 = findView(view, R.id.iv_pic5);
            picture6 = findView(view, R.id.iv_pic6);
            picture7 = findView(view, R.id.iv_pic7);
            picture8 = findView(view, R.id.iv_pic8);
            picture9 = findView(view, R.id.iv_pic9);
            thumbUpLayout = findView(view, R.id.ll_thumb_up_count);
            commentsLayout = findView(view, R.id.ll_comments_count);
            thumbUpIcon = findView(view, R.id.iv_thumb_up_count);
            thumbUpCountText = findView(view, R.id.tv_thumb_up_count);
            commentsCountText = findView(view, R.id.tv_comments_count);

            replyText = findView(view, R.id.tv_reply);
        }

        public void bind(int pos) {
            this.position = pos;
            comment = (CommentInfoModel) items.get(pos);

            // The reply line is hidden on every bind, and nothing in this adapter makes it
            // visible.
            replyText.setVisibility(View.GONE);

            ImageUtil.loadImage(activity, headImage, comment.getUser_photo(), R.drawable.ic_default_head, -1);
            nameText.setText(comment.getUser_nick());
            // The creation time (seconds scaled to milliseconds) and the current time are both
            // turned into formatted date-time strings, and formatTimeAgo builds the relative label
            // from those two strings.
            timeText.setText(DateUtil.formatTimeAgo(DateUtil.formatDateTime(1000L * Long.parseLong(comment.getCreate_time())), DateUtil.formatDateTime(System.currentTimeMillis())));
            contentText.setText(comment.getDescription());
            thumbUpIcon.setSelected("1".equals(comment.getIs_laud()));
            thumbUpCountText.setText(comment.getLaud());
            commentsCountText.setText(comment.getComment());
            // The edit button and its listener appear only when a user is logged in and owns this
            // comment; otherwise the button is hidden, so its listener cannot fire.
            if (null != BaseActivity.getNowUser() && comment.getUser_id().equals(BaseActivity.getNowUser().getUserid())) {//是自己显示删除
                editButton.setVisibility(View.VISIBLE);
                editButton.setOnClickListener(this);
            } else
                editButton.setVisibility(View.GONE);

            contentText.setOnClickListener(this);
            commentsLayout.setOnClickListener(this);
            thumbUpLayout.setOnClickListener(this);
            picture0.setOnClickListener(this);
            picture1.setOnClickListener(this);
            picture2.setOnClickListener(this);
            picture3.setOnClickListener(this);
            picture4.setOnClickListener(this);
            picture5.setOnClickListener(this);
            picture6.setOnClickListener(this);
            picture7.setOnClickListener(this);
            picture8.setOnClickListener(this);
            picture9.setOnClickListener(this);
            // 处理图片显示
            imageContainer.setVisibility(View.VISIBLE);
            // Slots are GONE here, unlike the header's INVISIBLE slots, so hidden slots take no
            // space.
            picture0.setVisibility(View.GONE);
            picture1.setVisibility(View.GONE);
            picture2.setVisibility(View.GONE);
            picture3.setVisibility(View.GONE);
            picture4.setVisibility(View.GONE);
            picture5.setVisibility(View.GONE);
            picture6.setVisibility(View.GONE);
            picture7.setVisibility(View.GONE);
            picture8.setVisibility(View.GONE);
            picture9.setVisibility(View.GONE);
            // picture0 is used only for a single image; from two images on, picture1 to picture9
            // hold images 0 to 8. Cases fall through to case 2, which always fills picture1 and
            // picture2, and default joins at case 9, so more than nine images show the first nine.
            // With 3 images, picture3 gets image 2, picture2 image 1, picture1 image 0, and
            // picture0 stays gone.
            switch (comment.getComment_img().size()) {
                default:
                case 9:
                    picture9.setVisibility(View.VISIBLE);
                    ImageUtil.loadImage(activity, comment.getComment_img().get(8).getImage_url(), picture9);
                case 8:
                    picture8.setVisibility(View.VISIBLE);
                    ImageUtil.loadImage(activity, comment.getComment_img().get(7).getImage_url(), picture8);
                case 7:
                    picture7.setVisibility(View.VISIBLE);
                    ImageUtil.loadImage(activity, comment.getComment_img().get(6).getImage_url(), picture7);
                case 6:
                    picture6.setVisibility(View.VISIBLE);
                    ImageUtil.loadImage(activity, comment.getComment_img().get(5).getImage_url(), picture6);
                case 5:
                    picture5.setVisibility(View.VISIBLE);
                    ImageUtil.loadImage(activity, comment.getComment_img().get(4).getImage_url(), picture5);
                case 4:
                    picture4.setVisibility(View.VISIBLE);
                    ImageUtil.loadImage(activity, comment.getComment_img().get(3).getImage_url(), picture4);
                case 3:
                    picture3.setVisibility(View.VISIBLE);
                    ImageUtil.loadImage(activity, comment.getComment_img().get(2).getImage_url(), picture3);
                case 2:
                    picture2.setVisibility(View.VISIBLE);
                    picture1.setVisibility(View.VISIBLE);
                    ImageUtil.loadImage(activity, comment.getComment_img().get(1).getImage_url(), picture2);
                    ImageUtil.loadImage(activity, comment.getComment_img().get(0).getImage_url(), picture1);
                    break;
                case 1:
                    picture0.setVisibility(View.VISIBLE);
                    ImageUtil.loadImage(activity, comment.getComment_img().get(0).getImage_url(), picture0);
                    break;
                case 0:
                    // With no images the whole image area is removed from layout.
                    imageContainer.setVisibility(View.GONE);
                    break;
            }
        }

        public void showBigPicture(int position) {
            //显示查看大图标记
            Map<String, Object> map = new HashMap<>();
            List<String> list = new ArrayList<>();
            // Passes every comment image URL in list order, so the start index from onClick lines
            // up with the slot mapping used in bind.
            for (CommentImgModel img : comment.getComment_img()) {
                list.add(img.getImage_url());
            }
            map.put(ViewBigPicActivity.LIST, list);
            map.put(ViewBigPicActivity.POSITION, position + "");
            activity.startActivity(ViewBigPicActivity.class, map);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_content:
                case R.id.ll_comments_count:
                    // Copies the sub post type from the header item at index 0 onto this comment
                    // before opening the child-comment screen, so that item must be a PostModel.
                    comment.setSub_post_type(((PostModel) items.get(0)).getSub_post_type());
                    activity.startActivity(ChildCommentsActivity.class, comment);
                    break;
                case R.id.iv_edit:
                    // The menu has one entry, so only position 0 deletes; the menu is dismissed
                    // after any selection.
                    List<String> list = new ArrayList<>();
                    list.add("删除");
                    PopupMenu popupMenu = new PopupMenu(activity, list);
                    popupMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                            switch (pos) {
                                case 0:
                                    // Deletes by comment id with the current user's id, after the
                                    // same isControl entry and dialog as the other requests.
                                    activity.isControl.add(false);
                                    activity.showDialog();
                                    //删除评论
                                    ProtocolBill.getInstance().deleteComment(activity, comment.getId(), BaseActivity.getNowUser().getUserid());
                                    break;
                            }
                            popupMenu.dismissMenu();
                        }
                    });
                    popupMenu.showAsDropDown(v, 4);
                    break;
                // Tap indexes follow the bind layout: picture0 (single-image case) and picture1
                // both open at 0, and picture n opens at n-1 for n from 2 to 9.
                case R.id.iv_pic:
                    showBigPicture(0);
                    break;
                case R.id.iv_pic1:
                    showBigPicture(0);
                    break;
                case R.id.iv_pic2:
                    showBigPicture(1);
                    break;
                case R.id.iv_pic3:
                    showBigPicture(2);
                    break;
                case R.id.iv_pic4:
                    showBigPicture(3);
                    break;
                case R.id.iv_pic5:
                    showBigPicture(4);
                    break;
                case R.id.iv_pic6:
                    showBigPicture(5);
                    break;
                case R.id.iv_pic7:
                    showBigPicture(6);
                    break;
                case R.id.iv_pic8:
                    showBigPicture(7);
                    break;
                case R.id.iv_pic9:
                    showBigPicture(8);
                    break;
                case R.id.ll_thumb_up_count:
                    // Upvotes the comment by its own id with type "12", and only for a logged-in
                    // user.
                    if (activity.hasUserLogin()) {
                        activity.isControl.add(false);
                        activity.showDialog();
                        //点赞
                        ProtocolBill.getInstance().upvotePost(activity, comment.getId(), BaseActivity.getNowUser().getUserid(), "12");
                    }
                    break;
            }
        }
    }

    /**
     * Unchecked cast: T is inferred from the assignment target, so a view whose class does not
     * match the field type throws ClassCastException at the assignment.
     */
    private <T extends View> T findView(View view, int id) {
        return (T) view.findViewById(id);
    }

    private CommentListener listener;

    /**
     * Replaces any earlier listener; null is stored as is.
     */
    public void setCommentListener(CommentListener listener) {
        this.listener = listener;
    }

    public interface CommentListener {

    }

}
