/*
 * Stand-in for the SlidingMenu library's SlidingActivity, which this app names only as a field
 * type (MemuFragment).
 */
package com.slidingmenu.lib.app;

import android.app.Activity;

public class SlidingActivity extends Activity {
}
