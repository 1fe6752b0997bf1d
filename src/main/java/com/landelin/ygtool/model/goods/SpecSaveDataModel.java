/*
 * Collects the spec values and spec price rows. Each setter keeps only items of the expected type
 * and appends them to the stored list instead of replacing it.
 */
package com.landelin.ygtool.model.goods;

import java.io.Serializable;
import java.util.ArrayList;

public class SpecSaveDataModel implements Serializable {

	private ArrayList<SpecValuesModel> spec_values;
	private ArrayList<SpecPriceModel> spec_prices;

	public ArrayList<SpecValuesModel> getSpec_values() {
		// When the field is null this returns a new list, so adding to it is lost; the setters
		// create the field first for this reason.
		return spec_values==null?new ArrayList<SpecValuesModel>():spec_values;
	}

	/**
	 * Calling this twice keeps both batches, and a null argument throws. Items that are not
	 * SpecValuesModel are dropped silently.
	 */
	public void setSpec_values(ArrayList<Object> spec_values) {
		// Creating the field first makes getSpec_values return the stored list, so the adds below
		// are kept.
		if (this.spec_values == null) this.spec_values = new ArrayList<SpecValuesModel>();
		for (Object obj:spec_values){
			if (obj instanceof SpecValuesModel){
				getSpec_values().add((SpecValuesModel) obj);
			}

		}
	}

	public ArrayList<SpecPriceModel> getSpec_prices() {
		return spec_prices==null?new ArrayList<SpecPriceModel>():spec_prices;
	}

	public void setSpec_prices(ArrayList<SpecPriceModel> spec_prices) {
		// Same rule as above: items are appended to one kept list.
		if (this.spec_prices == null) this.spec_prices = new ArrayList<SpecPriceModel>();
		for (Object obj:spec_prices){
			if (obj instanceof SpecPriceModel){
				SpecPriceModel specPriceModel = (SpecPriceModel) obj;
				getSpec_prices().add(specPriceModel);
			}

		}
	}
}
