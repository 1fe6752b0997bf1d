/*
 * Holds price and stock data for one combination of spec values. defaultName holds the value
 * labels that make up the combination's key. mapValue maps six fixed column labels to the text
 * entered for each. getKey builds and caches a comma-joined key from the labels; equals and
 * getJsonStr both rely on it.
 */
package com.landelin.ygtool.model.goods;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class SpecPriceModel implements Serializable {
	private String price;
	private String sales_price;
	private String cost_price;
	private String stock;

	private String business_code;
	private String business_bar_code;

	/**
	 * allName lists the six column labels. mapValue uses those labels as keys, each starting as
	 * "".
	 */
	protected ArrayList<String> defaultName = new ArrayList<>();
	protected ArrayList<String> allName;
	protected HashMap<String, String> mapValue;

	public String getPrice() {
		// Each of these getters returns "" for null.
		return price == null ? "" : price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getSales_price() {
		return sales_price == null ? "" : sales_price;
	}

	public void setSales_price(String sales_price) {
		this.sales_price = sales_price;
	}

	public String getCost_price() {
		return cost_price == null ? "" : cost_price;
	}

	public void setCost_price(String cost_price) {
		this.cost_price = cost_price;
	}

	public String getStock() {
		return stock == null ? "" : stock;
	}

	public void setStock(String stock) {
		this.stock = stock;
	}

	public String getBusiness_code() {
		return business_code == null ? "" : business_code;
	}

	public void setBusiness_code(String business_code) {
		this.business_code = business_code;
	}

	public String getBusiness_bar_code() {
		return business_bar_code == null ? "" : business_bar_code;
	}

	public void setBusiness_bar_code(String business_bar_code) {
		this.business_bar_code = business_bar_code;
	}

	/**
	 * Skips empty strings. A null element throws, because isEmpty is called on it.
	 */
	public SpecPriceModel(String[] strings) {
		for (String str : strings) {
			if (!str.isEmpty())
				defaultName.add(str);
		}
		// These labels are the keys getJsonStr reads back, so they must match those lookups
		// exactly.
		allName = new ArrayList<>();
		allName.add("价格(元)");
		allName.add("数量");
		allName.add("成本价");
		allName.add("折扣价");
		allName.add("商家编码");
		allName.add("商家条形码");
		mapValue = new HashMap<>();
		for (String name : allName) {
			mapValue.put(name, "");
		}
	}

	/**
	 * Unlike the array constructor, this one adds names as given, empty strings included.
	 */
	public SpecPriceModel(ArrayList<String> names) {
		defaultName.addAll(names);
		allName = new ArrayList<>();
		allName.add("价格(元)");
		allName.add("数量");
		allName.add("成本价");
		allName.add("折扣价");
		allName.add("商家编码");
		allName.add("商家条形码");
		mapValue = new HashMap<>();
		for (String name : allName) {
			mapValue.put(name, "");
		}
	}

	public ArrayList<String> getAllName() {
		return allName;
	}

	public void setAllName(ArrayList<String> allName) {
		this.allName = allName;
	}

	/**
	 * Starts with no labels, so the key is "".
	 */
	public SpecPriceModel() {
		this(new ArrayList<String>());
	}

	public ArrayList<String> getDefaultName() {
		return defaultName;
	}

	public void setDefaultName(ArrayList<String> defaultName) {
		this.defaultName = defaultName;
	}

	public HashMap<String, String> getMapValue() {
		return mapValue;
	}

	public void setMapValue(HashMap<String, String> mapValue) {
		this.mapValue = mapValue;
	}

	public String getSpec_value_strs() {
		return getKey();
	}

	/**
	 * Computes the key only while spec_value_strs is null or empty, so later edits to defaultName
	 * don't change a non-empty cached key. Each label keeps the text after its first 】, or all of
	 * it if there is none. For example, 【颜色】红 and 【尺码】L give 红,L.
	 */
	public String getKey() {
		if (spec_value_strs == null || spec_value_strs.isEmpty()){
			StringBuffer keyStr = new StringBuffer();
			for (String str : defaultName) {
				keyStr.append(str
						.substring(str.indexOf("】") + 1, str.length()) + ",");
			}
			// Drops the trailing comma. With no labels the key is "", and it is recomputed on each
			// call.
			spec_value_strs = keyStr.length() == 0 ? "" :keyStr
					.toString().substring(
							0,
							keyStr.length()
									- 1);
		}
		return spec_value_strs;
	}

	public void setSpec_value_strs(String spec_value_strs) {
		this.spec_value_strs = spec_value_strs;
	}

	private String spec_value_strs;

	/**
	 * Fields come from mapValue, not from the price, stock or code fields. sales_price takes the
	 * 成本价 entry and cost_price takes the 折扣价 entry. If a label is missing from a replaced map, it
	 * prints as null.
	 */
	public String getJsonStr() {
		StringBuffer data = new StringBuffer();
		data.append("{\"spec_value_strs\":\"" + getKey() + "\","
						+ "\"price\":\"" + mapValue.get("价格(元)") + "\","
						+ "\"sales_price\":\""
						+ mapValue.get("成本价") + "\","
						+ "\"cost_price\":\"" + mapValue.get("折扣价") + "\","
						+ "\"stock\":\"" + mapValue.get("数量") + "\","
						+ "\"business_code\":\""
						+ mapValue.get("商家编码") + "\","
						+ "\"business_bar_code\":\""
						+ mapValue.get("商家条形码") + "\"}");
		return data.toString();
	}

	/**
	 * Compares only the keys, which computes and caches the key on both objects.
	 */
	@Override
	public boolean equals(Object o) {
		boolean result = false;
		if (o instanceof SpecPriceModel) {
			SpecPriceModel cur = (SpecPriceModel) o;
			if (getKey().equals(cur.getKey()))
				result = true;
		}
		return result;
	}
}
