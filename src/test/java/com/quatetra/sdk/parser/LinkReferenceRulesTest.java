/*
 * Checks the edge cases of link reference definitions with the helpers from
 * LinkReferenceParserTest: lines that must stay text, labels and titles spread over several lines,
 * a bad title on the following line, and the blank line that ends the block. One test attaches the
 * parser's block to a Paragraph, so it can see the block removed once every line became a
 * definition.
 */
package com.quatetra.sdk.parser;

import static com.quatetra.sdk.parser.LinkReferenceParserTest.assertDefinition;
import static com.quatetra.sdk.parser.LinkReferenceParserTest.parse;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quatetra.sdk.node.Paragraph;
import com.quatetra.sdk.source.SourceLine;

import org.junit.Test;

/** The rules a definition must follow, and how the block ends. */
public class LinkReferenceRulesTest {

    @Test
    public void notDefinitionsStayParagraphText() {
        // In order: an empty label, a title right after the destination with no space, an unclosed
        // angle bracket, text after the title, a bracket inside the label, and a label of a
        // thousand characters.
        String[] lines = {
                "[ ]: /empty-label",
                "[a]: <url>\"no space before the title\"",
                "[a]: <unclosed",
                "[a]: /url \"title\" trailing",
                "[a[b]: /nested-bracket",
                "[" + repeat('x', 1000) + "]: /label-too-long",
        };
        for (String line : lines) {
            LinkReferenceParser parser = parse(line);
            assertTrue(line, parser.state.definitions.isEmpty());
            // A rejected line stays in the block exactly as given.
            assertEquals(line, parser.getBlock().text);
        }
    }

    @Test
    public void labelsAndTitlesMaySpanLines() {
        Paragraph document = new Paragraph();
        LinkReferenceParser parser = new LinkReferenceParser();
        // The block needs a parent so that finishBlock can unlink it when no paragraph text is
        // left.
        document.appendChild(parser.getBlock());
        // The label spans two lines, the destination sits on an indented line of its own, and the
        // parenthesised title spans two more; the parts are joined with a newline.
        for (String line : new String[]{"[multi", "line]:", "  /dest (first", "second)", "[end]: /end"}) {
            parser.parseLine(new SourceLine(line));
        }
        parser.finishBlock();

        assertEquals(2, parser.state.definitions.size());
        assertDefinition(parser.state.definitions.get(0), "multi\nline", "/dest", "first\nsecond");
        // the last definition ends with the block
        assertDefinition(parser.state.definitions.get(1), "end", "/end", null);
        // every line was a definition: no paragraph is left
        assertTrue(document.children.isEmpty());
    }

    @Test
    public void aBadTitleOnTheNextLineLeavesTheDefinitionWithoutIt() {
        // The next line's title has junk after it, so the title is not taken; the definition
        // stands without one and that line stays text.
        LinkReferenceParser parser = parse("[x]: /x", "\"title\" junk");
        assertEquals(1, parser.state.definitions.size());
        assertDefinition(parser.state.definitions.get(0), "x", "/x", null);
        assertEquals("\"title\" junk", parser.getBlock().text);

        // An opening quote never closed fails the same way.
        parser = parse("[y]: /y", "'unterminated");
        assertDefinition(parser.state.definitions.get(0), "y", "/y", null);
        assertEquals("'unterminated", parser.getBlock().text);
    }

    @Test
    public void aBlankLineEndsTheBlock() {
        // getContinuation keeps going at the document's current index, 2 here, and returns null on
        // a blank line, which ends the block.
        DocumentParser document = new DocumentParser();
        document.index = 2;
        assertEquals(2, new LinkReferenceParser().getContinuation(document).index);
        document.blank = true;
        assertNull(new LinkReferenceParser().getContinuation(document));
    }

    private static String repeat(char c, int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(c);
        }
        return sb.toString();
    }
}
