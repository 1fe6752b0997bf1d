package com.landelin.ygtool.model;

import com.landelin.ygtool.views.Model.HistoryOfRoom;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A design drawing of a project: its name, uploader, measured-room record and images.
 * create_time is in seconds.
 */
public class DrawListModel implements Serializable {
    private String id;
    private String project_id;
    private String name;
    private long create_time;
    private UserModel userinfo;
    private HistoryOfRoom draw_record;
    private ArrayList<ImageModel> img_list;

    public String getId() {
        return id;
    }

    public String getProject_id() {
        return project_id;
    }

    public void setProject_id(String project_id) {
        this.project_id = project_id;
    }

    public String getName() {
        return name;
    }

    public long getCreate_time() {
        return create_time;
    }

    public UserModel getUserinfo() {
        return userinfo;
    }

    public HistoryOfRoom getDraw_record() {
        return draw_record;
    }

    public ArrayList<ImageModel> getImg_list() {
        return img_list;
    }

    /**
     * Equal by id, so a paged list can skip drawings it already holds. Two drawings without id
     * are equal only when they are the same object.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DrawListModel) || id == null) {
            return false;
        }
        return id.equals(((DrawListModel) o).id);
    }

    @Override
    public int hashCode() {
        return id == null ? System.identityHashCode(this) : id.hashCode();
    }

    /**
     * One image of a drawing.
     */
    public static class ImageModel implements Serializable {
        private String id;
        private String image;

        public String getId() {
            return id;
        }

        public String getImage() {
            return image;
        }
    }
}
