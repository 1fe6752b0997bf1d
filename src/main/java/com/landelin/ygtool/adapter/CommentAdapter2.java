/*
 * Renders a single post followed by its comments in a RecyclerView, with the post as a header row
 * at position 0 and each later position as one comment row. The two holder types are chosen from
 * the position alone. Each holder's bind reads its model from the shared items list, fills text,
 * time and up to nine image thumbnails, and attaches itself as the click listener. Clicks either
 * open other activities through the hosting BaseProtocolActivity or start ProtocolBill requests
 * after adding false to activity.isControl and showing the activity's dialog.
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
import com.landelin.ygtool.model.CommentImgModel;
import com.landelin.ygtool.model.CommentInfoModel;
import com.landelin.ygtool.model.PostModel;
import com.landelin.ygtool.sdk.album.ViewBigPicActivity;
import com.landelin.ygtool.sdk.image.ImageUtil;
import com.landelin.ygtool.util.DateUtil;
import com.landelin.ygtool.util.PopupMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Relies on the layout of items: index 0 must be a PostModel and every other index a
 * CommentInfoModel, because both binds and the comment click handler cast without checking.
 */
public class CommentAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Holds the caller's list reference as passed to setItems, never null after construction; a
     * wrong element type surfaces as a ClassCastException only when that row is bound or clicked.
     */
    private List<Object> items;
    /**
     * The same object as context, cast once so holders can start activities, show the dialog and
     * reach isControl without casting again.
     */
    BaseProtocolActivity activity;

    /**
     * The context must be a BaseProtocolActivity, otherwise the cast throws here; the adapter then
     * starts with an empty list.
     */
    public CommentAdapter2(Context context) {
        this.context = context;
        this.activity = (BaseProtocolActivity) context;
        setItems(null);
    }

    /**
     * A null argument is replaced by an empty list so getItemCount and bind never see null; the
     * whole list is redrawn on every call, with no per-item change events.
     */
    public void setItems(List<Object> items) {
        if (items == null) {
            items = new ArrayList<>();
        }
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * View type 0 inflates the post header layout; any other type, in practice 1, inflates the
     * comment layout, so this switch must stay in step with getItemViewType.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case 0:
                holder = new PostHeadViewHolder(
                        LayoutInflater.from(context).inflate(R.layout.item_comments_head, parent, false));
                break;
            default:
                holder = new CommentViewHolder(
                        LayoutInflater.from(context).inflate(R.layout.item_comments, parent, false));
                break;
        }
        return holder;
    }

    /**
     * Dispatches on the holder's class rather than on the view type, so each bind receives the
     * adapter position and reads its own model from items.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PostHeadViewHolder) {
            ((PostHeadViewHolder) holder).bind(position);
        } else if (holder instanceof CommentViewHolder) {
            ((CommentViewHolder) holder).bind(position);
        }
    }

    /**
     * Counts the header too: a post with three comments gives four rows.
     */
    @Override
    public int getItemCount() {
        return items.size();
    }

    // The first item is the post itself, the rest are its comments
    @Override
    public int getItemViewType(int position) {
        // These values are the keys onCreateViewHolder switches on; returning anything other than
        // 0 still yields a comment holder through its default branch.
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }

    }

    /**
     * The cast is unchecked, so the widget type is taken from the assignment target; if the layout
     * holds a different widget class, the failure appears at the assignment, not inside this
     * method.
     */
    private <T extends View> T findView(View view, int resId) {
        return (T) view.findViewById(resId);
    }

    /**
     * Binds one CommentInfoModel row and handles its taps: opening child comments, a delete menu
     * for the author, upvoting, and full-screen image viewing.
     */
    public class CommentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private int position;
        private ImageView headImage;
        private TextView nameText;
        private TextView timeText;
        private TextView contentText;


        /**
         * Set by every bind and read by onClick and showBigPic, so taps always act on the comment
         * currently shown by this recycled holder.
         */
        private CommentInfoModel comment;

        /**
         * Container for all ten image views; hidden when the comment has no images.
         */
        public View imageLayout;

        public ImageView thumbUpImage;
        public ImageView editImage;
        public ImageView picImage;
        public ImageView pic1Image;
        public ImageView pic2Image;
        public ImageView pic3Image;
        public ImageView pic4Image;
        public ImageView pic5Image;
        public ImageView pic6Image;
        public ImageView pic7Image;
        public ImageView pic8Image;
        public ImageView pic9Image;
        public TextView thumbUpText;
        public TextView commentsText;
        public TextView replyText;
        public View thumbUpLayout;
        public View commentsLayout;

        public CommentViewHolder(View itemView) {
            super(itemView);
            headImage = findView(itemView, R.id.iv_head);
            nameText = findView(itemView, R.id.tv_name);
            timeText = findView(itemView, R.id.tv_time);
            contentText = findView(itemView, R.id.tv_content);
            imageLayout = findView(itemView, R.id.rl_img);
            editImage = findView(itemView, R.id.iv_edit);
            picImage = findView(itemView, R.id.iv_pic);
            pic1Image = findView(itemView, R.id.iv_pic1);
            pic2Image = findView(itemView, R.id.iv_pic2);
            pic3Image = findView(itemView, R.id.iv_pic3);
            pic4Image = findView(itemView, R.id.iv_pic4);
            pic5Image = findView(itemView, R.id.iv_pic5);
            pic6Image = findView(itemView, R.id.iv_pic6);
            pic7Image = findView(itemView, R.id.iv_pic7);
            pic8Image = findView(itemView, R.id.iv_pic8);
            pic9Image = findView(itemView, R.id.iv_pic9);
            thumbUpLayout = findView(itemView, R.id.ll_thumb_up_count);
            thumbUpImage = findView(itemView, R.id.iv_thumb_up_count);
            commentsLayout = findView(itemView, R.id.ll_comments_count);
            thumbUpText = findView(itemView, R.id.tv_thumb_up_count);
            commentsText = findView(itemView, R.id.tv_comments_count);
            replyText = findView(itemView, R.id.tv_reply);
        }

        /**
         * Every view state is set on each call, because the holder may still show a previous
         * comment's visibility and images.
         */
        public void bind(int position) {
            this.position = position;
            comment = (CommentInfoModel) items.get(position);
            // Comment rows never show the reply text, so it is hidden here regardless of earlier
            // state.
            replyText.setVisibility(View.GONE);
            ImageUtil.loadImage(activity, headImage, comment.getUser_photo(), R.drawable.ic_default_head, -1);
            nameText.setText(comment.getUser_nick());
            // create_time is read as seconds and multiplied by 1000 for milliseconds, e.g.
            // "1500000000" becomes 1500000000000; a non-numeric value throws
            // NumberFormatException, and unlike the header row there is no "0" special case.
            timeText.setText(DateUtil.formatTimeAgo(
                    DateUtil.formatDateTime(Long.parseLong(comment.getCreate_time()) * 1000),
                    DateUtil.formatDateTime(System.currentTimeMillis())));
            contentText.setText(comment.getDescription());
            thumbUpImage.setSelected("1".equals(comment.getIs_laud()));
            thumbUpText.setText(comment.getLaud());
            commentsText.setText(comment.getComment());

            // The edit icon, and its listener, appear only when a user is logged in and that
            // user's id equals the comment author's id; equals is called on the comment's id, so
            // that value must be present.
            if (BaseActivity.getNowUser() != null && comment.getUser_id().equals(BaseActivity.getNowUser().getUserid())) {
                editImage.setVisibility(View.VISIBLE);
                editImage.setOnClickListener(this);
            } else {
                editImage.setVisibility(View.GONE);
            }
            // Listeners are reattached on every bind; setting the same listener again simply
            // replaces it.
            contentText.setOnClickListener(this);
            commentsLayout.setOnClickListener(this);
            thumbUpLayout.setOnClickListener(this);
            picImage.setOnClickListener(this);
            pic1Image.setOnClickListener(this);
            pic2Image.setOnClickListener(this);
            pic3Image.setOnClickListener(this);
            pic4Image.setOnClickListener(this);
            pic5Image.setOnClickListener(this);
            pic6Image.setOnClickListener(this);
            pic7Image.setOnClickListener(this);
            pic8Image.setOnClickListener(this);
            pic9Image.setOnClickListener(this);

            // The layout is made visible and all image views hidden first, so the switch below
            // only has to turn on the ones this comment needs.
            imageLayout.setVisibility(View.VISIBLE);
            picImage.setVisibility(View.GONE);
            pic1Image.setVisibility(View.GONE);
            pic2Image.setVisibility(View.GONE);
            pic3Image.setVisibility(View.GONE);
            pic4Image.setVisibility(View.GONE);
            pic5Image.setVisibility(View.GONE);
            pic6Image.setVisibility(View.GONE);
            pic7Image.setVisibility(View.GONE);
            pic8Image.setVisibility(View.GONE);
            pic9Image.setVisibility(View.GONE);
            // Cases fall through so that every image up to the count is shown
            switch (comment.getComment_img().size()) {
                // With no images the whole image area collapses.
                case 0:
                    imageLayout.setVisibility(View.GONE);
                    break;

                // A single image uses the separate picImage slot rather than pic1Image, so it gets
                // its own display size and position.
                case 1:
                    picImage.setVisibility(View.VISIBLE);
                    ImageUtil.loadImage(activity, comment.getComment_img().get(0).getImage_url(), picImage);
                    break;
                // Nine or more images: only the first nine are shown (index 8 goes into pic9),
                // then control falls into the lower cases; extra images are still included in the
                // list that showBigPic builds.
                default:
                    pic9Image.setVisibility(View.VISIBLE);
                    ImageUtil.loadImage(activity, comment.getComment_img().get(8).getImage_url(), pic9Image);
                case 8:
                    pic8Image.setVisibility(View.VISIBLE);
                    ImageUtil.loadImage(activity, comment.getComment_img().get(7).getImage_url(), pic8Image);
                case 7:
                    pic7Image.setVisibility(View.VISIBLE);
                    ImageUtil.loadImage(activity, comment.getComment_img().get(6).getImage_url(), pic7Image);
                case 6:
                    pic6Image.setVisibility(View.VISIBLE);
                    ImageUtil.loadImage(activity, comment.getComment_img().get(5).getImage_url(), pic6Image);
                case 5:
                    pic5Image.setVisibility(View.VISIBLE);
                    ImageUtil.loadImage(activity, comment.getComment_img().get(4).getImage_url(), pic5Image);
                case 4:
                    pic4Image.setVisibility(View.VISIBLE);
                    ImageUtil.loadImage(activity, comment.getComment_img().get(3).getImage_url(), pic4Image);
                case 3:
                    pic3Image.setVisibility(View.VISIBLE);
                    ImageUtil.loadImage(activity, comment.getComment_img().get(2).getImage_url(), pic3Image);
                // Reached directly for two images or through fall-through for more; e.g. with four
                // images, case 4 fills pic4 from index 3, case 3 fills pic3 from index 2, and this
                // case fills pic2 and pic1 from indexes 1 and 0 before stopping.
                case 2:
                    pic1Image.setVisibility(View.VISIBLE);
                    pic2Image.setVisibility(View.VISIBLE);
                    ImageUtil.loadImage(activity, comment.getComment_img().get(1).getImage_url(), pic2Image);
                    ImageUtil.loadImage(activity, comment.getComment_img().get(0).getImage_url(), pic1Image);
                    break;
            }
        }

        /**
         * Builds the full URL list from every image of the comment, not just the nine shown, and
         * passes the tapped index as a string so the viewer opens on that image.
         */
        public void showBigPic(int position) {
            Map<String, Object> map = new HashMap<>();
            List<String> list = new ArrayList<>();
            for (CommentImgModel img : comment.getComment_img()) {
                list.add(img.getImage_url());
            }
            map.put(ViewBigPicActivity.LIST, list);
            map.put(ViewBigPicActivity.POSITION, position + "");
            activity.startActivity(ViewBigPicActivity.class, map);
        }

        /**
         * Dispatches on the tapped view's id; the edit and thumb-up branches depend on the login
         * state and listeners set in bind.
         */
        @Override
        public void onClick(View v) {
            List<String> list;
            PopupMenu popupMenu;
            switch (v.getId()) {
                case R.id.tv_content:
                case R.id.ll_comments_count:
                    // The child-comments screen receives the comment object, so the post's
                    // sub_post_type from the header at index 0 is copied onto it first; this needs
                    // items to still begin with the PostModel.
                    comment.setSub_post_type(((PostModel) items.get(0)).getSub_post_type());
                    activity.startActivityForResult(ChildCommentsActivity.class, comment, BaseActivity.REQUEST_CODE_COMMENTS);
                    break;
                case R.id.iv_edit:
                    // A one-entry menu anchored to the edit icon; position 0 in the item listener
                    // corresponds to that single entry.
                    list = new ArrayList<>();
                    list.add("删除");
                    popupMenu = new PopupMenu(activity, list);
                    popupMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            switch (position) {
                                case 0:
                                    // The delete request uses the same pattern as the other
                                    // requests: add false to isControl, show the dialog, then call
                                    // ProtocolBill with the comment id and current user id.
                                    activity.isControl.add(false);
                                    activity.showDialog();
                                    ProtocolBill.getInstance().deleteComment(activity, comment.getId(),
                                            BaseActivity.getNowUser().getUserid());
                                    break;
                                default:
                                    break;
                            }
                            // Runs for any selected position, so the menu closes even when nothing
                            // is requested.
                            popupMenu.dismissMenu();
                        }
                    });
                    popupMenu.showAsDropDown(v, 4);
                    break;
                // The single-image slot and pic1 both map to index 0, since each shows the first
                // image.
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
                case R.id.ll_thumb_up_count:
                    // Nothing happens unless hasUserLogin passes, which guards the getNowUser call
                    // below.
                    if (activity.hasUserLogin()) {
                        activity.isControl.add(false);
                        activity.showDialog();
                        // The comment's id is sent with a fixed type string "12", whereas the
                        // header row passes its post's sub_post_type.
                        ProtocolBill.getInstance().upvotePost(activity, comment.getId(), BaseActivity.getNowUser().getUserid(), "12");
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Binds the PostModel at position 0 and handles follow toggling, upvoting the post and
     * full-screen image viewing; the post text has no click listener here.
     */
    public class PostHeadViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private int position;
        private ImageView headImage;
        private TextView nameText;
        private TextView timeText;
        private TextView contentText;
        private TextView focusText;
        private View thumbUpLayout;
        private PostModel post;

        public View imageLayout;
        public ImageView thumbUpImage;
        public TextView thumbUpText;
        public TextView commentsText;
        public ImageView picImage;
        public ImageView pic1Image;
        public ImageView pic2Image;
        public ImageView pic3Image;
        public ImageView pic4Image;
        public ImageView pic5Image;
        public ImageView pic6Image;
        public ImageView pic7Image;
        public ImageView pic8Image;
        public ImageView pic9Image;

        public PostHeadViewHolder(View itemView) {
            super(itemView);
            headImage = findView(itemView, R.id.iv_head);
            focusText = findView(itemView, R.id.tv_focus);
            nameText = findView(itemView, R.id.tv_name);
            timeText = findView(itemView, R.id.tv_time);
            contentText = findView(itemView, R.id.tv_content);
            imageLayout = findView(itemView, R.id.rl_img);
            picImage = findView(itemView, R.id.iv_pic);
            pic1Image = findView(itemView, R.id.iv_pic1);
            pic2Image = findView(itemView, R.id.iv_pic2);
            pic3Image = findView(itemView, R.id.iv_pic3);
            pic4Image = findView(itemView, R.id.iv_pic4);
            pic5Image = findView(itemView, R.id.iv_pic5);
            pic6Image = findView(itemView, R.id.iv_pic6);
            pic7Image = findView(itemView, R.id.iv_pic7);
            pic8Image = findView(itemView, R.id.iv_pic8);
            pic9Image = findView(itemView, R.id.iv_pic9);
            thumbUpLayout = findView(itemView, R.id.ll_thumb_up_count);
            thumbUpImage = findView(itemView, R.id.iv_thumb_up_count);
            thumbUpText = findView(itemView, R.id.tv_thumb_up_count);
            commentsText = findView(itemView, R.id.tv_comments_count);
        }

        /**
         * Like the comment bind, this sets every field, listener and image visibility on each call
         * so recycled state never leaks.
         */
        public void bind(int position) {
            this.position = position;
            post = (PostModel) items.get(position);
            ImageUtil.loadImage(activity, headImage, post.getUser_photo(), R.drawable.ic_default_head, -1);
            nameText.setText(post.getUser_nick());
            // A create_time of "0" shows an empty time label instead of being parsed; any other
            // value is treated as seconds and scaled to milliseconds, and a non-numeric one
            // throws.
            if ("0".equals(post.getCreate_time())) {
                timeText.setText("");

            } else {
                timeText.setText(DateUtil.formatTimeAgo(
                        DateUtil.formatDateTime(Long.parseLong(post.getCreate_time()) * 1000),
                        DateUtil.formatDateTime(System.currentTimeMillis())));
            }
            contentText.setText(post.getDescription());
            thumbUpImage.setSelected("1".equals(post.getIs_laud()));
            thumbUpText.setText(post.getLaud());
            // The count is wrapped in a label, e.g. a comment count of "5" produces 评论(5).
            commentsText.setText("评论(" + post.getComment() + ")");
            thumbUpLayout.setOnClickListener(this);

            // The label depends only on whether concern_flag equals "false"; any other value,
            // including null, gives the other label, and both branches use the same color.
            if ("false".equals(post.getConcern_flag())) {
                focusText.setText("取消关注");
                focusText.setTextColor(activity.getResources().getColor(R.color.tff8033));
            } else {
                focusText.setText("十 关注");
                focusText.setTextColor(activity.getResources().getColor(R.color.tff8033));
            }
            focusText.setVisibility(View.VISIBLE);
            focusText.setOnClickListener(this);
            picImage.setOnClickListener(this);
            pic1Image.setOnClickListener(this);
            pic2Image.setOnClickListener(this);
            pic3Image.setOnClickListener(this);
            pic4Image.setOnClickListener(this);
            pic5Image.setOnClickListener(this);
            pic6Image.setOnClickListener(this);
            pic7Image.setOnClickListener(this);
            pic8Image.setOnClickListener(this);
            pic9Image.setOnClickListener(this);

            // Resets the image area the same way as the comment row, so only the post's own images
            // remain after the switch.
            imageLayout.setVisibility(View.VISIBLE);
            picImage.setVisibility(View.GONE);
            pic1Image.setVisibility(View.GONE);
            pic2Image.setVisibility(View.GONE);
            pic3Image.setVisibility(View.GONE);
            pic4Image.setVisibility(View.GONE);
            pic5Image.setVisibility(View.GONE);
            pic6Image.setVisibility(View.GONE);
            pic7Image.setVisibility(View.GONE);
            pic8Image.setVisibility(View.GONE);
            pic9Image.setVisibility(View.GONE);
            // Cases fall through so that every image up to the count is shown
            switch (post.getComment_img().size()) {
                case 0:
                    imageLayout.setVisibility(View.GONE);
                    break;

                case 1:
                    picImage.setVisibility(View.VISIBLE);
                    ImageUtil.loadImage(activity, post.getComment_img().get(0).getImage_url(), picImage);
                    break;
                // Nine or more images show the first nine and fall through exactly as in the
                // comment row; e.g. twelve images fill pic9 to pic1 from indexes 8 down to 0.
                default:
                    pic9Image.setVisibility(View.VISIBLE);
                    ImageUtil.loadImage(activity, post.getComment_img().get(8).getImage_url(), pic9Image);
                case 8:
                    pic8Image.setVisibility(View.VISIBLE);
                    ImageUtil.loadImage(activity, post.getComment_img().get(7).getImage_url(), pic8Image);
                case 7:
                    pic7Image.setVisibility(View.VISIBLE);
                    ImageUtil.loadImage(activity, post.getComment_img().get(6).getImage_url(), pic7Image);
                case 6:
                    pic6Image.setVisibility(View.VISIBLE);
                    ImageUtil.loadImage(activity, post.getComment_img().get(5).getImage_url(), pic6Image);
                case 5:
                    pic5Image.setVisibility(View.VISIBLE);
                    ImageUtil.loadImage(activity, post.getComment_img().get(4).getImage_url(), pic5Image);
                case 4:
                    pic4Image.setVisibility(View.VISIBLE);
                    ImageUtil.loadImage(activity, post.getComment_img().get(3).getImage_url(), pic4Image);
                case 3:
                    pic3Image.setVisibility(View.VISIBLE);
                    ImageUtil.loadImage(activity, post.getComment_img().get(2).getImage_url(), pic3Image);
                case 2:
                    pic1Image.setVisibility(View.VISIBLE);
                    pic2Image.setVisibility(View.VISIBLE);
                    ImageUtil.loadImage(activity, post.getComment_img().get(1).getImage_url(), pic2Image);
                    ImageUtil.loadImage(activity, post.getComment_img().get(0).getImage_url(), pic1Image);
                    break;
            }
        }


        /**
         * Same as the comment version but gathers URLs from the post, so the viewer pages through
         * every post image starting at the tapped index.
         */
        public void showBigPic(int position) {
            Map<String, Object> map = new HashMap<>();
            List<String> list = new ArrayList<>();
            for (CommentImgModel img : post.getComment_img()) {
                list.add(img.getImage_url());
            }
            map.put(ViewBigPicActivity.LIST, list);
            map.put(ViewBigPicActivity.POSITION, position + "");
            activity.startActivity(ViewBigPicActivity.class, map);
        }

        /**
         * Handles follow, image and thumb-up taps; requests run only after a login check, and
         * results are handled outside this adapter.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_focus:
                    // Toggles following of the post author, sending the author's id and the
                    // current user's id after the usual isControl and dialog steps.
                    if (activity.hasUserLogin()) {
                        activity.isControl.add(false);
                        activity.showDialog();
                        ProtocolBill.getInstance().toggleUserFocus(activity, post.getUser_id(), BaseActivity.getNowUser().getUserid());
                    }
                    break;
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
                case R.id.ll_thumb_up_count:
                    if (activity.hasUserLogin()) {
                        activity.isControl.add(false);
                        activity.showDialog();
                        // Upvotes with the post's own id and sub_post_type, unlike comment rows,
                        // which send the comment id and a fixed type.
                        ProtocolBill.getInstance().upvotePost(activity, post.getPost_id(), BaseActivity.getNowUser().getUserid(), post.getSub_post_type());
                    }
                    break;
                default:
                    break;
            }
        }
    }


}
