package com.quatetra.sdk.block;

/**
 * The state of the document parser that a block parser is shown when asked whether its block
 * continues on the current line.
 */
public interface ParserState {
}
