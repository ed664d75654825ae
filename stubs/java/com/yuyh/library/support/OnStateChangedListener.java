// Stand-in for the EasyGuide library's listener: reports the guide's show, dismiss and taps on
// a highlighted view.
package com.yuyh.library.support;

import android.view.View;

public interface OnStateChangedListener {
    void onShow();

    void onDismiss();

    void onHeightlightViewClick(View view);
}
