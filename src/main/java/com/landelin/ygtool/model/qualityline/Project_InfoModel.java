/*
 * Pairs a project id with a process node id, both public strings.
 */
package com.landelin.ygtool.model.qualityline;

public class Project_InfoModel {


    public String project_id; //项目id
    public String process_id; //节点id
}
