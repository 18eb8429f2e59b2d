/*
 * Splits a millisecond countdown into zero-padded hour, minute, second and hundredths fields,
 * either as a reused list or as colon-joined text. Each path uses format to convert milliseconds
 * to a unit, then truncates to int. The remainders by one hour and one minute keep each field
 * below its next unit, while hours are never wrapped. Zero or negative input yields all-zero
 * fields.
 */
package com.base.subscribe.utils;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@Keep
public final class CountDownTimeUtils {

  /** Milliseconds */
  public static final int UNIT_MILLISECOND = 0;
  /** Seconds */
  public static final int UNIT_SECOND = 1;
  /** Minutes */
  public static final int UNIT_MINUTE = 2;
  /** Hour */
  public static final int UNIT_HOUR = 3;
  /** One hour in milliseconds */
  public static final long TIME_HOUR_1 = 60 * 60 * 1000;
  /** One minute in milliseconds */
  public static final long TIME_MINUTE_1 = 60 * 1000;
  /** One second in milliseconds */
  public static final long TIME_SECOND_1 = 1000;
  /** Split character */
  public static final String SPLIT_TAG = ":";
  /**
   * Shared by every call to getCountDownTime, which clears and refills it, so a list returned
   * earlier changes on the next call.
   */
  private static final List<String> mList = new ArrayList<>();

  private CountDownTimeUtils() {
    throw new AssertionError("u can't instantiate me...");
  }

  private static List<String> formatCountDownStr(long countDownTime) {
    mList.clear();
    if (countDownTime <= 0) {
      mList.addAll(Arrays.asList("00", "00", "00", "00"));
      return mList;
    }
    // Example: 3,723,456 ms gives hours 1.03 → 1, minutes from 123,456 ms → 2, seconds from 3,456
    // ms → 3, giving "01", "02", "03".
    int mHour = (int) format(countDownTime, UNIT_HOUR);

    int mMinu = (int) format((countDownTime % TIME_HOUR_1), UNIT_MINUTE);

    int mSecond = (int) format((countDownTime % TIME_MINUTE_1), UNIT_SECOND);

    // The remainder 0–999 is divided by 10 with integer division, giving hundredths 0–99; 456 ms
    // becomes 45.
    int mMilli = (int) (countDownTime % TIME_SECOND_1) / 10;

    // Padding only adds a leading zero below 10, so 100 or more hours prints three or more digits.
    mList.add(mHour < 10 ? "0" + mHour : "" + mHour);

    mList.add(mMinu < 10 ? "0" + mMinu : "" + mMinu);

    mList.add(mSecond < 10 ? "0" + mSecond : "" + mSecond);

    mList.add(mMilli < 10 ? "0" + mMilli : "" + mMilli);

    return mList;
  }

  public static List<String> getCountDownTime(long countDownTime) {
    return formatCountDownStr(countDownTime);
  }

  /**
   * Same fields as getCountDownTime, joined with SPLIT_TAG, e.g. "01:02:03:45".
   */
  public static String getCountDownTimeStr(long countDownTime) {
    if (countDownTime <= 0) {
      return "00:00:00:00";
    }

    int mHour = (int) format(countDownTime, UNIT_HOUR);

    int mMinu = (int) format((countDownTime % TIME_HOUR_1), UNIT_MINUTE);

    int mSecond = (int) format((countDownTime % TIME_MINUTE_1), UNIT_SECOND);

    int mMilli = (int) (countDownTime % TIME_SECOND_1) / 10;

    String mHourStr = mHour < 10 ? "0" + mHour : "" + mHour;

    String mMinuStr = mMinu < 10 ? "0" + mMinu : "" + mMinu;

    String mSecondStr = mSecond < 10 ? "0" + mSecond : "" + mSecond;

    String mMilliStr = mMilli < 10 ? "0" + mMilli : "" + mMilli;

    return mHourStr + SPLIT_TAG + mMinuStr + SPLIT_TAG + mSecondStr + SPLIT_TAG + mMilliStr;
  }

  /**
   * Drops the hundredths field, giving "01:02:03" for the example above.
   */
  public static String getCountDownTimeStrSecond(long countDownTime) {
    if (countDownTime <= 0) {
      return "00:00:00";
    }

    int mHour = (int) format(countDownTime, UNIT_HOUR);

    int mMinu = (int) format((countDownTime % TIME_HOUR_1), UNIT_MINUTE);

    int mSecond = (int) format((countDownTime % TIME_MINUTE_1), UNIT_SECOND);

    String mHourStr = mHour < 10 ? "0" + mHour : "" + mHour;

    String mMinuStr = mMinu < 10 ? "0" + mMinu : "" + mMinu;

    String mSecondStr = mSecond < 10 ? "0" + mSecond : "" + mSecond;

    return String.format("%1$s:%2$s:%3$s", mHourStr, mMinuStr, mSecondStr);
  }

  /** Converts a duration in milliseconds to the given unit; unknown units return it unchanged. */
  public static double format(long time, int unitType) {
    double value = time;
    switch (unitType) {
      case UNIT_MILLISECOND:
        break;
      case UNIT_SECOND:
        value = time * 1.0 / 1000;
        break;
      case UNIT_MINUTE:
        value = time * 1.0 / (1000 * 60);
        break;
      case UNIT_HOUR:
        value = time * 1.0 / (1000 * 60 * 60);
        break;
    }
    return value;
  }
}
