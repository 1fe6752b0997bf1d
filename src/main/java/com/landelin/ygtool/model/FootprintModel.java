/*
 * Plain holder of public string fields for one entry: ids, collection time and state, image path
 * and description, with no logic.
 */
package com.landelin.ygtool.model;

public class FootprintModel {
    public String id;
    public String collection_time;
    public String collection_state;
    public String img_path;
    public String description;
    public String user_id;
    public String object_id;
    public String type_id;
}
