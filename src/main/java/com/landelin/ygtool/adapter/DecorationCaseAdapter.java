/*
 * Renders decoration case articles as list rows with an image, title, description, like count and
 * view count, and sends a like request when a row's like area is tapped. Each row's like layout
 * carries its position in its tag, and the adapter itself is the shared click listener. onClick
 * therefore resolves the article from that tag rather than from whichever row was drawn last. The
 * context must be both a BaseProtocolActivity and a ProcotolCallBack, because the like handler
 * casts it to each.
 */
package com.landelin.ygtool.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.model.ArticleMoreModel;
import com.landelin.ygtool.sdk.image.ImageUtil;
import com.landelin.ygtool.sdk.net.ProcotolCallBack;

import java.util.List;

public class DecorationCaseAdapter extends ListViewAdapter implements View.OnClickListener{

    /**
     * Scratch reference overwritten by every getView and every like click; it does not track any
     * single row.
     */
    private ArticleMoreModel article;

    public DecorationCaseAdapter(BaseActivity context,
                                 List list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CaseHolder holder = null;
        if (convertView == null) {
            holder = new CaseHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.lv_item_decoration_case_all, null);
            holder.photoView = (ImageView) convertView.findViewById(R.id.iv_photo);
            holder.headPhotoView = (ImageView) convertView.findViewById(R.id.iv_headPhoto);
            holder.titleView=(TextView) convertView.findViewById(R.id.tv_title);
            holder.nicknameView = (TextView) convertView.findViewById(R.id.tv_nickname);
            holder.likeCountView = (TextView) convertView.findViewById(R.id.tv_like);
            holder.viewCountView = (TextView) convertView.findViewById(R.id.tv_see);
            holder.likeLayout = (LinearLayout) convertView.findViewById(R.id.ll_like);
            convertView.setTag(holder);
        } else {
            holder = (CaseHolder) convertView.getTag();
        }
        // Every mList element must be an ArticleMoreModel; the head photo is hidden on every row
        // regardless of the article.
        article = (ArticleMoreModel) mList.get(position);
        ImageUtil.loadImage(context, article.getImage(), holder.photoView);
        holder.headPhotoView.setVisibility(View.GONE);
        holder.titleView.setText(article.getTitle());
        holder.nicknameView.setText(article.getDescription());
        holder.likeCountView.setText(article.getLaud());
        holder.viewCountView.setText(article.getView());
        // Stores the row position so the shared listener can find this row's article after the
        // view has been recycled.
        holder.likeLayout.setTag(position);
        holder.likeLayout.setOnClickListener(this);
        return convertView;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ll_like:
                // Without a logged-in user only a toast is shown and no request is made.
                if(BaseActivity.getNowUser() != null){
                    // 点赞的是被点击那一行的文章
                    article = (ArticleMoreModel) mList.get((Integer) view.getTag());
                    ((BaseProtocolActivity) context).isControl.add(false);
                    ((BaseProtocolActivity) context).showDialog();
                    // The response goes to the hosting activity as the callback; the adapter does
                    // not change the like count itself.
                    ProtocolBill.getInstance().submitLaudViewRemark((ProcotolCallBack) context, BaseActivity.getNowUser().getUserid(),
                            article.getId(), "1", "0");
                }else{
                    context.showToast("用户未登录，请登录之后才能点赞");
                }
                break;
        }
    }

    private class CaseHolder {
        /**
         * 项目图片
         */
        private ImageView photoView;
        /**
         * 用户头像
         */
        private ImageView headPhotoView;
        /**
         * 项目标题
         */
        private TextView titleView;
        private TextView nicknameView;
        /**
         * 点赞
         */
        private LinearLayout likeLayout;
        /**
         * 赞多少
         */
        private TextView likeCountView;
        /**
         * 浏览多少
         */
        private TextView viewCountView;

    }
}
