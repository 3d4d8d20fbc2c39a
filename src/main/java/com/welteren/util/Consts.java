/*
 * Holds the server base address, the broadcast action names and the relative API paths that the
 * app joins to build requests.
 */
package com.welteren.util;

public class Consts {
	//首先所有的服务都必须有http:// 要用/，运行的时候再加/
	public static final String URL = "http://203.0.113.10:8080/web/";

	// ================关闭Activity========================
	public static String ACTION_CLOSE_LOADING = "ACTION_CLOSE_LOADING";
	/**
	 * Receivers match action strings exactly. ACTION_CLOSE_LOADING above is the action that
	 * NetWorkTools.closeLoading broadcasts.
	 */
	public static String ACTION_CLOSE_ALL = "ACTION_CLOSE_ALL_PAGE";

	/**
	 * The paths have no leading slash because URL already ends with one. URL + LONGIN therefore
	 * gives the base followed by services/api/app/login with a single separator.
	 */
	public static String LONGIN = "services/api/app/login";
	public static String REGISTER = "services/api/app/register";
	
	public static String ALL_INDOOR_AQI = "services/api/app/dataIndoor";//全部室内
	public static String ALL_OUTDOOR_AQI = "services/api/app/dataOutdoor";//全部室外
	
	public static String QUERY_INDOOR_DETAIL = "services/api/app/indoorDetail";//查询单个设备数据
	public static String QUERY_DEVICE_INFO = "services/api/app/deviceInfo";//得到设备信息
	public static String QUERY_INDOOR_BY_NUMBER = "services/api/app/indoorByNo";//根据设备编号查询室内质量
	public static String QUERY_INDOOR_BY_ITEM = "services/api/app/indoorByItem";//根据单项室内质量
}
