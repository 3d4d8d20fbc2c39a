/*
 * Shows indoor and outdoor air-quality readings on the home screen. onCreate reads the server base
 * URL and the measured-item type from default shared preferences, binds the views and the
 * right-hand sliding menu, and creates two handlers. initData then requests indoor data when a
 * uuid is stored and outdoor data when a city is stored. Each reply reaches its handler, which
 * closes the loading screen, stops the refresh spin and passes the text to a parser. The parser
 * fills the labels, picks a grade image and adds a MyProgressBar to the indoor or outdoor
 * container, and callers empty those containers before every reload.
 */
package com.welteren.air;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welteren.customview.MyProgressBar;
import com.welteren.entity.DeviceInfo;
import com.welteren.entity.InDoorInfo;
import com.welteren.fragment.MemuFragment;
import com.welteren.net.HttpUtils;
import com.welteren.net.NetWork;
import com.welteren.util.Consts;
import com.welteren.util.MyApplication;
import com.welteren.util.NetWorkTools;
import com.welteren.util.PasarDataTask;
import com.slidingmenu.lib.SlidingMenu;
import com.slidingmenu.lib.app.SlidingFragmentActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends SlidingFragmentActivity {
	SlidingMenu menu;
	RelativeLayout indoor, outdoor;
	private String quality;
	/**
	 * Filled by getColor and bundled, in this order, into the palette array handed to every
	 * MyProgressBar.
	 */
	private int GREEN, YELLOW, ORANG, RED, PURPLE, ORANGRED;
	ImageView iv_refresh;
	private Animation operatingAnim;
	private SharedPreferences sp;
	private String path;
	TextView tv_pm25, tv_jiaquan, tv_shidu, tv_wendu, tv_window,
			tv_sport, tv_duanlian, tv_out_pm25, tv_out_pm10, tv_out_no2,
			tv_out_so2, tv_indoor_city, tv_outdoor_city, tv_flush_indoor,
			tv_flush_outdoor,// 刷新时间
			tv_kongtiao, tv_jinhua, tv_check_item_name,tv_grade_level,tv_date;// 空调和净化器
	int[] indoorColor;
	ImageView iv_outdoor_grade, iv_indoor_grade, iv;// 等级显示图片;
	/**
	 * Read once in onCreate with default "1"; any value other than "0" is treated as PM10.
	 */
	private String busType;// 0:甲醛;1:pm10,默认
	private String grade_level;
	private String defDeviceId;// 默认设备ID;
	private FragmentTransaction transaction;
	/**
	 * Grade of the last parsed indoor reading, 0 when it was missing; sent to PM25Activity as the
	 * "grade" extra.
	 */
	private double grade;
	private ArrayList<DeviceInfo> list;
	ArrayList<Button> btnList;
	Handler handler_indoor, handler_outdoor;
	RelativeLayout rl_test_indoor, rl_test_outdoor;
	LinearLayout ll,ll_site;// 净化器,空调
	/**
	 * The start and end values are the left and right edges of the two test layouts, taken in
	 * startDrawPro and given to each MyProgressBar as its horizontal bounds.
	 */
	int x, y, indoor_start, indoor_end, outdoor_start, outdoor_end;// 获取屏幕上的绝对位置
	ImageView iv_cancel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);
		sp = PreferenceManager.getDefaultSharedPreferences(this);
		MyApplication.getInstance().addActivity(this);
		// 获取数据请求路径
		path = sp.getString("url", MyApplication.getInstance().get());
		busType = sp.getString("busType", "1");
		list = new ArrayList<DeviceInfo>();
		// initView must run after busType is read, because it picks the item label from it, and
		// before initHandler and initData, because the handlers and parsers use the views and
		// operatingAnim it sets up.
		initView();
		initHandler();
		Log.i("info", "设备ID"+defDeviceId);
		initData();
	}

	@SuppressLint("HandlerLeak")
	private void initHandler() {
		// 请求室内数据
		 handler_indoor= new Handler(){
			@SuppressWarnings("static-access")
			public void handleMessage(Message msg) {
				NetWorkTools.closeLoading(HomeActivity.this);
				iv_refresh.clearAnimation();
				// 接受室内数据,当类型为1:为成功的返回;2:当前账号下没有设备
				if (msg.what == 1) {
					String data = String.valueOf(msg.obj);
					// 请求成功后显示
					Log.i("info", "首页室内："+data);
					getinDoorInfo2Josn(data);
					if (operatingAnim != null)
						iv_refresh.clearAnimation();
				} 
				else if (HomeActivity.this.getIntent().getExtras().getInt("type") == 2) {
					Toast.makeText(
							HomeActivity.this,
							"当前账号下无设备，无法获取室内数据！",
							Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(
							HomeActivity.this,
							"获取室内数据失败，网络或服务器连接异常！",
							Toast.LENGTH_SHORT).show();
				}
			};
		};
		// 请求室外数据
		handler_outdoor=new Handler(){
			@SuppressWarnings("static-access")
			public void handleMessage(Message msg) {
				NetWorkTools.closeLoading(HomeActivity.this);
				iv_refresh.clearAnimation();
				if (msg.what == 1) {
					String data = String.valueOf(msg.obj);
					Log.i("info", "首页室外："+data);
					// 返回为空则提示失败,否则显示
					if ("".equals(data)) {
						Toast.makeText(
								HomeActivity.this,
								"获取室外数据失败，网络或服务器连接异常！",
								Toast.LENGTH_SHORT).show();
						return;
					}
					getoutDoorInfo2Josn(data);
					if (operatingAnim != null)
						iv_refresh.clearAnimation();
				}else{
					Toast.makeText(
							HomeActivity.this,
							"获取室外数据失败，网络或服务器连接异常！",
							Toast.LENGTH_SHORT).show();
				}
			}
		};
	}

	/*
	 * 获取进度条绘制的位置
	 */
	private void startDrawPro() {

		int[] location = new int[2];
		x = location[0];
		y = location[1];
		rl_test_indoor.getLocationOnScreen(location);
		rl_test_outdoor.getLocationOnScreen(location);
		// getLeft and getRight are relative to the parent and are only meaningful after layout;
		// this runs from the parsers, after a network reply, when the views are normally laid out.
		indoor_start = rl_test_indoor.getLeft();
		indoor_end = rl_test_indoor.getRight();
		outdoor_start = rl_test_outdoor.getLeft();
		outdoor_end = rl_test_outdoor.getRight();
		Log.i("info", x + ";" + y);
	}

	/**
	 * 将服务器返回的结果转为JSON数据并显示室外数据
	 */
	@SuppressLint("SimpleDateFormat")
	private void getoutDoorInfo2Josn(String data) {
		try {
			NetWorkTools.closeLoading(this);
			if (data != null) {
				// Expects an object whose "result" holds so2, no2, quality, pm10, "pm2.5",
				// "pm2.5_24h", time_point and AQI; any missing key throws JSONException, which the
				// catch turns into the failure toast.
				JSONObject result = new JSONObject(data);
				JSONObject json = result.getJSONObject("result");
				String so2 = json.getString("so2");
				String no2 = json.getString("no2");
				quality = json.getString("quality");
				String pm10 = json.getString("pm10");
				String pm25 = json.getString("pm2.5");
				json.getString("pm2.5_24h");
				String time = json.getString("time_point");
				String aqi = json.getString("AQI");
				// AQI must be integer text, so "85.5" throws NumberFormatException. The image is
				// green for 1–49, yellow for 50–99, and red for 100 and up, as well as for 0 or
				// negative values.
				int grade=Integer.parseInt(aqi);
				// AQI 设置图片
				if (grade > 0 && grade < 50)
					iv_outdoor_grade.setBackgroundResource(R.drawable.lv);
				else if (grade < 100 && grade >= 50)
					iv_outdoor_grade.setBackgroundResource(R.drawable.huang);
				else
					iv_outdoor_grade.setBackgroundResource(R.drawable.red);
				tv_out_pm25.setText(pm25);
				tv_out_pm10.setText(pm10);
				tv_out_no2.setText(no2);
				tv_out_so2.setText(so2);
				// 将服务器的时间截取为我们需要的,然后判断是当天的时间还是具体日期
				String ymd = time.substring(0, 10);
				// 时间格式
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				// time_point is taken as "yyyy-MM-dd HH:mm:ss": a reading from today shows
				// "今天HH:mm", and an older one shows the text from the month to the minutes.
				String today = sdf.format(new Date());
				if (ymd.equals(today))
					tv_flush_outdoor.setText("今天"
							+ time.substring(time.indexOf(" ") + 1,
									time.lastIndexOf(":")));
				else {
					// Index 5 skips "yyyy-", and lastIndexOf(":") drops the seconds, leaving
					// "MM-dd HH:mm".
					String str = time.substring(5, time.lastIndexOf(":"));
					tv_flush_outdoor.setText(str);
				}
				// 室外　空气质量为优则开窗通风,否则关窗
				if ("优".equals(quality))
					tv_window.setText("开窗通风");
				else
					tv_window.setText("窗户关闭");
				startDrawPro();
				// The bar scale depends on the AQI. An AQI of 120 is drawn out of 150, and an AQI
				// of 180 out of 300.
				int max=0;
				if(grade<=150)max=150;
				else max=300;
				setProgressBar(grade, "outdoor",max, quality);
			}
		} catch (JSONException | NumberFormatException e) {
			e.printStackTrace();
			Toast.makeText(this, "获取室外数据失败，网络或服务器连接异常！", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 获取室内空气质量 jiaquan
	 */
	@SuppressLint({ "SimpleDateFormat", "DefaultLocale" })
	private void getinDoorInfo2Josn(String data) {
		NetWorkTools.closeLoading(this);
		// This local list hides the field of the same name, and only its first entry is shown.
		ArrayList<InDoorInfo> list = PasarDataTask.getInDoorInfo(data);
		if (list != null && list.size() > 0) {
			InDoorInfo doorInfo = list.get(0);
			// 系统允许是不区分地级市和市的
			String city = doorInfo.getCity();
			// The name is stored under "inCity" without "市", so names given with or without the
			// suffix are saved the same way.
			if (city != null && !"".equals(city))
				city = city.replace("市", "");

			sp.edit().putString("inCity", city).commit();
			tv_indoor_city.setText("当前城市:" + city);
			// 室内pm25
			double pm25 = 0;
			// A null or empty value leaves 0, while non-numeric text throws NumberFormatException,
			// which is not caught in this method.
			if (doorInfo.getPm25Iaq() != null
					&& !"".equals(doorInfo.getPm25Iaq()))
				pm25 = Double.parseDouble(doorInfo.getPm25Iaq());
			// "%1$.0f" rounds to a whole number, so 35.6 becomes "36".
			tv_pm25.setText(String.format("%1$.0f", pm25));
			String paramIaq="";
			double iaq = 0;
			// 甲醛的显示
			if ("0".equals(busType)) {
				String methanol_IAQ = doorInfo.getMethanolIaq();
				if (methanol_IAQ != null && !"".equals(methanol_IAQ))
					iaq = Double.parseDouble(methanol_IAQ);
				// Formaldehyde at 0.1 or more turns red and is shown with two decimals, so 0.087
				// becomes "0.09".
				if(iaq>=0.1)tv_jiaquan.setTextColor(Color.RED);
				else tv_jiaquan.setTextColor(Color.BLACK);
				paramIaq= String.format("%.2f", iaq);
			}
			else{
				String pm10Iaq=doorInfo.getPm10Iaq();
				if (pm10Iaq != null && !"".equals(pm10Iaq))
					iaq = Double.parseDouble(pm10Iaq);
				// DecimalFormat("0") shows a whole number, so 42.7 becomes "43".
				DecimalFormat df = new DecimalFormat("0");
				paramIaq=df.format(iaq);
			}
			tv_jiaquan.setText(paramIaq);
			// 等级
			String grede = doorInfo.getGrede();
			if (grede != null && !"".equals(grede))
				grade = Double.parseDouble(grede);
			else
				grade = 0;
			// A fractional grade such as 0.5 still counts as green. Grades from 50 up to 100 are
			// yellow, 100 and up are red, and 0 or below gets the default image.
			if (0 < grade && grade < 50)
				iv_indoor_grade.setBackgroundResource(R.drawable.lv);
			else if (grade < 100 && grade >= 50)
				iv_indoor_grade.setBackgroundResource(R.drawable.huang);
			else if (grade >= 100)
				iv_indoor_grade.setBackgroundResource(R.drawable.red);
			else
				iv_indoor_grade.setBackgroundResource(R.drawable.def);

			// 室内 hum_dity
			double hum_IAQ = 0, temp_IAQ = 0;
			String humIaq = doorInfo.getHumIaq();
			String tempIaq = doorInfo.getTempIaq();
			if (humIaq != null && !"".equals(humIaq))
				hum_IAQ = Double.parseDouble(humIaq);
			if (tempIaq != null && !"".equals(tempIaq))
				temp_IAQ = Double.parseDouble(tempIaq);
			// 显示温度和湿度
			tv_shidu.setText(String.format("%1$.0f", hum_IAQ));
			tv_wendu.setText(String.format("%1$.0f", temp_IAQ));
			// 传递过来的时间是最新时间
			String time = doorInfo.getDatetime();
			// Only the literal text "null" skips the label. Otherwise the time must contain a
			// space, and because the today branch cuts from the space itself, that label reads "今天
			// HH:mm" with a space.
			if (!"null".equals(time)) {
				String ymd = time.substring(0, time.indexOf(" "));
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				String today = sdf.format(new Date());
				if (ymd.equals(today))
					// 显示当天的时间
					tv_flush_indoor.setText("今天"
							+ time.substring(time.indexOf(" "),
									time.lastIndexOf(":")));
				else
					tv_flush_indoor.setText(time.substring(5,
							time.lastIndexOf(":")));
			}
			grade_level= doorInfo.getGradeLevel();
			// Only the levels 优 and 良 count as suitable for exercise, and every other level, null
			// included, shows the unsuitable text.
			if("优".equals(grade_level)||"良".equals(grade_level)){
				tv_sport.setText("运动适宜");
				tv_duanlian.setText("锻炼适宜");
			}else{
				tv_sport.setText("运动不宜");
				tv_duanlian.setText("锻炼不宜");
			}
			// The bar uses a fixed scale of 300, and the int cast drops the fraction, so a grade
			// of 87.9 is drawn as 87.
			startDrawPro();
			// 室内 一律按照300来准备
			setProgressBar((int) grade, "indoor",300, grade_level);
		} else {
			// An empty or unparsable list is routed to handler_indoor with what 0, so the failure
			// toast path runs.
			handler_indoor.sendEmptyMessage(0);
		}
	}

	/**
	 * 获取室内数据
	 */
	private void initData() {
		// 如果没有网络,提示检查网络设置
		if (HttpUtils.getNetState(this) == -1) {
			Toast.makeText(this, "请检查你的网络设置！", Toast.LENGTH_SHORT).show();
			NetWorkTools.closeLoading(this);
		} else {
			// The refresh icon spins until a response, or after a refresh click the 3 second
			// timeout, clears it.
			if (operatingAnim != null)
				iv_refresh.startAnimation(operatingAnim);
			// The indoor request is sent only when a uuid is stored, while the outdoor request is
			// decided separately by the stored city.
			String uuid = sp.getString("uuid", "");
			String city = sp.getString("city", "");
			if (!"".equals(uuid)) {
				try {
					// The city is percent-encoded as UTF-8 so that non-ASCII names fit in the
					// query string.
					String encode = URLEncoder.encode(city, "UTF-8");
					String url = path
							+ Consts.ALL_INDOOR_AQI +"/"+ uuid + "?address="
							+ encode + "&isView=1";
					NetWork.QueryInfo(handler_indoor, url, 1);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			// 获取室外
			getOutDoorData();
		}
	}
	/**
	 * 获取室外数据
	 */
	private void getOutDoorData() {
		if(operatingAnim!=null)iv_refresh.startAnimation(operatingAnim);
		String uuid = sp.getString("uuid", "");
		String city = sp.getString("city", "");
		try {
			// No outdoor request is made without a stored city, and the encoded city becomes the
			// last path segment after the uuid.
			if (!"".equals(city)) {
				city = URLEncoder.encode(city, "UTF-8");
				String url = path + Consts.ALL_OUTDOOR_AQI + "/"
						+ uuid + "/" + city;
				NetWork.QueryInfo(handler_outdoor, url, 1);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each call builds a new bar and appends it to the container, so callers clear the containers
	 * before a reload to keep bars from piling up. A type other than "indoor" or "outdoor" does
	 * nothing, and both bars use the same palette.
	 */
	private void setProgressBar(int count, String type, int max,String level) {
		if ("indoor".equals(type)) {
			MyProgressBar indoorProgressBar = new MyProgressBar(this,
					indoor_start, indoor_end, indoorColor);
			indoorProgressBar.setMaxCount(max);
			indoorProgressBar.setCurrentCount(count);
			indoorProgressBar.setLevel(level);
			indoorProgressBar.setLabel("IAQ");
			indoor.addView(indoorProgressBar);
		} else if ("outdoor".equals(type)) {
			MyProgressBar outdoorProgressBar = new MyProgressBar(this,
					outdoor_start, outdoor_end, indoorColor);
			outdoorProgressBar.setMaxCount(max);
			outdoorProgressBar.setCurrentCount(count);
			outdoorProgressBar.setLevel(level);
			outdoorProgressBar.setLabel("AQI");
			outdoor.addView(outdoorProgressBar);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		outdoor.removeAllViews();
		indoor.removeAllViews();
	}

	public void initView() {
		// 取消按钮
		iv_cancel=(ImageView) findViewById(R.id.iv_cancel);
		// The cancel icon is hidden on this screen.
		iv_cancel.setVisibility(View.GONE);
		// 菜单按钮
		iv = (ImageView) findViewById(R.id.iv_menu);
		tv_pm25 = (TextView) findViewById(R.id.tv_pm25);
		tv_check_item_name = (TextView) findViewById(R.id.tv_check_item_name);
		if ("0".equals(busType))
			tv_check_item_name.setText("甲醛");
		else
			tv_check_item_name.setText("PM10");
		tv_jiaquan = (TextView) findViewById(R.id.tv_jiaquan);
		tv_shidu = (TextView) findViewById(R.id.tv_shidu);
		tv_wendu = (TextView) findViewById(R.id.tv_wendu);
		tv_window = (TextView) findViewById(R.id.tv_window);
		tv_sport = (TextView) findViewById(R.id.tv_yundong);
		tv_duanlian = (TextView) findViewById(R.id.tv_duanlian);
		iv_indoor_grade = (ImageView) findViewById(R.id.iv_indoor_grade);
		iv_outdoor_grade = (ImageView) findViewById(R.id.iv_outdoor_grade);
		indoor = (RelativeLayout) findViewById(R.id.rl_shinei_pro);
		outdoor = (RelativeLayout) findViewById(R.id.rl_shiwai_pro);
		rl_test_indoor = (RelativeLayout) findViewById(R.id.rl_test_indoor);
		rl_test_outdoor = (RelativeLayout) findViewById(R.id.rl_test_outdoor);
		tv_indoor_city = (TextView) findViewById(R.id.tv_indoor_city);
		tv_outdoor_city = (TextView) findViewById(R.id.tv_outdoor_city);
		// The "当前城市:" prefix set here is the label that onResume compares against. On the first
		// resume it already matches, so that resume does not request the data a second time.
		String city = sp.getString("city", "");
		if (!city.equals(""))
			tv_outdoor_city.setText("当前城市:" + city);
		else
			tv_outdoor_city.setText("");

		tv_flush_indoor = (TextView) findViewById(R.id.tv_flush_indoor);
		tv_flush_outdoor = (TextView) findViewById(R.id.tv_flush_outdoor);
		indoorColor = getColor();
		tv_out_pm25 = (TextView) findViewById(R.id.tv_out_pm25);
		tv_out_pm10 = (TextView) findViewById(R.id.tv_out_pm10);
		tv_out_no2 = (TextView) findViewById(R.id.tv_out_no2);
		tv_out_so2 = (TextView) findViewById(R.id.tv_out_so2);
		initSlidingMenu();
		iv_refresh = (ImageView) findViewById(R.id.iv_refresh);
		// Loaded last in initView. Every start and clear of the spin checks it for null first.
		operatingAnim = AnimationUtils.loadAnimation(this, R.anim.flush_rotate);
		operatingAnim.setInterpolator(new LinearInterpolator());
	}

	// 城市变化时重新加载数据
	@Override
	protected void onResume() {
		super.onResume();
		// A change is detected by comparing the stored city's label with the label set for the last
		// loaded city, which is empty when there was no city before.
		String city ="当前城市:"+sp.getString("city", "");
		String label = tv_outdoor_city.getText().toString();
		// With no stored city, the label is cleared and nothing is reloaded.
		if (!"".equals(sp.getString("city", ""))) {
			if (city.equals(label))
				NetWorkTools.closeLoading(HomeActivity.this);
			else {
				outdoor.removeAllViews();
				indoor.removeAllViews();
				initData();
			}
			tv_outdoor_city.setText(city);
		} else
			tv_outdoor_city.setText("");
	}

	/**
	 * Sets the six color fields from resources and returns them in a fixed order: green, yellow,
	 * orange, red, purple, orange-red.
	 */
	private int[] getColor() {
		Resources re = getResources();
		GREEN = re.getColor(R.color.green);
		YELLOW = re.getColor(R.color.yellow);
		ORANG = re.getColor(R.color.orange);
		RED = re.getColor(R.color.red);
		PURPLE = re.getColor(R.color.purple);
		ORANGRED = re.getColor(R.color.orangered);
		return new int[] { GREEN, YELLOW, ORANG, RED, PURPLE, ORANGRED };
	}

	/** 点击事件 **/
	public void doClick(View v) {
		switch (v.getId()) {
		// 刷新按钮
		case R.id.iv_refresh:
			// Opens the loading screen and empties both bar containers before requesting again.
			NetWorkTools.openLoading(HomeActivity.this,"加载中。。。");
			indoor.removeAllViews();
			outdoor.removeAllViews();
			initData();
			// After 3000 ms the spin stops and the loading screen closes, whether or not the
			// replies have arrived.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (operatingAnim != null) {
						iv_refresh.clearAnimation();
						NetWorkTools.closeLoading(HomeActivity.this);
					}
				}
			}, 3000);
			break;
		// 开启第二页
		case R.id.tb_second_page:
			// Passes the last indoor grade and level, the "type" extra this activity was started
			// with, and the device list.
			Intent intent = new Intent(HomeActivity.this, PM25Activity.class);
			intent.putExtra("grade", grade);
			intent.putExtra("level", grade_level);
			// 请求的类型
			intent.putExtra("type", HomeActivity.this.getIntent().getExtras().getInt("type"));
			intent.putExtra("list", list);
			startActivity(intent);
			break;
		// 点击菜单键
		case R.id.iv_menu:
			showMenu();
			break;
		}
	}

	/**
	 * 侧滑菜单
	 */
	private void initSlidingMenu() {
		// The same layout serves as the behind view and the menu, and MemuFragment is placed into
		// its setting_fragment container.
		setBehindContentView(R.layout.setting_fragment);
		menu = getSlidingMenu();
		menu.setMenu(R.layout.setting_fragment);
		// 设置菜单在右边
		menu.setMode(SlidingMenu.RIGHT);
		// 设置触摸屏幕的模式
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		menu.setShadowWidthRes(R.dimen.menu);
		menu.setShadowDrawable(R.drawable.shadow_right);
		menu.setBehindOffsetRes(R.dimen.shadow);
		menu.setFadeDegree(0.35f);
		MemuFragment settingFragment = new MemuFragment();
		transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.setting_fragment, settingFragment);
		transaction.commit();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Closes the sliding menu, so the activity comes back showing its content.
		menu.showContent(true);
	}

	long downTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 两次点击返回键则退出应用
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// Every press shows the toast. The app exits only when this press comes under 2000 ms
			// after the last recorded release, for example a release at 1000 and a press at 2500
			// give a gap of 1500. Before any release upTime is 0, so the first press never exits.
			downTime = System.currentTimeMillis();
			Toast.makeText(HomeActivity.this, "再次点击退出应用", 2000).show();
			/*
			 * 两次点击的间隔小于2秒才退出; upTime!=0是因为第一次执行
			 * downTime-upTime时upTime为零
			 */
			if ((downTime - upTime) < 2000 && (downTime - upTime > 0)
					&& upTime != 0) {
				overridePendingTransition(R.anim.login_in, R.anim.login_out);
				MyApplication.getInstance().exit();
			}
		}
		return false;
	}

	/**
	 * 记录松开返回键时的时间
	 */
	long upTime;

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// The release time is recorded here, and the next press measures its gap from it.
			upTime = System.currentTimeMillis();
		}
		return false;
	}
}
