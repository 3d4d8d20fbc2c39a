/*
 * Feeds hand-written portal JSON answers straight to PasarDataTask's static parsers, with no
 * activity or server involved. Each test pairs a good answer with a failed or malformed one. This
 * pins down what each parser returns in those cases: an empty list, null, or the values read back
 * as strings.
 */
package com.welteren.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.welteren.entity.DeviceInfo;
import com.welteren.entity.InDoorInfo;
import com.welteren.entity.Pm25Info;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PasarDataTaskTest {

	@Test
	public void seriesReadsNullAsZeroAndBadAnswersAsEmpty() {
		// String and number elements both become floats and a JSON null becomes 0, so
		// ["1.5",null,2] gives 1.5, 0, 2. An answer without data gives an empty list, not null.
		assertEquals(Arrays.asList(1.5f, 0f, 2f),
				PasarDataTask.getTrueTimeData("{\"data\":[\"1.5\",null,2]}"));
		assertTrue(PasarDataTask.getTrueTimeData("{\"code\":false}").isEmpty());
	}

	@Test
	public void summaryItemAndGauge() {
		String result = "{\"grade\":43,\"grade_level\":\"优\",\"PM2.5\":30,\"PM10\":56,\"甲醛\":0.05,"
				+ "\"checkTime\":\"2026-12-16 10:00:00\",\"suggest1\":\"可以开窗\"}";
		String answer = "{\"code\":true,\"result\":" + result + "}";
		assertEquals("0.05", PasarDataTask.getArofeneInfo(answer, "甲醛"));
		// getArofeneInfo takes the whole answer with code and result, and returns null when code
		// is false. getPM25Info takes the result object alone and returns null for an object
		// holding grade only.
		assertNull(PasarDataTask.getArofeneInfo("{\"code\":false,\"result\":\"设备不存在\"}", "甲醛"));
		Pm25Info info = PasarDataTask.getPM25Info(result).get(0);
		assertEquals("43", info.getIAQ());
		assertEquals("30", info.getPm25());
		assertEquals("优", info.getLevel());
		assertEquals("2026-12-16 10:00:00", info.getDatetime());
		assertEquals("可以开窗", info.getSuggest());
		assertNull(PasarDataTask.getPM25Info("{\"grade\":43}"));
	}

	@Test
	public void deviceList() {
		List<DeviceInfo> devices = PasarDataTask.getDeviceInfo(
				"[{\"number\":\"WT1001\",\"name\":\"客厅\"},{\"number\":\"WT1002\",\"name\":\"卧室\"}]");
		assertEquals(2, devices.size());
		assertEquals("WT1002", devices.get(1).getDeviceId());
		assertEquals("卧室", devices.get(1).getDeviceName());
		// Text that is not a JSON array gives an empty list.
		assertTrue(PasarDataTask.getDeviceInfo("设备不存在").isEmpty());
	}

	@Test
	public void indoorAnswerFailureAndGarbage() {
		InDoorInfo info = PasarDataTask.getInDoorInfo("{\"code\":true,\"result\":[{\"PM2.5\":30,\"PM10\":56,"
				+ "\"甲醛\":0.05,\"温度\":22,\"湿度\":50,\"checkTime\":\"2026-12-16 10:00:00\",\"grade\":43,"
				+ "\"grade_level\":\"优\",\"suggest1\":\"a\",\"suggest2\":\"b\",\"suggest3\":\"c\","
				+ "\"address\":\"杭州市\"}]}").get(0);
		assertEquals("30", info.getPm25Iaq());
		assertEquals("56", info.getPm10Iaq());
		assertEquals("0.05", info.getMethanolIaq());
		assertEquals("22", info.getTempIaq());
		assertEquals("50", info.getHumIaq());
		assertEquals("43", info.getGrede());
		assertEquals("优", info.getGradeLevel());
		assertEquals("杭州市", info.getCity());
		// A failed answer gives an empty list, but an empty string gives null, so the two outcomes
		// differ. Numbers are read back as strings, e.g. 0.05 as "0.05".
		assertTrue(PasarDataTask.getInDoorInfo("{\"code\":false,\"result\":\"当前账号下无设备\"}").isEmpty());
		assertNull(PasarDataTask.getInDoorInfo(""));
	}
}
