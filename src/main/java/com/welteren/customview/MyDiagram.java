/*
 * Draws a line chart of float values on a white background. It shows a horizontal and a vertical
 * axis, joins consecutive values with segments, and marks each value with a point bitmap and its
 * number, with time labels under the points. init copies the list, builds the paints from the tb
 * dimension and sets the layout width to count × 6·tb, so the chart grows with the data. Each
 * onDraw scales the values between the list's minimum and maximum into the view height. The x axis
 * is labelled with minutes for type "day" or hours for type "month"; init and onDraw both return
 * early on a null or empty list.
 */
package com.welteren.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;
import android.view.ViewGroup;

import com.welteren.air.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

@SuppressLint("ViewConstructor")
public class MyDiagram extends View {
	/**
	 * Base length read from R.dimen.historyscore_tb; each spacing, stroke width and text size here
	 * is a multiple of it.
	 */
	private float tb;

	// 数据点之间的距离
	private float interval_left_right;

	// 灰色坐标轴颜色
	private int fineLineColor = 0x5FAAAAAA;

	// 折线颜色
	private int blueLineColor = Color.CYAN;

	// 文字颜色
	private int blackLineColor = Color.BLACK;

	// 日期和时间
	private Paint paint_date;
	private Paint paint_brokenLine;

	// 左侧的点坐标位置
	private float interval_left;

	// 最大值与最小值之差的5/12
	private float dotted_text;

	// 坐标轴的画笔
	private Paint paint_dottedline;

	private Bitmap  bitmap_point;

	// 边框的画笔
	private Paint framePaint;

	private Path path;
	

	/**
	 * 当前日期
	 */
	private Date date = new Date();

	private List<Float> resultList;

	String time = null;

	/**
	 * Labels for the x axis: drawDate fills six minute labels on its first call, and drawHours
	 * rebuilds 24 hour labels on each call.
	 */
	ArrayList<String> tenTimePoint = new ArrayList<String>();

	int[] minute = new int[6];
	
	/**
	 * Only zero versus nonzero matters: drawDate builds the minute labels while this is 0 and then
	 * sets it to 10.
	 */
	int isFirst=0;

	private String type;

	/**
	 * 构造函数
	 * 
	 * @param context
	 * @param list
	 * @param type
	 */
	public MyDiagram(Context context, List<Float> list, String type) {
		super(context);
		this.resultList = list;
		init();
		// type is assigned after init returns, so init cannot depend on it.
		this.type=type;
	}


	public float getDotted_text() {
		return dotted_text;
	}


	public void setDotted_text(float dotted_text) {
		this.dotted_text = dotted_text;
	}


	/**
	 * 初始化数据
	 */
	public void init() {

		if (resultList == null || resultList.size() == 0) {
			return;
		}
		// Drawing uses this copy, so later changes to the caller's list don't change the chart.
		resultList = delZero(resultList);
		
		tb = getResources().getDimension(R.dimen.historyscore_tb);

		// 数据和数据之间的距离
		interval_left_right = tb * 6;
		// 左侧纵坐标到虚线的距离
		interval_left = tb * 0.5f;

		paint_date = new Paint();
		paint_date.setStrokeWidth(tb * 0.1f);
		paint_date.setTextSize(tb * 1.2f);
		paint_date.setColor(blackLineColor);
		
		paint_date.setAntiAlias(true);

		paint_brokenLine = new Paint();
		paint_brokenLine.setStrokeWidth(tb * 0.1f);
		paint_brokenLine.setColor(blueLineColor);
		paint_brokenLine.setAntiAlias(true);

		paint_dottedline = new Paint();
		paint_dottedline.setStyle(Paint.Style.STROKE);
		paint_dottedline.setTextSize(tb * 1.2f);
		paint_dottedline.setStrokeWidth(tb * 0.1f);
		paint_dottedline.setColor(fineLineColor);
		
		framePaint = new Paint();
		framePaint.setAntiAlias(true);
		framePaint.setStrokeWidth(2);

		path = new Path();
		
		
		// 圆点图片
		bitmap_point = BitmapFactory.decodeResource(getResources(), R.drawable.icon_point_blue);

		// Width = count × 6·tb; 10 values with tb = 10px give 600px.
		int tmp_iContentWidth = (int) (resultList.size() * interval_left_right);
		// 宽度随数据个数变化
		this.setLayoutParams(new ViewGroup.LayoutParams(tmp_iContentWidth,
				ViewGroup.LayoutParams.MATCH_PARENT));

	}

	/**
	 * 复制集合中的值，并计算dotted_text
	 * @param list
	 * @return
	 */
	public List<Float> delZero(List<Float> list){
		List<Float> copy = new ArrayList<Float>();
		
		for (int i = 0; i < list.size(); i++) {
			copy.add(list.get(i));
		}
		// Five twelfths of the value range, e.g. min 10 and max 34 give 24 / 12 × 5 = 10.
		dotted_text = (Collections.max(list) - Collections.min(list)) / (12) * 5;
		return copy;
	}

	/**
	 * 重写onDraw方法
	 */
	@Override
	protected void onDraw(Canvas c) {

		if (resultList == null || resultList.size() == 0) {
			return;
		}
		// 白色背景
		c.drawColor(Color.WHITE);

		drawStraightLine(c);

		drawY(c);

		drawBrokenLine(c);
		if("day".equals(type)){
			drawDate(c);
		}else if("month".equals(type)){
			drawHours(c);
		}
	}

	/**
	 * 绘制横轴
	 */
	public void drawStraightLine(Canvas c) {
		
		// The horizontal axis runs 1.3·tb above the bottom edge, from x = 20 to 20 px short of the
		// right edge.
		c.drawLine(20, getHeight() - 1.3f * tb, getWidth() - 20, getHeight()
				- 1.3f * tb, paint_dottedline);
	}

	/**
	 * 绘制纵轴
	 */
	public void drawY(Canvas c) {
		
		// The vertical axis runs from the horizontal axis at x = 20 up past the top edge, so it
		// spans the full height.
		c.drawLine(20, getHeight() - 1.3f * tb, 20,
				-getHeight(), paint_dottedline);
	}

	/**
	 * 绘制折线
	 */
	public void drawBrokenLine(Canvas c) {

		// Values are shifted by the minimum, so the smallest value sits on the baseline 3·tb above
		// the bottom.
		float tmp_fOffset = Collections.min(resultList);
		path.reset();

		// 纵向缩放系数
		float tmp_fCoefficient_day = 0;
		// With equal minimum and maximum, each shifted value is 0, so every point lands at height
		// − 3·tb.
		if (Collections.max(resultList) - Collections.min(resultList)==0) { // 最大值与最小值相等时避免除零
            tmp_fCoefficient_day = 1;
        } else {
            // e.g. height 300, tb 10 and values 10..40 give (300 − 45) / 30 = 8.5 px per unit;
            // value 40 then lands at y = 300 − 30 − 30 × 8.5 = 15.
            tmp_fCoefficient_day = (getHeight() - tb * 4.5f) / (Collections.max(resultList) - Collections.min(resultList));
        }
		
		// The loop runs size − 1 times: each pass draws segment i→i+1 and point i, and the last
		// pass also draws the final point, so a single value draws no points.
		for (int i = 0; i < resultList.size() - 1; i++) {

			// Point i sits at x = 6·tb·i + 3·tb, e.g. 30, 90, 150 px for tb = 10.
			float x1 = interval_left_right * i + tb * 3;
			float y1 = getHeight() - tb * 3
					- (resultList.get(i) - tmp_fOffset) * tmp_fCoefficient_day;

			float x2 = interval_left_right * (i + 1) + tb * 3;
			float y2 = getHeight()
					- tb
					* 3
					- (resultList.get(i + 1) - tmp_fOffset)
					* tmp_fCoefficient_day;

			
			
			c.drawLine(x1, y1, x2, y2, paint_brokenLine);

			path.lineTo(x1, y1);

			c.drawBitmap(bitmap_point, x1 - bitmap_point.getWidth()/2, y1 - bitmap_point.getHeight()/2, null);

			// The value text's baseline starts at the icon's top-left corner, so the number
			// appears above and to the right of that corner.
			c.drawText(String.valueOf(resultList.get(i)),
					x1 - bitmap_point.getWidth()/2,
					y1 - bitmap_point.getHeight()/2,
					paint_date);

			if (i == resultList.size() - 2) {
				path.lineTo(x2, y2);

				path.lineTo(x2, getHeight());

				path.lineTo(0, getHeight());

				path.close();

				c.drawBitmap(bitmap_point, x2 - bitmap_point.getWidth()/2, y2 - bitmap_point.getHeight()/2, null);

				c.drawText(String.valueOf(resultList.get(i + 1)),
						x2 - bitmap_point.getWidth()/2,
						y2 - bitmap_point.getHeight()/2,
						paint_date);
			}
		}

	}

	/**
	 * 绘制x轴日期
	 */
	public void drawDate(Canvas c) {
		int _currentMinute;
		int _currentHour;

		Calendar calendar = Calendar.getInstance();
		// The time comes from the Date captured when the view was created, not from the moment of
		// drawing.
		calendar.setTime(date);

		_currentMinute = calendar.get(Calendar.MINUTE);
		
		_currentMinute = _currentMinute + 1;
		
		_currentHour = calendar.get(Calendar.HOUR_OF_DAY);

		// The first call starts at minute + 1 and steps back six times, wrapping minute 0 to 59
		// with the previous hour (0 becomes 23). Each label is inserted at index 0, so the list
		// runs oldest first: at 10:02 it yields 09:57, 09:58, 09:59, 10:00, 10:01, 10:02.
		if (isFirst == 0) {
			isFirst = 10;

			for (int i = 0; i < 6; i++) {

				if (_currentMinute == 0) {
					_currentMinute = 60 - 1;

					if (_currentHour == 0) {
						_currentHour = 24 - 1;
					} else {
						_currentHour = _currentHour - 1;
					}

				} else {
					_currentMinute = _currentMinute - 1;
				}
				// The four branches zero-pad hour and minute to two digits, e.g. hour 9 and minute
				// 5 give "09:05".
				if (_currentHour < 10 && _currentMinute >= 10) {
					time = "0" + _currentHour + ":" + _currentMinute;
				}
				if (_currentHour >= 10 && _currentMinute < 10) {
					time = _currentHour + ":" + "0" + _currentMinute;
				}
				if (_currentHour < 10 && _currentMinute < 10) {
					time = "0" + _currentHour + ":" + "0" + _currentMinute;
				}
				if (_currentHour >= 10 && _currentMinute >= 10) {
					time = _currentHour + ":" + _currentMinute;
				}

				tenTimePoint.add(0, time);

			}
		} else {
			// Later calls compute the minute after the stored time, wrapping 59 to 0 with the next
			// hour; the label is added at index 0 and index 0 is removed again, so the list keeps
			// its size.
			if (60 - 1 == --_currentMinute) {
				_currentMinute = 0;
				if (24 - 1 == _currentHour) {
					_currentHour = 0;
				} else {
					_currentHour = _currentHour + 1;
				}
			} else {
				_currentMinute = _currentMinute + 1;
			}

			
			if (_currentHour < 10 && _currentMinute >= 10) {
				time = "0" + _currentHour + ":" + _currentMinute;
			}
			if (_currentHour >= 10 && _currentMinute < 10) {
				time = _currentHour + ":" + "0" + _currentMinute;
			}
			if (_currentHour < 10 && _currentMinute < 10) {
				time = "0" + _currentHour + ":" + "0" + _currentMinute;
			}
			if (_currentHour >= 10 && _currentMinute >= 10) {
				time = _currentHour + ":" + _currentMinute;
			}

			tenTimePoint.add(0, time);
			tenTimePoint.remove(0);
		}

		for (int i = 0; i < resultList.size(); i++) {

			paint_date.setStrokeWidth(tb * 2.8f);

			// Label x = 6·tb·i + 0.5·tb − 10 + 1.4·tb, e.g. tb 10 and i 1 give 69 px, drawn 30 px
			// above the bottom plus tb.
			c.drawText(tenTimePoint.get(i), interval_left_right * i
					+ interval_left - 10 + tb * 1.4f, tb * 1.0f + getHeight()
					- 30, paint_date);
		}
	}

	/**
	 * 绘制x轴小时
	 */
	public void drawHours(Canvas c) {
		int _currentHour;
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);

		_currentHour = calendar.get(Calendar.HOUR_OF_DAY);
		// The hour starts one higher and is decremented before use, so the first label is the
		// current hour and later labels go back one hour each, e.g. at 01:xx: "01:00", "00:00",
		// "23:00".
		_currentHour = _currentHour + 1;
		tenTimePoint.clear();
		for (int i = 0; i < 24; i++) {

			if (_currentHour == 0) {
				_currentHour = 24 - 1;
			} else {
				_currentHour = _currentHour - 1;
			}

			if (_currentHour < 10) {
				time = "0" + _currentHour + ":" + "00";
			}
			if (_currentHour <= 23 && _currentHour >= 10) {
				time = _currentHour + ":" + "00";

			}
			// The list is built anew on every draw. "month" charts must hold at most 24 values.
			tenTimePoint.add(time);

		}

		for (int i = 0; i < resultList.size(); i++) {

			paint_date.setStrokeWidth(tb * 2.8f);

			c.drawText(tenTimePoint.get(i), interval_left_right * i
					+ interval_left - 10 + tb * 1.4f, tb * 1.0f + getHeight()
					- 30, paint_date);
		}
	}

	public void drawMonth(Canvas c) {

		int month = 0;
		int maxDate = 0;

		Calendar ca = Calendar.getInstance();
		// Calendar.MONTH is zero-based, hence the + 1.
		month = ca.get(Calendar.MONTH) + 1;

		// 得到当前月的最后一天
		maxDate = ca.getActualMaximum(Calendar.DAY_OF_MONTH);

		for (int i = 0; i < maxDate; i++) {
			paint_date.setStrokeWidth(tb * 2.8f);
			c.drawText(month + "-" + (i + 1), interval_left_right * i
					+ interval_left, tb * 1.0f + getHeight() - 30, paint_date);
		}
	}

}
