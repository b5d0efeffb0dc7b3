/*
 * Plain Activity subclass that adds no behaviour of its own.
 */
package com.lanvitor.hnc.controller.ui.activity;

import android.app.Activity;

public class OtherProssActivity extends Activity {

}
