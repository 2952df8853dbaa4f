/*
 * Four ASCII ranges, skipping digits, letters and space, make up the punctuation set: '*' and '~'
 * pass, while 'a', '5' and ' ' fail.
 */
package com.quatetra.sdk.text;

/**
 * Backslash escapes: a backslash before an ASCII punctuation character makes it literal.
 */
public final class EscapeUtils {

    private EscapeUtils() {
    }

    public static boolean isEscapable(char c) {
        return (c >= '!' && c <= '/') || (c >= ':' && c <= '@') || (c >= '[' && c <= '`') || (c >= '{' && c <= '~');
    }
}
