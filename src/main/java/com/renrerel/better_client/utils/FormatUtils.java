package com.renrerel.better_client.utils;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Text formatting shared by the mod's features.
 */
public final class FormatUtils {
    private static final Pattern PLACEHOLDER = Pattern.compile("\\{(\\w+)}");

    private FormatUtils() {
    }

    /**
     * Fills each {name} placeholder from {@code values}; a name not in {@code values} stays as written.
     */
    public static String format(String template, Map<String, String> values) {
        return PLACEHOLDER.matcher(template).replaceAll(placeholder ->
                Matcher.quoteReplacement(values.getOrDefault(placeholder.group(1), placeholder.group())));
    }
}
