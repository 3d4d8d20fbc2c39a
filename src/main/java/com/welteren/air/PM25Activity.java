/*
 * Shows indoor air readings for the devices bound to the stored uuid: a PM2.5 gauge with icon and
 * advice, a value and marker for a second check item, and history charts for both. onCreate must
 * build the handlers before initData, because the device query reports to handler_init. Once
 * devices arrive, the first becomes defDeviceId and initRequstData sends four requests whose
 * handlers fill the views. After a history series first loads, a 20-second task on the shared
 * timer refetches it. Its handlers then replace the newest chart value and re-request the current
 * readings, so the gauge and marker refresh with the chart.
 */
package com.welteren.air;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.Toast;

import com.welteren.customview.MyDiagram;
import com.welteren.customview.MyProgressBar;
import com.welteren.customview.MySlidingDrawer;
import com.welteren.entity.DeviceInfo;
import com.welteren.entity.Pm25Info;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class PM25Activity extends SlidingFragmentActivity {
	Handler handler_jnew;
	HorizontalScrollView hsv_other_view;
	HorizontalScrollView hsv_pm25_view;
	LinearLayout ll_tip;
	private LinearLayout ll_progressbar;

	TextView tv_check_item;
	/**
	 * Value used to colour tv_arofene and place the rl_tip marker; handler_arofene may clamp it to
	 * 0.9 in place.
	 */
	float value = 0;
	private FragmentTransaction transaction;
	private SharedPreferences sp;
	RelativeLayout rl_jiaquan_chart;
	TextView tv_arofene;
	RelativeLayout rl_arofene;
	TextView tv_site1;
	TextView tv_site2;
	TextView tv_site3;
	RelativeLayout tv_site_more;

	Handler handler_pm25;
	Handler handler_day;
	Handler handler_init;
	/**
	 * History series drawn in rl and rl_jiaquan_chart; flush later replaces the first element of
	 * each as refetches arrive.
	 */
	private List<Float> list_pm25;
	private List<Float> list_arofene;
	private List<DeviceInfo> list;
	Handler handler_new;
	private String defDeviceId;
	private String deviceName;

	private String busType;

	RelativeLayout rl_tip;

	/**
	 * Counts PM2.5 readings handled so far, so rl_pm25 is measured once, on the first reading.
	 */
	private int count = 0;
	/**
	 * Set to 1 by handler_pm25 when the latest reading is over an hour old or from another day;
	 * the device-switch code reads it to add the no-update suffix to the title.
	 */
	private int flag;

	TextView tv_site_title;
	String suggest;
	TextView tv_suggest;
	/**
	 * One Timer drives both refresh loops; onDestroy cancels it, which stops every task scheduled
	 * on it.
	 */
	private Timer timer;
	long downTime;
	long upTime;

	Handler handler_j;

	Handler handler_arofene;

	String path;
	private int YELLOW;
	private int GREEN;
	private int ORANG;
	private int RED;
	private int PURPLE;
	private int ORANGRED;
	private int grade_pro;
	private TimerTask arofene_task;
	private TimerTask pm25_task;

	LinearLayout firstsite;
	String harm;
	ImageView iv_cancel;
	String level_pro;
	int pm;
	RelativeLayout rl;
	RelativeLayout rl_popo;
	int x;
	int y;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.arofene);
		MyApplication.getInstance().addActivity(this);
		sp = PreferenceManager.getDefaultSharedPreferences(this);
		timer = new Timer();
		list = new ArrayList<DeviceInfo>();
		// The server base URL comes from preferences, falling back to the application's value;
		// every request URL below starts with it.
		path = sp.getString("url", MyApplication.getInstance().get());
		busType = sp.getString("busType", "1");
		// checkItem's field initializer has already run by now, so this assignment replaces the
		// PM10 default before any request uses it.
		if("0".equals(busType)){
			checkItem="甲醛";
		}
		initHandler();
		initData();
		// Cleared before initView and initSite so titles start without the no-update suffix.
		flag = 0;
		initView();
		// At this point list is still empty, so this call takes the no-device branch until
		// handler_init calls it again.
		initSite();
	}

	/**
	 * Builds QUERY_DEVICE_INFO/uuid?city=... and hands the result to handler_init. The city is
	 * URL-encoded, so non-ASCII names become %XX escapes and spaces become "+". UTF-8 is a
	 * required charset, so the catch is not reached in practice.
	 */
	private void initData() {
		String uuid = sp.getString("uuid", "");
		String city = sp.getString("inCity", "");
		String encode;
		try {
			encode = URLEncoder.encode(city, "UTF-8");
			String url = path + Consts.QUERY_DEVICE_INFO + "/" + uuid
					+ "?city=" + encode;
			NetWork.QueryInfo(handler_init, url, 1);// 查询关联设备的信息
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			Log.e("initData", e.getMessage(), e);
		}

	}

	@SuppressLint({ "HandlerLeak", "SimpleDateFormat" })
	private void initHandler() {
		// Expects JSON with a boolean "code" and a "result". On false it toasts the result text.
		// On true it parses the device list, makes the first device the default, fills the grid
		// and shortcuts, then starts the data requests. An empty device list changes nothing, and
		// any parse error is only logged.
		handler_init = new Handler() {

			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					try {
						String data = String.valueOf(msg.obj);
						JSONObject json = new JSONObject(data);
						boolean code = json.getBoolean("code");
						if (code == false) {
							Toast.makeText(PM25Activity.this,
									json.getString("result"),
									Toast.LENGTH_SHORT).show();
							return;
						} else {
							String value = json.getString("result");
							list = PasarDataTask.getDeviceInfo(value);
							if (list != null && list.size() > 0) {
								defDeviceId = list.get(0).getDeviceId();
								deviceName = list.get(0).getDeviceName();
								setData();
								// Runs after defDeviceId and deviceName are set, so the
								// single-device branch of initSite shows the right name.
								initSite();

								initRequstData(defDeviceId);

							}
						}
					} catch (Exception e) {
						Log.e("error", e.getMessage(), e);
					}

					break;
				}
			}
		};

		// Handles the history series for checkItem: it draws the chart and then starts the refresh
		// loop that feeds handler_jnew. These Handlers are created on the main thread, so replies
		// posted to them from the timer thread are still handled on the UI thread.
		handler_j = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					try {
						String data = String.valueOf(msg.obj);
						Log.i("info", data);
						JSONObject json = new JSONObject(data);
						boolean code = json.getBoolean("code");
						if (code == false) {
							Toast.makeText(PM25Activity.this,
									json.getString("result"),
									Toast.LENGTH_SHORT).show();
							return;
						} else {
							if(list_arofene!=null){
								list_arofene.clear();
							}
							list_arofene = PasarDataTask.getTrueTimeData(json
									.getString("result"));

							if (list_arofene != null && list_arofene.size() > 0) {
								if (list_arofene.size() != 0
										|| list_arofene != null) {
									
									NetWorkTools.closeLoading(PM25Activity.this);
									rl_jiaquan_chart.addView(new MyDiagram(
											PM25Activity.this, list_arofene,
											"month"));
									// Delay 0 and period 1000 * 20 = 20000 ms, so the first
									// refetch fires right after the chart is drawn and then every
									// 20 seconds.
									timer.schedule(new TimerTask() {

										@Override
										public void run() {
											String uuid = sp.getString("uuid",
													"");
											try {
												String url = path
														+ Consts.QUERY_INDOOR_BY_ITEM
														+ "/" + uuid
														+ "?deviceId="
														+ defDeviceId
														+ "&checkitem="
														+ URLEncoder.encode(
																checkItem,
																"UTF-8");
												NetWork.QueryInfo(
														handler_jnew, url, 1);
											} catch (UnsupportedEncodingException e) {
												Log.e("error", e.getMessage(), e);
											}

										}

									}, 0, 1000 * 20);
									NetWorkTools.closeLoading(PM25Activity.this);
								}
							}

						}
					} catch (Exception e) {
						NetWorkTools.closeLoading(PM25Activity.this);
						Log.e("error", e.getMessage(), e);
					}

					break;

				default:
					NetWorkTools.closeLoading(PM25Activity.this);
					break;
				}

			}
		};

		// Handles the PM2.5 history series in the same way as handler_j, drawing into rl and
		// scheduling refetches to handler_new. An empty series gets the server-error toast, and
		// any msg.what other than 1 gets the network toast.
		handler_day = new Handler() {
			@Override
			public void handleMessage(Message msg) {

				try {
					switch (msg.what) {
					case 1:
						String result = String.valueOf(msg.obj);// 返回结果
						JSONObject json = new JSONObject(result);
						boolean code = json.getBoolean("code");
				
						if (code == false) {
							Toast.makeText(PM25Activity.this,
									json.getString("result"),
									Toast.LENGTH_SHORT).show();
							return;
						} else {
							Log.i("info", result);
							if(list_pm25 !=null){
								list_pm25.clear();
							}
							//刷新之前清空list的值
							list_pm25 = PasarDataTask.getTrueTimeData(json
									.getString("result"));
							
							if (list_pm25 != null && list_pm25.size() != 0) {
								NetWorkTools.closeLoading(PM25Activity.this);
								rl.addView(new MyDiagram(PM25Activity.this,
										list_pm25, "month"));
								timer.schedule(new TimerTask() {

									@Override
									public void run() {
										String uuid = sp.getString("uuid", "");
										String url = path
												+ Consts.QUERY_INDOOR_BY_ITEM
												+ "/" + uuid + "?deviceId="
												+ defDeviceId
												+ "&checkitem=PM2.5";
										NetWork.QueryInfo(handler_new, url, 1);
									}

								}, 0, 20000);
							} else {
								NetWorkTools.closeLoading(PM25Activity.this);
								Toast.makeText(PM25Activity.this, "服务器异常！",
										Toast.LENGTH_SHORT).show();
							}
						}

						break;
					default:
						NetWorkTools.closeLoading(PM25Activity.this);
						Toast.makeText(PM25Activity.this, "无网络或网络连接异常！",
								Toast.LENGTH_SHORT).show();
						break;
					}
				} catch (Exception e) {
					Log.e("error", e.getMessage(), e);
				}

			}
		};

		// Takes a refetched PM2.5 series and merges its first value into list_pm25 with flush. It
		// then adds a fresh diagram and re-requests the current readings, so handler_pm25 updates
		// the gauge on every 20-second tick.
		handler_new = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					try {

						NetWorkTools.closeLoading(PM25Activity.this);
						String result = String.valueOf(msg.obj);
						JSONObject json = new JSONObject(result);
						boolean code = json.getBoolean("code");
						if (code == false) {
							Toast.makeText(PM25Activity.this,
									json.getString("result"),
									Toast.LENGTH_SHORT).show();
							return;
						} else {
							List<Float> newlist = PasarDataTask
									.getTrueTimeData(json.getString("result"));
							// If newlist is empty, flush throws after clearing list_pm25; the
							// catch below only logs it.
							flush(newlist, list_pm25);
							rl.addView(new MyDiagram(PM25Activity.this,
									list_pm25, "month"));

							String uuid = sp.getString("uuid", "");
							String url = path + Consts.QUERY_INDOOR_BY_NUMBER
									+ "/" + uuid + "?deviceId=" + defDeviceId;
							NetWork.QueryInfo(handler_pm25, url, 1);

						}
					} catch (Exception e) {
						e.printStackTrace();
						Log.e("initData", e.getMessage(), e);
					}
					NetWorkTools.closeLoading(PM25Activity.this);
					break;

				default:
					NetWorkTools.closeLoading(PM25Activity.this);
					Toast.makeText(PM25Activity.this, "无网络或者服务器没响应",
							Toast.LENGTH_SHORT).show();
					break;
				}

			}
		};

		// Item counterpart of handler_new. It merges into list_arofene, redraws rl_jiaquan_chart
		// and asks handler_arofene to reposition the marker. msg.obj is cast rather than
		// converted, so a non-String object fails into the catch.
		handler_jnew = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					try {
						String result = (String) msg.obj;

						JSONObject json = new JSONObject(result);
						boolean code = json.getBoolean("code");
						if (code == false) {
							Toast.makeText(PM25Activity.this,
									json.getString("result"),
									Toast.LENGTH_SHORT).show();
							return;
						} else {

							List<Float> newlist = PasarDataTask
									.getTrueTimeData(json.getString("result"));
							flush(newlist, list_arofene);
							rl_jiaquan_chart.addView(new MyDiagram(
									PM25Activity.this, list_arofene, "month"));
							String uuid = sp.getString("uuid", "");
							String url = path + Consts.QUERY_INDOOR_BY_NUMBER
									+ "/" + uuid + "?deviceId=" + defDeviceId;
							NetWork.QueryInfo(handler_arofene, url, 1);
							NetWorkTools.closeLoading(PM25Activity.this);
						}
					} catch (Exception e) {
						Log.e("error", e.getMessage(), e);
					}

				} else {
					NetWorkTools.closeLoading(PM25Activity.this);
					Toast.makeText(PM25Activity.this, "无网络或者服务器没响应",
							Toast.LENGTH_SHORT).show();
				}
			}
		};
		// Turns the first Pm25Info of a current-readings reply into the level text, the PM2.5
		// number, the advice, a title colour showing staleness, an icon band and the progress
		// gauge. A parse failure at any step is only logged, leaving the views set before it
		// updated.
		handler_pm25 = new Handler() {

			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					String result = String.valueOf(msg.obj);// 返回结果
					if (result == null) {
						Toast.makeText(PM25Activity.this, "服务器异常！",
								Toast.LENGTH_SHORT).show();
					} else {
						try {
							JSONObject json = new JSONObject(result);
							boolean code = json.getBoolean("code");
							if (code == false) {
								Toast.makeText(PM25Activity.this,
										json.getString("result"),
										Toast.LENGTH_SHORT).show();
								return;
							} else {
								Log.i("info", result);
								String value = json.getString("result");
								ArrayList<Pm25Info> pm25List = PasarDataTask
										.getPM25Info(value);
								if (pm25List != null && pm25List.size() > 0) {
									Pm25Info info = pm25List.get(0);
									String grade = info.getLevel();
									if ("".equals(grade)) {
										tv_grade_level.setText("暂无数据");
									} else if (grade.length() < 2) {
										// One-character levels are padded with two tabs; an empty
										// level shows the placeholder text instead.
										tv_grade_level.setText("\t\t"
												+ info.getLevel());
									} else {
										tv_grade_level.setText(info.getLevel());
									}

									String iaq = info.getIAQ();// 获取的结果是String类型
									float level = Float.parseFloat(iaq);// 转为float

									float pm25 = Float.parseFloat(info.getPm25());
									// Shows PM2.5 with no decimals: "37.6" is displayed as "38".
									tv_IAQ.setText(String.format("%1$.0f",
											Double.valueOf(info.getPm25())));
									suggest = info.getSuggest();
									if ("".equals(suggest)) {
										tv_suggest.setText("各类人群可正常活动");
									} else if (suggest.length() > 20) {
										tv_suggest.setText(suggest.substring(0,
												20));
									} else {
										tv_suggest.setText(suggest);
									}
									String date = info.getDatetime();// 获取历史最后一条数据的时间

									String grade_level = info.getLevel();
									// The datetime must be "date time" split by a space. Without a
									// space, indexOf gives -1, substring throws, and the catch
									// ends the update here.
									String dayOld = date.substring(0,
											date.indexOf(" "));// 获取历史的年月日
									Date time = new Date();
									SimpleDateFormat sdf = new SimpleDateFormat(
											"yyyy-MM-dd HH:mm:ss");
									String timeformat = sdf.format(time);// 获取系统时间
									String dayNew = timeformat.substring(0,
											timeformat.indexOf(" "));// 获取当前的年月日
									String hourOld = date.substring(
											date.indexOf(" ") + 1,
											date.length());
									String hourNew = timeformat
											.substring(
													timeformat.indexOf(" ") + 1,
													timeformat.length());
									// Both times are parsed with only HH:mm:ss, so they fall on
									// the same base day and their difference is the gap within a
									// day. Example: 10:15:00 old and 11:20:00 now give 3,900,000
									// ms, above 3,600,000, so flag becomes 1; a different date
									// part also sets it.
									Calendar c = Calendar.getInstance();
									c.setTime(new SimpleDateFormat("HH:mm:ss")
											.parse(hourOld));
									long oldMillis = c.getTimeInMillis();
									c.setTime(new SimpleDateFormat("HH:mm:ss")
											.parse(hourNew));
									long curTime = c.getTimeInMillis();
									Log.i("info", oldMillis + ";" + curTime);
									if (((curTime - oldMillis) > 1 * 60 * 60 * 1000)
											|| (!dayNew.equals(dayOld))) {
										flag = 1;
										tv_site_title.setTextColor(Color.RED);// 超过一个小时或不是同一天,字体颜色设为红色

									} else {
										flag = 0;
										tv_site_title.setTextColor(Color.BLACK);

									}

									// Picks an icon band from PM2.5: 0–35 gives img1, above 35 and
									// below 75 gives img2, 75 up to 115 gives img3, 115–150 img4,
									// 150–250 img5, and 250 and up img6. For example, 80 selects
									// img3, and a negative value leaves the icon unchanged.
									if (pm25 >= 0F && pm25 <= 35F) {
										icon.setBackgroundResource(R.drawable.img1);
									} else if (pm25 > 35F && pm25 < 75F) {
										icon.setBackgroundResource(R.drawable.img2);
									} else if (pm25 < 115F && pm25 >= 75F) {
										icon.setBackgroundResource(R.drawable.img3);
									} else if (pm25 >= 115F && pm25 < 150F) {
										icon.setBackgroundResource(R.drawable.img4);
									} else if (pm25 >= 150F && pm25 < 250F) {
										icon.setBackgroundResource(R.drawable.img5);
									} else if (pm25 >= 250F) {
										icon.setBackgroundResource(R.drawable.img6);
									}

									// 画动画

									int max;
									// The gauge scale comes from IAQ: 120 uses max 150, 200 uses
									// 300, and 320 uses 500.
									if (level < 150) {
										max = 150;
									} else if (level < 300) {
										max = 300;
									} else {
										max = 500;
									}

									// Old bars are cleared first because setProgressBar adds a new
									// view on each reading.
									rl_pm25_pro.removeAllViews();

									count++;
									if (count == 1)
										startDrawPro();
									setProgressBar((int) level, max, grade_level);
									
									NetWorkTools.closeLoading(PM25Activity.this);
								}

							}
						} catch (Exception e1) {
							Log.e("error", e1.getMessage(), e1);
						}
					}

				} else {
					NetWorkTools.closeLoading(PM25Activity.this);
					Toast.makeText(PM25Activity.this, "无网络或网络连接异常！",
							Toast.LENGTH_SHORT).show();
				}

			}
		};

		// Reads the checkItem value from the current-readings reply. A missing value becomes "0"
		// and shows a toast. When a history series is loaded, its first element is used instead of
		// the reply.
		handler_arofene = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					String result = (String) msg.obj;
					String iaq = PasarDataTask.getArofeneInfo(result, checkItem);
					Log.i("info", result);
					if (iaq == null || "".equals(iaq)) {
						iaq = "0";
						Toast.makeText(PM25Activity.this, "无" + checkItem +"检测项数据",
								Toast.LENGTH_SHORT).show();
					}
					if (list_arofene == null || list_arofene.size() == 0) {
						value = Float.valueOf(iaq);
					} else {
						value = list_arofene.get(0);// 获取第一个值，也就是当前值
					}
					
					// Values of 0.1 and above are shown in red.
					if (value >= 0.1) {
						tv_arofene.setTextColor(Color.RED);
					} else {
						tv_arofene.setTextColor(Color.BLACK);
					}
					if (list_arofene != null && list_arofene.size() != 0) {
						tv_arofene.setText(list_arofene.get(0) + "");// 设置当前值
					} else {
						tv_arofene.setText(iaq);
					}

					int[] locations = { 0, 0 };
					int x = locations[0];
					int y = locations[1];
					rl_arofene.getLocationOnScreen(locations);
					int start = rl_arofene.getLeft();// 得到此控件距离最左边的距离
					int end = rl_arofene.getRight();// 得到此控件所占的区域右边距离坐标系左边的距离
					// getLeft and getRight are relative to the parent and are both 0 before the
					// first layout pass, which makes per 0 and places the marker at the base
					// offset.
					int per = (end - start) / 2;// 控件宽度的一半
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					// Maps the value to a left margin. With per = 300, value 0.05 gives (int)15 *
					// 10 - 10 = 140, value 0.4 gives (int)(300 + 120) - 30 = 390, and value 1.5 is
					// clamped to 0.9 to give 540.
					if (value <= 0.1F) {
						lp.leftMargin = (int) (per * value) * 10 - 10;
					} else {
						if (value >= 1F) {
							value = 0.9F;
						}
						lp.leftMargin = (int) (per + per * value) - 30;
					}

					rl_tip.setLayoutParams(lp);

					NetWorkTools.closeLoading(PM25Activity.this);
				}
			}
		};

	}

	/**
	 * Replaces the first element of oldList with newList's first element and keeps the rest.
	 * Example: old [5, 6, 7] and new [9, ...] give [9, 6, 7]. An empty oldList becomes [new0], a
	 * null argument leaves everything unchanged, and an empty newList throws after oldList has
	 * been cleared.
	 */
	public void flush(List<Float> newList, List<Float> oldList) {
		List<Float> tempList = new ArrayList<Float>();
		if (newList != null && oldList != null) {
			for (int i = 1; i < oldList.size(); i++) {
				tempList.add(oldList.get(i));
			}
			oldList.clear();
			tempList.add(0, newList.get(0));
			oldList.addAll(tempList);
		}

	}

	/**
	 * Strips the outer characters of the whole string, splits on commas, strips each piece's outer
	 * characters and parses a float. Example: ["1.5","2"] gives 1.5 and 2.0. Input with nothing
	 * between the brackets throws, and null returns null.
	 */
	public ArrayList<Float> getSingleData(String data) {
		if (data != null) {
			String[] strnum = data.substring(1, data.length() - 1).split(",");
			ArrayList<Float> list = new ArrayList<Float>();
			for (int i = 0; i < strnum.length; i++) {
				String stu = strnum[i];
				String st = stu.substring(1, stu.length() - 1);
				list.add(Float.parseFloat(st));
			}
			return list;
		}
		return null;
	}

	int[] pm25Color;// PM2.5进度条颜色数组
	int pm25_start;
	int pm25_end;

	/**
	 * Builds a new bar from the bounds recorded by startDrawPro and the colours from getColor, so
	 * both must have run before the first call.
	 */
	private void setProgressBar(int count, int max, String level) {
		MyProgressBar pm25ProgressBar = new MyProgressBar(PM25Activity.this,
				pm25_start, pm25_end, pm25Color);
		pm25ProgressBar.setMaxCount(max);
		pm25ProgressBar.setCurrentCount(count);

		pm25ProgressBar.setLevel(level);
		rl_pm25_pro.addView(pm25ProgressBar);

	}

	/**
	 * Records rl_pm25's left and right edges in its parent as the gauge's horizontal span;
	 * handler_pm25 calls this only for the first reading.
	 */
	private void startDrawPro() {

		int[] location = { 0, 0 };
		x = location[0];
		y = location[1];
		rl_pm25.getLocationOnScreen(location);
		pm25_start = rl_pm25.getLeft();
		pm25_end = rl_pm25.getRight();// 得到控件右边到坐标系左边的距离
		Log.i("info", x + ";" + y);
	}

	/**
	 * Loads six colour resources in a fixed order, green to orange-red, stores each in its field
	 * and returns them in the same order for the gauge.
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

	MySlidingDrawer ctlSlidingDrawer;
	GridView gv_site;

	/**
	 * Builds one map per device under "siteName", bound to tv_site in grid_item. Grid positions
	 * therefore match indices in list, which myListener depends on.
	 */
	public void setData() {
		ArrayList<HashMap<String, String>> al = new ArrayList<HashMap<String, String>>();
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("siteName", list.get(i).getDeviceName());
				al.add(map);
			}
			SimpleAdapter sa = new SimpleAdapter(this, al,
					R.layout.grid_item, new String[] { "siteName" },
					new int[] { R.id.tv_site });
			gv_site.setAdapter(sa);
		}
	}

	private SlidingDrawer sd;

	public void initView() {
		ctlSlidingDrawer = (MySlidingDrawer) findViewById(R.id.sliding);
		tv_site1 = (TextView) findViewById(R.id.tv_site1);
		tv_site2 = (TextView) findViewById(R.id.tv_site2);
		tv_site3 = (TextView) findViewById(R.id.tv_site3);

		// Only the handle and these four ids respond to touch on the drawer.
		ctlSlidingDrawer.setHandleId(R.id.tv_handler);
		ctlSlidingDrawer.setTouchableIds(new int[] { R.id.tv_site1,
				R.id.tv_site2, R.id.tv_site3, R.id.rl_site_more });
		gv_site = (GridView) findViewById(R.id.allsite);
		gv_site.setOnItemClickListener(new myListener());
		final ImageView imageViewIcon = (ImageView) findViewById(R.id.imageViewIcon);
		// Opening the drawer turns tv_site1 into a header and hides the other shortcuts; closing
		// it calls initSite to restore them.
		ctlSlidingDrawer
				.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
					@Override
					public void onDrawerOpened() {
						imageViewIcon.setBackgroundResource(R.drawable.xia);
						tv_site1.setText("设备列表");
						tv_site2.setVisibility(View.GONE);
						tv_site3.setVisibility(View.GONE);

					}
				});

		ctlSlidingDrawer
				.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
					@Override
					public void onDrawerClosed() {
						imageViewIcon.setBackgroundResource(R.drawable.shang);
						initSite();

					}
				});

		tv_site1.setOnTouchListener(new ontouch());
		tv_site2.setOnTouchListener(new ontouch());
		tv_site3.setOnTouchListener(new ontouch());
		RelativeLayout rl_site_more = (RelativeLayout) findViewById(R.id.rl_site_more);
		// Toggles the drawer on ACTION_UP and returns true for every event, so the whole gesture
		// is consumed here.
		rl_site_more.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					Log.i("info", "rl_site_more button click");
					if (ctlSlidingDrawer.isOpened()) {
						ctlSlidingDrawer.close();
					} else {
						ctlSlidingDrawer.open();
					}

				}

				return true;
			}
		});

		rl_popo = (RelativeLayout) findViewById(R.id.rl_popo);
		tv_site_title = (TextView) findViewById(R.id.tv_site_title);
		menu = (ImageView) findViewById(R.id.iv_menu);
		tv_grade_level = (TextView) findViewById(R.id.tv_grade_level);
		tv_IAQ = (TextView) findViewById(R.id.tv_IAQ);
		icon = (ImageView) findViewById(R.id.icon);
		rl_pm25_pro = (RelativeLayout) findViewById(R.id.rl_pm25_pro);
		rl_pm25 = (RelativeLayout) findViewById(R.id.rl_pm25);
		rl = (RelativeLayout) findViewById(R.id.linear);
		tv_suggest = (TextView) findViewById(R.id.tv_suggest);
		ll_progressbar = (LinearLayout) findViewById(R.id.ll_progressbar);
		tv_check_item = (TextView) findViewById(R.id.tv_check_item);
		hsv_pm25_view = (HorizontalScrollView) findViewById(R.id.hsv_pm25_view);
		hsv_other_view = (HorizontalScrollView) findViewById(R.id.hsv_other_view);
		// For busType "0" the progress row is shown and both scroll views are set to 90 dp;
		// otherwise the row is hidden and the item label reads PM10.
		if("0".equals(busType)){
			ll_progressbar.setVisibility(View.VISIBLE);
			tv_check_item.setText("甲醛");
			ViewGroup.LayoutParams params = hsv_pm25_view.getLayoutParams();
			params.height = dip2px(getApplicationContext(),90);
			hsv_pm25_view.setLayoutParams(params);
			params = hsv_other_view.getLayoutParams();
			params.height = dip2px(getApplicationContext(),90);
			hsv_other_view.setLayoutParams(params);
		}else{
			ll_progressbar.setVisibility(View.GONE);
			tv_check_item.setText("PM10");
		}
		rl_jiaquan_chart = (RelativeLayout) findViewById(R.id.rl_jiaquan_chart);
		tv_arofene = (TextView) findViewById(R.id.tv_arofene);
		rl_arofene = (RelativeLayout) findViewById(R.id.rl);
		rl_tip = (RelativeLayout) findViewById(R.id.rl_tip);
		ll_tip = (LinearLayout) findViewById(R.id.ll_tip);
		ll_tip.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog();
			}
		});
		// Colours are loaded here so they are ready before handler_pm25 first calls
		// setProgressBar.
		pm25Color = getColor();
		initSlidingMenu();
	}
	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public static int dip2px(Context context, int dipValue) {
	    // Example: at density 2.0, 90 dp gives 90 * 2 + 0.5 = 180.5, which truncates to 180 px.
	    // The 0.5 rounds positive results to the nearest pixel.
	    float scale = context.getResources().getDisplayMetrics().density;
	    return (int) (dipValue * scale + 0.5f);
	}
	TextView tv_jianyi;

	/**
	 * Shows the full advice from the last PM2.5 reading in a cancelable dialog. An empty suggest
	 * shows the default text, but a null suggest from before any reading is passed as is.
	 */
	public void showDialog() {

		View view = LayoutInflater.from(PM25Activity.this).inflate(
				R.layout.dialog_show, null);
		tv_jianyi = (TextView) view.findViewById(R.id.tv_jianyi);
		ImageButton ib_cancel = (ImageButton) view
				.findViewById(R.id.ib_cancel);
		if ("".equals(suggest)) {
			tv_jianyi.setText("各类人群可正常活动");
		} else {
			tv_jianyi.setText(suggest);
		}
		final Dialog dialog = new Dialog(PM25Activity.this, R.style.MyDialogStyle);
		
		dialog.setContentView(view);
		dialog.setCancelable(true);
		
		dialog.show();
		ib_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

	}

	/**
	 * Shows the loading indicator and stops early if getNetState reports -1 (no connection).
	 * Otherwise it sends four requests for the device: current readings to handler_pm25, the PM2.5
	 * series to handler_day, the checkItem series to handler_j, and current readings again to
	 * handler_arofene. Replies can arrive in any order, and each handler closes the indicator.
	 */
	public void initRequstData(String deviceId) {// 装载数据
		NetWorkTools.openLoading(this, "加载中。。。");
		int netWorkMode = HttpUtils.getNetState(PM25Activity.this);// 判断网络连接状态
		if (netWorkMode == -1) {
			NetWorkTools.closeLoading(PM25Activity.this);
			Toast.makeText(PM25Activity.this, "请检查你的网络设置！", Toast.LENGTH_SHORT)
					.show();
			return;
		} else {

			String uuid = sp.getString("uuid", "");
			try {

				String url = path + Consts.QUERY_INDOOR_BY_NUMBER + "/" + uuid
						+ "?deviceId=" + deviceId;
				NetWork.QueryInfo(handler_pm25, url, 1);

				url = path + Consts.QUERY_INDOOR_BY_ITEM + "/" + uuid
						+ "?deviceId=" + deviceId + "&checkitem=" + "PM2.5";
				NetWork.QueryInfo(handler_day, url, 1);// pm2.5

				url = path + Consts.QUERY_INDOOR_BY_ITEM + "/" + uuid
						+ "?deviceId=" + deviceId + "&checkitem="
						+ URLEncoder.encode(checkItem, "UTF-8");
				NetWork.QueryInfo(handler_j, url, 1);
				
				url = path + Consts.QUERY_INDOOR_BY_NUMBER + "/" + uuid
						+ "?deviceId=" + deviceId;
				NetWork.QueryInfo(handler_arofene, url, 1);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				Log.e("initData", e.getMessage(), e);
			}

		}

	}

	TextView tv_grade_level;// 等级
	TextView tv_IAQ;// IAQ
	ImageView icon;
	RelativeLayout rl_pm25_pro;// 动画

	RelativeLayout rl_pm25;

	ImageView menu;

	/**
	 * Each shortcut, on ACTION_UP, switches to the device at its index in siteDevices, clears the
	 * gauge and reloads. Only the title text depends on flag, and every touch is consumed.
	 */
	class ontouch implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (v.getId()) {
			case R.id.tv_site1:
				if (event.getAction() == MotionEvent.ACTION_UP) {

					Log.i("info", "tv_site1 button click");
					rl_pm25_pro.removeAllViews();
					defDeviceId = siteDevices.get(0).getDeviceId();
					deviceName = siteDevices.get(0).getDeviceName();
					if (flag == 1) {

						tv_site_title.setText(deviceName + "无数据更新");
						initRequstData(defDeviceId);
					} else {
						tv_site_title.setText(deviceName);
						initRequstData(defDeviceId);
					}
				}
				break;
			case R.id.tv_site2:
				if (event.getAction() == MotionEvent.ACTION_UP) {

					Log.i("info", "tv_site2 button click");
					rl_pm25_pro.removeAllViews();
					defDeviceId = siteDevices.get(1).getDeviceId();
					deviceName = siteDevices.get(1).getDeviceName();
					if (flag == 1) {
						tv_site_title.setText(deviceName + "无数据更新");
						initRequstData(defDeviceId);
					} else {
						tv_site_title.setText(deviceName);
						initRequstData(defDeviceId);
					}

				}

				break;
			case R.id.tv_site3:
				if (event.getAction() == MotionEvent.ACTION_UP) {

					Log.i("info", "tv_site3 button click");
					rl_pm25_pro.removeAllViews();
					defDeviceId = siteDevices.get(2).getDeviceId();
					deviceName = siteDevices.get(2).getDeviceName();
					if (flag == 1) {

						tv_site_title.setText(deviceName + "无数据更新");
						initRequstData(defDeviceId);
					} else {
						tv_site_title.setText(deviceName);
						initRequstData(defDeviceId);
					}

				}

				break;
			default:
				break;
			}

			return true;
		}
	}

	/**
	 * position indexes list directly, since setData built the grid from list in order; the drawer
	 * is closed after the reload starts.
	 */
	class myListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			rl_pm25_pro.removeAllViews();
			defDeviceId = list.get(position).getDeviceId();
			deviceName = list.get(position).getDeviceName();
			initRequstData(defDeviceId);
			if (flag == 1) {
				tv_site_title.setText(list.get(position).getDeviceName()
						+ "无数据更新");
			} else {
				tv_site_title.setText(list.get(position).getDeviceName());
			}

			ctlSlidingDrawer.close();

		}

	}

	/**
	 * iv_cancel ends the activity and iv_menu opens the sliding menu; other ids are ignored.
	 */
	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.iv_cancel:
			finish();
			break;
		case R.id.iv_menu:
			showMenu();
			break;
		default:
			break;
		}
	}

	/**
	 * Filled by initSite with up to three devices in the order of list; ontouch reads it by index.
	 */
	ArrayList<DeviceInfo> siteDevices = new ArrayList<DeviceInfo>();

	/**
	 * Only the first three devices get shortcut views. siteDevices holds them in the same order, so
	 * tv_site1..3 map to siteDevices 0..2 in ontouch.
	 */
	private void initSite() {
		// onCreate calls this before the devices come, and the else branch disables tv_site1
		tv_site1.setEnabled(true);
		// One or two devices go here. With one device, the shortcut shows deviceName, which
		// handler_init sets before calling initSite.
		if (list != null && list.size() != 0 && list.size() < 3) {
			if (list.size() == 1) {
				siteDevices.add(list.get(0));
				tv_site1.setText(deviceName);
				tv_site2.setVisibility(View.GONE);
				tv_site3.setVisibility(View.GONE);
				if (flag == 1) {
					tv_site_title.setText(deviceName + "无数据更新");
				} else {
					tv_site_title.setText(deviceName);
				}
			} else if (list.size() == 2) {
				siteDevices.add(list.get(0));
				siteDevices.add(list.get(1));
				tv_site1.setText(list.get(0).getDeviceName());
				tv_site2.setText(list.get(1).getDeviceName());
				tv_site1.setVisibility(View.VISIBLE);
				tv_site2.setVisibility(View.VISIBLE);
				tv_site3.setVisibility(View.GONE);
				if (flag == 1) {
					tv_site_title.setText(deviceName + "无数据更新");
				} else {
					tv_site_title.setText(deviceName);
				}
			}
		} else if (list != null && list.size() != 0 && list.size() >= 3) {

			tv_site1.setText(list.get(0).getDeviceName());
			tv_site2.setText(list.get(1).getDeviceName());
			tv_site3.setText(list.get(2).getDeviceName());
			siteDevices.add(list.get(0));
			siteDevices.add(list.get(1));
			siteDevices.add(list.get(2));
			tv_site1.setVisibility(View.VISIBLE);
			tv_site2.setVisibility(View.VISIBLE);
			tv_site3.setVisibility(View.VISIBLE);
			if (flag == 1) {
				tv_site_title.setText(deviceName + "无数据更新");
			} else {
				tv_site_title.setText(deviceName);
			}
		} else {
			tv_site1.setText("尚未绑定任何设备");
			tv_site1.setClickable(false);
			tv_site1.setEnabled(false);
			tv_site2.setVisibility(View.GONE);
			tv_site3.setVisibility(View.GONE);

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling also means the timer can no longer accept tasks, so no refresh loop outlives
		// the activity.
		timer.cancel();
		Log.i("info", "计时器已关闭");
	}

	
	/**
	 * Default check item, sent URL-encoded in the item requests and used by handler_arofene to
	 * pick the value from the reply.
	 */
	private String checkItem = "PM10";
	/**
	 * Attaches the settings layout as a right-side sliding menu that opens by dragging from the
	 * screen edge, then places a MemuFragment into its setting_fragment container.
	 */
	private void initSlidingMenu() {
		setBehindContentView(R.layout.setting_fragment);
		SlidingMenu menu = getSlidingMenu();
		menu.setMenu(R.layout.setting_fragment);
		menu.setMode(SlidingMenu.RIGHT);
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		menu.setShadowWidthRes(R.dimen.menu);
		menu.setShadowDrawable(R.drawable.shadow_right);
		menu.setBehindOffsetRes(R.dimen.shadow);
		menu.setFadeDegree(0.35f);

		MemuFragment settingFragment = new MemuFragment();

		transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.setting_fragment, settingFragment);
		transaction.commit();
	}
}
