/*
 * Immutable answer holding a line index; the private constructor leaves atIndex as the only way to
 * create one.
 */
package com.quatetra.sdk.parser;

/**
 * A block parser's answer that its block continues on the current line, and from which index of
 * the line.
 */
public class BlockContinue {

    public final int index;

    private BlockContinue(int index) {
        this.index = index;
    }

    public static BlockContinue atIndex(int index) {
        return new BlockContinue(index);
    }
}
