/*
 * Shows a title-less loading screen with a caption from the "text" extra and a looping frame
 * animation. It finishes itself when an ACTION_CLOSE_LOADING broadcast arrives, and the receiver
 * is registered in initView and unregistered in onDestroy.
 */
package com.welteren.air;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.welteren.util.Consts;

public class LoadingActivity extends Activity {
	private TextView tv_loading;
	private ImageView iv_loading;
	private CloseActivityBroadCast broadCast;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.loading);
		initView();
	}
	private void initView() {
		tv_loading=(TextView) findViewById(R.id.tv_loading);
		tv_loading.setText(getIntent().getStringExtra("text"));
		// 打开关闭加载广播过滤器
		broadCast=new CloseActivityBroadCast();
		IntentFilter filter = new IntentFilter(Consts.ACTION_CLOSE_LOADING);
		registerReceiver(broadCast, filter);
		iv_loading=(ImageView) findViewById(R.id.iv_loading);
		// The background of iv_loading must be an AnimationDrawable, or this cast throws.
		AnimationDrawable animation = (AnimationDrawable) iv_loading.getBackground();
		animation.setOneShot(false);
		animation.start();
	}
	@Override
	protected void onDestroy() {
		unregisterReceiver(broadCast);
		super.onDestroy();
	}
	/**
	 * 收到关闭加载的广播后关闭页面
	 */
	class CloseActivityBroadCast extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// Any broadcast matching the filter finishes the screen.
			LoadingActivity.this.finish();
		}
	}
}
