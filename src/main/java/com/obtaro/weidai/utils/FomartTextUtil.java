/*
 * Builds styled SpannableStrings by joining two or three text parts and giving each part its own
 * span. It also masks the middle digits of an 11-digit phone number. Each span is bounded by the
 * part lengths and uses SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at a part's edge does not take
 * on that part's style.
 */
package com.obtaro.weidai.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.TextAppearanceSpan;

public class FomartTextUtil {

	/**
	 * Gives the first part the text appearance from style resource cssSmall and the second part
	 * the one from cssBig. For example, "¥" plus "120" gives cssSmall on index 0 to 1 and cssBig
	 * on index 1 to 4.
	 */
	public static SpannableString formatPrice(Context context, String strFirst, String strSecond, int cssSmall,
			int cssBig) {
		SpannableString ss = new SpannableString(strFirst + strSecond);
		TextAppearanceSpan span00 = new TextAppearanceSpan(context, cssSmall);
		TextAppearanceSpan span01 = new TextAppearanceSpan(context, cssBig);
		ss.setSpan(span00, 0, strFirst.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(span01, strFirst.length(), strFirst.length() + strSecond.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return ss;
	}

	/**
	 * 前段文字按比例缩放并加粗
	 */
	public static SpannableString formatTextSize(Context context, String strFirst, String strSecond, float proportion) {
		SpannableString spannableString = new SpannableString(strFirst + strSecond);
		// Both spans cover only strFirst. With "8.5" and "%" and a proportion of 1.5, indexes 0 to
		// 3 are drawn 1.5 times larger and bold, and the "%" keeps the view's normal style.
		RelativeSizeSpan rSSpan03 = new RelativeSizeSpan(proportion);
		spannableString.setSpan(rSSpan03, 0, strFirst.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		StyleSpan span = new StyleSpan(Typeface.BOLD);
		spannableString.setSpan(span, 0, strFirst.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannableString;
	}

	/**
	 * Colours the first part light grey and the second and third parts black, and scales only the
	 * second part by proportion. With "a", "bc", "d", the spans are grey 0 to 1, black and scaled
	 * 1 to 3, and black 3 to 4.
	 */
	public static SpannableString formatTextSize1(Context context, String strFirst, String strSecond,String strThri, float proportion) {
		SpannableString spannableString = new SpannableString(strFirst + strSecond+strThri);
		ForegroundColorSpan colorSpan01 = new ForegroundColorSpan(Color.parseColor("#cdcdcd"));
		ForegroundColorSpan colorSpan02 = new ForegroundColorSpan(Color.parseColor("#000000"));
		ForegroundColorSpan colorSpan03 = new ForegroundColorSpan(Color.parseColor("#000000"));
		spannableString.setSpan(colorSpan01, 0, strFirst.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(colorSpan02, strFirst.length(), strFirst.length() + strSecond.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Runs from the end of the second part to the end of the whole string, which is exactly
		// strThri.
		spannableString.setSpan(colorSpan03, strFirst.length() + strSecond.length(), spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		RelativeSizeSpan rSSpan03 = new RelativeSizeSpan(proportion);
		spannableString.setSpan(rSSpan03,  strFirst.length(), strFirst.length()+strSecond.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannableString;
	}

	/**
	 * The same styling for two parts: grey first part, black and scaled second part. Here the
	 * third colour span starts and ends at the string's length, so it covers no characters.
	 */
	public static SpannableString formatTextSize1(Context context, String strFirst, String strSecond, float proportion) {
		SpannableString spannableString = new SpannableString(strFirst + strSecond);
		ForegroundColorSpan colorSpan01 = new ForegroundColorSpan(Color.parseColor("#cdcdcd"));
		ForegroundColorSpan colorSpan02 = new ForegroundColorSpan(Color.parseColor("#000000"));
		ForegroundColorSpan colorSpan03 = new ForegroundColorSpan(Color.parseColor("#000000"));
		spannableString.setSpan(colorSpan01, 0, strFirst.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(colorSpan02, strFirst.length(), strFirst.length() + strSecond.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(colorSpan03, strFirst.length() + strSecond.length(), spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		RelativeSizeSpan rSSpan03 = new RelativeSizeSpan(proportion);
		spannableString.setSpan(rSSpan03,  strFirst.length(), strFirst.length()+strSecond.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannableString;
	}


	/**
	 *  隐藏部分电话
	 * @param telStr
	 * @return 138****0000
	 */
	public static String formatTel(String telStr){

		// Any length other than 11 gives "", and a null argument throws.
		if (telStr.length()!=11){
			return  "";}
		// telStr.length() minus substring(3).length() is 11 minus 8, which is 3, so the first
		// three digits are kept. For "12345678901" the result is "123" plus "****" plus "8901".
		return telStr.substring(0,telStr.length()- telStr.substring(3).length()  )   + "****"+telStr.substring(7);
	}
}
