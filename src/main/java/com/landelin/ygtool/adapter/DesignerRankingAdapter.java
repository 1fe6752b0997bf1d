/*
 * Renders a ranking list of designers, each row showing a portrait, nickname, company,
 * introduction, praise count and up to three article images. getView inflates a row and its holder
 * only when no view is recycled, and sets the three images' ratio once at that point. It then
 * always rebinds through the holder taken from the view's tag. The adapter keeps its own reference
 * to the designer list it was given and reads rows from it by position.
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
import com.landelin.ygtool.model.CompanyDesignerModel;
import com.landelin.ygtool.sdk.image.ImageUtil;
import com.landelin.ygtool.views.NewUI.RatioImageView;

import java.util.ArrayList;
import java.util.List;

public class DesignerRankingAdapter extends ListViewAdapter {
    private BaseActivity activity;
    /**
     * Also passed to the parent constructor; getView reads rows from this reference.
     */
    private ArrayList<CompanyDesignerModel> designers;

    public DesignerRankingAdapter(BaseActivity activity, ArrayList<CompanyDesignerModel> designers) {
        super(activity, designers);
        this.activity = activity;
        this.designers = designers;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            DesignerViewHolder viewHolder = new DesignerViewHolder();
            convertView = LayoutInflater.from(activity)
                    .inflate(R.layout.item_ranking_designer_list, null);
            viewHolder.logoView = (ImageView) convertView.findViewById(R.id.iv_logo);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.addressView = (TextView) convertView.findViewById(R.id.tv_address);
            viewHolder.contentView = (TextView) convertView.findViewById(R.id.tv_content);
            viewHolder.chatLayout = (LinearLayout) convertView.findViewById(R.id.ll_chat);
            viewHolder.praiseLayout = (LinearLayout) convertView.findViewById(R.id.ll_praise);
            viewHolder.chatView = (TextView) convertView.findViewById(R.id.tv_chat);
            viewHolder.praiseView = (TextView) convertView.findViewById(R.id.tv_praise);

            viewHolder.image1View = (RatioImageView) convertView.findViewById(R.id.image1);
            viewHolder.image2View = (RatioImageView) convertView.findViewById(R.id.image2);
            viewHolder.image3View = (RatioImageView) convertView.findViewById(R.id.image3);
            // The ratio is set only at inflation, and recycled rows keep it.
            viewHolder.image1View.setRatio(0.7f);
            viewHolder.image2View.setRatio(0.7f);
            viewHolder.image3View.setRatio(0.7f);
            convertView.setTag(viewHolder);
        }
        // Both fresh and recycled views reach this line, so the holder always comes from the tag.
        DesignerViewHolder viewHolder = (DesignerViewHolder) convertView.getTag();
        viewHolder.bind(designers.get(position));
        return convertView;
    }

    /**
     * Holds one row's views. bind is the only place they are filled, so any value that varies per
     * designer must be set there, or a recycled row shows stale content.
     */
    private class DesignerViewHolder {
        private ImageView logoView;
        private TextView nameView;
        private TextView addressView;
        private TextView contentView;
        private LinearLayout chatLayout;
        private LinearLayout praiseLayout;
        private TextView chatView;
        private TextView praiseView;
        private RatioImageView image1View;
        private RatioImageView image2View;
        private RatioImageView image3View;

        public void bind(CompanyDesignerModel designer) {
            // The chat block is hidden for every row; chatView still receives the remark but stays
            // out of sight.
            chatLayout.setVisibility(View.GONE);
            // A null designer leaves the recycled row's previous texts and images in place.
            if (designer != null) {
                nameView.setText(designer.getNickname());
                chatView.setText(designer.getRemark());
                praiseView.setText(designer.getLaud());
                addressView.setText(designer.getCompany_name());
                contentView.setText(designer.getIntroduc());
                // The portrait falls back to the default head drawable.
                ImageUtil.loadImage(context, logoView, designer.getPortrait(), R.drawable.ic_default_head, -1);
                List<CompanyDesignerModel.ArticleListBean> article_list = designer.getArticle_list();
                // One article shows image1 and makes the other two INVISIBLE, which keeps their
                // space. Two articles fill image1 and image2. Three or more fill all three slots
                // from the first three articles, so five articles show items 0, 1 and 2. With no
                // list or an empty one, all three images are GONE and take no space.
                if (article_list != null && article_list.size() >= 1) {
                    if (article_list.size() == 1) {
                        image1View.setVisibility(View.VISIBLE);
                        ImageUtil.loadImage(DesignerRankingAdapter.this.context, article_list.get(0).getImage(), R.drawable.im_default_load_image, image1View);
                        image2View.setVisibility(View.INVISIBLE);
                        image3View.setVisibility(View.INVISIBLE);
                    } else if (article_list.size() == 2) {
                        image1View.setVisibility(View.VISIBLE);
                        image2View.setVisibility(View.VISIBLE);
                        ImageUtil.loadImage(DesignerRankingAdapter.this.context, article_list.get(0).getImage(), R.drawable.im_default_load_image, image1View);
                        ImageUtil.loadImage(DesignerRankingAdapter.this.context, article_list.get(1).getImage(), R.drawable.im_default_load_image, image2View);
                        image3View.setVisibility(View.INVISIBLE);
                    } else {
                        image1View.setVisibility(View.VISIBLE);
                        image2View.setVisibility(View.VISIBLE);
                        image3View.setVisibility(View.VISIBLE);
                        ImageUtil.loadImage(DesignerRankingAdapter.this.context, article_list.get(0).getImage(), R.drawable.im_default_load_image, image1View);
                        ImageUtil.loadImage(DesignerRankingAdapter.this.context, article_list.get(1).getImage(), R.drawable.im_default_load_image, image2View);
                        ImageUtil.loadImage(DesignerRankingAdapter.this.context, article_list.get(2).getImage(), R.drawable.im_default_load_image, image3View);
                    }
                } else {
                    image1View.setVisibility(View.GONE);
                    image2View.setVisibility(View.GONE);
                    image3View.setVisibility(View.GONE);
                }
            }
        }
    }
}
