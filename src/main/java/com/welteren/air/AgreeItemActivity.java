/*
 * Shows the agreeitem layout. doClick finishes the screen for iv_cancel and ignores every other
 * id; nothing in this class registers it as a listener.
 */
package com.welteren.air;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * 用户协议
 */
public class AgreeItemActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.agreeitem);
	}

	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.iv_cancel:
			finish();
			break;
		default:
			break;
		}
	}
}
