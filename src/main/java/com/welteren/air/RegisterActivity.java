/*
 * Registers a user from a name and password. A tap on the agreement row toggles whether the
 * register button can be clicked. A tap on register opens a loading dialog, checks the input and
 * the connection, then sends a GET request built from the stored base url. The reply comes back on
 * handler_register. On success the returned uuid is saved to default shared preferences and
 * HomeActivity is started; otherwise a toast is shown. Every path after the dialog opens also
 * closes it.
 */
package com.welteren.air;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welteren.net.HttpUtils;
import com.welteren.net.NetWork;
import com.welteren.util.Consts;
import com.welteren.util.MyApplication;
import com.welteren.util.NetWorkTools;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**注册
 */
public class RegisterActivity extends Activity {

	EditText user_name, user_password;
	TextView register,tv_chose_color;
	ImageView iv_gou;
	private Handler handler_register;
	private SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		MyApplication.getInstance().addActivity(this);
		// Default preferences supply the "url" base address and receive the "uuid" after a
		// successful registration.
		sp = PreferenceManager.getDefaultSharedPreferences(this);
		initHandler();
		initView();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		user_name = (EditText) findViewById(R.id.et_user_name);
		user_password = (EditText) findViewById(R.id.et_user_password);
		iv_gou = (ImageView) findViewById(R.id.iv_gou);
		tv_chose_color = (TextView) findViewById(R.id.tv_chose_color);
		register = (TextView) findViewById(R.id.tv_register);
		// 未勾选同意前注册按钮不可点击
		register.setBackgroundResource(R.drawable.heizc);
		register.setClickable(false);
		tv_chose_color.setTextColor(Color.BLACK);
	}

	/**
	 * 初始化handler
	 */
	@SuppressLint("HandlerLeak")
	private void initHandler() {
		// A Handler built without a Looper binds to the calling thread's looper; here that is the
		// main thread, so handleMessage may show toasts and start activities.
		handler_register = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Only what == 1, the code passed to NetWork.QueryInfo, carries a reply body; any
				// other code is treated as no response from the server.
				if (msg.what == 1) {
					String result = String.valueOf(msg.obj);
					Log.i("info", result);
					JSONObject json;
					try {
						json = new JSONObject(result);
						// A missing or non-boolean "code" key throws JSONException and ends in the
						// catch block below, as a malformed body does.
						boolean code = json.getBoolean("code");
						if (!code) {
							String value = json.getString("result");
							Toast.makeText(RegisterActivity.this, value,
									Toast.LENGTH_SHORT).show();
							// 关闭弹出对话框
							NetWorkTools.closeLoading(RegisterActivity.this);
						} else {
							// 注册成功，保存返回的uuid
							JSONObject jdata = json.getJSONObject("data");
							String uuid = jdata.getString("uuid");
							// commit() writes synchronously, so the uuid is stored before
							// HomeActivity starts.
							sp.edit().putString("uuid", uuid).commit();
							NetWorkTools.closeLoading(RegisterActivity.this);
							Toast.makeText(RegisterActivity.this, "注册成功，进入主界面,只能看到室外相关数据",
									Toast.LENGTH_SHORT).show();
							Intent intent = new Intent(RegisterActivity.this,
									HomeActivity.class);
							intent.putExtra("type", 2);
							// This activity is not finished, so it stays on the back stack under
							// HomeActivity.
							startActivity(intent);
						}
					} catch (JSONException e) {
						NetWorkTools.closeLoading(RegisterActivity.this);
						Toast.makeText(RegisterActivity.this, "注册失败",
								Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					}
				} else {
					NetWorkTools.closeLoading(RegisterActivity.this);
					Toast.makeText(RegisterActivity.this, "服务器无响应",
							Toast.LENGTH_SHORT).show();
				}
			}
		};
	}

	/**
	 * Clicks are dispatched by view id, and any other id is ignored.
	 */
	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.tv_regist_cancel:
			finish();
			break;
		case R.id.ll_chose:
			// The selected state of iv_gou is the only record of agreement, and the register button's
			// clickability always mirrors it.
			if (iv_gou.isSelected()) {
				iv_gou.setSelected(false);
				iv_gou.setBackgroundResource(R.drawable.heigou);
				tv_chose_color.setTextColor(Color.BLACK);
				register.setBackgroundResource(R.drawable.heizc);
				register.setClickable(false);
				
			} else {
				iv_gou.setSelected(true);
				iv_gou.setBackgroundResource(R.drawable.langou);
				tv_chose_color.setTextColor(Color.GRAY);
				register.setBackgroundResource(R.drawable.register_btn_selected);
				register.setClickable(true);
			}
			break;
		case R.id.tv_agree:
			Intent intent = new Intent(this, AgreeItemActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_register:
			// The dialog opens before validation, so each early return in Register must close it.
			NetWorkTools.openLoading(RegisterActivity.this, "正在注册...");
			String username = user_name.getText().toString();
			String password = user_password.getText().toString();
			Register(username, password);
			break;
		}

	}

	/**
	 * 注册
	 * 
	 * @param username 用户名
	 * @param password 密码
	 */
	private void Register(String username, String password) {
		// Only exactly empty strings are rejected; text made only of spaces is sent as typed.
		if ("".equals(username) || "".equals(password)) {
			NetWorkTools.closeLoading(RegisterActivity.this);
			Toast.makeText(RegisterActivity.this, "用户名或密码不能为空",
					Toast.LENGTH_SHORT).show();
			return;
		}
		// On -1 the request is skipped.
		if (HttpUtils.getNetState(this) == -1) {
			NetWorkTools.closeLoading(RegisterActivity.this);
			Toast.makeText(this, "请检查你的网络设置！", Toast.LENGTH_SHORT).show();
		} else {
			// The base url comes from the "url" preference and falls back to MyApplication.get()
			// when that key is unset.
			String path = sp.getString("url", MyApplication.getInstance().get());
			// Both values are URL-encoded, e.g. name "a b" and password "x&y" give
			// "?userName=a+b&password=x%26y", so an '&' in the input cannot split the query.
			String url = path + Consts.REGISTER + "?userName=" + encodeParam(username)
					+ "&password=" + encodeParam(password);
			NetWork.QueryInfo(handler_register, url, 1);
		}
	}

	/**
	 * UTF-8 support is required of every JVM, so the checked exception is only rethrown as an
	 * unchecked one.
	 */
	static String encodeParam(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

}
