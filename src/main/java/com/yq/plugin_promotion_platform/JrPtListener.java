package com.yq.plugin_promotion_platform;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONObject;

/**
 * 定义统计回调接口
 */
@Keep
public interface JrPtListener {
    /**
     * 返回数据
     * @param data 数据
     */
    public void onListener(JSONObject data);
}
