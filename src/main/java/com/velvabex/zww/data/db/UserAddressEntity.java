/*
 * Adds a database key and an owner user id to a UserAddress so UserAddressDao can store and reload
 * it; the copy constructor turns a server address into a cache row for one user.
 */
package com.velvabex.zww.data.db;

import com.velvabex.zwsrv.app.model.UserAddress;

/**
 * 收货地址缓存的一行：地址，加上行号和所属用户
 */
public class UserAddressEntity extends UserAddress {

    /**
     * Null until the row is inserted; the DAO then writes the new row id here.
     */
    private Long id;
    /**
     * Lets one table hold the addresses of several users, told apart by this id.
     */
    private long userId;

    public UserAddressEntity() {
    }

    /** 复制 address 的内容，归到用户 userId */
    public UserAddressEntity(UserAddress address, long userId) {
        this.userId = userId;
        setAddressId(address.getAddressId());
        setConsignee(address.getConsignee());
        setMobile(address.getMobile());
        setProvince(address.getProvince());
        setCity(address.getCity());
        setDistrict(address.getDistrict());
        setAddress(address.getAddress());
        setRemarks(address.getRemarks());
        setIsDefault(address.getIsDefault());
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
