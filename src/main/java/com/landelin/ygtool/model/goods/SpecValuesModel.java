/*
 * Holds the values chosen for one spec property. getJsonStr writes out only the selected values.
 * equals also matches a CategoryPropertiesModel with the same property_id, and then copies these
 * values into it.
 */
package com.landelin.ygtool.model.goods;

import java.io.Serializable;
import java.util.ArrayList;

public class SpecValuesModel implements Serializable {
	private String property_id;
	private ArrayList<SpecDataModel> values;

	public String getProperty_id() {
		return property_id;
	}

	public void setProperty_id(String property_id) {
		this.property_id = property_id;
	}

	public ArrayList<SpecDataModel> getValues() {
		return values == null ? new ArrayList<SpecDataModel>() : values;
	}

	public void setValues(ArrayList<SpecDataModel> values) {
		this.values = values;
	}

	/**
	 * Writes the selected values with commas only between them. With none selected the output is
	 * {"property_id":"p","values":[]}.
	 */
	public String getJsonStr() {
		StringBuffer result = new StringBuffer();
		for (int i = 0; i < getValues().size(); i++) {
			SpecDataModel dataModel = getValues().get(i);
			if (dataModel.isSelect()) {
				if (result.length() != 0) {
					result.append(",");
				}
				result.append("{\"id\":\""
						+ dataModel.getId()
						+ "\",\"value\":\""
						+ dataModel.getValue()
						+ "\",\"image\":\""
						+ dataModel.getImage()
						+ "\",\"description\":\""
						+ dataModel.getDescription() + "\"}");
			}
		}
		return "{\"property_id\":\"" + getProperty_id() + "\",\"values\":["
				+ result.toString() + "]}";
	}

	/**
	 * Equality uses property_id, which must not be null. On a match with a
	 * CategoryPropertiesModel, each value takes that model's name and is marked selected. The same
	 * list object becomes its datas, so changes on one side show on the other.
	 */
	@Override
	public boolean equals(Object o) {
		boolean flag = false;
		if (o instanceof SpecValuesModel) {
			SpecValuesModel cur = (SpecValuesModel) o;
			if (getProperty_id().equals(cur.getProperty_id())) {
				flag = true;
			}
		}

		if (o instanceof CategoryPropertiesModel){
			CategoryPropertiesModel categoryPropertiesModel = (CategoryPropertiesModel) o;
			if (getProperty_id().equals(categoryPropertiesModel.getProperty_id())){
				flag = true;
				for (SpecDataModel specDataModel : getValues()) {
					specDataModel.setName(categoryPropertiesModel.getName());
					specDataModel.setSelect(true);
				}
				categoryPropertiesModel.setDatas(getValues());
			}

		}
		return flag;
	}
}
