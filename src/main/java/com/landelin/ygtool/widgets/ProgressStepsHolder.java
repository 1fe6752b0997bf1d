/*
 * Shows up to four construction steps from a list of ConstructionProgressModel. Each step fills
 * one slot with a photo, a name and a start date. showProgress first resets every slot, then fills
 * slots from the list and makes only the filled slots clickable. onClick acts only for a logged-in
 * user: a slot opens that step's screen through openStep, and the enter text or icon opens the
 * quality line screen. Both routes read the progressList kept by showProgress and the ids stored
 * by setIds.
 */
package com.landelin.ygtool.widgets;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.activity.decoration.AcceptanceActivity;
import com.landelin.ygtool.activity.decoration.ConfirmMaterialActivity;
import com.landelin.ygtool.activity.decoration.QualityLineActivity;
import com.landelin.ygtool.model.ConstructionProgressModel;
import com.landelin.ygtool.sdk.image.ImageUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ProgressStepsHolder implements View.OnClickListener {

    private View rootView;
    private View progressLayout1;
    private View progressLayout2;
    private View progressLayout3;
    private View progressLayout4;
    private ImageView progressImage1;
    private ImageView progressImage2;
    private ImageView progressImage3;
    private ImageView progressImage4;
    private TextView progressName1;
    private TextView progressName2;
    private TextView progressName3;
    private TextView progressName4;
    private TextView progressTime1;
    private TextView progressTime2;
    private TextView progressTime3;
    private TextView progressTime4;
    /**
     * Null until showProgress runs. It is kept by reference, so onClick and openStep read the list
     * as it is at click time.
     */
    private ArrayList<ConstructionProgressModel> progressList;
    private TextView enterText;
    private ImageView enterImage;
    /**
     * Both ids start as empty strings, so screens opened before setIds receive "" for process_id
     * and project_id.
     */
    public String processId = "";
    public String projectId = "";
    private BaseActivity activity;

    /**
     * This activity is used for the login check and for starting screens. The activity passed to
     * showProgress is used only for image loading.
     */
    public ProgressStepsHolder(BaseActivity activity, View rootView) {
        this.activity = activity;
        bindViews(rootView);
    }

    public void setIds(String processId, String projectId) {
        this.processId = processId;
        this.projectId = projectId;
    }

    /**
     * Every id must exist under rootView. findViewById returns null otherwise, and the first call
     * on that view then throws.
     */
    private void bindViews(View rootView) {
        this.rootView = rootView;
        progressLayout1 = rootView.findViewById(R.id.ll_progress1);
        progressLayout2 = rootView.findViewById(R.id.ll_progress2);
        progressLayout3 = rootView.findViewById(R.id.ll_progress3);
        progressLayout4 = rootView.findViewById(R.id.ll_progress4);

        progressImage1 = (ImageView) rootView.findViewById(R.id.iv_progress1);
        progressImage2 = (ImageView) rootView.findViewById(R.id.iv_progress2);
        progressImage3 = (ImageView) rootView.findViewById(R.id.iv_progress3);
        progressImage4 = (ImageView) rootView.findViewById(R.id.iv_progress4);

        progressName1 = (TextView) rootView.findViewById(R.id.tv_progress_name1);
        progressName2 = (TextView) rootView.findViewById(R.id.tv_progress_name2);
        progressName3 = (TextView) rootView.findViewById(R.id.tv_progress_name3);
        progressName4 = (TextView) rootView.findViewById(R.id.tv_progress_name4);

        progressTime1 = (TextView) rootView.findViewById(R.id.tv_progress_time1);
        progressTime2 = (TextView) rootView.findViewById(R.id.tv_progress_time2);
        progressTime3 = (TextView) rootView.findViewById(R.id.tv_progress_time3);
        progressTime4 = (TextView) rootView.findViewById(R.id.tv_progress_time4);
        enterText = (TextView) rootView.findViewById(R.id.tv_enter);
        enterImage = (ImageView) rootView.findViewById(R.id.iv_enter);
    }

    /*
     * 显示进度步骤图
     */
    public void showProgress(BaseProtocolActivity activity, ArrayList<ConstructionProgressModel> progressList) {
        this.progressList = progressList;
        // Listeners from an earlier, longer list are cleared here. Without this, a slot left empty
        // by a shorter list would still open a step.
        progressLayout4.setOnClickListener(null);
        progressLayout3.setOnClickListener(null);
        progressLayout2.setOnClickListener(null);
        progressLayout1.setOnClickListener(null);
        enterText.setOnClickListener(this);
        enterImage.setOnClickListener(this);
        // All four slots go back to the placeholder image and blank text, so nothing from an
        // earlier call stays on screen.
        progressImage1.setImageResource(R.drawable.ic_default_load_image);
        progressImage2.setImageResource(R.drawable.ic_default_load_image);
        progressImage3.setImageResource(R.drawable.ic_default_load_image);
        progressImage4.setImageResource(R.drawable.ic_default_load_image);
        progressName1.setText("");
        progressName2.setText("");
        progressName3.setText("");
        progressName4.setText("");
        progressTime1.setText("");
        progressTime2.setText("");
        progressTime3.setText("");
        progressTime4.setText("");
        // The cases fall through on purpose. A list of 3 enters at case 3 and fills slots 3, 2 and
        // 1, leaving slot 4 blank and unclickable. Size 0 fills nothing. A null list throws here.
        switch (progressList.size()) {
            default:
                // The default branch covers sizes of 4 and more. Items after index 3 are never
                // shown.
                ImageUtil.loadImage(activity, progressList.get(3).getPhoto(), R.drawable.ic_default_load_image, progressImage4);
                progressName4.setText(progressList.get(3).getName());
                // A start_time of "0" leaves the time blank. Any other value must parse as an int,
                // or Integer.parseInt throws and the rest of the filling stops.
                if (!"0".equals(progressList.get(3).getStart_time())) {
                    progressTime4.setText(formatDate(Integer.parseInt(progressList.get(3).getStart_time())));
                }
                progressLayout4.setOnClickListener(this);
            case 3:
                ImageUtil.loadImage(activity, progressList.get(2).getPhoto(), R.drawable.ic_default_load_image, progressImage3);
                progressName3.setText(progressList.get(2).getName());
                if (!"0".equals(progressList.get(2).getStart_time())) {
                    progressTime3.setText(formatDate(Integer.parseInt(progressList.get(2).getStart_time())));
                }
                progressLayout3.setOnClickListener(this);
            case 2:
                ImageUtil.loadImage(activity, progressList.get(1).getPhoto(), R.drawable.ic_default_load_image, progressImage2);
                progressName2.setText(progressList.get(1).getName());
                if (!"0".equals(progressList.get(1).getStart_time())) {
                    progressTime2.setText(formatDate(Integer.parseInt(progressList.get(1).getStart_time())));
                }
                progressLayout2.setOnClickListener(this);
            case 1:
                ImageUtil.loadImage(activity, progressList.get(0).getPhoto(), R.drawable.ic_default_load_image, progressImage1);
                progressName1.setText(progressList.get(0).getName());
                if (!"0".equals(progressList.get(0).getStart_time())) {
                    progressTime1.setText(formatDate(Integer.parseInt(progressList.get(0).getStart_time())));
                }
                progressLayout1.setOnClickListener(this);
            case 0:
                break;
        }
    }

    /**
     * Treats stamp as seconds and formats it as two-digit year/month/day in the default time zone.
     * It returns null if formatting throws.
     */
    public static String formatDate(int stamp) {
        String time = null;
        try {
            SimpleDateFormat format = new SimpleDateFormat("yy/MM/dd");
            // Appending "000" to the digits multiplies by 1000, turning seconds into milliseconds.
            // For example, 12 becomes 12000. An int stamp avoids the overflow that multiplying the
            // int directly could cause.
            time = format.format(Long.parseLong(stamp + "000"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    @Override
    public void onClick(View v) {
        // When no user is logged in, every click is ignored.
        if (activity.hasUserLogin()) {
            switch (v.getId()) {
                // Slot n opens list index n-1. Listeners are set only on filled slots, so the
                // index is within the list as it was at the last showProgress.
                case R.id.ll_progress1:
                    openStep(0);
                    break;
                case R.id.ll_progress2:
                    openStep(1);
                    break;
                case R.id.ll_progress3:
                    openStep(2);
                    break;
                case R.id.ll_progress4:
                    openStep(3);
                    break;
                // The enter views get this listener only inside showProgress, so progressList is
                // non-null by the time these cases run.
                case R.id.tv_enter:
                case R.id.iv_enter:
                    Map<String, String> param = new HashMap<>();
                    // The category id is read from the first step; with no steps the quality line
                    // opens without one.
                    if (!progressList.isEmpty()) {
                        param.put("categoryId", progressList.get(0).getCategory_id());
                    }
                    param.put("process_id", processId);
                    param.put("project_id", projectId);
                    activity.startActivity(QualityLineActivity.class, param);
                    break;
            }
        }
    }

    /**
     * position must be a valid index into progressList. The task id is sent as i_id, together with
     * both stored ids.
     */
    private void openStep(int position) {
        Map<String, String> param = new HashMap<>();
        param.put("i_id", progressList.get(position).getTask_id());
        param.put("project_id", projectId);
        param.put("process_id", processId);
        // Type "1" opens material confirmation with REQUEST_CODE_CONFIRM_MATERIAL, type "2" opens acceptance,
        // and any other type only shows a toast.
        if ("1".equals(progressList.get(position).getType())) {
            activity.startActivityForResult(ConfirmMaterialActivity.class, param, BaseActivity.REQUEST_CODE_CONFIRM_MATERIAL);
        } else if ("2".equals(progressList.get(position).getType())) {
            activity.startActivity(AcceptanceActivity.class, param);
        } else {
            activity.showToast("暂时没有进程！");
        }
    }
}
