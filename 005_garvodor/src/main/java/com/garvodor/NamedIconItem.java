/*
 * A tree node holding a label, icon and value, shown through its text.
 */
package com.garvodor;

import javax.swing.Icon;

class NamedIconItem
    implements TreeNode2
{
    String text;
    Icon icon;
    Object value;

    @Override
    public String toString() {
        return text;
    }

    @Override
    public ChildNode[] getRuns() {
        // Returns a one-element array when the registry finds a range in the text, and null, not
        // an empty array, when it finds none.
        ChildNode node = ResourceRegistry.findArgumentRange(text);
        return node != null ? new ChildNode[] { node } : null;
    }
}
