/*
 * Holds public string fields plus a boolean isAdd, which starts false.
 */
package com.landelin.ygtool.model;

import java.io.Serializable;

public class MaterialsNameModel implements Serializable{

    public String id;
    public String user_id;
    public String name;
    public String status;
    public String addtime;
    public String main_category_id;

    public boolean isAdd;

}
