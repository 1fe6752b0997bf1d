/*
 * Shows forum log posts in a ListView. Each row has a wide photo, the author's head and nick, a
 * bracketed address, a decoration line, and like and comment counts. getView reuses rows through a
 * ForumLogViewHolder kept in the view tag, and bind fills it from the PostModel at that position
 * in the items list. Author details come from the post's common info rather than from the post
 * itself. The post's author gets an edit icon whose popup menu either opens ReleaseLogActivity for
 * the post or shows a dialog and asks ProtocolBill to delete it.
 */
package com.landelin.ygtool.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.landelin.ygtool.ApplicationEx;
import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.activity.forum.ReleaseLogActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.model.PostModel;
import com.landelin.ygtool.model.address.ProvinceModel;
import com.landelin.ygtool.sdk.image.ImageUtil;
import com.landelin.ygtool.util.CacheUtil;
import com.landelin.ygtool.util.PopupMenu;

import java.util.ArrayList;
import java.util.List;

public class ForumLogAdapter extends ListViewAdapter {
    private ArrayList<ProvinceModel> provinces;
    public int selectedIndex = -1;
    protected BaseProtocolActivity activity;
    protected ArrayList<Object> items;

    public ForumLogAdapter(BaseProtocolActivity context, ArrayList<Object> items) {
        super(context, items);
        this.activity = context;
        this.items = items;
        provinces = (ArrayList<ProvinceModel>) CacheUtil.get("key_provinces");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ForumLogViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_forum_log, null);
            holder = new ForumLogViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ForumLogViewHolder) convertView.getTag();
        }
        holder.bind(position);
        return convertView;
    }

    /**
     * 查找View的便捷方法
     */
    private <T extends View> T findView(View parentView, int id) {
        return (T) parentView.findViewById(id);
    }

    private class ForumLogViewHolder implements View.OnClickListener {
        public ImageView photo, editIcon;
        private PostModel post;
        private ImageView head;
        private TextView name, time, thumbUpCount, commentsCount;
        public TextView address;
        public ImageView thumbUpIcon;
        private int position;

        public ForumLogViewHolder(View convertView) {
            editIcon = (ImageView) findView(convertView, R.id.iv_edit);
            photo = (ImageView) findView(convertView, R.id.iv_photo);
            head = (ImageView) findView(convertView, R.id.iv_head);
            name = (TextView) findView(convertView, R.id.tv_name);
            address = (TextView) findView(convertView, R.id.tv_address);
            time = (TextView) findView(convertView, R.id.tv_time);
            thumbUpIcon = (ImageView) findView(convertView, R.id.iv_thumb_up_count);
            thumbUpCount = (TextView) findView(convertView, R.id.tv_thumb_up_count);
            commentsCount = (TextView) findView(convertView, R.id.tv_comments_count);
            // Photo height scales with screen width at 400/750; on a 1080-pixel screen that is
            // 1080 * 400 / 750 = 576 pixels. The width stays as the layout sets it.
            ViewGroup.LayoutParams params = photo.getLayoutParams();
            params.height = ApplicationEx.getInstance().getScreenWidth() * 400 / 750;
            photo.setLayoutParams(params);
        }

        /**
         * 绑定数据方法
         */
        public void bind(int position) {
            this.position = position;
            post = ((PostModel) items.get(position));
            // Only the first image is shown. With no images the drawable is cleared, so a recycled
            // row does not keep the previous post's photo.
            if (post.getComment_img().size() > 0)
                ImageUtil.loadImage(activity, post.getComment_img().get(0).getImage_url(), photo);
            else
                photo.setImageDrawable(null);
            // getCommon_info() is read for the head, nick, address and decoration, so each post
            // must carry common info.
            ImageUtil.loadImage(activity, head, post.getCommon_info().getUser_photo(), R.drawable.ic_default_head, -1);
            name.setText(post.getCommon_info().getUser_nick());
            // A null address shows an empty label. Any other value, even an empty string, is
            // wrapped in square brackets, so "" becomes "[]".
            if (post.getCommon_info().getAddress() == null) {
                address.setText("");
            }else
                address.setText("[" + post.getCommon_info().getAddress() + "]");
            // The time view shows the decoration value from common info, not a timestamp.
            time.setText(post.getCommon_info().getDecoration());
            thumbUpIcon.setSelected("1".equals(post.getIs_laud()));
            thumbUpCount.setText(post.getLaud());
            commentsCount.setText(post.getComment());
            // The edit icon shows only when the logged-in user's id equals the post's user id, and
            // its click listener is set only then.
            if (activity.getNowUser() != null && activity.getNowUser().getUserid().equals(post.getUser_id())) {
                editIcon.setOnClickListener(this);
                editIcon.setVisibility(View.VISIBLE);
            } else {
                editIcon.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_edit:
                    A:
                    {
                        List<String> menuList = new ArrayList<>();
                        menuList.add("\u7f16\u8f91");
                        menuList.add("\u5220\u9664");
                        // This is the same two-entry menu as in the forum list, drawn with the
                        // lv_pw_menu1 row layout: index 0 edits and index 1 deletes.
                        final PopupMenu pw = new PopupMenu(context, menuList, R.layout.lv_pw_menu1);
                        pw.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                switch (position) {
                                    case 0:
                                        // Editing opens ReleaseLogActivity with the post, using
                                        // REQUEST_CODE_RELEASE as the request code.
                                        activity.startActivityForResult(ReleaseLogActivity.class, post, BaseActivity.REQUEST_CODE_RELEASE);
                                        break;
                                    case 1:
                                        // Deleting adds false to isControl and shows the
                                        // activity's dialog, then sends the request with the
                                        // static current user's id.
                                        activity.isControl.add(false);
                                        activity.showDialog();
                                        ProtocolBill.getInstance().deletePost(activity, post.getPost_id(), BaseActivity.getNowUser().getUserid());
                                        break;
                                    default:
                                        break;
                                }
                                pw.dismissMenu();
                            }
                        });
                        pw.showAsDropDown(v, 4);
                        // break A leaves only the labeled block; control then reaches the default
                        // case's break.
                        break A;
                    }
                default:
                    break;
            }
        }
    }

}
