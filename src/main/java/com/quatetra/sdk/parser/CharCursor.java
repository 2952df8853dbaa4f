package com.quatetra.sdk.parser;

import com.quatetra.sdk.source.SourceLine;
import com.quatetra.sdk.source.SourceLines;
import com.quatetra.sdk.text.Position;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads a run of source lines character by character. Between two lines it reads '\n'; past the
 * end it reads '\0'.
 */
public class CharCursor {

    private final List<SourceLine> lines;
    private int lineIndex;
    private int index;

    public CharCursor(List<SourceLine> lines, int lineIndex, int index) {
        this.lines = lines;
        this.lineIndex = lineIndex;
        this.index = index;
    }

    private int lineLength() {
        return lines.get(lineIndex).getContent().length();
    }

    public boolean hasNext() {
        return index < lineLength() || lineIndex < lines.size() - 1;
    }

    public char peek() {
        if (index < lineLength()) {
            return lines.get(lineIndex).getContent().charAt(index);
        }
        return lineIndex < lines.size() - 1 ? '\n' : '\0';
    }

    public void next() {
        if (index < lineLength()) {
            index++;
        } else if (lineIndex < lines.size() - 1) {
            // 越过换行，进入下一行
            lineIndex++;
            index = 0;
        }
    }

    /**
     * Consumes the next character if it is c.
     */
    public boolean nextIf(char c) {
        if (hasNext() && peek() == c) {
            next();
            return true;
        }
        return false;
    }

    /**
     * Skips white space (line breaks included) and returns how many characters were skipped.
     */
    public int whitespace() {
        int count = 0;
        while (true) {
            switch (peek()) {
                case ' ':
                case '\t':
                case '\n':
                case '\u000B':
                case '\f':
                case '\r':
                    count++;
                    next();
                    break;
                default:
                    return count;
            }
        }
    }

    public Position position() {
        return new Position(lineIndex, index);
    }

    /**
     * The source between two positions of this cursor (start included, end excluded).
     */
    public SourceLines getSource(Position start, Position end) {
        List<SourceLine> source = new ArrayList<>();
        for (int i = start.lineIndex; i <= end.lineIndex; i++) {
            SourceLine line = lines.get(i);
            int begin = i == start.lineIndex ? start.index : 0;
            int stop = i == end.lineIndex ? end.index : line.getContent().length();
            source.add(line.substring(begin, stop));
        }
        return new SourceLines(source);
    }
}
