/*
 * Umeng notification-click handler that overrides nothing, keeping the parent's default behaviour.
 */
package com.lanvitor.hnc.push;

import com.umeng.message.UmengNotificationClickHandler;

public class CustomNotificationHandler extends UmengNotificationClickHandler {

}
