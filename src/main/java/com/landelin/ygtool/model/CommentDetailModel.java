/*
 * Serializable holder for one comment view: the author's photo and nick, the comment itself as a
 * CommentInfoModel, its images and its child comments. Every accessor is a plain field read or
 * write with no defaults, so any getter returns null until its setter has been called.
 */
package com.landelin.ygtool.model;

import java.io.Serializable;
import java.util.List;

public class CommentDetailModel implements Serializable {

    private String user_photo;
    private String user_nick;
    /**
     * current_comment and each entry of children_comment share the CommentInfoModel type, so the
     * same defaulting getters apply to the parent and to its replies.
     */
    private CommentInfoModel current_comment;
    private List<CommentImgModel> comment_img;
    private List<CommentInfoModel> children_comment;

    public List<CommentImgModel> getComment_img() {
        return comment_img;
    }

    public void setComment_img(List<CommentImgModel> comment_img) {
        this.comment_img = comment_img;
    }

    public CommentInfoModel getCurrent_comment() {
        return current_comment;
    }

    public void setCurrent_comment(CommentInfoModel current_comment) {
        this.current_comment = current_comment;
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

    public List<CommentInfoModel> getChildren_comment() {
        return children_comment;
    }

    public void setChildren_comment(List<CommentInfoModel> children_comment) {
        this.children_comment = children_comment;
    }
}
