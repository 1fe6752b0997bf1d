/*
 * Builds the commodity detail page as one RecyclerView list with five row types in a fixed order:
 * the header view, the loaded comments, a more-comments row, a description title, the description
 * entries, an after-sale title and the after-sale entries. getItemViewType and onBindViewHolder
 * both turn positions into list indices from the sizes of comments, descriptions and
 * afterSaleItems, so those lists must not change size without notifying the adapter. Comment rows
 * handle their own taps: opening the reply thread, an image viewer, a delete menu for the author,
 * or an upvote request through ProtocolBill sent after a progress dialog is shown. The
 * more-comments row opens the full comment list for postId.
 */
package com.landelin.ygtool.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.landelin.ygtool.activity.forum.CommentsActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.model.CommentImgModel;
import com.landelin.ygtool.model.CommentInfoModel;
import com.landelin.ygtool.model.CommodityDescriptionModel;
import com.landelin.ygtool.model.PostModel;
import com.landelin.ygtool.sdk.album.ViewBigPicActivity;
import com.landelin.ygtool.sdk.image.ImageUtil;
import com.landelin.ygtool.util.DateUtil;
import com.landelin.ygtool.util.PopupMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommodityDetailAdapter extends RecyclerView.Adapter {

    public final int TYPE_HEADER = 0;
    public final int TYPE_DESCRIPTION = 1;
    public final int TYPE_TITLE = 2;
    public final int TYPE_COMMENT = 3;
    public final int TYPE_MORE_COMMENTS = 4;


    /**
     * activity and protocolActivity are set to the same object in the constructor; inflation uses
     * protocolActivity while comment actions use activity.
     */
    private BaseProtocolActivity activity;
    private BaseProtocolActivity protocolActivity;
    private List<CommodityDescriptionModel> descriptions;
    private List<CommodityDescriptionModel> afterSaleItems;
    private View headerView;

    private List<CommentInfoModel> comments;

    /**
     * Public so the owning screen can set it; it is only read when the more-comments row is
     * tapped, so whatever value it holds at that moment is sent along.
     */
    public String userId;
    private String postId;

    public CommodityDetailAdapter(BaseProtocolActivity activity, String postId, List comments, List descriptions, List afterSaleItems) {
        this.activity = activity;
        this.protocolActivity = activity;
        this.postId = postId;
        this.comments = comments;
        this.descriptions = descriptions;
        this.afterSaleItems = afterSaleItems;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case TYPE_HEADER:
                // The header holder wraps the existing headerView, so it must be set before the
                // header row is created.
                holder = new HeaderViewHolder(headerView);
                break;
            case TYPE_TITLE:
                view = LayoutInflater.from(protocolActivity).inflate(R.layout.item_commodity_description_title, parent, false);
                holder = new TitleViewHolder(view);
                break;
            case TYPE_COMMENT:
                view = LayoutInflater.from(protocolActivity).inflate(R.layout.item_comments, parent, false);
                holder = new CommentViewHolder(view);
                break;
            case TYPE_MORE_COMMENTS:
                view = LayoutInflater.from(protocolActivity).inflate(R.layout.item_more_comments, parent, false);
                holder = new MoreCommentsViewHolder(view);
                break;
            default:
                view = LayoutInflater.from(protocolActivity).inflate(R.layout.item_commodity_description, parent, false);
                holder = new DescriptionViewHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case TYPE_DESCRIPTION:
                // Descriptions start three rows after the last comment: with 2 comments, row 5 is
                // descriptions.get(0). Rows past the descriptions belong to after-sale items,
                // which start one row later because of the second title; with 2 comments and 3
                // descriptions, row 9 is afterSaleItems.get(0).
                if (position < comments.size() + 3 + descriptions.size()) {
                    ((DescriptionViewHolder) holder).bind(descriptions.get(position - 3 - comments.size()).getImage_url(), descriptions.get(position - 3 - comments.size()).getDescription());
                } else {
                    ((DescriptionViewHolder) holder).bind(afterSaleItems.get(position - 4 - comments.size() - descriptions.size()).getImage_url(), afterSaleItems.get(position - 4 - comments.size() - descriptions.size()).getDescription());
                }
                break;
            case TYPE_TITLE:
                // Only two title rows exist, at comments.size() + 2 and comments.size() +
                // descriptions.size() + 3, so any title row other than the first gets the
                // after-sale heading.
                if (position == 2 + comments.size()) {
                    ((TitleViewHolder) holder).titleView.setText("商品描述");
                } else {
                    ((TitleViewHolder) holder).titleView.setText("售后保障");
                }
                break;
            // Comments occupy rows 1 to comments.size(), so row 1 binds comments.get(0).
            case TYPE_COMMENT:
                ((CommentViewHolder) holder).bind(position - 1);
                break;
            case TYPE_MORE_COMMENTS:
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Four fixed rows: header, more comments and two titles. Example: 2 comments, 3
        // descriptions and 2 after-sale items give 11 rows: 0 header, 1-2 comments, 3 more
        // comments, 4 title, 5-7 descriptions, 8 title, 9-10 after-sale items.
        return descriptions.size() + afterSaleItems.size() + 4 + comments.size();
    }

    @Override
    public int getItemViewType(int position) {
        int type = TYPE_TITLE;

        if (position == 0) {
            type = TYPE_HEADER;
        } else if (position <= comments.size()) {
            type = TYPE_COMMENT;
        } else if (position == comments.size() + 1) {
            type = TYPE_MORE_COMMENTS;
        } else if (position == comments.size() + 2 || position == comments.size() + descriptions.size() + 3) {
            type = TYPE_TITLE;
        } else {
            type = TYPE_DESCRIPTION;
        }
        return type;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        // Reports position 0 as inserted so the list creates a header holder for the newly stored
        // view.
        notifyItemInserted(0);
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface ItemClickListener {

        void onItemClick(View view, int position);

    }

    /**
     * Title and description rows forward taps here with the tapped position; taps are dropped
     * while it is null.
     */
    private ItemClickListener listener;

    class TitleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView titleView;

        public TitleViewHolder(View itemView) {
            super(itemView);

            titleView = (TextView) itemView.findViewById(R.id.tv_title);

            itemView.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            if (listener != null) {
                // getLayoutPosition is the row in the whole list, counting the header and comment
                // rows, not an index into descriptions.
                listener.onItemClick(v, getLayoutPosition());
            }
        }
    }

    class DescriptionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView descriptionImage;
        TextView descriptionText;

        public DescriptionViewHolder(View itemView) {
            super(itemView);

            descriptionImage = (ImageView) itemView.findViewById(R.id.iv_description);
            descriptionText = (TextView) itemView.findViewById(R.id.tv_description);

            itemView.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(v, getLayoutPosition());
            }
        }

        /**
         * Image and text are hidden independently: an empty URL hides the image and empty text
         * hides the text. Both are reset on every bind because holders are reused across rows.
         */
        public void bind(String imageUrl, String text) {
            if (!TextUtils.isEmpty(imageUrl)) {
                ImageUtil.loadImageFitWidth(protocolActivity, imageUrl, R.drawable.ic_default_load_image, descriptionImage);
                descriptionImage.setVisibility(View.VISIBLE);
            } else {
                descriptionImage.setVisibility(View.GONE);
            }


            if (TextUtils.isEmpty(text)) {
                descriptionText.setVisibility(View.GONE);
            } else {
                descriptionText.setVisibility(View.VISIBLE);
                descriptionText.setText(text);
            }
        }
    }


    public class CommentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView headImage;
        private TextView nameView;
        private TextView timeView;
        private TextView contentView;


        public View imageContainer;
        public ImageView editView;
        public ImageView picView;
        public ImageView picView1;
        public ImageView picView2;
        public ImageView picView3;
        public ImageView picView4;
        public ImageView picView5;
        public ImageView picView6;
        public ImageView picView7;
        public ImageView picView8;
        public ImageView picView9;

        private View thumbUpContainer;
        private View commentsCountContainer;

        private ImageView thumbUpIcon;
        public TextView thumbUpCountView;
        public TextView commentsCountView;

        public TextView replyView;

        /**
         * Index into comments, set by bind.
         */
        private int position;

        /**
         * The comment last bound; click handlers read it, so they always act on the comment the
         * holder currently shows.
         */
        private CommentInfoModel comment;

        public CommentViewHolder(View itemView) {
            super(itemView);

            headImage = findView(itemView, R.id.iv_head);
            nameView = findView(itemView, R.id.tv_name);
            timeView = findView(itemView, R.id.tv_time);
            contentView = findView(itemView, R.id.tv_content);

            imageContainer = findView(itemView, R.id.rl_img);
            editView = findView(itemView, R.id.iv_edit);
            picView = findView(itemView, R.id.iv_pic);
            picView1 = findView(itemView, R.id.iv_pic1);
            picView2 = findView(itemView, R.id.iv_pic2);
            picView3 = findView(itemView, R.id.iv_pic3);
            picView4 = findView(itemView, R.id.iv_pic4);
            picView5 = findView(itemView, R.id.iv_pic5);
            picView6 = findView(itemView, R.id.iv_pic6);
            picView7 = findView(itemView, R.id.iv_pic7);
            picView8 = findView(itemView, R.id.iv_pic8);
            picView9 = findView(itemView, R.id.iv_pic9);


            thumbUpContainer = findView(itemView, R.id.ll_thumb_up_count);
            commentsCountContainer = findView(itemView, R.id.ll_comments_count);

            thumbUpIcon = findView(itemView, R.id.iv_thumb_up_count);
            thumbUpCountView = findView(itemView, R.id.tv_thumb_up_count);
            commentsCountView = findView(itemView, R.id.tv_comments_count);


            replyView = findView(itemView, R.id.tv_reply);
        }

        @SuppressWarnings("unchecked")
        private <T extends View> T findView(View container, int id) {
            return (T) container.findViewById(id);
        }


        public void bind(int position) {
            this.position = position;
            // Listeners and visibility are set again on every bind because the holder may have
            // shown another comment before.
            comment = comments.get(position);
            replyView.setVisibility(View.GONE);

            ImageUtil.loadImage(activity, headImage, comment.getUser_photo(), R.drawable.ic_default_head, -1);
            nameView.setText(comment.getUser_nick());
            // create_time holds seconds, so it is multiplied by 1000 before formatting; the
            // formatted creation time and the formatted current time are both passed to
            // DateUtil.formatTimeAgo. Long.parseLong throws if create_time is null or not numeric.
            timeView.setText(DateUtil.formatTimeAgo(DateUtil.formatDateTime(Long.parseLong(comment.getCreate_time()) * 1000), DateUtil.formatDateTime(System.currentTimeMillis())));
            contentView.setText(comment.getDescription());

            // The thumb icon is selected only when is_laud equals "1"; any other value, null
            // included, leaves it unselected.
            thumbUpIcon.setSelected("1".equals(comment.getIs_laud()));
            thumbUpCountView.setText(comment.getLaud());
            commentsCountView.setText(comment.getComment());


            contentView.setOnClickListener(this);
            thumbUpContainer.setOnClickListener(this);
            commentsCountContainer.setOnClickListener(this);


            // The edit icon appears only when a user is logged in and their user id equals the
            // comment author's id; otherwise it is hidden and gets no listener.
            if (BaseActivity.getNowUser() != null && comment.getUser_id().equals(BaseActivity.getNowUser().getUserid())) {
                editView.setVisibility(View.VISIBLE);
                editView.setOnClickListener(this);
            } else {
                editView.setVisibility(View.GONE);
            }

            picView.setOnClickListener(this);
            picView1.setOnClickListener(this);
            picView2.setOnClickListener(this);
            picView3.setOnClickListener(this);
            picView4.setOnClickListener(this);
            picView5.setOnClickListener(this);
            picView6.setOnClickListener(this);
            picView7.setOnClickListener(this);
            picView8.setOnClickListener(this);
            picView9.setOnClickListener(this);

            // All ten image views are hidden first so a recycled holder starts clean; the switch
            // below then shows only the ones needed.
            imageContainer.setVisibility(View.VISIBLE);

            picView.setVisibility(View.GONE);
            picView1.setVisibility(View.GONE);
            picView2.setVisibility(View.GONE);
            picView3.setVisibility(View.GONE);
            picView4.setVisibility(View.GONE);
            picView5.setVisibility(View.GONE);
            picView6.setVisibility(View.GONE);
            picView7.setVisibility(View.GONE);
            picView8.setVisibility(View.GONE);
            picView9.setVisibility(View.GONE);

            // One image uses the single large view picView. Two or more use the grid views
            // picView1 to picView9, falling through from the highest case downward. Example: 3
            // images enter case 3, load index 2 into picView3, then fall into case 2 for indexes 1
            // and 0. More than nine images enter default, which loads index 8 into picView9 and
            // falls into case 8, so only the first nine are shown.
            switch (comment.getComment_img().size()) {
                case 0:
                    imageContainer.setVisibility(View.GONE);
                    break;
                case 1:
                    picView.setVisibility(View.VISIBLE);
                    ImageUtil.loadImage(activity, comment.getComment_img().get(0).getImage_url(), picView);
                    break;
                default:
                    picView9.setVisibility(View.VISIBLE);
                    ImageUtil.loadImage(activity, comment.getComment_img().get(8).getImage_url(), picView9);

                case 8:
                    picView8.setVisibility(View.VISIBLE);
                    ImageUtil.loadImage(activity, comment.getComment_img().get(7).getImage_url(), picView8);
                case 7:
                    picView7.setVisibility(View.VISIBLE);
                    ImageUtil.loadImage(activity, comment.getComment_img().get(6).getImage_url(), picView7);
                case 6:
                    picView6.setVisibility(View.VISIBLE);
                    ImageUtil.loadImage(activity, comment.getComment_img().get(5).getImage_url(), picView6);
                case 5:
                    picView5.setVisibility(View.VISIBLE);
                    ImageUtil.loadImage(activity, comment.getComment_img().get(4).getImage_url(), picView5);
                case 4:
                    picView4.setVisibility(View.VISIBLE);
                    ImageUtil.loadImage(activity, comment.getComment_img().get(3).getImage_url(), picView4);
                case 3:
                    picView3.setVisibility(View.VISIBLE);
                    ImageUtil.loadImage(activity, comment.getComment_img().get(2).getImage_url(), picView3);
                case 2:
                    picView2.setVisibility(View.VISIBLE);
                    picView1.setVisibility(View.VISIBLE);
                    ImageUtil.loadImage(activity, comment.getComment_img().get(1).getImage_url(), picView2);
                    ImageUtil.loadImage(activity, comment.getComment_img().get(0).getImage_url(), picView1);
                    break;
            }
        }

        /**
         * Passes every image URL of the comment, not only the visible ones, together with the
         * tapped index as a string.
         */
        public void openPictureViewer(int position) {
            Map<String, Object> variables = new HashMap<String, Object>();
            List<String> images = new ArrayList<>();
            for (CommentImgModel model : comment.getComment_img()) {
                images.add(model.getImage_url());
            }
            variables.put(ViewBigPicActivity.LIST, images);
            variables.put(ViewBigPicActivity.POSITION, "" + position);
            activity.startActivity(ViewBigPicActivity.class, variables);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_content:
                case R.id.ll_comments_count:
                    // The sub post type is written into the comment model held in the list before
                    // it is handed to the child comments screen; the result comes back under
                    // REQUEST_CODE_COMMENTS.
                    comment.setSub_post_type("2");
                    activity.startActivityForResult(ChildCommentsActivity.class, comment, BaseActivity.REQUEST_CODE_COMMENTS);

                    break;
                // The single large picture and the first grid picture both open the viewer at
                // index 0.
                case R.id.iv_pic:
                    openPictureViewer(0);
                    break;
                case R.id.iv_edit:
                    List<String> list = new ArrayList<>();
                    list.add("删除");
                    final PopupMenu popupMenu = new PopupMenu(activity, list);
                    popupMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            switch (position) {
                                case 0:
                                    // The flag is pushed onto activity.isControl and the dialog is
                                    // shown before the request is sent; the comments list itself
                                    // is not changed here.
                                    activity.isControl.add(false);
                                    activity.showDialog();
                                    ProtocolBill.getInstance().deleteComment(activity, comment.getId(), BaseActivity.getNowUser().getUserid());
                                    break;
                            }
                            popupMenu.dismissMenu();
                        }
                    });
                    popupMenu.showAsDropDown(v, 4);
                    break;
                case R.id.iv_pic1:
                    openPictureViewer(0);
                    break;
                case R.id.iv_pic2:
                    openPictureViewer(1);
                    break;
                case R.id.iv_pic3:
                    openPictureViewer(2);
                    break;
                case R.id.iv_pic4:
                    openPictureViewer(3);
                    break;
                case R.id.iv_pic5:
                    openPictureViewer(4);
                    break;
                case R.id.iv_pic6:
                    openPictureViewer(5);
                    break;
                case R.id.iv_pic7:
                    openPictureViewer(6);
                    break;
                case R.id.iv_pic8:
                    openPictureViewer(7);
                    break;
                case R.id.iv_pic9:
                    openPictureViewer(8);
                    break;
                case R.id.ll_thumb_up_count:
                    // Without a login the tap does nothing: no dialog and no request.
                    if (!activity.hasUserLogin()) {
                        return;
                    }
                    activity.isControl.add(false);
                    activity.showDialog();
                    // Sends the comment id, the logged-in user id and the literal "12" to
                    // ProtocolBill.
                    ProtocolBill.getInstance().upvotePost(activity, comment.getId(), BaseActivity.getNowUser().getUserid(), "12");
                    break;
            }
        }

    }

    class MoreCommentsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public MoreCommentsViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Builds a PostModel from the page's postId, the public userId field and sub post type
            // "2", and opens the comment list for a result under REQUEST_CODE_COMMENTS.
            PostModel item = new PostModel();
            item.setPost_id(postId);
            item.setUser_id(userId);
            item.setSub_post_type("2");
            activity.startActivityForResult(CommentsActivity.class, item, BaseActivity.REQUEST_CODE_COMMENTS);
        }
    }

}
