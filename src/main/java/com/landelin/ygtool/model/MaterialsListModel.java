/*
 * Holds a flat material record as public strings, including the length, width and heigth
 * dimensions as text. It has no methods or defaults.
 */
package com.landelin.ygtool.model;

import java.io.Serializable;

public class MaterialsListModel implements Serializable{

    public String id;
    public String data;
    public String photo;
    public String flag;
    public String user_id;
    public String name;
    public String category_id;
    public String length;
    public String width;
    public String heigth;
    public String classify;
    public String specifications;
    public String image;
    public String setting;

}
