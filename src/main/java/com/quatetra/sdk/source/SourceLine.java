/*
 * Wraps a char sequence; substring returns a new SourceLine over subSequence of the content, with
 * begin included and end excluded.
 */
package com.quatetra.sdk.source;

/**
 * One line of the source text, without its line terminator.
 */
public class SourceLine {

    private final CharSequence content;

    public SourceLine(CharSequence content) {
        this.content = content;
    }

    public CharSequence getContent() {
        return content;
    }

    public SourceLine substring(int beginIndex, int endIndex) {
        return new SourceLine(content.subSequence(beginIndex, endIndex));
    }
}
