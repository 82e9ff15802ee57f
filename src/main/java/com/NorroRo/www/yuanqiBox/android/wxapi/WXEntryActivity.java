/*
 * WeChat login callback activity; all behaviour comes from AbsWXCallbackActivity.
 */
package com.NorroRo.www.yuanqiBox.android.wxapi;

import io.dcloud.feature.oauth.weixin.AbsWXCallbackActivity;

public class WXEntryActivity extends AbsWXCallbackActivity {
}
