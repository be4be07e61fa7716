/*
 * Measures text length in two ways: by counting each char below 128 as one byte and any other char
 * as two, or by taking the trimmed text's GBK byte length, halving it and rounding up.
 */
package com.quareto.sociax.thinksnsbase.utils;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;

public class ByteUtils {

	public static int getByteLength(CharSequence text) {
		int bytes = 0;
		for (int i = 0; i < text.length(); i++) {
			int code = (int) text.charAt(i);
			bytes += code < 128 ? 1 : 2;
		}
		return bytes;
	}

	public static int getTextLength(String s) {

		int textLength = 0;

		if (!TextUtils.isEmpty(s)) {
			byte[] bytes;
			try {
				bytes = s.trim().getBytes("GBK");
				textLength = bytes.length;
				// For example, "ab中" is 4 GBK bytes, giving 2, and "abc" is 3 bytes, giving 2.
				// Empty or null input, or a missing GBK charset, returns 0.
				textLength = (textLength % 2) == 0 ? (textLength / 2)
						: (textLength / 2 + 1);
			} catch (UnsupportedEncodingException e) {

				e.printStackTrace();

			}
		}

		return textLength;
	}

}
