/*
 * Fills decoration-case rows the same way as the plain case list, but shows the price per square
 * metre from the article's unit price. A row is inflated only when no view is offered for reuse,
 * and its child views are cached in a holder kept as the row's tag. Binding loads the cover and
 * avatar, sets the title, nickname, like and view counts, and stores the row's article on its like
 * area. A tap on that area reads the article back from the tag. For a signed-in user, the tap then
 * shows the activity's dialog and sends the like request with the activity as callback, so the
 * activity must also implement ProcotolCallBack.
 */
package com.landelin.ygtool.adapter;

import android.text.Html;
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

/**
 * 装修单价案例适配器
 */
public class DecorateUnitPriceCaseAdapter extends ListViewAdapter
        implements View.OnClickListener {

    public DecorateUnitPriceCaseAdapter(BaseActivity context, List list) {
        super(context, list);
    }

    /**
     * Reassigned for every row bound, so after scrolling it points at whichever row was bound
     * last; onClick therefore takes the article from the view tag.
     */
    private ArticleMoreModel article;

    @Override
    public View getView(int position, View convertView,
                        ViewGroup parent) {
        UnitPriceCaseViewHolder holder = null;
        // With no view to recycle, the shared case-row layout is inflated and its views are looked
        // up once; otherwise the cached holder is taken from the tag.
        if (convertView == null) {
            holder = new UnitPriceCaseViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.lv_item_decoration_case_all, null);

            holder.photoView = (ImageView) convertView.findViewById(R.id.iv_photo);
            holder.headPhotoView = (ImageView) convertView.findViewById(R.id.iv_headPhoto);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            holder.nicknameView = (TextView) convertView.findViewById(R.id.tv_nickname);
            holder.likeCountView = (TextView) convertView.findViewById(R.id.tv_like);
            holder.viewCountView = (TextView) convertView.findViewById(R.id.tv_see);
            holder.likeLayout = (LinearLayout) convertView.findViewById(R.id.ll_like);
            holder.priceView = (TextView) convertView.findViewById(R.id.tv_price);

            convertView.setTag(holder);

        } else {
            holder = (UnitPriceCaseViewHolder) convertView.getTag();
        }

        article = (ArticleMoreModel) getItem(position);
        ImageUtil.loadImage(context, article.getImage(), R.drawable.im_default_load_image, holder.photoView);
        ImageUtil.loadImage(context, holder.headPhotoView, ImageUtil.hasImageFile(article.getPortrait()), R.drawable.ic_default_head, -1);
        holder.titleView.setText(article.getTitle());
        holder.nicknameView.setText(article.getNickname());
        holder.likeCountView.setText(article.getLaud());
        holder.viewCountView.setText(article.getView());
        // 记住这一行的文章，点赞时使用
        holder.likeLayout.setTag(article);
        // After the like area is wired to onClick, the price is written as HTML. For an opaque
        // color 0xFF3366CC, toHexString gives "ff3366cc", and cutting the first two digits leaves
        // "3366cc" for the font tag. Only the unit price is colored, while the per-square-metre
        // suffix keeps the default color.
        holder.likeLayout.setOnClickListener(this);
        // 动态设置设置颜色
        holder.priceView.setText(Html.fromHtml("<font color=\"#"
                + Integer.toHexString(context.getResources().getColor(R.color.price)).substring(2) + "\">"
                + article.getUnit_price() + "</font>元/㎡"));


        return convertView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_like:
                // A signed-out user gets a toast, and no request is sent.
                if (context.getNowUser() != null) {
                    ArticleMoreModel clicked = (ArticleMoreModel) v.getTag();
                    ((BaseProtocolActivity) context).isControl.add(false);
                    ((BaseProtocolActivity) context).showDialog();
                    // The reply goes to the activity's callback rather than to this adapter, and
                    // nothing here updates the like count on screen.
                    ProtocolBill.getInstance().submitLaudViewRemark(((ProcotolCallBack) context), context.getNowUser().getUserid(), clicked.getId(), "1", "0");
                } else {
                    context.showToast("用户未登录，请登录之后才能点赞");
                }
                break;
        }
    }


    /**
     * Caches a row's child views so that findViewById runs only when the row is first inflated.
     */
    private class UnitPriceCaseViewHolder {
        private ImageView photoView;
        private ImageView headPhotoView;
        private TextView titleView;
        private TextView nicknameView;
        private TextView likeCountView;
        private TextView viewCountView;
        private LinearLayout likeLayout;
        private TextView priceView;
    }
}
