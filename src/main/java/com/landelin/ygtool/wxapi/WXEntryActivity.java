/*
 * Adds nothing to WXCallbackActivity, so that class handles every callback.
 */
package com.landelin.ygtool.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}
