/*
 * String helpers: pull the first integer out of text, look up a string resource id by name, and
 * take the value after = or : in a pipe-delimited string.
 */
package com.motorola.cn.deskclock.utils;

import android.content.Context;
import android.content.res.Resources;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class StringUtil {

    public static int parseFirstNumber(String input) {
        Pattern pattern = Pattern.compile("\\d+"); // 匹配连续的数字
        Matcher matcher = pattern.matcher(input);

        // "ab12cd34" gives 12; a digit run too large for an int throws NumberFormatException.
        if (matcher.find()) {
            String numberString = matcher.group(); // 获取匹配到的数字
            return Integer.parseInt(numberString); // 转换为int并返回
        } else {
            return -1; // 如果找不到数字，返回-1表示找不到第一位数字
        }
    }

    public static int getStringResourceId(Context context, String resourceName) {
        Resources resources = context.getResources();
        // getIdentifier returns 0 when no string with that name exists.
        return resources.getIdentifier(resourceName, "string", context.getPackageName());
    }

    public static String extractValue(String input) {
        // 分割字符串
        String[] parts = input.split("[|]");
        String numberPart = parts[0];
        // 提取第一段中"="或":"后面的值
        String[] values = numberPart.split("[=:]");
        // "a=5|b=6" splits to "a=5", then to "a" and "5", returning "5"; a first part without = or
        // : throws ArrayIndexOutOfBoundsException.
        return values[1];
    }
}
