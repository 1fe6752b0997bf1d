/*
 * Turns a saved address into a display string by looking up its province, city and district ids in
 * a cached province tree and joining the matching names. The tree is read from CacheUtil on first
 * use, through a lazily created singleton, and kept for later calls.
 */
package com.landelin.ygtool.util;

import com.landelin.ygtool.model.MyAddressModel;
import com.landelin.ygtool.model.address.ProvinceModel;
import com.spreada.utils.chinese.ZHConverter;

import java.util.ArrayList;

public class AddressFormatter {
    private static AddressFormatter instance = null;
    private ArrayList<ProvinceModel> provinces = null;

    private AddressFormatter() {

    }

    public static AddressFormatter getInstance() {
        if (instance == null) {
            instance = new AddressFormatter();
        }
        return instance;
    }

    public String formatAddress(MyAddressModel address) {
        // A null cache result leaves the field null, so the cache is read again on the next call.
        if (provinces == null) {
            provinces = (ArrayList<ProvinceModel>) CacheUtil.get("key_provinces");
        }
        String addr = "";
        if (provinces != null) {
            for (int i = 0; i < provinces.size(); i++) {
                // Names are appended with no separator, in province, city, county order. A missing
                // city or county match just ends the string early, and an unknown province yields
                // an empty string.
                if (provinces.get(i).getId().equals(address.getProvince_id())) {
                    addr += provinces.get(i).getName();
                    for (int j = 0; j < provinces.get(i).getCity().size(); j++) {
                        if (provinces.get(i).getCity().get(j).getId().equals(
                                address.getCity_id())) {
                            addr += provinces.get(i).getCity().get(j).getName();
                            for (int k = 0; k < provinces.get(i).getCity().get(j).getCounty().size(); k++) {
                                if (provinces.get(i).getCity().get(j).getCounty().get(k).getId()
                                        .equals(address.getDistrict_id())) {
                                    addr += provinces.get(i).getCity().get(j).getCounty().get(k)
                                            .getName();
                                }
                            }
                        }
                    }
                }
            }
        }
        // The joined names pass through ZHConverter before being returned.
        return ZHConverter.getInstance(1).convert(addr);
    }


}
