/*
 * Builds a Fresco ImagePipelineConfig for a context that differs from the builder's defaults only
 * in having downsampling enabled.
 */
package com.velvabex.zww.util;

import android.content.Context;

import com.facebook.imagepipeline.core.ImagePipelineConfig;

/**
 * Fresco 图片管线配置
 */
public class FrescoUtils {

    public static ImagePipelineConfig getImagePipelineConfig(Context context) {
        // 大图按显示尺寸缩小解码，省内存
        return ImagePipelineConfig.newBuilder(context)
                .setDownsampleEnabled(true)
                .build();
    }
}
