package com.quatetra.sdk.parser;

import com.quatetra.sdk.block.BlockParser;
import com.quatetra.sdk.block.ParserState;
import com.quatetra.sdk.helper.SdkUtils;
import com.quatetra.sdk.node.Block;
import com.quatetra.sdk.node.Paragraph;
import com.quatetra.sdk.node.SourceSpan;
import com.quatetra.sdk.parser.ReferenceDefinitionState.State;
import com.quatetra.sdk.source.InlineParser;
import com.quatetra.sdk.source.SourceLine;
import com.quatetra.sdk.source.SourceLines;
import com.quatetra.sdk.text.Position;
import com.quatetra.sdk.util.LabelNormalizer;

/**
 * Block parser for a paragraph that may start with link reference definitions.
 */
public class LinkReferenceParser extends BlockParser {

    public final Paragraph paragraph = new Paragraph();
    public final ReferenceDefinitionState state = new ReferenceDefinitionState();

    @Override
    public void parseLine(SourceLine line) {
        // Every line is kept until a complete definition clears the list, so the lines of an
        // unfinished or failed definition still render as paragraph text.
        state.paragraphLines.add(line);
        // Once the state is PARAGRAPH, no later line of this block can start a definition.
        if (state.current == State.PARAGRAPH) {
            return;
        }
        SourceLines blockContent = SourceLines.of(line);
        CharCursor cursor = new CharCursor(blockContent.lines, 0, 0);
        boolean progress;
        // Loop as long as we are making progress at every iteration.
        do {
            // Returning keeps the current state, so the next line resumes the same definition
            // part.
            if (!cursor.hasNext()) {
                // Wait for more input
                return;
            }
            progress = true;
            switch (state.current) {
                case START_DEFINITION: {
                    // Start of a definition, expecting '['
                    cursor.whitespace();
                    if (!cursor.nextIf('[')) {
                        break;
                    }
                    state.current = State.LABEL;
                    state.label = new StringBuilder();
                    // A '[' at the end of a line means the label continues, and the line break
                    // becomes part of it.
                    if (!cursor.hasNext()) {
                        state.label.append('\n');
                    }
                    continue;
                }
                case LABEL: {
                    // Label content, followed by ']:'
                    Position startPos = cursor.position();
                    if (!SdkUtils.skipBracketed(cursor)) {
                        break;
                    }
                    state.label.append(cursor.getSource(startPos, cursor.position()).getContent());

                    if (!cursor.hasNext()) {
                        // The label continues on the next line
                        state.label.append('\n');
                        continue;
                    }
                    // Check for `]:`, a label length limit and an empty label
                    if (cursor.nextIf(']') && cursor.nextIf(':') && state.label.length() <= 999
                            && !LabelNormalizer.normalize(state.label.toString()).isEmpty()) {
                        // Reached only for ']:' directly after the label, a label of at most 999
                        // characters counting added line breaks, and a label that is not empty
                        // once normalized.
                        state.current = State.DESTINATION;
                        cursor.whitespace();
                        continue;
                    }
                    break;
                }
                case DESTINATION: {
                    // Parse destination (plain `foo` or `<bar>`)
                    cursor.whitespace();
                    Position startPos = cursor.position();
                    if (!SdkUtils.skipToken(cursor)) {
                        break;
                    }
                    String rawDestination = cursor.getSource(startPos, cursor.position()).getContent();
                    // The angle-bracket form drops its first and last characters, e.g. "<a b>"
                    // becomes "a b".
                    if (rawDestination.startsWith("<")) {
                        rawDestination = rawDestination.substring(1, rawDestination.length() - 1);
                    }
                    state.destination = rawDestination;
                    int whitespaceLength = cursor.whitespace();
                    if (!cursor.hasNext()) {
                        // End of line: the definition is valid even without a title
                        state.referenceValid = true;
                        // The destination line ends a valid definition, so it and the lines before
                        // it are no longer paragraph text; START_TITLE still allows a title on the
                        // next line.
                        state.paragraphLines.clear();
                    } else if (whitespaceLength == 0) {
                        // A title must be separated by white space
                        break;
                    }
                    state.current = State.START_TITLE;
                    continue;
                }
                case START_TITLE: {
                    // Look for the opening delimiter of a title
                    cursor.whitespace();
                    if (cursor.hasNext()) {
                        // '\0' means no title opener was found.
                        state.titleDelimiter = '\0';
                        char c = cursor.peek();
                        switch (c) {
                            case '"':
                            case '\'':
                                state.titleDelimiter = c;
                                break;
                            // A title opened with '(' is closed by ')'; quotes close with the same
                            // quote.
                            case '(':
                                state.titleDelimiter = ')';
                                break;
                            default:
                                break;
                        }
                        if (state.titleDelimiter != '\0') {
                            state.current = State.TITLE;
                            state.title = new StringBuilder();
                            cursor.next();
                            if (!cursor.hasNext()) {
                                state.title.append('\n');
                            }
                            continue;
                        }
                        // No title found, the definition has just a destination
                        state.finishReference();
                    }
                    state.current = State.START_DEFINITION;
                    continue;
                }
                case TITLE: {
                    // Title content, possibly spread across several lines
                    Position startPos = cursor.position();
                    if (!SdkUtils.skipUntil(cursor, state.titleDelimiter)) {
                        break;
                    }
                    state.title.append(cursor.getSource(startPos, cursor.position()).getContent());

                    if (!cursor.hasNext()) {
                        // The title continues on the next line
                        state.title.append('\n');
                        continue;
                    }
                    // Skip the closing delimiter, only white space may follow
                    cursor.next();
                    cursor.whitespace();
                    // Text after the closing delimiter rejects the title, and the line falls
                    // through to PARAGRAPH.
                    if (cursor.hasNext()) {
                        break;
                    }
                    state.referenceValid = true;
                    state.finishReference();
                    state.paragraphLines.clear();
                    state.current = State.START_DEFINITION;
                    continue;
                }
                default:
                    throw new IllegalStateException("Unknown parsing state: " + state.current);
            }
            // Every break in the switch ends here, leaving no progress, and the block becomes a
            // plain paragraph from here on.
            progress = false;
        } while (progress);
        // Not a definition, the rest is treated as a plain paragraph
        state.current = State.PARAGRAPH;
    }

    @Override
    public void addSourceSpan(SourceSpan sourceSpan) {
        state.sourceSpans.add(sourceSpan);
    }

    @Override
    public void finishBlock() {
        // A definition still open at the end of the block counts, without an unfinished title
        state.title = null;
        state.finishReference();
        // Drop the paragraph when definitions consumed all of its lines
        if (state.getParagraphLines().lines.isEmpty()) {
            // Definitions used up every line, so no empty paragraph node is left in the tree.
            paragraph.unlink();
            return;
        }
        paragraph.setSourceSpans(state.sourceSpans);
    }

    @Override
    public void parseInlines(InlineParser parser) {
        // Parse the inline content of the remaining paragraph lines
        SourceLines paragraphLines = state.getParagraphLines();
        // Inline parsing is skipped when definitions consumed every line.
        if (!paragraphLines.lines.isEmpty()) {
            // Requires the inline parser to be an InlineParserImpl.
            InlineParserImpl inlineParser = (InlineParserImpl) parser;
            inlineParser.parse(paragraphLines, paragraph);
        }

    }

    @Override
    public boolean acceptsLines() {
        return true;
    }

    @Override
    public Block getBlock() {
        return paragraph;
    }

    @Override
    public BlockContinue getContinuation(ParserState parser) {
        DocumentParser documentParser = (DocumentParser) parser;
        // A blank line ends the block by returning null; any other line continues at the parser's
        // current index.
        return !documentParser.blank ? BlockContinue.atIndex(documentParser.index) : null;
    }

}
