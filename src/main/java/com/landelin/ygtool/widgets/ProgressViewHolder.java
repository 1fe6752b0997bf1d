/*
 * Shows up to two construction progress entries in two fixed slots of a layout, plus a "more"
 * entry. updateProgress first resets both slots to blank defaults. It then fills slot 2 and slot 1
 * from the first two models, or shows an empty placeholder when there are none. Clicks are handled
 * only for a logged-in user: a slot opens a detail screen chosen by its model's type, and "more"
 * opens the quality-line screen. Both pass along the ids stored by setIds.
 */
package com.landelin.ygtool.widgets;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.activity.decoration.ConfirmMaterialActivity;
import com.landelin.ygtool.activity.decoration.ConstructionActivity;
import com.landelin.ygtool.activity.decoration.QualityLineActivity;
import com.landelin.ygtool.model.ConstructionProgressModel;
import com.landelin.ygtool.sdk.image.ImageUtil;
import com.landelin.ygtool.util.DateUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ProgressViewHolder implements View.OnClickListener {
    private BaseActivity activity;
    private View moreProgressLayout;
    private ImageView moreProgressImage;
    private View rootView;
    private View progressView1;
    private ImageView progressImage1;
    private TextView progressName1;
    private TextView progressContent1;
    private TextView progressTime1;
    private View progressView2;
    private ImageView progressImage2;
    private TextView progressName2;
    private TextView progressContent2;
    private TextView progressTime2;
    private ArrayList<ConstructionProgressModel> progressModels;
    private View emptyImageLayout;
    /**
     * Stays empty until setIds is called and goes into every navigation map, so setIds should run
     * before any click.
     */
    public String processId = "";
    public String projectId = "";

    public ProgressViewHolder(BaseActivity activity, View rootView) {
        this.activity = activity;
        bindViews(rootView);
    }

    public void setIds(String processId, String projectId) {
        this.processId = processId;
        this.projectId = projectId;
    }

    private void bindViews(View rootView) {
        emptyImageLayout = rootView.findViewById(R.id.ll_empty_image);
        this.rootView = rootView;
        progressView1 = rootView.findViewById(R.id.v_progress1);
        progressView2 = rootView.findViewById(R.id.v_progress2);
        // Both slots include the same item layout, so the same child ids are looked up under each
        // slot's own root.
        progressImage1 = (ImageView) progressView1.findViewById(R.id.iv_progress);
        progressImage2 = (ImageView) progressView2.findViewById(R.id.iv_progress);
        progressName1 = (TextView) progressView1.findViewById(R.id.tv_progress_name);
        progressName2 = (TextView) progressView2.findViewById(R.id.tv_progress_name);
        progressContent1 = (TextView) progressView1.findViewById(R.id.tv_progress_content);
        progressContent2 = (TextView) progressView2.findViewById(R.id.tv_progress_content);
        progressTime1 = (TextView) progressView1.findViewById(R.id.tv_time);
        progressTime2 = (TextView) progressView2.findViewById(R.id.tv_time);
        moreProgressLayout = rootView.findViewById(R.id.ll_more_progress);
        moreProgressImage = (ImageView) rootView.findViewById(R.id.iv_more_progress);
    }

    /**
     * The activity parameter is used only to load images; the login check and navigation use the
     * field set in the constructor. The list is kept for later clicks.
     */
    public void updateProgress(BaseProtocolActivity activity, ArrayList<ConstructionProgressModel> progressModels) {
        this.progressModels = progressModels;

        //设置默认数据
        progressView1.setOnClickListener(null);
        // Listeners and text are cleared first, so a slot left unused by a shorter list keeps no
        // old content and can't be clicked.
        progressView2.setOnClickListener(null);

        moreProgressLayout.setOnClickListener(this);
        progressImage1.setImageResource(R.drawable.ic_default_load_image);
        progressImage2.setImageResource(R.drawable.ic_default_load_image);
        progressName1.setText("");
        progressName2.setText("");
        progressContent1.setText("");
        progressContent2.setText("");
        progressTime1.setText("");
        progressTime2.setText("");

        // After every update the more entry is visible with its arrow image hidden, and both slots
        // stay hidden until they are filled.
        moreProgressLayout.setVisibility(View.VISIBLE);
        moreProgressImage.setVisibility(View.GONE);
        progressView1.setVisibility(View.GONE);
        progressView2.setVisibility(View.GONE);

        //判段空数据 空数据进行展示
        if (progressModels == null) progressModels = new ArrayList<>();

        // A null list has just been replaced locally by an empty one, though the field keeps null.
        // The switch relies on fallthrough: size 0 shows the placeholder, and size 1 jumps to case
        // 1 and fills slot 1. Size 2 or more enters default, fills slot 2 from index 1, then falls
        // into case 1 to fill slot 1 from index 0. Entries past index 1 are not shown.
        switch (progressModels.size()) {
            case 0:
                //没有数据
                emptyImageLayout.setVisibility(View.VISIBLE);
                break;
            default:
                //两个数据
                ImageUtil.loadImage(activity, progressModels.get(1).getPhoto(), R.drawable.ic_default_load_image, progressImage2);
                progressName2.setText(progressModels.get(1).getName());
                progressContent2.setText(progressModels.get(1).getDescription());
                // A time of "0" leaves the text blank. Any other value is read as seconds and
                // multiplied by 1000L; the long literal keeps 1500000000 × 1000 from overflowing
                // int. Non-numeric text makes parseInt throw NumberFormatException.
                if (!"0".equals(progressModels.get(1).getProgresstime())) {
                    progressTime2.setText(DateUtil.formatDateTimeWithPattern(Integer.parseInt(progressModels.get(1).getProgresstime()) * 1000L, "yyyy年\nMM月dd日"));
                }
                progressView2.setOnClickListener(this);
                progressView2.setVisibility(View.VISIBLE);
            case 1:
                //一个图片
                ImageUtil.loadImage(activity, progressModels.get(0).getPhoto(), R.drawable.ic_default_load_image, progressImage1);
                progressName1.setText(progressModels.get(0).getName());
                progressContent1.setText(progressModels.get(0).getDescription());
                if (!"0".equals(progressModels.get(0).getProgresstime())) {
                    progressTime1.setText(DateUtil.formatDateTimeWithPattern((Integer.parseInt(progressModels.get(0).getProgresstime())) * 1000L, "yyyy年\nMM月dd日"));
                }
                progressView1.setOnClickListener(this);
                progressView1.setVisibility(View.VISIBLE);
                emptyImageLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        // When no user is logged in, every click is ignored.
        if (activity.hasUserLogin())
            switch (v.getId()) {
                // Each ll_ id shares its case with the matching v_ slot id, so slots map to list
                // indexes 0 and 1; ll_progress3 and ll_progress4 map to indexes 2 and 3.
                case R.id.ll_progress1:
                case R.id.v_progress1:
                    onProgressClick(0);
                    break;
                case R.id.ll_progress2:
                case R.id.v_progress2:
                    onProgressClick(1);
                    break;
                case R.id.ll_progress3:
                    onProgressClick(2);
                    break;
                case R.id.ll_progress4:
                    onProgressClick(3);
                    break;
                case R.id.ll_more_progress:
                    HashMap map = new HashMap();
                    // categoryId comes from the first stored model, or is empty text when none are
                    // stored.
                    map.put("categoryId", progressModels == null || progressModels.size() == 0 ? "" : progressModels.get(0).getCategory_id());
                    map.put("process_id", processId);
                    map.put("project_id", projectId);
                    activity.startActivity(QualityLineActivity.class, map);
                    break;
            }
    }

    /**
     * Builds the navigation map from the model at progressIndex. Type "1" opens material
     * confirmation for a result, type "2" opens the construction screen, and any other type shows
     * a toast. The index must lie within the stored list, otherwise get throws.
     */
    private void onProgressClick(int progressIndex) {
        Map map = new HashMap();
        map.put("i_id", progressModels.get(progressIndex).getTask_id());
        map.put("project_id", projectId);
        map.put("process_id", processId);
        map.put("node", progressModels.get(progressIndex).getName());
        if ("1".equals(progressModels.get(progressIndex).getType())) {
            activity.startActivityForResult(ConfirmMaterialActivity.class, map, BaseActivity.REQUEST_CODE_CONFIRM_MATERIAL);
        } else if ("2".equals(progressModels.get(progressIndex).getType())) {
            activity.startActivity(ConstructionActivity.class, map);
        } else
            activity.showToast("暂时没有进程！");
    }
}
