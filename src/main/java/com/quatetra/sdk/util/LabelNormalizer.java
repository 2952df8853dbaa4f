/*
 * Trims, collapses white space, then lowers and raises the case so both cases of a letter meet: "
 * Foo \t Bar " becomes "FOO BAR".
 */
package com.quatetra.sdk.util;

import java.util.Locale;

/**
 * Normalizes a link label for matching: white space trimmed, inner runs of white space collapsed
 * to one space, case folded.
 */
public final class LabelNormalizer {

    private LabelNormalizer() {
    }

    public static String normalize(String label) {
        String collapsed = label.trim().replaceAll("[ \t\r\n\f]+", " ");
        return collapsed.toLowerCase(Locale.ROOT).toUpperCase(Locale.ROOT);
    }
}
