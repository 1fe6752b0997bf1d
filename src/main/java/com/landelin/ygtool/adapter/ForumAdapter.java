/*
 * Shows forum posts in a ListView. Each row has the author's head and nick, a relative time, the
 * post text, like and comment counts, and up to nine pictures. getView reuses rows through a
 * PostViewHolder kept in the view tag, and bind fills it from the PostModel at that position in
 * this class's items list. Tapping a picture opens ViewBigPicActivity on all of the post's image
 * URLs, starting at the tapped index. The post's author also gets an edit button whose popup menu
 * either opens ReleaseActivity for the post or shows a dialog and asks ProtocolBill to delete it.
 */
package com.landelin.ygtool.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.activity.forum.ReleaseActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.model.CommentImgModel;
import com.landelin.ygtool.model.PostModel;
import com.landelin.ygtool.sdk.album.ViewBigPicActivity;
import com.landelin.ygtool.sdk.image.ImageUtil;
import com.landelin.ygtool.util.DateUtil;
import com.landelin.ygtool.util.Logger;
import com.landelin.ygtool.util.PopupMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ForumAdapter extends ListViewAdapter {

    public int selectedIndex = -1;
    protected BaseProtocolActivity activity;
    /**
     * The adapter keeps its own reference to the list passed to the base class, and bind reads
     * posts from this field.
     */
    protected ArrayList<Object> items;

    public ForumAdapter(BaseProtocolActivity context, ArrayList<Object> items) {
        super(context, items);
        this.activity = context;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PostViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_forum, null);
            holder = new PostViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (PostViewHolder) convertView.getTag();
        }
        holder.bind(position);
        return convertView;
    }

    /**
     * 查找View的便捷方法
     */
    private <T extends View> T findView(View parentView, int id) {
        // The cast is unchecked, so a view of the wrong type fails with ClassCastException where
        // the result is assigned.
        return (T) parentView.findViewById(id);
    }

    private class PostViewHolder implements View.OnClickListener {
        private ImageView headView, editButton, thumbUpIcon;
        private TextView nameView, timeView, contentView, thumbUpCount, commentsCount;
        private PostModel post;
        private int position = -1;
        /**
         * pic is the single-image view used when a post has exactly one picture; pic1 to pic9 form
         * the grid used for two or more.
         */
        private ImageView pic, pic1, pic2, pic3, pic4, pic5, pic6, pic7, pic8, pic9;
        private View imageLayout;

        public PostViewHolder(View convertView) {
            headView = (ImageView) findView(convertView, R.id.iv_head);
            nameView = (TextView) findView(convertView, R.id.tv_name);
            timeView = (TextView) findView(convertView, R.id.tv_time);
            contentView = (TextView) findView(convertView, R.id.tv_content);
            imageLayout = findView(convertView, R.id.rl_img);
            pic = (ImageView) findView(convertView, R.id.iv_pic);
            pic1 = (ImageView) findView(convertView, R.id.iv_pic1);
            pic2 = (ImageView) findView(convertView, R.id.iv_pic2);
            pic3 = (ImageView) findView(convertView, R.id.iv_pic3);
            pic4 = (ImageView) findView(convertView, R.id.iv_pic4);
            pic5 = (ImageView) findView(convertView, R.id.iv_pic5);
            pic6 = (ImageView) findView(convertView, R.id.iv_pic6);
            pic7 = (ImageView) findView(convertView, R.id.iv_pic7);
            pic8 = (ImageView) findView(convertView, R.id.iv_pic8);
            pic9 = (ImageView) findView(convertView, R.id.iv_pic9);
            thumbUpIcon = (ImageView) findView(convertView, R.id.iv_thumb_up_count);
            thumbUpCount = (TextView) findView(convertView, R.id.tv_thumb_up_count);
            commentsCount = (TextView) findView(convertView, R.id.tv_comments_count);
            editButton = (ImageView) findView(convertView, R.id.iv_edit);
        }

        /**
         * 绑定数据方法
         */
        public void bind(int position) {
            this.position = position;
            // Every item must be a PostModel, or this cast throws ClassCastException.
            post = ((PostModel) items.get(position));
            Logger.logErrorMessage("ForumAdapter", "pm.getUser_photo():" + post.getUser_photo());
            ImageUtil.loadImage(activity, headView, post.getUser_photo(), R.drawable.ic_default_head, -1);
            nameView.setText(post.getUser_nick());
            // create_time is a string of seconds. It is parsed, and a non-numeric value throws
            // NumberFormatException. Multiplying by 1000 turns it into milliseconds, for example
            // "1500000000" becomes 1500000000000. The result is formatted and compared with the
            // formatted current time to get a relative label.
            timeView.setText(DateUtil.formatTimeAgo(DateUtil.formatDateTime(Long.parseLong(post.getCreate_time()) * 1000), DateUtil.formatDateTime(System.currentTimeMillis())));
            contentView.setText(post.getDescription());
            // The like icon is highlighted only when is_laud is exactly "1"; calling equals on the
            // literal also copes with a null value.
            thumbUpIcon.setSelected("1".equals(post.getIs_laud()));
            thumbUpCount.setText(post.getLaud());
            commentsCount.setText(post.getComment());
            // The edit button appears only for a logged-in user who wrote the post, and its click
            // listener is attached only in that branch.
            if (activity.getNowUser() != null && post.getUser_id().equals(activity.getNowUser().getUserid())) {
                editButton.setOnClickListener(this);
                editButton.setVisibility(View.VISIBLE);
            } else {
                editButton.setVisibility(View.GONE);
            }

            pic.setOnClickListener(this);
            pic1.setOnClickListener(this);
            pic2.setOnClickListener(this);
            pic3.setOnClickListener(this);
            pic4.setOnClickListener(this);
            pic5.setOnClickListener(this);
            pic6.setOnClickListener(this);
            pic7.setOnClickListener(this);
            pic8.setOnClickListener(this);
            pic9.setOnClickListener(this);
            // A recycled row may still show the previous post's pictures, so every picture view is
            // hidden and the area made visible first; the switch then turns on only what this post
            // needs.
            imageLayout.setVisibility(View.VISIBLE);
            pic.setVisibility(View.GONE);
            pic1.setVisibility(View.GONE);
            pic2.setVisibility(View.GONE);
            pic3.setVisibility(View.GONE);
            pic4.setVisibility(View.GONE);
            pic5.setVisibility(View.GONE);
            pic6.setVisibility(View.GONE);
            pic7.setVisibility(View.GONE);
            pic8.setVisibility(View.GONE);
            pic9.setVisibility(View.GONE);
            // No case has a break until case 2, so control falls through from high counts to low.
            // With 3 images, case 3 shows pic3, falls into case 2 for pic2 and pic1, then breaks.
            // Counts of 9 or more enter default and show only the first nine. One image uses the
            // separate pic view, and zero hides the whole area.
            switch (post.getComment_img().size()) {
                default:
                    pic9.setVisibility(View.VISIBLE);
                    ImageUtil.loadImage(activity, post.getComment_img().get(8).getImage_url(), pic9);
                case 8:
                    pic8.setVisibility(View.VISIBLE);
                    ImageUtil.loadImage(activity, post.getComment_img().get(7).getImage_url(), pic8);
                case 7:
                    pic7.setVisibility(View.VISIBLE);
                    ImageUtil.loadImage(activity, post.getComment_img().get(6).getImage_url(), pic7);
                case 6:
                    pic6.setVisibility(View.VISIBLE);
                    ImageUtil.loadImage(activity, post.getComment_img().get(5).getImage_url(), pic6);
                case 5:
                    pic5.setVisibility(View.VISIBLE);
                    ImageUtil.loadImage(activity, post.getComment_img().get(4).getImage_url(), pic5);
                case 4:
                    pic4.setVisibility(View.VISIBLE);
                    ImageUtil.loadImage(activity, post.getComment_img().get(3).getImage_url(), pic4);
                case 3:
                    pic3.setVisibility(View.VISIBLE);
                    ImageUtil.loadImage(activity, post.getComment_img().get(2).getImage_url(), pic3);
                case 2:
                    pic2.setVisibility(View.VISIBLE);
                    pic1.setVisibility(View.VISIBLE);
                    ImageUtil.loadImage(activity, post.getComment_img().get(1).getImage_url(), pic2);
                    ImageUtil.loadImage(activity, post.getComment_img().get(0).getImage_url(), pic1);
                    break;
                case 1:
                    pic.setVisibility(View.VISIBLE);
                    ImageUtil.loadImage(activity, post.getComment_img().get(0).getImage_url(), pic);
                    break;
                case 0:
                    imageLayout.setVisibility(View.GONE);
                    break;
            }
        }

        /**
         * Collects the URLs of all the post's images in order and passes them to
         * ViewBigPicActivity, together with the start index as a string.
         */
        public void openBigPic(int position) {
            Map data = new HashMap<>();
            List<String> pathList = new ArrayList<>();
            for (CommentImgModel path : post.getComment_img()) {
                pathList.add(path.getImage_url());
            }
            data.put(ViewBigPicActivity.LIST, pathList);
            data.put(ViewBigPicActivity.POSITION, position + "");
            activity.startActivity(ViewBigPicActivity.class, data);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_pic:
                    // pic (the single image) and pic1 (the first grid cell) both open index 0;
                    // grid cell n opens index n - 1.
                    openBigPic(0);
                    break;
                case R.id.iv_pic1:
                    openBigPic(0);
                    break;
                case R.id.iv_pic2:
                    openBigPic(1);
                    break;
                case R.id.iv_pic3:
                    openBigPic(2);
                    break;
                case R.id.iv_pic4:
                    openBigPic(3);
                    break;
                case R.id.iv_pic5:
                    openBigPic(4);
                    break;
                case R.id.iv_pic6:
                    openBigPic(5);
                    break;
                case R.id.iv_pic7:
                    openBigPic(6);
                    break;
                case R.id.iv_pic8:
                    openBigPic(7);
                    break;
                case R.id.iv_pic9:
                    openBigPic(8);
                    break;
                case R.id.iv_edit:
                    // break A leaves only the labeled block; control then reaches the default
                    // case, whose break ends the switch.
                    A:
                    {
                        List<String> menuList = new ArrayList<>();
                        menuList.add("\u7f16\u8f91");
                        menuList.add("\u5220\u9664");
                        // The menu has two entries: index 0 edits and index 1 deletes. Their order
                        // must match the cases in onItemClick.
                        final PopupMenu pw = new PopupMenu(context, menuList);
                        pw.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                switch (position) {
                                    case 0:
                                        // Opens ReleaseActivity with this post, using
                                        // REQUEST_CODE_RELEASE as the request code.
                                        activity.startActivityForResult(ReleaseActivity.class, post, BaseActivity.REQUEST_CODE_RELEASE);
                                        break;
                                    case 1:
                                        // Before the delete request, false is added to the
                                        // activity's isControl list and its dialog is shown; the
                                        // request uses the static current user's id.
                                        activity.isControl.add(false);
                                        activity.showDialog();
                                        ProtocolBill.getInstance().deletePost(activity, post.getPost_id(), BaseActivity.getNowUser().getUserid());
                                        break;
                                    default:
                                        break;
                                }
                                // The menu is closed after any choice, including an index outside
                                // the two entries.
                                pw.dismissMenu();
                            }
                        });
                        pw.showAsDropDown(v, 4);
                        break A;
                    }
                default:
                    break;
            }
        }
    }
}
