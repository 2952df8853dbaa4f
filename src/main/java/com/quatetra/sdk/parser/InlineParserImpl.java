/*
 * Sets a block's text from its source lines, trimming each line and joining them with line breaks;
 * any text the block had is replaced.
 */
package com.quatetra.sdk.parser;

import com.quatetra.sdk.node.Block;
import com.quatetra.sdk.source.InlineParser;
import com.quatetra.sdk.source.SourceLines;

/**
 * Gives a block its inline content: the block's lines as plain text, each line without its
 * leading and trailing white space, joined by line breaks.
 */
public class InlineParserImpl implements InlineParser {

    public void parse(SourceLines lines, Block block) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < lines.lines.size(); i++) {
            if (i > 0) {
                text.append('\n');
            }
            // Example: lines "  foo " and "bar" give "foo\nbar"; an empty line list gives an empty
            // string.
            text.append(lines.lines.get(i).getContent().toString().trim());
        }
        block.text = text.toString();
    }
}
