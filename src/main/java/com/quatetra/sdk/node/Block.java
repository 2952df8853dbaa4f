/*
 * Tree node with a parent link and an owned children list; appendChild and unlink keep both sides
 * of the link in step, so a block sits in at most one parent's children at a time.
 */
package com.quatetra.sdk.node;

import java.util.ArrayList;
import java.util.List;

/**
 * A block of the document tree (paragraph, …): its place in the tree, the source it was read from
 * and its inline content.
 */
public abstract class Block {

    public Block parent;
    public final List<Block> children = new ArrayList<>();
    public final List<SourceSpan> sourceSpans = new ArrayList<>();
    // 行内内容（纯文本），由 InlineParserImpl 写入
    public String text;

    public void appendChild(Block child) {
        // Detaching first means appending a child already under this block moves it to the end
        // instead of listing it twice.
        child.unlink();
        child.parent = this;
        children.add(child);
    }

    /**
     * Takes the block out of the tree.
     */
    public void unlink() {
        if (parent != null) {
            parent.children.remove(this);
            parent = null;
        }
    }

    public void setSourceSpans(List<SourceSpan> spans) {
        sourceSpans.clear();
        sourceSpans.addAll(spans);
    }
}
