/*
 * Carries the fields sent to save an address: the same fields as UserAddress, without isDefault.
 */
package com.velvabex.zwsrv.app.model;

/**
 * An address to save; addressId 0 makes a new one.
 */
public class UserAddressEditInfo {
    /**
     * An int, while UserAddress.addressId is a long. Copying one in needs an (int) cast, which
     * keeps only the low 32 bits of any id above 2,147,483,647.
     */
    private int addressId;
    private String consignee;
    private String mobile;
    /**
     * Area ids as in AreaModel.getDistrictId. An unset area reads 0, and because of the 0 default,
     * an unset addressId also counts as a new address.
     */
    private int province;
    private int city;
    private int district;
    private String address;
    /**
     * An optional note; it is null when not given.
     */
    private String remarks;

    public int getAddressId() {
        return addressId;
    }

    public void setAddressId(int addressId) {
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
}
