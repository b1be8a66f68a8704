/*
 * Small static helpers for arithmetic, string building and concatenation, plus one Fragment debug
 * log and one RenderScript element check. Helpers that take a StringBuilder append to the caller's
 * builder and return all of its contents, not only the appended text.
 */
package app.util;

import android.renderscript.Allocation;
import android.renderscript.Element;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

import org.threeten.bp.temporal.TemporalField;

public class StringHelper {

    /**
     * smoothValue passes current as both floor and adjustment, so target 10 with current 2 gives
     * (10 - 2) * 0.2 + 2 = 3.6.
     */
    public static float scaleAndOffset(float value, float floor, float factor, float adjustment) {
        return (value - floor) * factor + adjustment;
    }

    public static int lengthWithOffset(String value, int adjustment) {
        // A String argument resolves to String.valueOf(Object), so null counts as "null" and
        // lengthWithOffset(null, 1) returns 5.
        return String.valueOf(value).length() + adjustment;
    }

    public static String concatWithCapacity(int capacity, String first, String second, String third) {
        // The capacity only sizes the initial buffer, and a negative capacity throws
        // NegativeArraySizeException.
        return new StringBuilder(capacity).append(first).append(second).append(third).toString();
    }

    public static String appendChar(String str, char ch) {
        // Plain concatenation turns null operands into "null", here and in the other concat
        // helpers.
        return str + ch;
    }

    public static String concatFragment(String prefix, Fragment fragment, String suffix) {
        return prefix + fragment + suffix;
    }

    public static String concat(String a, String b) {
        return a + b;
    }

    public static String concatThree(String a, String b, String c) {
        return a + b + c;
    }

    public static String concatValue(String str, TemporalField value) {
        return str + value;
    }

    public static String appendIntAndString(StringBuilder builder, int num, String str) {
        // The builder is mutated, so two calls with 1 and "a" on an empty builder return "1a" and
        // then "1a1a".
        builder.append(num);
        builder.append(str);
        return builder.toString();
    }

    public static String appendTwoStrings(StringBuilder builder, String str1, String str2) {
        builder.append(str1);
        builder.append(str2);
        return builder.toString();
    }

    public static String appendParserName(XmlPullParser parser, StringBuilder builder) {
        String name = parser.getName();
        builder.append(name);
        return builder.toString();
    }

    public static String appendParserPosition(XmlPullParser parser, StringBuilder builder, String str) {
        String position = parser.getPositionDescription();
        String line = str;
        // The position text goes in before str.
        builder.append(position).append(line);
        return builder.toString();
    }

    public static StringBuilder builder(String str) {
        return newBuilder(str);
    }

    public static StringBuilder newBuilder(String str) {
        StringBuilder builder = new StringBuilder();
        builder.append(str);
        return builder;
    }

    public static StringBuilder buildString(String a, int b, String c) {
        StringBuilder sb = new StringBuilder();
        sb.append(a).append(b).append(c);
        return sb;
    }

    public static void logFragment(StringBuilder builder, Fragment fragment, String str) {
        builder.append(fragment);
        // Logs the builder's full text at debug level with str as the tag, after the fragment's
        // string form has been appended.
        Log.d(str, builder.toString());
    }

    public static boolean isCompatibleElement(Allocation allocation, Element element) {
        Element elem1 = allocation.getType().getElement();
        return elem1.isCompatible(element);
    }

    public static String concatInt(String str, int i) {
        return str + i;
    }

    public static String concatIntWithSuffix(String str, int i, String str2) {
        String str3 = str;
        return str3 + i + str2;
    }

    public static StringBuilder newBuilderOf(String a, String b, String c) {
        StringBuilder builder = new StringBuilder();
        return builder.append(a).append(b).append(c);
    }
}
