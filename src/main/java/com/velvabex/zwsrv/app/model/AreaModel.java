/*
 * Models one node of an area tree that is Serializable. districtId is fixed at construction, and
 * the name and parent link are set afterwards.
 */
package com.velvabex.zwsrv.app.model;

import java.io.Serializable;

/**
 * An address area (province, city or district); provinces have parentId 0.
 */
public class AreaModel implements Serializable {
    /**
     * Only the constructor assigns it and there is no setter, so the id cannot change once the
     * object exists.
     */
    private int districtId;
    private String fName;
    /**
     * An unset parentId also reads 0, the same as a province, so a missing parent cannot be told
     * apart from a top-level area.
     */
    private int parentId;

    public AreaModel(int districtId) {
        this.districtId = districtId;
    }

    public int getDistrictId() {
        return districtId;
    }

    public String getfName() {
        return fName;
    }

    public void setfName(String fName) {
        this.fName = fName;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }
}
