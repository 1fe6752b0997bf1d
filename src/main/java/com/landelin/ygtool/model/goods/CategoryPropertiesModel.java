/*
 * Describes one property of a goods category and its candidate values. getDatas builds a
 * SpecDataModel list from the raw value strings once, then prunes deleted entries on each read.
 * getJsonStr serializes the chosen value. equals matches models by property_id and copies the
 * other model's value into this one.
 */
package com.landelin.ygtool.model.goods;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public class CategoryPropertiesModel implements Serializable {

	private String property_id;
	private String has_custom;
	private String order;
	private String required;
	private String type;
	private String sub_type;
	private String name;
	/**
	 * Starts as "" and is emitted as value_id in getJsonStr.
	 */
	private String id = "";

	private ArrayList<String> values;
	private ArrayList<SpecDataModel> datas;

	private String value;
	private String has_description;
	private String has_image;
	private String specifications_order;

	public int getCurrentPosition() {
		return currentPosition;
	}

	public void setCurrentPosition(int currentPosition) {
		this.currentPosition = currentPosition;
	}

	/**
	 * Only stored and returned here.
	 */
	private int currentPosition;

	/**
	 * On the first call, or after setDatas(null), builds one default SpecDataModel per entry of
	 * values, carrying this property_id and name. With no values it stores an empty list. Every
	 * call then removes entries flagged as deleted from the stored list itself.
	 */
	public ArrayList<SpecDataModel> getDatas() {
		if (datas == null){
			datas = new ArrayList<>();
			if (values!=null&&values.size() != 0) {
				for (String str:values){
					SpecDataModel dataModel = new SpecDataModel();
					dataModel.setProperty_id(property_id);
					dataModel.setName(name);
					dataModel.setValue(str);
					dataModel.setDefault(true);
					datas.add(dataModel);
				}
			}
		}
		// Removes through the iterator so the list can shrink during the loop without a
		// ConcurrentModificationException.
		Iterator<SpecDataModel> iterator = datas.iterator();
		while (iterator.hasNext()) {
			if (iterator.next().isDelete()){
				iterator.remove();
			}
		}
		return datas;
	}

	public void setDatas(ArrayList<SpecDataModel> cur) {
		datas = cur;
	}

	public String getSpecifications_order() {
		return specifications_order;
	}

	public void setSpecifications_order(String specifications_order) {
		this.specifications_order = specifications_order;
	}

	public String getHas_image() {
		return has_image;
	}

	public void setHas_image(String has_image) {
		this.has_image = has_image;
	}

	public String getHas_description() {
		return has_description;
	}

	public void setHas_description(String has_description) {
		this.has_description = has_description;
	}

	public String getValue() {
		// A null value becomes "", so getJsonStr never writes null for value.
		return value == null ? "" : value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public CategoryPropertiesModel() {
	}

	public String getProperty_id() {
		return property_id;
	}

	public void setProperty_id(String property_id) {
		this.property_id = property_id;
	}

	public String getHas_custom() {
		return has_custom;
	}

	public void setHas_custom(String has_custom) {
		this.has_custom = has_custom;
	}

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public String getRequired() {
		return required;
	}

	public void setRequired(String required) {
		this.required = required;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getSub_type() {
		return sub_type;
	}

	public void setSub_type(String sub_type) {
		this.sub_type = sub_type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ArrayList<String> getValues() {
		// When values is null, adding to the returned list does not change this model.
		return values == null ? new ArrayList<String>() : values;
	}

	public void setValues(ArrayList<String> values) {
		this.values = values;
	}

	public String getId() {
		return id;
	}

	/**
	 * With property_id p1 and value red, the output is
	 * {"property_id":"p1","value_id":"","value":"red"}. A null property_id prints as null.
	 */
	public String getJsonStr() {
		StringBuffer data = new StringBuffer();
		data.append("{" + "\"property_id\":\"" + getProperty_id() + "\","
						+ "\"value_id\":\"" + getId() + "\","
						+ "\"value\":\"" + getValue()
						+ "\"}");
		return data.toString();
	}

	/**
	 * Equality uses property_id alone, which must not be null. A match also copies cur's value
	 * into this model. In ArrayList.contains or indexOf, the argument's equals is the one called,
	 * so the argument takes the matched element's value.
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof CategoryPropertiesModel) {
			CategoryPropertiesModel cur = (CategoryPropertiesModel) o;
			if (this.getProperty_id().equals(cur.getProperty_id())) {
				this.setValue(cur.getValue());
				return true;
			} else {
				return false;
			}
		}
		return false;
	}
}
