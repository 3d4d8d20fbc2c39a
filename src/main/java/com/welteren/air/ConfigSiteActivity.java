/*
 * Lets the user choose between a fixed default server and a locally entered host and port, stored
 * in default shared preferences under "config" and "url". On start, the stored mode picks the
 * radio button; in local mode the host and port are also read back from the saved url. The radio
 * listener keeps the type field and the fields' enabled state in step. The confirm click writes
 * the preferences through CheckIP before starting the login screen.
 */
package com.welteren.air;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.welteren.util.MyApplication;

public class ConfigSiteActivity extends Activity {
	private TextView tv_config_site;
	private EditText et_ipaddr;
	private EditText et_port;
	private SharedPreferences sp;
	private ImageView iv_more;
	private RadioGroup group;
	private RadioButton clod;
	private RadioButton local;
	/**
	 * 0 means the default server and 1 the local address; only the radio listener changes it.
	 */
	int type = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.site_config);
		sp = PreferenceManager.getDefaultSharedPreferences(this);
		initView();
		MyApplication.getInstance().addActivity(this);
	}

	public void initView() {
		iv_more = (ImageView) findViewById(R.id.iv_menu);
		iv_more.setVisibility(View.GONE);
		tv_config_site = (TextView) findViewById(R.id.tv_config_site);
		et_ipaddr = (EditText) findViewById(R.id.et_ipaddr);
		et_port = (EditText) findViewById(R.id.et_port);
		group = (RadioGroup) findViewById(R.id.rg_chose);
		// The listener is attached before the buttons are checked below, so restoring the saved
		// mode also sets type; otherwise type would stay 0 even when local mode was saved.
		group.setOnCheckedChangeListener(new mOnCheckedChangeListener());
		clod = (RadioButton) findViewById(R.id.clod);
		local = (RadioButton) findViewById(R.id.local);

		if (sp.getString("config", "clod").equals("clod")) {
			clod.setChecked(true);
			et_ipaddr.setEnabled(false);
			et_port.setEnabled(false);
		} else {
			local.setChecked(true);
			et_ipaddr.setEnabled(true);
			et_port.setEnabled(true);
			// The saved url was built from these two fields in CheckIP.
			Uri url = Uri.parse(sp.getString("url", ""));
			et_ipaddr.setText(url.getHost());
			// Uri.getPort returns -1 when the url has no port, and that case shows as an empty
			// field.
			et_port.setText(url.getPort() < 0 ? "" : String.valueOf(url.getPort()));
		}
	}

	// Stores the selected server mode and the resulting portal URL
	public void CheckIP() {
		String ip = et_ipaddr.getText().toString();
		String port = et_port.getText().toString();
		if (type==0) {
			sp.edit().putString("config", "clod").commit();
			String url = "http://192.168.1.120:8080/userportal/";
			sp.edit().putString("url", url).commit();
		} else {
			sp.edit().putString("config", "local").commit();
			String url = "http://" + ip + ":" + port + "/userportal/";
			MyApplication.getInstance().set(url);
			sp.edit().putString("url", url).commit();
		}
	}

	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.iv_cancel:
			finish();
			break;
		case R.id.tv_config_site:
			Intent intent = new Intent(ConfigSiteActivity.this,
					LoginActivity.class);
			// The preferences are committed here, before the login screen is started.
			CheckIP();
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	class mOnCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if (checkedId == R.id.clod) {
				type = 0;
				et_ipaddr.setEnabled(false);
				et_port.setEnabled(false);
				et_ipaddr.setText("");
				et_port.setText("");
				et_ipaddr.setHint("设置已默认");
				et_port.setHint("设置已默认");
			} else if (checkedId == R.id.local) {
				type = 1;
				et_ipaddr.setEnabled(true);
				et_port.setEnabled(true);
				et_ipaddr.setHint("如：192.168.0.1");
				et_port.setHint("如：8080");
			}

		}

	}
}
