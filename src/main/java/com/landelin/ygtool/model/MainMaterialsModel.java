/*
 * A serializable pair of public id and name strings.
 */
package com.landelin.ygtool.model;

import java.io.Serializable;

public class MainMaterialsModel implements Serializable{
    public String id;
    public String name;

}
