/*
 * Lists designers with an avatar, name, address, view, remark and praise counts, and up to three
 * article thumbnails. getView inflates a row only when no recycled view is given, then caches its
 * child views in a tagged holder and sets each thumbnail's ratio once. bind hides the chat block,
 * fills the texts and avatar, and shows one thumbnail per article, capped at three. The list
 * passed to the constructor is handed to the base adapter and also kept in designers, which
 * getView reads by position.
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

public class DesignerListAdapter extends ListViewAdapter {
    private ArrayList<CompanyDesignerModel> designers;
    private BaseActivity activity;

    public DesignerListAdapter(BaseActivity context, ArrayList<CompanyDesignerModel> datas) {
        super(context, datas);
        this.activity = context;
        this.designers = datas;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            DesignerViewHolder holder = new DesignerViewHolder();
            view = LayoutInflater.from(activity).inflate(R.layout.item_ranking_designer_list_new, null);
            holder.logoView = (ImageView) view.findViewById(R.id.iv_logo);
            holder.nameView = (TextView) view.findViewById(R.id.tv_name);
            holder.addressView = (TextView) view.findViewById(R.id.tv_address);
            holder.viewLayout = (LinearLayout) view.findViewById(R.id.ll_view);
            holder.chatLayout = (LinearLayout) view.findViewById(R.id.ll_chat);
            holder.praiseLayout = (LinearLayout) view.findViewById(R.id.ll_praise);
            holder.viewCountView = (TextView) view.findViewById(R.id.tv_view);
            holder.chatCountView = (TextView) view.findViewById(R.id.tv_chat);
            holder.praiseCountView = (TextView) view.findViewById(R.id.tv_praise);
            holder.firstImage = (RatioImageView) view.findViewById(R.id.image1);
            holder.secondImage = (RatioImageView) view.findViewById(R.id.image2);
            holder.thirdImage = (RatioImageView) view.findViewById(R.id.image3);
            // The ratio is set once per inflated row, because recycled rows keep it.
            holder.firstImage.setRatio(0.7f);
            holder.secondImage.setRatio(0.7f);
            holder.thirdImage.setRatio(0.7f);
            view.setTag(holder);
        }
        // Reached for both fresh and recycled views, since the fresh branch tags the view first.
        DesignerViewHolder holder = (DesignerViewHolder) view.getTag();
        holder.bind(designers.get(position));
        return view;
    }

    private class DesignerViewHolder {
        private ImageView logoView;
        private TextView nameView;
        private TextView addressView;
        private LinearLayout viewLayout;
        private LinearLayout chatLayout;
        private LinearLayout praiseLayout;
        private TextView viewCountView;
        private TextView chatCountView;
        private TextView praiseCountView;
        private RatioImageView firstImage;
        private RatioImageView secondImage;
        private RatioImageView thirdImage;

        public void bind(CompanyDesignerModel designer) {
            // The chat block is hidden on every bind, yet its count view is still filled with the
            // remark below.
            chatLayout.setVisibility(View.GONE);
            if (designer != null) {
                nameView.setText(designer.getNickname());
                addressView.setText(designer.getAddress());
                viewCountView.setText(designer.getView());
                chatCountView.setText(designer.getRemark());
                praiseCountView.setText(designer.getLaud());
                ImageUtil.loadImage(context, logoView, designer.getPortrait(), R.drawable.ic_default_head, 10);
                //文章列表
                List<CompanyDesignerModel.ArticleListBean> image_list = designer.getArticle_list();
                if (image_list != null && image_list.size() != 0) {
                    // All three start INVISIBLE, so the unused ones keep their layout space while
                    // the needed ones are made visible below.
                    firstImage.setVisibility(View.INVISIBLE);
                    secondImage.setVisibility(View.INVISIBLE);
                    thirdImage.setVisibility(View.INVISIBLE);
                    // The cases have no break, so each falls into the next. Three or more articles
                    // show images 2, 1 and 0; two articles show 1 and 0; one shows only 0.
                    // Articles past the third are ignored.
                    switch (image_list.size()) {
                        default:
                            thirdImage.setVisibility(View.VISIBLE);
                            ImageUtil.loadImage(context, image_list.get(2).getImage(), thirdImage);
                        case 2:
                            secondImage.setVisibility(View.VISIBLE);
                            ImageUtil.loadImage(context, image_list.get(1).getImage(), secondImage);
                        case 1:
                            firstImage.setVisibility(View.VISIBLE);
                            ImageUtil.loadImage(context, image_list.get(0).getImage(), firstImage);
                    }
                } else {
                    // With no articles the thumbnails are GONE, which collapses the image row
                    // instead of leaving blank space.
                    firstImage.setVisibility(View.GONE);
                    secondImage.setVisibility(View.GONE);
                    thirdImage.setVisibility(View.GONE);
                }
            }
        }
    }
}
