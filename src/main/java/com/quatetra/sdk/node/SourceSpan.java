/*
 * Immutable record of a source range: line index, starting column and length, stored as given with
 * no range checks.
 */
package com.quatetra.sdk.node;

/**
 * Where a piece of a block comes from in the source text: the line, the column it starts at and
 * its length in characters.
 */
public class SourceSpan {

    public final int lineIndex;
    public final int columnIndex;
    public final int length;

    public SourceSpan(int lineIndex, int columnIndex, int length) {
        this.lineIndex = lineIndex;
        this.columnIndex = columnIndex;
        this.length = length;
    }
}
