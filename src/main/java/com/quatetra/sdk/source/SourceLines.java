/*
 * Wraps a list of lines without copying it, so later changes to the passed list show through.
 */
package com.quatetra.sdk.source;

import java.util.Collections;
import java.util.List;

/**
 * A run of source lines, e.g. the lines of a block or a part of them.
 */
public class SourceLines {

    public final List<SourceLine> lines;

    public SourceLines(List<SourceLine> lines) {
        this.lines = lines;
    }

    public static SourceLines of(SourceLine line) {
        return new SourceLines(Collections.singletonList(line));
    }

    /**
     * The lines joined with '\n'.
     */
    public String getContent() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < lines.size(); i++) {
            if (i > 0) {
                sb.append('\n');
            }
            // Example: "a" and "b" give "a\nb"; an empty list gives an empty string, and no
            // trailing break is added.
            sb.append(lines.get(i).getContent());
        }
        return sb.toString();
    }
}
