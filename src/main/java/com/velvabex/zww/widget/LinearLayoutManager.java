package com.velvabex.zww.widget;

import android.content.Context;

/**
 * The support library's vertical LinearLayoutManager under the project's own name.
 */
public class LinearLayoutManager extends android.support.v7.widget.LinearLayoutManager {

    public LinearLayoutManager(Context context) {
        super(context);
    }
}
