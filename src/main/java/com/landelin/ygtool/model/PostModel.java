/*
 * Extends CommentInfoModel with post-level data: forum, city, title, project, follow flag, score,
 * photos, a task id and shared project context in CommonInfoModel. copyToNew builds a fresh
 * instance through setters. The one-argument form reads an existing post through its getters and
 * forwards to the long form, so the copy shares list and object references with the source.
 * getProject_id and getSub_post_type are the getters with logic at this level.
 * CommonInfoModel.getDecoration formats style, type, price and area into one display string.
 * Equality is by id.
 */
package com.landelin.ygtool.model;

import com.landelin.ygtool.model.qualityline.TaskItemModel;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.List;

public class PostModel extends CommentInfoModel {

    /**
     * Builds a PostModel from explicit values by calling each setter in turn. Values are stored as
     * given, so lists and nested objects are shared with the caller. score, user_item_photo and
     * task_id have no parameter and stay null.
     */
    public static PostModel copyToNew(String forum_id, String city_id,
                                      String post_type, String project_id, String title, String post_id,
                                      CommonInfoModel common_info, List<CommentInfoModel> comment_info, String concern_flag,
                                      String id, String parent_id, String user_id, String object_id, String type,
                                      String description, String create_time, String modify_time, String laud, String view,
                                      String comment, String status, String deleted, String user_photo, String user_nick,
                                      String to_name, String from_name, List<CommentImgModel> img, List<CommentImgModel> comment_img,
                                      TaskItemModel.Task user_task) {
        PostModel postModel = new PostModel();
        postModel.setForum_id(forum_id);
        postModel.setCity_id(city_id);
        // post_type arrives through setSub_post_type, which this class overrides to write its own
        // post_type field.
        postModel.setSub_post_type(post_type);
        // When called from the one-argument form, this is already the resolved result of
        // getProject_id. A value that came from the common_info fallback therefore becomes a
        // stored field in the copy.
        postModel.setProject_id(project_id);
        postModel.setTitle(title);
        postModel.setPost_id(post_id);
        postModel.setCommon_info(common_info);
        postModel.setComment_info(comment_info);
        postModel.setConcern_flag(concern_flag);
        postModel.setId(id);
        postModel.setParent_id(parent_id);
        postModel.setUser_id(user_id);
        postModel.setObject_id(object_id);
        postModel.setType(type);
        postModel.setDescription(description);
        postModel.setCreate_time(create_time);
        postModel.setModify_time(modify_time);
        postModel.setLaud(laud);
        postModel.setView(view);
        postModel.setComment(comment);
        postModel.setStatus(status);
        postModel.setDeleted(deleted);
        postModel.setUser_photo(user_photo);
        postModel.setUser_nick(user_nick);
        postModel.setTo_name(to_name);
        postModel.setFrom_name(from_name);
        postModel.setImg(img);
        postModel.setComment_img(comment_img);
        postModel.setUser_task(user_task);
        return postModel;
    }

    private CommonInfoModel common_info;
    private List<CommentInfoModel> comment_info;
    private String forum_id; //论坛ID
    private String city_id;
    private String title;
    private String post_id;
    /**
     * Read and written only through the Sub_post_type accessors overridden below.
     */
    private String post_type;
    private String concern_flag;
    private String project_id;
    private ScoreModel score;
    private List<BaseImageModel> user_item_photo;
    private String task_id;

    public ScoreModel getScore() {
        return score;
    }

    public void setScore(ScoreModel score) {
        this.score = score;
    }

    public String getConcern_flag() {
        return concern_flag;
    }

    public void setConcern_flag(String concern_flag) {
        this.concern_flag = concern_flag;
    }


    public CommonInfoModel getCommon_info() {
        return common_info;
    }

    public void setCommon_info(CommonInfoModel common_info) {
        this.common_info = common_info;
    }

    public List<CommentInfoModel> getComment_info() {
        return comment_info;
    }

    public void setComment_info(List<CommentInfoModel> comment_info) {
        this.comment_info = comment_info;
    }

    public String getForum_id() {
        return forum_id;
    }

    public void setForum_id(String forum_id) {
        this.forum_id = forum_id;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    @Override
    public String getSub_post_type() {
        return post_type;
    }

    @Override
    public void setSub_post_type(String sub_post_type) {
        this.post_type = sub_post_type;
    }

    public String getProject_id() {
        // Falls back in order to the own project_id, then common_info's, then null. With its own
        // null and common_info holding "7", it gives "7". With its own "3", it gives "3"
        // regardless of common_info.
        return project_id != null ? project_id : common_info != null ? common_info.getProject_id() : null;
    }

    public void setProject_id(String project_id) {
        this.project_id = project_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPost_id() {
        return post_id;
    }

    public void setPost_id(String post_id) {
        this.post_id = post_id;
    }

    public void setUser_item_photo(List<BaseImageModel> user_item_photo) {
        this.user_item_photo = user_item_photo;
    }

    public List<BaseImageModel> getUser_item_photo() {
        return user_item_photo;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

    public String getTask_id() {
        return task_id;
    }

    /**
     * Reads every field through getters, so fallbacks apply before copying. data must be non-null.
     */
    public static PostModel copyToNew(PostModel data) {
        return copyToNew(data.getForum_id(), data.getCity_id(),
                data.getSub_post_type(), data.getProject_id(), data.getTitle(), data.getPost_id(),
                data.getCommon_info(), data.getComment_info(), data.getConcern_flag(),
                data.getId(), data.getParent_id(), data.getUser_id(), data.getObject_id(),
                data.getType(), data.getDescription(), data.getCreate_time(), data.getModify_time(),
                data.getLaud(), data.getView(), data.getComment(), data.getStatus(), data.getDeleted(),
                data.getUser_photo(), data.getUser_nick(), data.getTo_name(), data.getFrom_name(),
                data.getImg(), data.getComment_img(), data.getUser_task());
    }

    /**
     * Project, company and decoration context attached to a post.
     */
    public static class CommonInfoModel implements Serializable {

        private String process_id;
        private String project_id;
        private String address;
        private String style_name;
        private CompanyModel company_info;
        private String user_photo;
        private String user_nick;
        private String manager_nick;
        private String manager_photo;
        private String project_name;
        private DecorationTypeModel decoration_type;
        private String decoration_price;
        private String decoration_area;

        public void setProject_name(String project_name) {
            this.project_name = project_name;
        }

        public String getProcess_id() {
            return process_id;
        }

        public void setProcess_id(String process_id) {
            this.process_id = process_id;
        }

        public String getProject_id() {
            return project_id;
        }

        public void setProject_id(String project_id) {
            this.project_id = project_id;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getManager_photo() {
            return manager_photo;
        }

        public void setManager_photo(String manager_photo) {
            this.manager_photo = manager_photo;
        }

        public String getManager_nick() {
            // Null or empty becomes a fixed placeholder text. The other getters in this class
            // return raw values.
            return manager_nick == null || manager_nick.isEmpty() ? "暂无" : manager_nick;
        }

        public void setManager_nick(String manager_nick) {
            this.manager_nick = manager_nick;
        }

        public CompanyModel getCompany_info() {
            return company_info;
        }

        public void setCompany_info(CompanyModel company_info) {
            this.company_info = company_info;
        }

        public String getStyle_name() {
            return style_name;
        }

        public void setStyle_name(String style_name) {
            this.style_name = style_name;
        }

        public String getUser_photo() {
            return user_photo;
        }

        public void setUser_photo(String user_photo) {
            this.user_photo = user_photo;
        }

        public String getUser_nick() {
            return user_nick;
        }

        public void setUser_nick(String user_nick) {
            this.user_nick = user_nick;
        }

        public DecorationTypeModel getDecoration_type() {
            return decoration_type;
        }

        public void setDecoration_type(DecorationTypeModel decoration_type) {
            this.decoration_type = decoration_type;
        }

        public String getDecoration_area() {
            return decoration_area;
        }

        public void setDecoration_area(String decoration_area) {
            this.decoration_area = decoration_area;
        }

        public String getDecoration_price() {
            return decoration_price;
        }

        public void setDecoration_price(String decoration_price) {
            this.decoration_price = decoration_price;
        }

        /**
         * Joins the style name and decoration type with "/", then adds a space and a formatted
         * price with area. decoration_price must parse as a double: null throws
         * NullPointerException, and non-numeric text throws NumberFormatException.
         */
        public String getDecoration() {
            String result = style_name == null ? "" : style_name;
            if (decoration_type != null)
                result += (result.isEmpty() ? "" : "/") + decoration_type.getName();
            String price = decoration_price;
            // Always two decimals, so 25 becomes "25.00".
            DecimalFormat df = new DecimalFormat("0.00");
            // The thresholds are strict. 250000 gives "25.00万" and 150000000 gives "1.50亿".
            // Exactly 10000 stays "10000元", and exactly 100000000 gives "10000.00万". 0 gives an
            // empty price.
            if (Double.parseDouble(price) > 100000000)
                price = df.format(Double.parseDouble(price) / 10000 / 10000) + "亿";
            else if (Double.parseDouble(price) > 10000)
                price = df.format(Double.parseDouble(price) / 10000) + "万";
            else if(Double.parseDouble(price)==0)
                price="";
            else
                price += "元";
            // Area is skipped only when it is exactly the string "0". With price "25.00万" and area
            // "90", this yields "25.00万/90㎡". With an empty price, it yields "90㎡".
            if (!"0".equals(decoration_area))
                if (!price.isEmpty())
                    price += '/' + decoration_area + '㎡';
                else
                    price += decoration_area + '㎡';
            // Full trace: style "A", type name "B", price "250000" and area "90" give "A/B
            // 25.00万/90㎡".
            result += (result.isEmpty() ? "" : " ") + price;
            return result;
        }

        public String getProject_name() {
            return project_name;
        }

    }

    /**
     * Equality is by id alone, and a null id is never equal to anything. An o that is not a
     * PostModel, or is null, is never equal.
     */
    @Override
    public boolean equals(Object o) {
        return getId()==null||!(o instanceof PostModel)?false:getId().equals(((PostModel)o).getId());
    }
}
