/*
 * Holds one indoor air-quality reading entirely as strings: PM2.5, PM10, humidity, temperature,
 * formaldehyde, a reading time, two grade fields, three suggestions and a city. Nothing here
 * parses, checks or converts the values, so callers must handle null or non-numeric text
 * themselves.
 */
package com.welteren.entity;

/**
 * 室内空气质量
 */
public class InDoorInfo {
	/**
	 * The field names start with a capital letter, unlike the setter parameters, so each setter
	 * assigns without this.
	 */
	private String Pm25Iaq;
	private String HumIaq;// 湿度
	private String Pm10Iaq;
	private String TempIaq;// 温度
	private String MethanolIaq;// 甲醛
	private String Datetime;
	private String GradeLevel;
	/**
	 * Grede is a separate field from GradeLevel, with its own getter and setter.
	 */
	private String Grede;
	/**
	 * The three suggestion fields have setters only, so this class gives no way to read them back.
	 */
	private String Suggest1;
	private String Suggest2;
	private String Suggest3;
	private String City;

	public String getPm25Iaq() {
		return Pm25Iaq;
	}

	public void setPm25Iaq(String pm25Iaq) {
		Pm25Iaq = pm25Iaq;
	}

	public String getHumIaq() {
		return HumIaq;
	}

	public void setHumIaq(String humIaq) {
		HumIaq = humIaq;
	}

	public String getPm10Iaq() {
		return Pm10Iaq;
	}

	public void setPm10Iaq(String pm10Iaq) {
		Pm10Iaq = pm10Iaq;
	}

	public String getTempIaq() {
		return TempIaq;
	}

	public void setTempIaq(String tempIaq) {
		TempIaq = tempIaq;
	}

	public String getMethanolIaq() {
		return MethanolIaq;
	}

	public void setMethanolIaq(String methanolIaq) {
		MethanolIaq = methanolIaq;
	}

	public String getDatetime() {
		return Datetime;
	}

	public void setDatetime(String datetime) {
		Datetime = datetime;
	}

	public String getGradeLevel() {
		return GradeLevel;
	}

	public void setGradeLevel(String gradeLevel) {
		GradeLevel = gradeLevel;
	}

	public String getGrede() {
		return Grede;
	}

	public void setGrede(String grede) {
		Grede = grede;
	}

	public void setSuggest1(String suggest1) {
		Suggest1 = suggest1;
	}

	public void setSuggest2(String suggest2) {
		Suggest2 = suggest2;
	}

	public void setSuggest3(String suggest3) {
		Suggest3 = suggest3;
	}

	public String getCity() {
		return City;
	}

	public void setCity(String city) {
		City = city;
	}
}
