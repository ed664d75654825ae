package com.velvabex.zwsrv.app.model;

import java.util.List;

/**
 * Won dolls that can be shipped, with the shipping terms.
 */
public class GameDeliverableVo {
    private List<GameInfo> list;
    private int shipping_is_free;
    private int shipping_free_dolls_num;
    private int shipping_pay_points;

    public List<GameInfo> getList() {
        return list;
    }

    public void setList(List<GameInfo> list) {
        this.list = list;
    }

    public int getShipping_is_free() {
        return shipping_is_free;
    }

    public void setShipping_is_free(int shipping_is_free) {
        this.shipping_is_free = shipping_is_free;
    }

    public int getShipping_free_dolls_num() {
        return shipping_free_dolls_num;
    }

    public void setShipping_free_dolls_num(int shipping_free_dolls_num) {
        this.shipping_free_dolls_num = shipping_free_dolls_num;
    }

    public int getShipping_pay_points() {
        return shipping_pay_points;
    }

    public void setShipping_pay_points(int shipping_pay_points) {
        this.shipping_pay_points = shipping_pay_points;
    }
}
