/*
 * Static helpers that validate, mask, convert and reformat strings: phone and card masking,
 * fen-to-yuan conversion, URL query parsing, number parsing with fallback defaults, remapping of
 * wide character codes, and escaping with '/' for SQLite text. No method keeps state, so calls can
 * come in any order. Some methods lean on others here: sortStringList compares through
 * toInt(Object), getHashMapPositive splits with the local split, sqliteEscape tests its input with
 * isEmpty, and urlSplit takes its query text from TruncateUrlPage.
 */
package com.veltanex.leyou_shop.feas.util;

import android.text.TextUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class StringUtil {
	/**
	 * Accepts exactly eleven digits whose first is 1, such as "13812345678"; null returns false
	 * before the matcher is built.
	 */
	public static boolean isPhoneSimple(String str){
		if(str == null) {
			return false;
		}
		Pattern p = Pattern.compile("^1\\d{10}$");
		Matcher m = p.matcher(str);  //正则对从中提取的输入序列执行 match 操作
		return m.matches();
	}

	/**
	 * Divides by 100 to two places with HALF_UP rounding: "12345" gives "123.45", "5" gives
	 * "0.05", and "1.5" (0.015) gives "0.02". Malformed text is rethrown as
	 * IllegalArgumentException carrying the input.
	 */
	public static String convertFenToYuan(String amountFen) {
		try {
			BigDecimal fen = new BigDecimal(amountFen);
			BigDecimal yuan = fen.divide(new BigDecimal("100"), 2, RoundingMode.HALF_UP);
			return yuan.toString();
		} catch (NumberFormatException e) {
			throw new IllegalArgumentException("Invalid amount format: " + amountFen, e);
		}
	}


	/**
	 * 银行卡脱敏
	 */
	public static String maskBankCard(String cardNo) {
		// Input shorter than four characters comes back unchanged, so null stays null.
		if (cardNo == null || cardNo.length() < 4) {
			return cardNo;
		}
		int length = cardNo.length();
		StringBuilder masked = new StringBuilder();
		// Every character but the last four becomes '*', so a 16-character number yields 12 stars
		// and then its last four characters.
		for (int i = 0; i < length - 4; i++) {
			masked.append('*');
		}
		masked.append(cardNo.substring(length - 4));
		return masked.toString();
	}
	/**
	 * 手机号脱敏
	 */
	public static String hidePhoneNumMid(String phoneNum){
		// Each eleven-digit run found left to right keeps its first three and last four digits,
		// and the middle four are starred: "13812345678" becomes "138****5678".
		String hidePhoneNum = phoneNum.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
		return hidePhoneNum;
	}
	/**
	 * Gets the url params, key/value pair.
	 */
	public static Map<String,String> urlSplit(String url){
		// Pairs are split on '&' and then on '='. Only the first two pieces of a pair are used, so
		// "a=b=c" maps a to b. A bare "flag" maps to "", empty pieces are skipped, a repeated key
		// keeps its last value, and values are not URL-decoded. With no query part the map is
		// empty.
		Map<String,String> mapRequest = new HashMap<String,String>();
		String[] arrSplit=null;
		String strUrlParam=TruncateUrlPage(url);
		if(strUrlParam==null){
			return mapRequest;
		}
		arrSplit=strUrlParam.split("[&]");
		for(String strSplit:arrSplit){
			String[] arrSplitEqual= strSplit.split("[=]");
			if(arrSplitEqual.length>1){
				mapRequest.put(arrSplitEqual[0], arrSplitEqual[1]);
			}else{
				if(!"".equals(arrSplitEqual[0])){
					mapRequest.put(arrSplitEqual[0], "");
				}
			}
		}
		return mapRequest;
	}

	private static String TruncateUrlPage(String strURL){
		String strAllParam = strURL.trim();
		String strArrays[] = strAllParam.split("[?]");
		if (strAllParam.length()>1 && strArrays.length>1) {
			for(int i=1; i<strArrays.length; i++)
				strAllParam = strArrays[i];
		}
		else strAllParam = null;
		return strAllParam;
	}

	/**
	 * URL-encodes the last '/' segment as UTF-8 and puts it back with String.replace, which swaps
	 * every occurrence of that text in the path: "a/b c" becomes "a/b+c".
	 */
	public static String formatPathUri(String path) {
		try {
			String[] paths = path.split("/");
			if (null != paths && paths.length > 0) {
				String currentPath = paths[paths.length - 1];
				String newPath = URLEncoder.encode(currentPath, "utf-8");
				path = path.replace(currentPath, newPath);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return path;
	}

	/**
	 * Copies the last four characters backwards and then reverses the buffer, so they come out in
	 * order: "123456789" yields "6789". Input of four or fewer characters comes back unchanged,
	 * and null gives "".
	 */
	public static String getCardTailNum(String cardCode) {
		StringBuffer sbf = new StringBuffer();
		if (cardCode != null) {
			int codeLength = cardCode.length();
			if(codeLength <= 4) return cardCode;
			for (int i = codeLength - 1; i >= codeLength - 4; i--) {
				sbf.append(cardCode.charAt(i));
			}
			sbf.reverse();
		}
		return sbf.toString();
	}

	/**
	 * Each 18-digit run keeps its first and last four digits, and the ten between become four
	 * stars, so the result is six characters shorter. Null or empty input gives "".
	 */
	public static final String idCardHideMiddle(String idCard) {
		if (TextUtils.isEmpty(idCard)) {
			return "";
		}
		return idCard.replaceAll("(\\d{4})\\d{10}(\\d{4})", "$1****$2");
	}

	public static String returnBlankIfNull(String source) {
		return TextUtils.isEmpty(source) ? "" : source;
	}

	public static String returnZeroIfBlank(String source) {
		return TextUtils.isEmpty(source) ? "0" : source;
	}

	/**
	 * '/' is doubled first because it is the escape character the later steps insert. If this step
	 * ran later, the "/%" produced for "%" would turn into "//%". Quotes are doubled rather than
	 * escaped, and null or empty input is returned unchanged.
	 */
	public static String sqliteEscape(String keyWord) {
		if(isEmpty(keyWord)) return keyWord;
		keyWord = keyWord.replace("/", "//");
		keyWord = keyWord.replace("'", "''");
		keyWord = keyWord.replace("[", "/[");
		keyWord = keyWord.replace("]", "/]");
		keyWord = keyWord.replace("%", "/%");
		keyWord = keyWord.replace("&", "/&");
		keyWord = keyWord.replace("_", "/_");
		keyWord = keyWord.replace("(", "/(");
		keyWord = keyWord.replace(")", "/)");
		return keyWord;
	}

	/**
	 * Any parse failure gives def, including null and surrounding spaces: "12" gives 12, while
	 * "1.5" and " 12" give def.
	 */
	public static int toInt(String str, int def) {
		int result;
		try {
			result = Integer.parseInt(str);
		} catch (Exception e) {
			result = def;
		}

		return (result);
	}

	/**
	 * Float.parseFloat trims whitespace and accepts forms such as "1e3"; null or malformed text
	 * falls back to def.
	 */
	public static float toFloat(String str, float def) {
		float result;
		try {
			result = Float.parseFloat(str);
		} catch (Exception e) {
			result = def;
		}

		return (result);
	}

	/**
	 * DecimalFormat parses the longest leading number it finds, so "12.5kg" gives 12.5. Text with
	 * no leading number, null, or an invalid pattern gives def.
	 */
	public static float toDecimal(String str, float def, String pattern) {
		float result;
		try {
			result = new DecimalFormat(pattern).parse(str).floatValue();
		} catch (Exception e) {
			result = def;
		}

		return (result);
	}

	/**
	 * Parses the object's toString: Integer 7 or "7" gives 7, while null, 7.5 or any non-integer
	 * text gives 0.
	 */
	public static int toInt(Object obj) {
		int result;
		if (obj == null)
			result = 0;
		else
			result = toInt(obj.toString(), 0);

		return result;
	}

	/**
	 * Null or malformed text gives 0, which cannot be told apart from a real zero.
	 */
	public static long toLong(String str) {
		long result;
		try {
			result = Long.parseLong(str);
		} catch (Exception e) {
			result = 0;
		}

		return (result);
	}

	public static double toDouble(String str) {
		double result;
		try {
			result = Double.parseDouble(str);
		} catch (Exception e) {
			result = 0;
		}

		return (result);
	}

	/**
	 * Splits on the literal delimiter, not a regex, and keeps empty pieces: "a||b|" with "|" gives
	 * ["a", "", "b", ""]. Null or empty src returns null rather than an empty array. The delimiter
	 * must not be empty, because an empty one is found at index 0 on every pass and the loop never
	 * ends.
	 */
	public static String[] split(String src, String delimiter) {
		String[] dest = null;
		int di = delimiter.length();
		if ((src == null) || (src.length() < 1)) {
			return (null);
		} else {
			Vector<String> list = new Vector<String>();
			int idx = 0;
			while (true) {
				idx = src.indexOf(delimiter);
				if (idx == -1) {
					if (src != null) {
						list.addElement(src);
					}
					break;
				} else {
					list.addElement(src.substring(0, idx));
					src = src.substring(idx + di, src.length());
				}
			}

			dest = new String[list.size()];
			list.copyInto(dest);
		}

		return dest;
	}

	/**
	 * Only the exact, case-sensitive "True" maps to 1; "true", null and everything else give 0.
	 */
	public static int transformInteger(String value) {
		int result = 0;
		if ("True".equals(value)) {
			result = 1;
		}
		return result;
	}

	public static String getUUID(){
		return UUID.randomUUID().toString().toUpperCase();
	}

	public static boolean toBoolean(int i) {
		return (1 == i);
	}

	public static String transform(String s) {
		return (null == s) ? "" : s;
	}

	public static final String QBchange(String QBstr)

	{
		String tmpstr = "";

		String BCstr = "";

		byte[] bb = null;

		for (int i = 0; i < QBstr.length(); i++)
		{
			try
			{
				tmpstr = QBstr.substring(i, i + 1);

				// Java's "unicode" charset writes a two-byte byte-order mark and then the char
				// big-endian, so bb[2] and bb[3] are the char's high and low bytes.
				bb = tmpstr.getBytes("unicode");

			}
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}

			// A high byte of 0xFF (-1 as a signed byte) with a low byte from 1 to 0x5E is shifted
			// down. Clearing the high byte and adding 32 to the low one turns 0xFF01 into 0x0021
			// ('!'), and other chars are appended unchanged.
			if (bb[2] == -1 && bb[3] > 0 && bb[3] < 0x5F)
			{
				bb[3] = (byte) (bb[3] + 32);

				bb[2] = 0;

				try
				{
					BCstr += new String(bb, "unicode");

				}
				catch (UnsupportedEncodingException e)
				{
					e.printStackTrace();

				}

			}
			else
				BCstr += tmpstr;

		}

		return BCstr;

	}

	/**
	 * Codes 65281 to 65373 move down by 65248, so 65281 becomes 33 ('!') and 65373 becomes 125
	 * ('}'), and 12288 becomes a space (32). Three other codes map to fixed punctuation. 8482 is
	 * dropped only when removeTrademark is true and is otherwise kept.
	 */
	public static String Q2BChange(String src, boolean removeTrademark) {
		char[] c = src.toCharArray();
		String result = "";
		for (int i = 0; i < c.length; i++) {
			if (c[i] >= 65281 && c[i] <= 65373) {
				result += (char) (c[i] - 65248);
			} else if ((int) c[i] == 12288) {
				result += (char) (c[i] - 12288 + 32);
			} else if (c[i] == 65377) {
				result += "。";
			} else if (c[i] == 12539) {
				result += "·";
			} else if (c[i] == 8482 && removeTrademark) {
				// 去掉商标符号
			} else if (c[i] == 8226) {
				result += "·";
			} else {
				result += c[i];
			}
		}
		return result;
	}

	/**
	 * Rewrites a char copy: 12288 becomes 32, and 65281 to 65374 move down by 65248, so 65374
	 * becomes 126 ('~'). All other chars are kept.
	 */
	public static String ToDBC(String name)
	{
		char []c=name.toCharArray();

		for (int i = 0; i < c.length; i++)
		{
			if (c[i]==12288)
			{
				c[i]=(char)32;
				continue;
			}
			if (c[i]>65280&& c[i]<65375)
				c[i]=(char)(c[i]-65248);


		}

		return new String(c);
	}

	/**
	 * Deletes every character in the bracket class, ASCII and CJK punctuation alike, then trims:
	 * "a,b！c" gives "abc".
	 */
	public static String StringFilter(String str) throws PatternSyntaxException {
		// 清除掉所有特殊字符
		String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……& amp;*（）——+|{}【】‘；：”“’。，、？]";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		return m.replaceAll("").trim();
	}

	/**
	 * Returns the key's position in the map's iteration order, which for a HashMap depends on
	 * hashing and not on insertion. Null or empty arguments give -1, and a missing key gives the
	 * map's size.
	 */
	public static int getHashMapKeyIndex(HashMap<String, String> testMaps,
										 String code) {
		if (testMaps == null || testMaps.size() <= 0 || code == null
				|| code.length() <= 0)
			return -1;
		int result = 0;
		for (Iterator<String> iter = testMaps.keySet().iterator(); iter.hasNext();) {
			if (code.equals(iter.next())) {
				return result;
			}
			result++;
		}
		return result;
	}

	/**
	 * Splits keys on '|' and keeps those mapped to Boolean.TRUE, rejoined with '|': "a|b|c" with a
	 * and c true gives "a|c". The trailing '|' is cut, and no match gives "".
	 */
	public static String getHashMapPositive(HashMap<String, Boolean> map,
											String keys) {
		StringBuilder result = new StringBuilder();
		if (keys == null || keys.length() <= 0)
			return result.toString();
		String[] arr = split(keys, "|");
		for (String str : arr) {
			if (Boolean.TRUE.equals(map.get(str))) {
				result.append(str);
				result.append("|");
			}
		}
		String re = result.toString();
		return re != null && re.length() > 0 ? re.substring(0,
				re.length() - 1) : re;
	}

	public static boolean isEmpty(String str) {
		if (str == null || "".equals(str))
			return true;
		else
			return false;
	}

	/**
	 * Arrays.asList wraps the given array, so sorting also reorders the caller's array. Elements
	 * compare as integers through toInt(Object), so "10" sorts after "9", and text that does not
	 * parse counts as 0.
	 */
	public static List<String> sortStringList(String[] str) {

		List<String> strlist = Arrays.asList(str);
		Collections.sort(strlist, new Comparator<String>() {
			public int compare(String str1, String str2) {
				if (StringUtil.toInt(str1) > StringUtil.toInt(str2)) {
					return 1;
				}
				if (StringUtil.toInt(str1) < StringUtil.toInt(str2)) {
					return -1;
				}
				return 0;
			}
		});
		return strlist;
	}

	/**
	 * Returns just the first character upper-cased; null, empty and single-character input give
	 * "".
	 */
	public static String getFirstCharUp(String key) {
		if (key == null || key.length() <= 1)
			return "";

		key = key.substring(0, 1).toUpperCase();

		return key;
	}

	/**
	 * Writes the throwable's trace and then each cause in turn into one in-memory writer; closing
	 * the PrintWriter flushes it before the text is read.
	 */
	public static String collectThrowableStackTrace(Throwable tr) {
		StringWriter trace = new StringWriter();
		PrintWriter trace_pw = new PrintWriter(trace);
		tr.printStackTrace(trace_pw);
		Throwable ex = tr.getCause();
		while (ex != null) {
			ex.printStackTrace(trace_pw);
			ex = ex.getCause();
		}

		trace_pw.close();
		return trace.toString();
	}

	/**
	 * A null pattern falls back to "0.00", so 3.14159f prints "3.14"; DecimalFormat rounds
	 * HALF_EVEN by default.
	 */
	public static String getFormatedNumberStr(float result, String formater) {
		DecimalFormat df = null;
		if (null == formater) {
			formater = "0.00";
		}
		df = new DecimalFormat(formater);
		return df.format(result);
	}

	/**
	 * Checks that at most iLimit characters follow the first '.': "1.25" passes with limit 2 and
	 * "1.234" fails. A negative limit becomes 2, and null, empty or dot-free text passes.
	 */
	public static boolean validFloatCount(String str, int iLimit) {
		if (iLimit < 0) {
			iLimit = 2;
		}
		try {

			if (str != null && str.length() > 0) {

				int pos = str.indexOf(".");
				if (pos != -1) {
					String mStr = str.substring(pos + 1);
					if (mStr.length() > iLimit) {
						return false;
					}
				}

			}
		} catch (Exception ex) {
			ex.printStackTrace();

		}
		return true;
	}

}
