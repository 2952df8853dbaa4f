/*
 * Feeds lines to a LinkReferenceParser and checks which became link reference definitions and what
 * stayed paragraph text. The calls must run in order: every parseLine, then finishBlock, then
 * parseInlines. Both helpers are package-visible statics that the rules test reuses.
 */
package com.quatetra.sdk.parser;

import static org.junit.Assert.assertEquals;

import com.quatetra.sdk.parser.ReferenceDefinitionState.Definition;
import com.quatetra.sdk.source.SourceLine;

import org.junit.Test;

import java.util.List;

/** The job: definitions at the start of a paragraph are read, the rest stays paragraph text. */
public class LinkReferenceParserTest {

    static LinkReferenceParser parse(String... lines) {
        LinkReferenceParser parser = new LinkReferenceParser();
        for (String line : lines) {
            parser.parseLine(new SourceLine(line));
        }
        // Without this, a definition still being read when the lines run out would be missing from
        // the list.
        parser.finishBlock();
        parser.parseInlines(new InlineParserImpl());
        return parser;
    }

    static void assertDefinition(Definition d, String label, String destination, String title) {
        assertEquals(label, d.label);
        assertEquals(destination, d.destination);
        assertEquals(title, d.title);
    }

    @Test
    public void definitionsAreReadAndTheRestStaysParagraphText() {
        // The lines test leading spaces, an angle-bracket destination with a space, a
        // single-quoted title with an escaped quote, and a definition with no title. After the
        // first plain line, even a well-formed definition stays text.
        LinkReferenceParser parser = parse(
                "[foo]: /url \"the title\"",
                "  [Bar]: <a b> 'it\\'s'",
                "[baz]: /plain",
                "Some text with [foo].",
                "  [qux]: /not-a-definition-here");

        List<Definition> defs = parser.state.definitions;
        assertEquals(3, defs.size());
        assertDefinition(defs.get(0), "foo", "/url", "the title");
        // The label keeps its case, the angle brackets are dropped from the destination, and the
        // escaped quote becomes a plain one.
        assertDefinition(defs.get(1), "Bar", "a b", "it's");
        assertDefinition(defs.get(2), "baz", "/plain", null);
        // The leading spaces of the paragraph's second line are not kept in the block text.
        assertEquals("Some text with [foo].\n[qux]: /not-a-definition-here", parser.getBlock().text);
    }

    @Test
    public void aMalformedLineEndsTheDefinitions() {
        // "[b] /b" has no colon, so reading stops there and the valid "[c]: /c" after it stays
        // paragraph text.
        LinkReferenceParser parser = parse(
                "[a]: /a \"A\"",
                "[b] /b",
                "[c]: /c");

        assertEquals(1, parser.state.definitions.size());
        assertDefinition(parser.state.definitions.get(0), "a", "/a", "A");
        assertEquals("[b] /b\n[c]: /c", parser.getBlock().text);
    }
}
