/*
 * Holds one PM2.5 reading as strings: an IAQ value, the PM2.5 figure, a level, the reading time
 * and a suggestion. Each has a getter and a setter, and nothing is parsed or checked.
 */
package com.welteren.entity;

/**
 * PM2.5信息
 */
public class Pm25Info {
	private String IAQ;
	private String Pm25;
	private String Level;
	private String Datetime;
	private String Suggest;

	public String getIAQ() {
		return IAQ;
	}

	public void setIAQ(String iAQ) {
		IAQ = iAQ;
	}

	public String getPm25() {
		return Pm25;
	}

	public void setPm25(String pm25) {
		Pm25 = pm25;
	}

	public String getLevel() {
		return Level;
	}

	public void setLevel(String level) {
		Level = level;
	}

	public String getDatetime() {
		return Datetime;
	}

	public void setDatetime(String datetime) {
		Datetime = datetime;
	}

	public String getSuggest() {
		return Suggest;
	}

	public void setSuggest(String suggest) {
		Suggest = suggest;
	}
}
