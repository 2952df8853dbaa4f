/*
 * Sets out the contract for parsing one block. Lines arrive one at a time through parseLine, each
 * with its source span. The block stays open while getContinuation says it goes on. After
 * finishBlock no more lines come, and only then does parseInlines turn the collected text into
 * inline content.
 */
package com.quatetra.sdk.block;

import com.quatetra.sdk.node.Block;
import com.quatetra.sdk.node.SourceSpan;
import com.quatetra.sdk.parser.BlockContinue;
import com.quatetra.sdk.source.InlineParser;
import com.quatetra.sdk.source.SourceLine;

/**
 * Parses one block of the document: it is given the block's lines one by one, is closed when the
 * block ends, and then parses the block's inline content.
 */
public abstract class BlockParser {

    /** Adds a line of the block. */
    public abstract void parseLine(SourceLine line);

    /** Adds the source position of a line of the block. */
    public abstract void addSourceSpan(SourceSpan sourceSpan);

    /** Closes the block: no more lines follow. */
    public abstract void finishBlock();

    /** Parses the inline content of the closed block. */
    public abstract void parseInlines(InlineParser inlineParser);

    /** Whether the block takes lines of text. */
    public abstract boolean acceptsLines();

    /**
     * The node this parser builds for its block.
     */
    public abstract Block getBlock();

    /** Where the block continues on the current line, or null when the line ends it. */
    public abstract BlockContinue getContinuation(ParserState parser);
}
