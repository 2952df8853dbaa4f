/*
 * Immutable value pair: both fields are final and set only by the constructor, which checks
 * neither range nor sign.
 */
package com.quatetra.sdk.text;

/**
 * A place in a run of source lines: the line and the index in that line.
 */
public class Position {

    public final int lineIndex;
    public final int index;

    public Position(int lineIndex, int index) {
        this.lineIndex = lineIndex;
        this.index = index;
    }
}
