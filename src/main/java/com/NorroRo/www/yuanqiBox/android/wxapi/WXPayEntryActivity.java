/*
 * WeChat payment callback activity; all behaviour comes from AbsWXPayCallbackActivity.
 */
package com.NorroRo.www.yuanqiBox.android.wxapi;

import io.dcloud.feature.payment.weixin.AbsWXPayCallbackActivity;

public class WXPayEntryActivity extends AbsWXPayCallbackActivity {

}
