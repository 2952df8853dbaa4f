package com.quatetra.sdk.parser;

import com.quatetra.sdk.block.ParserState;

/**
 * The document parser's view of the current line, as block parsers read it.
 */
public class DocumentParser implements ParserState {

    /** Index of the first non-space character of the current line. */
    public int index;
    /** Whether the current line holds only white space. */
    public boolean blank;
}
