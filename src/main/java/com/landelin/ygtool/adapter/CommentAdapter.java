/*
 * Shows a comment thread in a RecyclerView: the item at position 0 is drawn with the head layout
 * and every later item with the reply layout. Both holders read a CommentInfoModel from the shared
 * items list and fill avatar, name, relative time, text, like state and count, and up to nine
 * image thumbnails. Taps go back through the host activity: a like sends an upvote request through
 * ProtocolBill, and a thumbnail opens ViewBigPicActivity with every image URL and the tapped
 * index. In reply rows, tapping the text calls OnReplyClickListener, and the author's own edit
 * icon offers a delete menu.
 */
package com.landelin.ygtool.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.model.CommentImgModel;
import com.landelin.ygtool.model.CommentInfoModel;
import com.landelin.ygtool.sdk.album.ViewBigPicActivity;
import com.landelin.ygtool.sdk.image.ImageUtil;
import com.landelin.ygtool.util.DateUtil;
import com.landelin.ygtool.util.PopupMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 评论列表适配器
 */

public class CommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds CommentInfoModel objects typed as Object; both bindData methods cast every element, so
     * any other type throws ClassCastException.
     */
    private List<Object> items;
    private Context context;
    /**
     * May stay null; text taps are then ignored.
     */
    private OnReplyClickListener replyListener;

    /**
     * Same object as context, cast once in the constructor; the holders use it for image loading,
     * login checks, dialogs and starting activities.
     */
    BaseProtocolActivity activity;

    public CommentAdapter(Context c) {
        context = c;
        // The context must be a BaseProtocolActivity, or construction fails with
        // ClassCastException.
        activity = (BaseProtocolActivity) context;
        setItems(null);
    }

    /**
     * Null becomes an empty list so getItemCount never sees null; a non-null list is kept as
     * given, not copied, so later changes to it reach the adapter only after another notify call.
     */
    public void setItems(List<Object> comments) {
        items = null == comments ? new ArrayList<Object>() : comments;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 0:
                holder = new CommentHeadViewHolder(LayoutInflater.from(context).inflate(R.layout.item_comments_head, parent, false));
                break;
            default:
                holder = new CommentViewHolder(LayoutInflater.from(context).inflate(R.layout.item_comments, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder's class rather than the view type; both paths end in a bindData
        // that reads items at that position.
        if (holder instanceof CommentAdapter.CommentHeadViewHolder) {
            ((CommentAdapter.CommentHeadViewHolder) holder).bindData(position);
        } else if (holder instanceof CommentAdapter.CommentViewHolder) {
            ((CommentAdapter.CommentViewHolder) holder).bindData(position);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the first position gets the head type, so an empty list has no head and a one-item
        // list has no replies.
        return 0 == position ? 0 : 1;
    }


    /**
     * Unchecked cast: T is inferred from the assigned field, so a layout view of the wrong class
     * fails with ClassCastException at that assignment.
     */
    private <T extends View> T findView(View v, int id) {
        return (T) v.findViewById(id);
    }

    /**
     * Binds the first item of the thread; its comment and position are kept so later clicks act on
     * the item last bound to this holder.
     */
    public class CommentHeadViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private CommentInfoModel commentInfo;
        private int position;

        private ImageView ivHead;
        private TextView tvName;
        private TextView tvTime;
        private TextView tvContent;
        public View rlImg;
        /**
         * ivPic is the single large image; ivPic1 to ivPic9 form the grid used when there are two
         * or more images.
         */
        public ImageView ivPic, ivPic1, ivPic2, ivPic3, ivPic4, ivPic5, ivPic6, ivPic7, ivPic8, ivPic9;
        private View llThumbUpCount;
        private ImageView ivThumbUpCount;
        public TextView tvThumbUpCount, tvCommentsCount;


        public CommentHeadViewHolder(View v) {
            super(v);
            ivHead = findView(v, R.id.iv_head);
            tvName = findView(v, R.id.tv_name);
            tvTime = findView(v, R.id.tv_time);
            tvContent = findView(v, R.id.tv_content);
            rlImg = findView(v, R.id.rl_img);
            ivPic = findView(v, R.id.iv_pic);
            ivPic1 = findView(v, R.id.iv_pic1);
            ivPic2 = findView(v, R.id.iv_pic2);
            ivPic3 = findView(v, R.id.iv_pic3);
            ivPic4 = findView(v, R.id.iv_pic4);
            ivPic5 = findView(v, R.id.iv_pic5);
            ivPic6 = findView(v, R.id.iv_pic6);
            ivPic7 = findView(v, R.id.iv_pic7);
            ivPic8 = findView(v, R.id.iv_pic8);
            ivPic9 = findView(v, R.id.iv_pic9);
            llThumbUpCount = findView(v, R.id.ll_thumb_up_count);
            ivThumbUpCount = findView(v, R.id.iv_thumb_up_count);
            tvThumbUpCount = findView(v, R.id.tv_thumb_up_count);
            tvCommentsCount = findView(v, R.id.tv_comments_count);
        }

        public void bindData(int p) {
            position = p;
            commentInfo = (CommentInfoModel) items.get(position);
            // The last argument is passed as -1 to ImageUtil.loadImage; the default head drawable
            // is the placeholder.
            ImageUtil.loadImage(activity, ivHead, commentInfo.getUser_photo(), R.drawable.ic_default_head, -1);
            tvName.setText(commentInfo.getUser_nick());
            // create_time is read as Unix seconds and multiplied by 1000 for milliseconds; a
            // non-numeric value throws NumberFormatException. For example "1500000000" becomes
            // 1500000000000 ms, and DateUtil formats it against the current time.
            tvTime.setText(DateUtil.formatTimeAgo(DateUtil.formatDateTime(Long.parseLong(commentInfo.getCreate_time()) * 1000), DateUtil.formatDateTime(System.currentTimeMillis())));
            tvContent.setText(commentInfo.getDescription());
            // The like icon is selected only when is_laud is exactly the string "1"; null or any
            // other value leaves it unselected.
            ivThumbUpCount.setSelected("1".equals(commentInfo.getIs_laud()));
            tvThumbUpCount.setText(commentInfo.getLaud());
            // The head shows the comment count wrapped as 评论(n), while reply rows show the bare
            // number.
            tvCommentsCount.setText("评论(" + commentInfo.getComment() + ")");

            // Listeners are set again on every bind; this is harmless because they all point to
            // this holder, which reads the commentInfo of its latest bind.
            llThumbUpCount.setOnClickListener(this);
            ivPic.setOnClickListener(this);
            ivPic1.setOnClickListener(this);
            ivPic2.setOnClickListener(this);
            ivPic3.setOnClickListener(this);
            ivPic4.setOnClickListener(this);
            ivPic5.setOnClickListener(this);
            ivPic6.setOnClickListener(this);
            ivPic7.setOnClickListener(this);
            ivPic8.setOnClickListener(this);
            ivPic9.setOnClickListener(this);

            // Resets the recycled view first: the container is shown and every image is hidden, so
            // images from an earlier item never stay visible.
            rlImg.setVisibility(View.VISIBLE);
            ivPic.setVisibility(View.GONE);
            ivPic1.setVisibility(View.GONE);
            ivPic2.setVisibility(View.GONE);
            ivPic3.setVisibility(View.GONE);
            ivPic4.setVisibility(View.GONE);
            ivPic5.setVisibility(View.GONE);
            ivPic6.setVisibility(View.GONE);
            ivPic7.setVisibility(View.GONE);
            ivPic8.setVisibility(View.GONE);
            ivPic9.setVisibility(View.GONE);

            // 多张图片时从最后一张起依次贯穿显示，单张图片使用大图
            switch (commentInfo.getComment_img().size()) {
                // Relies on fall-through: for a size of 9 or more, entry here shows images 0 to 8
                // and ignores any beyond the ninth. A size of 5 enters at case 5 and falls through
                // 5, 4, 3 and 2, showing ivPic1 to ivPic5.
                default:
                    ivPic9.setVisibility(View.VISIBLE);
                    ImageUtil.loadImage(activity, commentInfo.getComment_img().get(8).getImage_url(), ivPic9);
                case 8:
                    ivPic8.setVisibility(View.VISIBLE);
                    ImageUtil.loadImage(activity, commentInfo.getComment_img().get(7).getImage_url(), ivPic8);
                case 7:
                    ivPic7.setVisibility(View.VISIBLE);
                    ImageUtil.loadImage(activity, commentInfo.getComment_img().get(6).getImage_url(), ivPic7);
                case 6:
                    ivPic6.setVisibility(View.VISIBLE);
                    ImageUtil.loadImage(activity, commentInfo.getComment_img().get(5).getImage_url(), ivPic6);
                case 5:
                    ivPic5.setVisibility(View.VISIBLE);
                    ImageUtil.loadImage(activity, commentInfo.getComment_img().get(4).getImage_url(), ivPic5);
                case 4:
                    ivPic4.setVisibility(View.VISIBLE);
                    ImageUtil.loadImage(activity, commentInfo.getComment_img().get(3).getImage_url(), ivPic4);
                case 3:
                    ivPic3.setVisibility(View.VISIBLE);
                    ImageUtil.loadImage(activity, commentInfo.getComment_img().get(2).getImage_url(), ivPic3);
                // Every multi-image path ends here, filling the first two grid cells and stopping
                // before the single-image case.
                case 2:
                    ivPic2.setVisibility(View.VISIBLE);
                    ivPic1.setVisibility(View.VISIBLE);
                    ImageUtil.loadImage(activity, commentInfo.getComment_img().get(1).getImage_url(), ivPic2);
                    ImageUtil.loadImage(activity, commentInfo.getComment_img().get(0).getImage_url(), ivPic1);
                    break;
                // Exactly one image uses the separate large view instead of grid cell 1.
                case 1:
                    ivPic.setVisibility(View.VISIBLE);
                    ImageUtil.loadImage(activity, commentInfo.getComment_img().get(0).getImage_url(), ivPic);
                    break;
                // No images at all hides the whole image container, undoing the reset above.
                case 0:
                    rlImg.setVisibility(View.GONE);
                    break;
            }
        }

        /**
         * Sends the full ordered URL list and the start index as a string through the activity's
         * map-based startActivity, so index 0 opens the first image.
         */
        public void showPictures(int index) {
            Map values = new HashMap();
            List<String> list=new ArrayList<>();
            for (CommentImgModel m:commentInfo.getComment_img()){
                list.add(m.getImage_url());
            }
            values.put(ViewBigPicActivity.LIST,list);
            values.put(ViewBigPicActivity.POSITION, index + "");
            activity.startActivity(ViewBigPicActivity.class, values);
        }

        /**
         * Both ivPic and ivPic1 map to index 0, since each shows the first image in its own layout
         * case.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_thumb_up_count:
                    // Does nothing unless hasUserLogin passes, so getNowUser is used only after
                    // that check. The request goes out with the comment id, user id and the fixed
                    // "12" as the last argument, after false is added to the activity's isControl
                    // and a dialog is shown.
                    if (activity.hasUserLogin()) {
                        activity.isControl.add(false);
                        activity.showDialog();
                        ProtocolBill.getInstance().upvotePost(activity, commentInfo.getId(), BaseActivity.getNowUser().getUserid(), "12");
                    }
                    break;
                case R.id.iv_pic:
                case R.id.iv_pic1:
                    showPictures(0);
                    break;
                case R.id.iv_pic2:
                    showPictures(1);
                    break;
                case R.id.iv_pic3:
                    showPictures(2);
                    break;
                case R.id.iv_pic4:
                    showPictures(3);
                    break;
                case R.id.iv_pic5:
                    showPictures(4);
                    break;
                case R.id.iv_pic6:
                    showPictures(5);
                    break;
                case R.id.iv_pic7:
                    showPictures(6);
                    break;
                case R.id.iv_pic8:
                    showPictures(7);
                    break;
                case R.id.iv_pic9:
                    showPictures(8);
                    break;
            }
        }
    }

    /**
     * Binds each reply row: same fields and image handling as the head, plus an author-only edit
     * icon and a tappable text that starts a reply.
     */
    public class CommentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private CommentInfoModel commentInfo;
        private int position;

        private ImageView ivHead;
        private TextView tvName;
        private TextView tvTime;
        private TextView tvContent;
        public View rlImg;
        public ImageView ivEdit;
        public ImageView ivPic, ivPic1, ivPic2, ivPic3, ivPic4, ivPic5, ivPic6, ivPic7, ivPic8, ivPic9;
        public View llThumbUpCount;
        private ImageView ivThumbUpCount;
        public View llCommentsCount;
        public TextView tvThumbUpCount, tvCommentsCount;
        public TextView tvReply;


        public CommentViewHolder(View v) {
            super(v);
            ivHead = findView(v, R.id.iv_head);
            tvName = findView(v, R.id.tv_name);
            tvTime = findView(v, R.id.tv_time);
            tvContent = findView(v, R.id.tv_content);
            rlImg = findView(v, R.id.rl_img);
            ivEdit = findView(v, R.id.iv_edit);
            ivPic = findView(v, R.id.iv_pic);
            ivPic1 = findView(v, R.id.iv_pic1);
            ivPic2 = findView(v, R.id.iv_pic2);
            ivPic3 = findView(v, R.id.iv_pic3);
            ivPic4 = findView(v, R.id.iv_pic4);
            ivPic5 = findView(v, R.id.iv_pic5);
            ivPic6 = findView(v, R.id.iv_pic6);
            ivPic7 = findView(v, R.id.iv_pic7);
            ivPic8 = findView(v, R.id.iv_pic8);
            ivPic9 = findView(v, R.id.iv_pic9);


            llThumbUpCount = findView(v, R.id.ll_thumb_up_count);
            ivThumbUpCount = findView(v, R.id.iv_thumb_up_count);
            llCommentsCount = findView(v, R.id.ll_comments_count);
            tvThumbUpCount = findView(v, R.id.tv_thumb_up_count);
            tvCommentsCount = findView(v, R.id.tv_comments_count);
            tvReply = findView(v, R.id.tv_reply);

        }

        public void bindData(int p) {
            position = p;
            commentInfo = (CommentInfoModel) items.get(position);
            ImageUtil.loadImage(activity, ivHead, commentInfo.getUser_photo(), R.drawable.ic_default_head, -1);
            // Reply rows show from_name, whereas the head shows user_nick.
            tvName.setText(commentInfo.getFrom_name());
            tvTime.setText(DateUtil.formatTimeAgo(DateUtil.formatDateTime(Long.parseLong(commentInfo.getCreate_time()) * 1000), DateUtil.formatDateTime(System.currentTimeMillis())));

            // 冒号前的回复对象用灰色显示（颜色值去掉透明度部分）
            String htmlCommentContent = commentInfo.getDescription();
            // Only the first full-width colon (：) counts; an ASCII colon does not trigger the
            // coloring.
            if (htmlCommentContent.indexOf("：") != -1) {
                // getColor returns an ARGB int, and substring(2) drops the alpha pair from its hex
                // string: an opaque 0xFF336699 gives "ff336699" and then "336699". Example:
                // "张三：你好" becomes <font color="#336699">张三：</font>你好;<br/>.
                htmlCommentContent = "<font color=\"#" + Integer.toHexString(activity.getResources().getColor(R.color.t777777)).substring(2) + "\">"
                        + htmlCommentContent.substring(0, htmlCommentContent.indexOf("：") + 1)
                        + "</font>"
                        + htmlCommentContent.substring(htmlCommentContent.indexOf("：") + 1) + ";<br/>";
            }
            // Text without the colon goes to Html.fromHtml unchanged, so any markup inside it is
            // still interpreted.
            tvContent.setText(Html.fromHtml(htmlCommentContent));
            ivThumbUpCount.setSelected("1".equals(commentInfo.getIs_laud()));
            tvThumbUpCount.setText(commentInfo.getLaud());
            // Sets the count as text, so getComment is expected to return a String; the container
            // holding it is hidden a few lines below anyway.
            tvCommentsCount.setText(commentInfo.getComment());
            // The edit icon shows only when a user is logged in and their id equals the comment's
            // user_id; with nobody logged in it stays hidden, and getUser_id is not called.
            if (null == BaseActivity.getNowUser() || !commentInfo.getUser_id().equals(BaseActivity.getNowUser().getUserid())) {
                ivEdit.setVisibility(View.GONE);
            } else {
                ivEdit.setVisibility(View.VISIBLE);
                ivEdit.setOnClickListener(this);
            }
            // Hidden on every reply row, regardless of its data.
            llCommentsCount.setVisibility(View.GONE);
            llThumbUpCount.setOnClickListener(this);
            // Tapping the text is the reply trigger, handled by the tv_content case in onClick.
            tvContent.setOnClickListener(this);
            ivPic.setOnClickListener(this);
            ivPic1.setOnClickListener(this);
            ivPic2.setOnClickListener(this);
            ivPic3.setOnClickListener(this);
            ivPic4.setOnClickListener(this);
            ivPic5.setOnClickListener(this);
            ivPic6.setOnClickListener(this);
            ivPic7.setOnClickListener(this);
            ivPic8.setOnClickListener(this);
            ivPic9.setOnClickListener(this);

            // Same reset and fall-through image layout as the head holder: 0 hides the container,
            // 1 uses the large view, and 2 or more fill the grid up to nine.
            rlImg.setVisibility(View.VISIBLE);
            ivPic.setVisibility(View.GONE);
            ivPic1.setVisibility(View.GONE);
            ivPic2.setVisibility(View.GONE);
            ivPic3.setVisibility(View.GONE);
            ivPic4.setVisibility(View.GONE);
            ivPic5.setVisibility(View.GONE);
            ivPic6.setVisibility(View.GONE);
            ivPic7.setVisibility(View.GONE);
            ivPic8.setVisibility(View.GONE);
            ivPic9.setVisibility(View.GONE);

            // 多张图片时从最后一张起依次贯穿显示，单张图片使用大图
            switch (commentInfo.getComment_img().size()) {
                // A size of 9 or more shows only images 0 to 8; each case falls through to the
                // next lower one until the break after case 2.
                default:
                    ivPic9.setVisibility(View.VISIBLE);
                    ImageUtil.loadImage(activity, commentInfo.getComment_img().get(8).getImage_url(), ivPic9);
                case 8:
                    ivPic8.setVisibility(View.VISIBLE);
                    ImageUtil.loadImage(activity, commentInfo.getComment_img().get(7).getImage_url(), ivPic8);
                case 7:
                    ivPic7.setVisibility(View.VISIBLE);
                    ImageUtil.loadImage(activity, commentInfo.getComment_img().get(6).getImage_url(), ivPic7);
                case 6:
                    ivPic6.setVisibility(View.VISIBLE);
                    ImageUtil.loadImage(activity, commentInfo.getComment_img().get(5).getImage_url(), ivPic6);
                case 5:
                    ivPic5.setVisibility(View.VISIBLE);
                    ImageUtil.loadImage(activity, commentInfo.getComment_img().get(4).getImage_url(), ivPic5);
                case 4:
                    ivPic4.setVisibility(View.VISIBLE);
                    ImageUtil.loadImage(activity, commentInfo.getComment_img().get(3).getImage_url(), ivPic4);
                case 3:
                    ivPic3.setVisibility(View.VISIBLE);
                    ImageUtil.loadImage(activity, commentInfo.getComment_img().get(2).getImage_url(), ivPic3);
                case 2:
                    ivPic2.setVisibility(View.VISIBLE);
                    ivPic1.setVisibility(View.VISIBLE);
                    ImageUtil.loadImage(activity, commentInfo.getComment_img().get(1).getImage_url(), ivPic2);
                    ImageUtil.loadImage(activity, commentInfo.getComment_img().get(0).getImage_url(), ivPic1);
                    break;

                case 1:
                    ivPic.setVisibility(View.VISIBLE);
                    ImageUtil.loadImage(activity, commentInfo.getComment_img().get(0).getImage_url(), ivPic);
                    break;
                case 0:
                    rlImg.setVisibility(View.GONE);
                    break;
            }
        }

        /**
         * Same as the head version: every URL in order, with the tapped index sent as a string.
         */
        public void showPictures(int index) {
            Map values = new HashMap();
            List<String> list=new ArrayList<>();
            for (CommentImgModel m:commentInfo.getComment_img()){
                list.add(m.getImage_url());
            }
            values.put(ViewBigPicActivity.LIST,list);
            values.put(ViewBigPicActivity.POSITION, index + "");
            activity.startActivity(ViewBigPicActivity.class, values);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Like handling matches the head row: a login check, then false is added to
                // isControl, a dialog is shown, and upvotePost is called with "12".
                case R.id.ll_thumb_up_count:
                    if (activity.hasUserLogin()) {
                        activity.isControl.add(false);
                        activity.showDialog();
                        ProtocolBill.getInstance().upvotePost(activity, commentInfo.getId(), BaseActivity.getNowUser().getUserid(), "12");
                    }
                    break;
                case R.id.iv_pic:
                case R.id.iv_pic1:
                    showPictures(0);
                    break;
                case R.id.iv_pic2:
                    showPictures(1);
                    break;
                case R.id.iv_pic3:
                    showPictures(2);
                    break;
                case R.id.iv_pic4:
                    showPictures(3);
                    break;
                case R.id.iv_pic5:
                    showPictures(4);
                    break;
                case R.id.iv_pic6:
                    showPictures(5);
                    break;
                case R.id.iv_pic7:
                    showPictures(6);
                    break;
                case R.id.iv_pic8:
                    showPictures(7);
                    break;
                case R.id.iv_pic9:
                    showPictures(8);
                    break;
                // Passes the bound comment and its adapter position to the registered listener;
                // with no listener the tap does nothing.
                case R.id.tv_content:
                    if (null != replyListener) {
                        replyListener.onReplyClick(commentInfo, position);
                    }
                    break;
                // Reached only by the comment's author, since the icon gets this listener and
                // becomes visible only in that case.
                case R.id.iv_edit:
                    List<String> arr_list = new ArrayList<>();
                    arr_list.add("删除");
                    final PopupMenu popupMenu = new PopupMenu(activity, arr_list);
                    popupMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            switch (position) {
                                // Index 0 is the only entry, 删除; before deleting with the comment
                                // id and current user id, false is added to isControl and a dialog
                                // is shown, as for likes.
                                case 0:
                                    activity.isControl.add(false);
                                    activity.showDialog();
                                    ProtocolBill.getInstance().deleteComment(activity, commentInfo.getId(), BaseActivity.getNowUser().getUserid());
                                    break;
                            }
                            // The menu closes after any item tap, including indexes with no
                            // action.
                            popupMenu.dismissMenu();
                        }
                    });
                    // The menu drops down from the tapped edit icon; 4 is passed to PopupMenu as
                    // given.
                    popupMenu.showAsDropDown(v, 4);
                    break;
            }
        }
    }

    /**
     * Replaces any earlier listener; passing null turns reply taps off.
     */
    public void setOnReplyClickListener(OnReplyClickListener listener) {
        replyListener = listener;
    }

    /**
     * Called with the tapped reply comment and its adapter position.
     */
    public interface OnReplyClickListener {
        void onReplyClick(CommentInfoModel comment, int position);
    }
}
