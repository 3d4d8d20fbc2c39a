/*
 * Shows the login screen, starts a one-shot location request that stores the current city, and
 * sends the entered credentials to the configured server. onCreate loads the default
 * SharedPreferences, builds the response handler and binds the views before starting location,
 * because both the location listener and the handler write through sp. Login(View) reads the two
 * fields and calls login, which validates them, builds a GET URL and passes handler_submit to
 * NetWork.QueryInfo. The reply comes back on the main thread. A true "code" saves uuid and busType
 * and opens HomeActivity, and failures show a dialog that can lead to ConfigSiteActivity.
 */
package com.welteren.air;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.welteren.net.HttpUtils;
import com.welteren.net.NetWork;
import com.welteren.util.Consts;
import com.welteren.util.MyApplication;
import com.welteren.util.NetWorkTools;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity {

	private TextView regist;
	private TextView tv_loading;
	private EditText et_user_name;
	private EditText et_user_password;
	/**
	 * url holds the full request built in login, and path holds the server base it starts with.
	 */
	String url;
	String path;
	public LocationClient mLocationClient = null;
	/**
	 * Created with the activity so it already exists when onCreate registers it with the client.
	 */
	public MyLocationListenner myListener = new MyLocationListenner();
	private LocationManager locationManager;
	/**
	 * Holds the keys city, uuid, busType, name, pwd and url, which this screen and others share.
	 */
	private SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		sp = PreferenceManager.getDefaultSharedPreferences(this);
		initHandler();
		initView();
		// This indicator is closed by the location listener whenever a non-null result arrives,
		// whatever its type.
		NetWorkTools.openLoading(this, "定位中");
		mLocationClient = new LocationClient(this);
		mLocationClient.registerLocationListener(myListener);
		setLocationOption();
		mLocationClient.start();
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
	}

	/**
	 * 设置定位参数
	 */
	private void setLocationOption() {
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 打开gps
		option.setAddrType("all");// 返回的定位结果包含地址信息
		option.setCoorType("bd09ll"); // 设置坐标类型
		// A span of 0 requests a single fix instead of periodic updates.
		option.setScanSpan(0);
		mLocationClient.setLocOption(option);
	}

	@Override
	public void onDestroy() {
		// Stops location updates before teardown so the listener no longer touches sp or the
		// dialogs.
		mLocationClient.stop();
		super.onDestroy();
	}

	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null) {
				// A GPS city is stored as returned, while a network city is null-checked and has
				// "市" stripped first.
				if (location.getLocType() == BDLocation.TypeGpsLocation) {
					NetWorkTools.closeLoading(LoginActivity.this);
					sp.edit().putString("city", location.getCity()).commit();
				} else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
					NetWorkTools.closeLoading(LoginActivity.this);
					String city = location.getCity();
					// For example, a network result of "北京市" is stored as "北京", and a null city is
					// stored as null.
					sp.edit().putString("city", city == null ? null : city.replace("市", "")).commit();
				} else {
					NetWorkTools.closeLoading(LoginActivity.this);
					showDialog("自动定位失败,请确认网络是否已经连接？？", "确定", 1);
				}
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	/**
	 * A type of 1 only dismisses the dialog, and any other value opens ConfigSiteActivity. The
	 * negative button always just dismisses.
	 */
	protected void showDialog(String msg, String option, final int type) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(msg);
		builder.setTitle("温馨提示");
		builder.setPositiveButton(option,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (type == 1) {
							dialog.dismiss();
						} else {
							Intent intent = new Intent(LoginActivity.this,
									ConfigSiteActivity.class);
							startActivity(intent);
						}
					}
				});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	private Handler handler_submit;

	@SuppressLint("HandlerLeak")
	private void initHandler() {
		// Built with the no-argument constructor on the UI thread during onCreate, so
		// handleMessage runs on the main looper.
		handler_submit = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				NetWorkTools.closeLoading(LoginActivity.this);
				// A what of 1 carries the response body in obj, and any other value is handled as
				// a server failure.
				if (msg.what == 1) {
					String str = String.valueOf(msg.obj);
					Log.i("info", str);
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(str);
						// A missing key or a body that is not JSON throws JSONException, which
						// shows the configuration dialog.
						boolean state = jsonObject.getBoolean("code");
						if (state) {
							JSONObject obj = jsonObject.getJSONObject("data");
							String uuid = obj.getString("uuid");
							String type = obj.getString("busType");
							// An empty busType falls back to "1" before it is saved.
							if (type == null || "".equals(type)) {
								type = "1";
							}
							sp.edit().putString("uuid", uuid).commit();
							sp.edit().putString("busType", type).commit();
							Intent intent = new Intent(LoginActivity.this,
									HomeActivity.class);
							intent.putExtra("type", 2);
							startActivity(intent);
						} else {
							String result = jsonObject.getString("result");
							Toast.makeText(LoginActivity.this, result,
									Toast.LENGTH_SHORT).show();
							NetWorkTools.closeLoading(LoginActivity.this);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						showDialog("服务器访问失败，请检查服务器配置", "马上配置", 2);
					}
				} else {
					NetWorkTools.closeLoading(LoginActivity.this);
					showDialog("服务器访问失败，请检查服务器配置", "马上配置", 2);
				}
			}
		};
	}

	public void initView() {
		et_user_password = (EditText) findViewById(R.id.et_user_password);
		et_user_name = (EditText) findViewById(R.id.et_user_name);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refills the fields with the last submitted name and password, or with empty text on
		// first use.
		et_user_name.setText(sp.getString("name", ""));
		et_user_password.setText(sp.getString("pwd", ""));
	}

	public void login(String username, String password) {
		// Only exactly empty strings are rejected, so input made of whitespace is still sent.
		if ("".equals(username) || "".equals(password)) {
			NetWorkTools.closeLoading(LoginActivity.this);
			Toast.makeText(this, "用户名或密码不能为空", Toast.LENGTH_SHORT).show();
		} else {
			// -1: no network available
			if (HttpUtils.getNetState(this) == -1) {
				NetWorkTools.closeLoading(this);
				Toast.makeText(this, "请检查你的网络设置！", Toast.LENGTH_SHORT).show();
			} else {
				// Uses the saved "url" preference as the base, or the value from MyApplication if
				// none is stored.
				path = sp.getString("url", MyApplication.getInstance().get());
				// Both values go through RegisterActivity.encodeParam before they are put into the
				// query string.
				url = path + Consts.LONGIN + "?userName=" + RegisterActivity.encodeParam(username)
						+ "&password=" + RegisterActivity.encodeParam(password);
				NetWork.QueryInfo(handler_submit, url, 1);
				// Name and password are saved right after the request is sent, before any reply,
				// so they are stored even if login fails.
				sp.edit()
						.putString("name", et_user_name.getText().toString())
						.commit();
				sp.edit()
						.putString("pwd",
								et_user_password.getText().toString())
						.commit();
			}
		}
	}

	/**
	 * Dispatches on the clicked view's id. tv_loading submits the form, tv_register opens
	 * RegisterActivity, and other views do nothing.
	 */
	public void Login(View v) {
		switch (v.getId()) {
		case R.id.tv_loading:
			String username = et_user_name.getText().toString();
			String password = et_user_password.getText().toString();
			login(username, password);
			break;
		case R.id.tv_register:
			startActivity(new Intent(this, RegisterActivity.class));
			break;

		default:
			break;
		}
	}

}
