/*
 * Wraps the shippable games together with the shipping terms. It has getters only, so no code here
 * can change the fields after construction.
 */
package com.velvabex.zwsrv.app.model;

import java.util.List;

/**
 * Won dolls that can be shipped, with the shipping terms.
 */
public class GameDeliverableVo {
    private List<GameInfo> list;
    /**
     * The shipping values are plain ints, each reading 0 when absent, and list is null when
     * absent.
     */
    private int shipping_is_free;
    private int shipping_free_dolls_num;
    private int shipping_pay_points;

    public List<GameInfo> getList() {
        return list;
    }

    public int getShipping_is_free() {
        return shipping_is_free;
    }

    public int getShipping_free_dolls_num() {
        return shipping_free_dolls_num;
    }

    public int getShipping_pay_points() {
        return shipping_pay_points;
    }
}
