/*
 * Turns a GroupDef into the strings stored in $horizontalGroup and $verticalGroup and parses them
 * back into a GroupTable. Each row of a group becomes one element, rows are joined with ';', and
 * side 0 or 1 picks the horizontal or vertical element of a row. Elements are "seq" or "par"
 * groups with colon-separated properties and child elements in braces, "comp name:..." entries or
 * "space ..." entries; a default property is written as nothing and trailing separators are
 * trimmed, so parsing must treat missing tokens as defaults. Parsing fills the row arrays of the
 * root GroupDef and links component groups into the table as it meets them.
 */
package com.garvodor;

import com.garvodor.runtime.GroupLayoutCreator;

import java.util.Iterator;
import java.util.List;

/**
 * Converts group layout definitions to and from the compact string form
 * that is stored in the {@code $horizontalGroup} and {@code $verticalGroup}
 * layout properties.
 */
public class LayoutStringCodec {


    public static String encodeHorizontal(GroupDef group) {
        return encodeGroup(group, 0);
    }


    public static String encodeVertical(GroupDef group) {
        return encodeGroup(group, 1);
    }


    /**
     * A group with no rows encodes to the empty string; with two rows the result is
     * "<row0>;<row1>".
     */
    private static String encodeGroup(GroupDef group, int side) {
        StringBuilder sb = new StringBuilder(128);

        int rowCount = group.getRowCount();
        for (int i = 0; i < rowCount; i++) {
            if (i > 0)
                sb.append(';');

            // The element for each row is read from the requested side only, so horizontal and
            // vertical strings of the same group have the same row count.
            LayoutElement element = group.getElement(i, side);
            appendElement(sb, element, side);
        }

        return sb.toString();
    }


    public static String encodeHorizontalElement(LayoutElement element) {
        return encodeElement(element, 0);
    }


    public static String encodeVerticalElement(LayoutElement element) {
        return encodeElement(element, 1);
    }


    private static String encodeElement(LayoutElement element, int side) {
        StringBuilder sb = new StringBuilder(128);
        appendElement(sb, element, side);
        return sb.toString();
    }


    /**
     * Recursive: groups append their children through this method. A component with default
     * position, alignment, sizes and flags traces as "comp a::::::", trimmed to "comp a"; a
     * default space becomes "space".
     */
    private static void appendElement(StringBuilder sb, LayoutElement element, int side) {
        if (element.isGroup()) {
            boolean parallel = element.isParallel();
            // The trailing space is kept even when no property follows, because
            // trimTrailingSeparators removes it when every property is omitted.
            sb.append(parallel ? "par " : "seq ");

            // Only parallel groups write a group alignment, so a "par" properties token has one
            // more field than a "seq" token; parseElement reads them in the same order.
            if (parallel) {
                appendAlignment(sb, element.getGroupAlignment());
                sb.append(':');
            }
            appendAlignment(sb, element.getAlignment());
            sb.append(':');

            appendSizeSpec(sb, element.getMinSize());
            sb.append(':');
            appendSizeSpec(sb, element.getMaxSize());
            sb.append(':');
            appendResizeFlags(sb, element.getResizeFlags());

            // Trimming runs before " {" is appended, so a default sequential group encodes as "seq
            // {...}" and a parallel group with group alignment 0 as "par l {...}".
            trimTrailingSeparators(sb);

            sb.append(" {");

            // Despite its name, this flag is false only for the first child, so ", " goes between
            // children and never before the first.
            boolean first = false;
            for (Iterator<LayoutElement> it = element.getChildren(); it.hasNext(); ) {
                if (first)
                    sb.append(", ");
                else
                    first = true;

                appendElement(sb, it.next(), side);
            }

            sb.append('}');
        } else {
            // An element that is neither group, component nor space throws
            // IllegalArgumentException, leaving a partly filled builder behind.
            if (element.isComponent()) {
                GroupDef def = element.getComponentDef();

                // Field order after the name is position, alignment, then the shared min,
                // preferred, max and flags; parseElement reads the same order.
                sb.append("comp ").append(def.getName()).append(':');

                appendOptionalInt(sb, def.getPosition(side));
                sb.append(':');

                appendAlignment(sb, element.getAlignment());
                sb.append(':');
            } else if (element.isSpace()) {
                sb.append("space ");

                // The gap size is only written when set; appendGapSize may still write nothing,
                // leaving "space :".
                if (element.hasGapSize())
                    appendGapSize(sb, element.getGapSize());

                sb.append(':');
            } else
                throw new IllegalArgumentException();

            // Preferred size is written only for components and spaces, never for groups.
            appendSizeSpec(sb, element.getMinSize());
            sb.append(':');
            appendSizeSpec(sb, element.getPreferredSize());
            sb.append(':');
            appendSizeSpec(sb, element.getMaxSize());
            sb.append(':');

            appendResizeFlags(sb, element.getResizeFlags());

            trimTrailingSeparators(sb);
        }
    }


    /**
     * -1 stands for "no value" here and in the other append helpers, and is written as an empty
     * field.
     */
    private static void appendOptionalInt(StringBuilder sb, int i) {
        if (i == -1)
            return;
        sb.append(i);
    }


    /**
     * Alignments 0 to 3 become the letters l, t, c, b; any other value except -1 is written in
     * decimal, which parseAlignment accepts back through Integer.parseInt.
     */
    private static void appendAlignment(StringBuilder sb, int alignment) {
        if (alignment == -1)
            return;

        char ch = 0;
        switch (alignment) {
            case 0:
                ch = 'l';
                break;
            case 1:
                ch = 't';
                break;
            case 2:
                ch = 'c';
                break;
            case 3:
                ch = 'b';
                break;
        }

        if (ch != 0)
            sb.append(ch);
        else
            sb.append(alignment);
    }


    /**
     * Besides -1 written as nothing, -2 becomes 'p', 32767 becomes 'x' and other sizes are written
     * in decimal.
     */
    private static void appendSizeSpec(StringBuilder sb, int size) {
        if (size == -1)
            return;

        char ch = 0;
        switch (size) {
            case -2:
                ch = 'p';
                break;
            case -1:
                ch = 'd';
                break;
            case 32767:
                ch = 'x';
                break;
        }

        if (ch != 0)
            sb.append(ch);
        else
            sb.append(size);
    }


    /**
     * Only the bits in 0x23 are kept; if none is set the field stays empty, and parseResizeFlags
     * applies the same mask on reading.
     */
    private static void appendResizeFlags(StringBuilder sb, int flags) {
        flags &= 0x23;
        if (flags == 0)
            return;

        sb.append(flags);
    }


    /**
     * Null and RELATED write nothing, and so does any gap type other than UNRELATED, SEPARATE or
     * INDENT, which map to u, s and i.
     */
    private static void appendGapSize(StringBuilder sb, GapType gapSize) {
        if (gapSize == null || gapSize == GapType.RELATED)
            return;

        char ch;
        if (gapSize == GapType.UNRELATED)
            ch = 'u';
        else if (gapSize == GapType.SEPARATE)
            ch = 's';
        else if (gapSize == GapType.INDENT)
            ch = 'i';
        else
            return;

        sb.append(ch);
    }


    /**
     * Never removes index 0, so a builder that is only colons keeps its first character.
     */
    private static void trimTrailingSeparators(StringBuilder sb) {
        // remove trailing ':' separators of omitted properties and a trailing space
        int trimIndex = -1;
        int i;
        // Walks back over the run of trailing ':' and remembers the first of them; for "comp
        // a::::::" that is the colon right after "a".
        for (i = sb.length() - 1; i > 0 && sb.charAt(i) == ':'; i--)
            trimIndex = i;
        // If a space precedes the colons, as in "space ::::", the cut moves to the space and the
        // result is "space".
        if (i > 0 && sb.charAt(i) == ' ')
            trimIndex = i;
        if (trimIndex != -1)
            sb.setLength(trimIndex);
    }


    /**
     * Parses the horizontal and vertical layout strings of a container into
     * the given group table.
     *
     * @param groups     group table to parse into
     * @param rootName   name of root group
     * @param horizontal horizontal layout string
     * @param vertical   vertical layout string
     */
    public static GroupDef parseGroup(GroupTable groups, String rootName,
                                      String horizontal, String vertical) {
        // create or find root group
        GroupDef root = groups.findGroup(rootName);
        // The root group is created only when the table does not know the name yet, so parsing
        // into an existing table reuses and extends its group.
        if (root == null) {
            root = new GroupDef(rootName, true);
            groups.addGroup(root);
        }

        // Horizontal is parsed first and creates the row arrays; vertical then fills slot 1 of the
        // same rows by index.
        parseSide(groups, root, horizontal, 0);
        parseSide(groups, root, vertical, 1);

        return root;
    }


    /**
     * A null string leaves that side untouched, so a container with only a horizontal string gets
     * rows whose vertical slot stays null.
     */
    private static void parseSide(GroupTable groups, GroupDef group,
                                  String layoutString, int side) {
        if (layoutString == null)
            return;

        // The live row list of the group is changed in place; an existing row has only the slot
        // for this side replaced.
        List<LayoutElement[]> rows = group.getRows();
        String[] rowStrings = GroupLayoutCreator.toTokens(layoutString, ';');

        for (int row = 0; row < rowStrings.length; row++) {
            // parse the element of this row
            LayoutElement element = parseElement(groups, group, rowStrings[row], side);

            // When this side has more rows than exist, a new two-slot array is added with the
            // other side's slot null.
            if (row >= rows.size()) {
                // add new row
                LayoutElement[] rowArr = new LayoutElement[2];
                rowArr[side] = element;
                rows.add(rowArr);
            } else {
                // place element into existing row
                LayoutElement[] rowArr = rows.get(row);
                rowArr[side] = element;
            }
        }
    }


    /**
     * Recurses for group children. The first space-separated token chooses the kind; for groups
     * the second token is either the colon properties or the child list starting with '{', and for
     * comp and space it holds all colon-separated properties.
     */
    private static LayoutElement parseElement(GroupTable groups, GroupDef group, String elementString, int side) {
        // split element string into tokens
        String[] tokens = GroupLayoutCreator.toTokens(elementString, ' ');
        // An empty element string yields a new sequential group with no children (type 102; 103 is
        // parallel and 101 is a space below).
        if (tokens.length == 0)
            return new LayoutElement(102); // sequential group

        // get element kind
        String kindStr = tokens[0];
        LayoutElement element;
        String[] gapTokens = null;
        int tokenIndex = 0;

        boolean parallel = "par".equals(kindStr);
        if (parallel || "seq".equals(kindStr)) {
            // group (parallel or sequential)
            element = new LayoutElement(parallel ? 103 : 102);

            // A group string with only its kind token gets no properties and no children.
            tokenIndex++;
            if (tokenIndex < tokens.length) {
                String propertiesStr = tokens[tokenIndex++];
                // Properties are read in the order the encoder writes them, and each one is set
                // only when its token exists, so a shorter token leaves the later properties at
                // their defaults.
                if (!propertiesStr.startsWith("{")) {
                    // group properties; split string into tokens
                    gapTokens = GroupLayoutCreator.toTokens(propertiesStr, ':');

                    // get group properties
                    int gapTokenIndex = 0;
                    // The first field of a "par" group is its group alignment, which is applied
                    // only when it is not -1; "seq" groups start directly with the alignment.
                    if (gapTokenIndex < gapTokens.length) {
                        if (element.isParallel()) {
                            int alignment = parseAlignment(gapTokens[gapTokenIndex++]);
                            if (alignment != -1)
                                element.setGroupAlignment(alignment);
                        }
                        if (gapTokenIndex < gapTokens.length) {
                            element.setAlignment(parseAlignment(gapTokens[gapTokenIndex++]));
                            if (gapTokenIndex < gapTokens.length) {
                                element.setMinSize(parseSizeSpec(gapTokens[gapTokenIndex++]));
                                if (gapTokenIndex < gapTokens.length) {
                                    element.setMaxSize(parseSizeSpec(gapTokens[gapTokenIndex++]));
                                    if (gapTokenIndex < gapTokens.length)
                                        element.setResizeFlags(parseResizeFlags(gapTokens[gapTokenIndex++]));
                                }
                            }
                        }
                    }

                    // get group children string
                    if (tokenIndex < tokens.length)
                        propertiesStr = tokens[tokenIndex++];
                }

                // get group children string ( remove '{' and '}' )
                propertiesStr = propertiesStr.substring(1, propertiesStr.length() - 1);

                // split group children string into tokens
                tokens = GroupLayoutCreator.toTokens(propertiesStr, ',');

                // get group children
                for (String token : tokens)
                    element.addChild(parseElement(groups, group, token.trim(), side), -1);
            }
        } else {
            // component or space
            String[] elementTokens = (tokens.length > 1) ? GroupLayoutCreator.toTokens(tokens[1], ':') : null;
            // Without a second token elementTokens is null; for "comp" the name lookup then fails,
            // while a bare "space" returns before its checks are needed.
            int elementTokenIndex = 0;

            if ("comp".equals(kindStr)) {
                // component
                // get component properties
                String name = elementTokens[elementTokenIndex++];

                // find component group
                GroupDef compGroup = groups.findGroup(name);
                // A component unknown to the table gets a new non-root group here, and the next
                // step links it into the table under the current group.
                if (compGroup == null) {
                    // component not yet known; create a group for it
                    compGroup = new GroupDef(name, false);
                }
                // Only an unowned component group is attached to the group being parsed; one
                // already owned keeps its owner, so the first parse that names a component decides
                // where it lives.
                if (compGroup.getOwner() == null) {
                    // component is currently not used by any group; add it now as child to group
                    groups.addChild(compGroup, group, -1);
                }
                // The element is the component group's own per-side element, not a new object, so
                // alignment and size settings below change that group.
                element = compGroup.getElement(side);

                // register component index
                if (elementTokenIndex < elementTokens.length) {
                    // A position of -1 or an absent field registers nothing; any non-numeric text
                    // throws NumberFormatException.
                    int index = parseOptionalInt(elementTokens[elementTokenIndex++]);
                    if (index != -1)
                        groups.registerIndex(index, name, side);

                    if (elementTokenIndex < elementTokens.length)
                        element.setAlignment(parseAlignment(elementTokens[elementTokenIndex++]));
                }
            } else if ("space".equals(kindStr)) {
                // Type 101 is a space; its first property token is the gap size and the sizes
                // follow.
                element = new LayoutElement(101);

                if (elementTokenIndex < elementTokens.length) {
                    GapType gapSize = parseGapSize(elementTokens[elementTokenIndex++]);
                    if (gapSize != null)
                        element.setGapSize(gapSize);
                }
            } else
                throw new IllegalArgumentException();

            // get size properties
            if (elementTokenIndex < elementTokens.length) {
                // Min, preferred, max and flags follow in that order and each one is read only if
                // the previous one was present.
                element.setMinSize(parseSizeSpec(elementTokens[elementTokenIndex++]));
                if (elementTokenIndex < elementTokens.length) {
                    int preferredSize = parseSizeSpec(elementTokens[elementTokenIndex++]);
                    // Every negative preferred size, including -2 from 'p', is stored as -1.
                    if (preferredSize != -1 && preferredSize < 0)
                        preferredSize = -1;
                    element.setPreferredSize(preferredSize);

                    if (elementTokenIndex < elementTokens.length) {
                        element.setMaxSize(parseSizeSpec(elementTokens[elementTokenIndex++]));
                        if (elementTokenIndex < elementTokens.length)
                            element.setResizeFlags(parseResizeFlags(elementTokens[elementTokenIndex++]));
                    }
                }
            }
        }

        return element;
    }


    /**
     * Null means the field was absent and maps to -1, matching appendOptionalInt.
     */
    private static int parseOptionalInt(String s) {
        if (s == null)
            return -1;
        return Integer.parseInt(s);
    }


    /**
     * Null maps to -1; a single letter l, t, c or b maps to 0 to 3.
     */
    private static int parseAlignment(String s) {
        if (s == null)
            return -1;

        if (s.length() == 1) {
            int alignment = -1;
            switch (s.charAt(0)) {
                case 'l':
                    alignment = 0;
                    break;
                case 't':
                    alignment = 1;
                    break;
                case 'c':
                    alignment = 2;
                    break;
                case 'b':
                    alignment = 3;
                    break;
            }

            if (alignment != -1)
                return alignment;
        }

        // Any other text, including a single letter outside l, t, c and b, goes to
        // Integer.parseInt and throws NumberFormatException if not numeric.
        return Integer.parseInt(s);
    }


    /**
     * Null and 'd' both give -1, 'p' gives -2 and 'x' gives 32767; other text is parsed as a
     * decimal integer.
     */
    private static int parseSizeSpec(String s) {
        if (s == null)
            return -1;

        if (s.length() == 1) {
            switch (s.charAt(0)) {
                case 'p':
                    return -2;
                case 'd':
                    return -1;
                case 'x':
                    return 32767;
            }
        }

        return Integer.parseInt(s);
    }


    /**
     * Masking with 0x23 on read matches appendResizeFlags, so flags outside those bits never reach
     * an element.
     */
    private static int parseResizeFlags(String s) {
        if (s == null)
            return 0;

        return Integer.parseInt(s) & 0x23;
    }


    /**
     * Returns null for null, for any text longer than one character and for letters other than u,
     * s and i, and the caller then leaves the gap size unset.
     */
    private static GapType parseGapSize(String s) {
        if (s == null)
            return null;

        if (s.length() == 1) {
            GapType gapSize = null;
            switch (s.charAt(0)) {
                case 'u':
                    gapSize = GapType.UNRELATED;
                    break;
                case 's':
                    gapSize = GapType.SEPARATE;
                    break;
                case 'i':
                    gapSize = GapType.INDENT;
                    break;
            }

            if (gapSize != null)
                return gapSize;
        }
        return null;
    }

}
