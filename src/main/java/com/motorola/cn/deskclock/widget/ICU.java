/*
 * Declares native methods for locale date-time patterns and locale data setup.
 */
package com.motorola.cn.deskclock.widget;

public abstract class ICU {
    public static native String getBestDateTimePattern(String skeleton, String language);

    static native boolean initLocaleDataImpl(String localeName, LocaleData localeData);
}
