package com.quatetra.sdk.node;

/**
 * A paragraph: consecutive non-blank lines of text.
 */
public class Paragraph extends Block {
}
