/*
 * Turns Chinese text into pinyin with pinyin4j, using lowercase letters, no tone marks and v for
 * ü. A character with several readings takes the first, and any character without a reading is
 * copied as is. getSpelling works on the text stored in the shared instance, so setResource must
 * come first. getFirstLetter is static and needs no stored text.
 */
package com.welteren.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音
 */
public class ChineseSpelling {

	private static final ChineseSpelling chineseSpelling = new ChineseSpelling();
	/**
	 * The output format is static and set once in the static block, so every conversion uses the
	 * same settings.
	 */
	private static final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
	static {
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
	}
	private String resource;

	public static ChineseSpelling getInstance() {
		return chineseSpelling;
	}

	public void setResource(String resource) {
		this.resource = resource;
	}

	// 全拼，非汉字原样保留
	public String getSpelling() {
		StringBuilder sb = new StringBuilder();
		// A null resource makes this throw, which happens when setResource was never called.
		for (char c : resource.toCharArray()) {
			String pinyin = toPinyin(c);
			sb.append(pinyin == null ? String.valueOf(c) : pinyin);
		}
		return sb.toString();
	}

	// 每个汉字的首字母，非汉字原样保留
	public static String getFirstLetter(String chines) {
		StringBuilder sb = new StringBuilder();
		for (char c : chines.toCharArray()) {
			String pinyin = toPinyin(c);
			// Takes the first letter of each reading; for example 北京 gives bj, while digits and
			// Latin letters pass through.
			sb.append(pinyin == null ? c : pinyin.charAt(0));
		}
		return sb.toString();
	}

	private static String toPinyin(char c) {
		try {
			// Returns null for characters pinyin4j has no reading for, such as ASCII; both callers
			// then keep the character itself.
			String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
			if (pinyins != null && pinyins.length > 0) {
				return pinyins[0];
			}
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			e.printStackTrace();
		}
		return null;
	}
}
