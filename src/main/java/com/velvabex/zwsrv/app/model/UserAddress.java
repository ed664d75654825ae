/*
 * Holds one shipping address and orders addresses by their default flag alone. compareTo looks
 * only at isDefault, so sorting puts default addresses ahead and treats all other addresses as
 * equal. Because List.sort is stable, those equal addresses keep their order.
 */
package com.velvabex.zwsrv.app.model;

import java.io.Serializable;

/**
 * A shipping address; province, city and district are area ids. The default address sorts first.
 */
public class UserAddress implements Serializable, Comparable<UserAddress> {
    /**
     * A long, while UserAddressEditInfo.addressId is an int.
     */
    private long addressId;
    private String consignee;
    private String mobile;
    /**
     * province, city and district hold area ids of the kind AreaModel.getDistrictId returns, and
     * each reads 0 when unset.
     */
    private int province;
    private int city;
    private int district;
    private String address;
    private String remarks;
    private int isDefault;

    /**
     * Sorts by isDefault from high to low by swapping the arguments of Integer.compare. For
     * example, a default address (1) compared with another (0) gives compare(0, 1) = -1, so the
     * default comes first. A value of 2 would sort ahead of 1. Two non-default addresses compare
     * as 0 even when other fields differ, so this order does not agree with equals.
     */
    @Override
    public int compareTo(UserAddress other) {
        return Integer.compare(other.isDefault, isDefault);
    }

    public long getAddressId() {
        return addressId;
    }

    public void setAddressId(long addressId) {
        this.addressId = addressId;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getProvince() {
        return province;
    }

    public void setProvince(int province) {
        this.province = province;
    }

    public int getCity() {
        return city;
    }

    public void setCity(int city) {
        this.city = city;
    }

    public int getDistrict() {
        return district;
    }

    public void setDistrict(int district) {
        this.district = district;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }
}
