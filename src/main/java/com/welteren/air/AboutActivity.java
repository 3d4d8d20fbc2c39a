/*
 * Shows the about screen by setting its title text and registering itself with the
 * application-wide activity list. Clicks either open the vendor site in a browser through an
 * ACTION_VIEW intent or close the screen.
 */
package com.welteren.air;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welteren.util.MyApplication;

public class AboutActivity extends Activity {
	ImageView iv_share;
	TextView tv_site_title;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		initView();
		MyApplication.getInstance().addActivity(this);
	}
	public void initView(){
		
		tv_site_title = (TextView) findViewById(R.id.tv_site_title);
		tv_site_title.setTextSize(18);
		tv_site_title.setText("关于示例科技");
	}
	/**
	 * Dispatches on the clicked view's id; any id other than the two handled below does nothing.
	 */
	public void doClick(View v) {
		switch (v.getId()) {

		case R.id.tv_url:

			Uri uri = Uri.parse("http://www.vendor.example");

			Intent intent = new Intent(Intent.ACTION_VIEW, uri);

			startActivity(intent);
			break;
		case R.id.iv_cancel:
			finish();
			break;
		default:
			break;
		}
	}

}
