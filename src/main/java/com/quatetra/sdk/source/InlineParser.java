package com.quatetra.sdk.source;

/**
 * Parses the inline content of a block once the block's lines are known.
 */
public interface InlineParser {
}
