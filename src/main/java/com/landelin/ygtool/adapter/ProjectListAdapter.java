/*
 * Shows a list of projects as RecyclerView rows, each with a photo, names, address, creation date,
 * task name and a current-project marker. Tapping a row hands that project back to the activity's
 * caller as its result and closes the activity. The list comes from setProjects and must be set
 * before the RecyclerView asks for a count, because the field starts out null.
 */
package com.landelin.ygtool.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.model.ProjectInfoModel;
import com.landelin.ygtool.sdk.image.ImageUtil;
import com.landelin.ygtool.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class ProjectListAdapter extends RecyclerView.Adapter<ProjectListAdapter.ProjectViewHolder> {
    private BaseProtocolActivity activity;
    private List<ProjectInfoModel> projects;

    public ProjectListAdapter(BaseProtocolActivity activity) {
        this.activity = activity;
    }

    public void setProjects(ArrayList<ProjectInfoModel> projects) {
        // A null list becomes an empty one, so getItemCount returns 0 instead of failing; the
        // given list is stored as is, not copied.
        this.projects = projects == null ? new ArrayList<ProjectInfoModel>() : projects;
        notifyDataSetChanged();
    }

    @Override
    public ProjectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false gives the row the parent's layout
        // params while leaving the attaching to RecyclerView.
        return new ProjectViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_rv_project, parent, false));
    }

    @Override
    public void onBindViewHolder(ProjectViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return projects.size();
    }

    class ProjectViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView photoImage;
        TextView projectNameText;
        TextView currentProjectText;
        TextView companyText;
        TextView managerText;
        TextView addressText;
        TextView dateText;
        TextView progressText;

        private View projectLayout;

        /**
         * The row's current project, replaced on every bind because holders are recycled; onClick
         * reads it to know which project was tapped.
         */
        private ProjectInfoModel project;

        public ProjectViewHolder(View itemView) {
            super(itemView);
            projectLayout = itemView.findViewById(R.id.ll_project);
            photoImage = (ImageView) itemView.findViewById(R.id.iv_img);
            projectNameText = (TextView) itemView.findViewById(R.id.tv_project_name);
            currentProjectText = (TextView) itemView.findViewById(R.id.tv_current_project);
            companyText = (TextView) itemView.findViewById(R.id.tv_company);
            managerText = (TextView) itemView.findViewById(R.id.tv_project_manager);
            addressText = (TextView) itemView.findViewById(R.id.tv_address);
            dateText = (TextView) itemView.findViewById(R.id.tv_date);
            progressText = (TextView) itemView.findViewById(R.id.tv_progress);
        }


        public void bind(int position) {
            project = projects.get(position);
            ImageUtil.loadImage(activity, project.getPhoto(), photoImage);
            projectNameText.setText(project.getProject_name());
            companyText.setText(project.getCompany_nickname());
            managerText.setText(project.getManager_nickname());
            addressText.setText(project.getAddress());
            // The date is turned into a string first, so the check works whatever type the getter
            // returns; "0" means no date and shows empty text.
            if (!"0".equals("" + project.getCreate_date())) {
                dateText.setText(DateUtil.formatUnixTime("" + project.getCreate_date(), "yyyy/MM/dd"));
            } else {
                // The text is cleared explicitly because a recycled holder may still show a
                // previous row's date.
                dateText.setText("");
            }
            progressText.setText(project.getTask_name());
            projectLayout.setOnClickListener(this);

            // Only the value "1" shows the marker; GONE also frees its space in the row.
            currentProjectText.setVisibility("1".equals(project.getIs_current()) ? View.VISIBLE : View.GONE);
        }


        @Override
        public void onClick(View view) {

            Intent intent;
            switch (view.getId()) {
                case R.id.ll_project:
                    intent = new Intent();
                    // putExtra accepts the model only because ProjectInfoModel is Serializable or
                    // Parcelable; the caller reads it back under the key "data".
                    intent.putExtra("data", project);
                    // The result is set before finish so the caller's onActivityResult receives
                    // RESULT_OK along with the chosen project.
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                    break;
            }
        }

    }
}
