package com.motorola.cn.deskclock.widget;

import android.text.format.DateFormat;

import java.util.Locale;

/**
 * The 12- and 24-hour time patterns of a locale, as the platform's best pattern for an hour and
 * minute skeleton.
 */
public final class LocaleData {
    public String format12Hour;
    public String format24Hour;

    public static LocaleData forLocale(Locale locale) {
        LocaleData data = new LocaleData();
        data.format12Hour = DateFormat.getBestDateTimePattern(locale, "hm");
        data.format24Hour = DateFormat.getBestDateTimePattern(locale, "Hm");
        return data;
    }
}
