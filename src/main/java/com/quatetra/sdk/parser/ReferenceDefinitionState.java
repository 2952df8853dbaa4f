/*
 * Mutable state kept across the lines of a link reference definition: fields hold the definition
 * in progress, finishReference turns it into a Definition when referenceValid is set and then
 * resets the parts, and paragraphLines keeps the lines that stay ordinary text. Nothing in this
 * class advances current; it only stores what the reader sets.
 */
package com.quatetra.sdk.parser;

import com.quatetra.sdk.node.SourceSpan;
import com.quatetra.sdk.source.SourceLine;
import com.quatetra.sdk.source.SourceLines;
import com.quatetra.sdk.text.EscapeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * What LinkReferenceParser has read so far: the definition being read, the definitions already
 * read, and the lines that are still paragraph text.
 */
public class ReferenceDefinitionState {

    /** The part of a definition expected next; PARAGRAPH once the lines are plain text. */
    public enum State {
        START_DEFINITION, LABEL, DESTINATION, START_TITLE, TITLE, PARAGRAPH
    }

    /** A read definition: [label]: destination "title" (title null when there is none). */
    public static class Definition {
        public final String label;
        public final String destination;
        public final String title;

        Definition(String label, String destination, String title) {
            this.label = label;
            this.destination = destination;
            this.title = title;
        }
    }

    public final List<SourceLine> paragraphLines = new ArrayList<>();
    public final List<SourceSpan> sourceSpans = new ArrayList<>();
    public final List<Definition> definitions = new ArrayList<>();
    public State current = State.START_DEFINITION;
    public StringBuilder label;
    public String destination;
    public char titleDelimiter;
    public StringBuilder title;
    public boolean referenceValid;

    /**
     * Adds the definition read so far, if it is complete, and starts a new one.
     */
    public void finishReference() {
        // An incomplete definition is dropped, and its label, destination and title are left as
        // they were.
        if (!referenceValid) {
            return;
        }
        // Destination and title are unescaped while the label is kept as typed; label must be
        // non-null whenever referenceValid is true.
        definitions.add(new Definition(label.toString(), unescape(destination),
                title == null ? null : unescape(title.toString())));
        // 已读入的行属于该定义
        sourceSpans.clear();
        label = null;
        destination = null;
        title = null;
        referenceValid = false;
    }

    public SourceLines getParagraphLines() {
        // Returns a copy, so later changes to paragraphLines do not alter the returned lines.
        return new SourceLines(new ArrayList<>(paragraphLines));
    }

    // 去掉反斜杠转义：\" → "
    private static String unescape(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // A backslash before a character EscapeUtils does not accept is kept, and so is a
            // trailing backslash, since no character follows it.
            if (c == '\\' && i + 1 < s.length() && EscapeUtils.isEscapable(s.charAt(i + 1))) {
                c = s.charAt(++i);
            }
            sb.append(c);
        }
        return sb.toString();
    }
}
