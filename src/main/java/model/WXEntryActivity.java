/*
 * Adds nothing to WXCallbackActivity; every behavior here is inherited from it.
 */
package model;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity { }
