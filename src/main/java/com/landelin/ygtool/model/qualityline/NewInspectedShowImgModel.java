/*
 * Pairs a list of InspectedShowImgModel photos with one description.
 */
package com.landelin.ygtool.model.qualityline;

import com.landelin.ygtool.model.InspectedShowImgModel;

import java.util.List;

public class NewInspectedShowImgModel {

    public List<InspectedShowImgModel> photos;

    public String description;
}
