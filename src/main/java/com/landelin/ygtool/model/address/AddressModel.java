/*
 * Holds a recipient's contact details and an address whose province, city and district are known
 * either by name or by id. The region getters fall back to the id when the name is null.
 * getCityAddress finds the three ids in a province, city and county tree that the caller supplies.
 * It then joins the matching names and runs the text through ZHConverter.
 */
package com.landelin.ygtool.model.address;

import com.spreada.utils.chinese.ZHConverter;

import java.io.Serializable;
import java.util.ArrayList;

public class AddressModel implements Serializable{

	private String consignee;
	private String zipcode;
	private String mobile;
	private String province;
	private String city;
	private String district;
	private String address;
	/**
	 * Region ids. The getters return these when the matching name is null, and getCityAddress uses
	 * them to look up names.
	 */
	private String province_id;
	private String city_id;
	private String district_id;

	public void setConsignee(String consignee) {
		this.consignee = consignee;
	}

	public void setZipcode(String zipcode) {
		this.zipcode = zipcode;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getConsignee() {
		return consignee;
	}

	public String getZipcode() {
		return zipcode;
	}

	public String getMobile() {
		return mobile;
	}

	public String getProvince() {
		// A caller may get an id rather than a name here; the city and district getters below work
		// the same way.
		return province == null ? province_id : province;
	}

	public String getCity() {
		return city == null ? city_id : city;
	}

	public String getDistrict() {
		return district == null ? district_id : district;
	}

	public String getAddress() {
		return address;
	}

	/**
	 * Walks from province to city to county and keeps only a full three-level id match. For
	 * example, ids 11, 1101 and 110105 give the three names joined with no separator. With no
	 * match the result is the converted empty string. If several counties match, the last one
	 * wins. provinces must not be null.
	 */
	public String getCityAddress(ArrayList<ProvinceModel> provinces) {
		String cityAddress = "";
		//遍历省(用于id对应市)
		for (int i = 0; i < provinces.size(); i++) {
			// getId() must not be null, because equals is called on it. A null province_id never
			// matches, so the result stays empty.
			if (provinces.get(i).getId().equals(province_id)) {
				// 遍历市(获取id与传入相同的市)
				for (int j = 0; j < provinces.get(i).getCity().size(); j++) {
					if (provinces.get(i).getCity().get(j).getId().equals(city_id)) {
						for (int k = 0; k < provinces.get(i).getCity().get(j).getCounty().size(); k++) {
							if(provinces.get(i).getCity().get(j).getCounty().get(k).getId().equals(district_id))
								cityAddress =  provinces.get(i).getName() + provinces.get(i).getCity().get(j).getName() + provinces.get(i).getCity().get(j).getCounty().get(k).getName();
						}
					}

				}
			}
		}
		// ZHConverter converts the Chinese text using the instance selected by the argument 1;
		// this also runs when the text is empty.
		return ZHConverter.getInstance(1).convert(cityAddress);
	}
}
