/*
 * Serializable wrapper around one list of BondAccountInfo kept in the Response field and passed
 * through unchanged by its getter and setter.
 */
package com.landelin.ygtool.model;

import java.io.Serializable;
import java.util.List;

public class DepositAccountInfo implements Serializable {

    private List<BondAccountInfo> Response;

    public List<BondAccountInfo> getResponse() {
        return Response;
    }

    public void setResponse(List<BondAccountInfo> resultMap) {
        this.Response = resultMap;
    }

}
