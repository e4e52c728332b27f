/*
 * Validates in a fixed order: length, 17 leading digits, a real birth date at characters 6 to 13,
 * then the weighted check character. The first step that fails decides the message.
 */
package com.obtalor.gamecenter.sdk.offline.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Checks an 18-character ID card number: "yes" when it is valid, else the message to show.
 */
public class IDCardUtil {
	private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
	private static final String CHECK_CODES = "10X98765432";

	public static String IDCardValidate(String id) {
		if (id == null || id.length() != 18) {
			return "身份证号码长度应该为18位";
		}
		if (!id.substring(0, 17).matches("\\d{17}")) {
			return "身份证号码前17位应该都为数字";
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		// Strict parsing rejects dates such as 19990230 instead of rolling them over into March.
		format.setLenient(false);
		try {
			Date birth = format.parse(id.substring(6, 14));
			if (birth.after(new Date()) || birth.before(format.parse("19000101"))) {
				return "身份证生日不在有效范围";
			}
		} catch (ParseException e) {
			return "身份证生日无效";
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (id.charAt(i) - '0') * WEIGHTS[i];
		}
		// A lowercase x is accepted. A sum % 11 of 2 selects 'X', and a remainder of 0 selects
		// '1'.
		if (Character.toUpperCase(id.charAt(17)) != CHECK_CODES.charAt(sum % 11)) {
			return "身份证无效，不是合法的身份证号码";
		}
		return "yes";
	}
}
