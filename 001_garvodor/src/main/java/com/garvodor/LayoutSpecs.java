/*
 * Converts layout trees to and from a compact text form, one string per axis. Writing walks a
 * group's specs for axis 0 or 1 and joins them with ';'. Each spec is a 'par' or 'seq' group with
 * colon-separated properties and a braced, comma-separated child list, or a 'comp' or 'space'
 * leaf. Reading splits the same text, creates or reuses named layout groups in the model, and
 * stores each element in slot 0 or 1 of a two-element array kept per spec. Each encode helper has
 * a decode helper that maps the same letters back to numbers.
 */
package com.garvodor;

import com.garvodor.runtime.GroupLayoutCreator;

import java.util.Iterator;
import java.util.List;

/**
 * Conversion between group layout elements and their string specs.
 *
 */
public class LayoutSpecs {

    public static String getHorizontalSpec(LayoutGroup layoutGroup) {
        return buildSpec(layoutGroup, 0);
    }

    public static String getVerticalSpec(LayoutGroup layoutGroup) {
        return buildSpec(layoutGroup, 1);
    }

    /**
     * Axis 0 is horizontal and 1 vertical; each spec of the group contributes its element for that
     * axis, so three specs give three fragments separated by two semicolons.
     */
    private static String buildSpec(LayoutGroup layoutGroup, int axis) {
        StringBuilder buf = new StringBuilder(128);

        int count = layoutGroup.getSpecCount();
        for (int i = 0; i < count; i++) {
            // The separator goes before every fragment but the first, so the result never starts
            // or ends with one.
            if (i > 0)
                buf.append(';');
            appendLayoutSpec(buf, layoutGroup.getSpec(i, axis), axis);
        }

        return buf.toString();
    }

    public static String getHorizontalLayoutSpec(LayoutElement layoutElement) {
        return buildLayoutSpec(layoutElement, 0);
    }

    public static String getVerticalLayoutSpec(LayoutElement layoutElement) {
        return buildLayoutSpec(layoutElement, 1);
    }

    private static String buildLayoutSpec(LayoutElement layoutElement, int axis) {
        StringBuilder buf = new StringBuilder(128);

        appendLayoutSpec(buf, layoutElement, axis);

        return buf.toString();
    }

    /**
     * Recursively writes one element with colon-separated fields in fixed positions; a field
     * holding a default value is left empty, so the reader can still tell which property each
     * field is.
     */
    private static void appendLayoutSpec(StringBuilder buf, LayoutElement layoutElement, int axis) {
        if (layoutElement.isGroup()) {
            buf.append(layoutElement.isParallel() ? "par " : "seq ");

            // Only parallel groups carry a group alignment, written before the ordinary alignment;
            // parseLayoutNode reads that extra first field only when the element is parallel.
            if (layoutElement.isParallel()) {
                appendAlignment(buf, layoutElement.getGroupAlignment());
                buf.append(':');
            }

            appendAlignment(buf, layoutElement.getAlignment());
            buf.append(':');
            appendSize(buf, layoutElement.getMinimumSize());
            buf.append(':');
            appendSize(buf, layoutElement.getMaximumSize());
            buf.append(':');
            appendResizing(buf, layoutElement.getResizing());
            // Cuts empty trailing fields and the space after the keyword, so a parallel group with
            // all defaults goes from "par ::::" to "par" before " {" is appended.
            trimTrailingSeparators(buf);

            buf.append(" {");

            // Puts ", " between children but not before the first, matching the comma split done
            // when reading.
            boolean separator = false;
            for( Iterator<LayoutElement> it = layoutElement.children(); it.hasNext(); ) { 
                if (separator)
                    buf.append(", ");
                else
                    separator = true;

                appendLayoutSpec(buf, it.next(), axis);
            }

            buf.append('}');
        } else {
            if (layoutElement.isComponent()) {
                LayoutGroup layoutGroup = layoutElement.getLayoutGroup();
                
                buf.append("comp ").append(layoutGroup.getName()).append(':');
                // The field after the name is the component's index for this axis, left empty when
                // it is -1; decodeIndex reads it back and setComponentIndex stores it.
                appendGap(buf, layoutGroup.getIndex(axis));

                buf.append(':');
                appendAlignment(buf, layoutElement.getAlignment());
                buf.append(':');
            } else if (layoutElement.isGap()) {
                // A gap writes only its relation before the shared size fields, and RELATED or
                // null leave that field empty.
                buf.append("space ");
                if (layoutElement.hasRelation())
                    appendRelation(buf, layoutElement.getRelation());
                buf.append(':');
            } else {
                // Elements that are neither group, component nor gap have no text form.
                throw new IllegalArgumentException();
            }

            // Leaves, unlike groups, also carry a preferred size between the minimum and maximum
            // sizes.
            appendSize(buf, layoutElement.getMinimumSize());
            buf.append(':');
            appendSize(buf, layoutElement.getPreferredSize());
            buf.append(':');
            appendSize(buf, layoutElement.getMaximumSize());
            buf.append(':');
            appendResizing(buf, layoutElement.getResizing());
            trimTrailingSeparators(buf);
        }
    }


    private static void appendGap(StringBuilder buf, int gap) {
        if (gap == -1)
        	{
			return;
        }
		buf.append(gap);
    }

    /**
     * Values 0 to 3 become the letters l, t, c and b, which decodeAlignment maps back; -1 writes
     * nothing and any other value is written as its number.
     */
    private static void appendAlignment(StringBuilder buf, int value) {
        if (value == -1)
        	{
			return;
        }

		int chr = 0;
        switch (value) {
            case 0:
                chr = 'l';
                break;
            case 1:
                chr = 't';
                break;

            case 2:
                chr = 'c';
                break;

            case 3:
                chr = 'b';
                break;
        }
        if (chr != 0)
            buf.append((char) chr);
        else
            buf.append(value);
    }

    /**
     * Returns early on -1 so the field stays empty; -2 is written as 'p', 32767 as 'x' and every
     * other value as its decimal number, for example 200 as "200".
     */
    private static void appendSize(StringBuilder buf, int value) {
        if (value == -1)
        	{
			return;
        }

		int chr = 0;
        switch (value) {
            case -1:
                chr = 'd';
                break;

            case -2:
                chr = 'p';
                break;

            case 32767:
                chr = 'x';
                break;
        }
        if (chr != 0)
            buf.append((char) chr);
        else
            buf.append(value);
    }

    private static void appendResizing(StringBuilder buf, int value) {
        // Keeps only the bits 0x01, 0x02 and 0x20, the same mask decodeResizing applies; 0x27
        // becomes 0x23 and is written as "35", while a value with none of these bits writes
        // nothing.
        value &= 0x23;
        if (value == 0)
        	{
			return;
        }

		buf.append(value);
    }

    /**
     * Writes one of the letters u, s or i; RELATED, null and any other relation write nothing.
     */
    private static void appendRelation(StringBuilder buf, LayoutRelation value) {
        if (value == null || value == LayoutRelation.RELATED)
        	{
			return;
        }

		int chr = 0;
        if (value == LayoutRelation.UNRELATED)
            chr = 'u';
        else if (value == LayoutRelation.SEPARATE)
            chr = 's';
        else if (value == LayoutRelation.INDENT)
            chr = 'i';
        else
            return;

        buf.append((char) chr);
    }

    private static void trimTrailingSeparators( StringBuilder buf ) {
        int pos = -1;
        int i = buf.length() - 1;
        // Walks back over trailing colons, remembering the leftmost one; index 0 is never examined
        // or removed.
        for( ; i > 0 && buf.charAt( i ) == ':'; i-- ) { 
            pos = i;
        }
        // A space found there is the one after the keyword and is cut too: "comp a:::" becomes
        // "comp a" and "space ::::" becomes "space".
        if (i > 0 && buf.charAt(i) == ' ')
        	{
			pos = i;
        }
        if (pos != -1)
            buf.setLength(pos);
    }


    // ------------------------------------------------------------------------

    public static LayoutGroup getOrCreateSpec(LayoutModel layoutModel, String name, String hSpec, String vSpec) {
        // Reuses the group registered under the name, otherwise creates one with the true flag and
        // adds it to the model.
        LayoutGroup layoutGroup = layoutModel.getGroup(name);
        if (layoutGroup == null) {
            layoutGroup = new LayoutGroup(name, true);
            layoutModel.addGroup(layoutGroup);
        }

        // Horizontal is parsed first; a null spec leaves that axis unchanged, and the vertical
        // pass fills slot 1 of the arrays that the horizontal pass created or reused.
        parseSpecs(layoutModel, layoutGroup, hSpec, 0);
        parseSpecs(layoutModel, layoutGroup, vSpec, 1);

        return layoutGroup;
    }

    private static void parseSpecs(LayoutModel layoutModel, LayoutGroup layoutGroup, String spec, int axis) {
        if (spec == null) {
            return;
        }

        // Each entry is a two-slot array indexed by axis and is updated in place; entries beyond
        // the number of parsed specs are kept as they are.
        List<LayoutElement[]> list = layoutGroup.getSpecs();
        String[] specs = GroupLayoutCreator.toTokens(spec, ';');

        for (int i = 0; i < specs.length; i++) { 
            LayoutElement layoutElement = parseLayoutNode(layoutModel, layoutGroup, specs[i], axis);
            // A spec with no entry yet gets a new array whose other axis slot stays null until
            // that axis is parsed.
            if (i >= list.size()) {
            	LayoutElement[] angle = new LayoutElement[2];
				angle[axis] = layoutElement;
				list.add(angle);
            } else {
            	list.get(i)[axis] = layoutElement;
            }
        }
    }

    /**
     * Reads each property only if its field exists, so text shortened by trimmed defaults leaves
     * those properties unset; recurses for group children and throws IllegalArgumentException for
     * an unknown keyword.
     */
    private static LayoutElement parseLayoutNode(LayoutModel layoutModel, LayoutGroup layoutGroup,
			String spec, int axis) {
        LayoutElement layoutElement;
        String[] strings = GroupLayoutCreator.toTokens(spec, ' ');
        // An empty spec becomes an empty sequential group.
        if (strings.length == 0)
			return new LayoutElement(102);

		String type = strings[0];

        boolean parallel = "par".equals(type);
        if (parallel || "seq".equals(type)) {
            // 103 is a parallel group, 102 a sequential group
            layoutElement = new LayoutElement(parallel ? 103 : 102);

            int next = 1;

            if (next < strings.length) {
				String token = strings[next++];
				// A second token not starting with a brace holds the properties, and the token
				// after it is then taken as the child block.
				if (!token.startsWith("{")) {
					// properties
					String[] string1 = GroupLayoutCreator.toTokens(token, ':');

					int i1 = 0;
					if (i1 < string1.length) {
						// For a parallel group the first field is the group alignment, set only
						// when it decodes to something other than -1; sequential groups start
						// directly with the alignment.
						if (layoutElement.isParallel()) { // set first value only for parallel elements
							int alignment = decodeAlignment(string1[i1++]);
							if( alignment != -1 ) {
								layoutElement.setGroupAlignment(alignment);
							}
						}

						if (i1 < string1.length) {
							layoutElement.setAlignment(decodeAlignment(string1[i1++]));

							if (i1 < string1.length) {
								layoutElement.setMinimumSize(decodeSize(string1[i1++]));

								if (i1 < string1.length) {
									layoutElement.setMaximumSize(decodeSize(string1[i1++]));

									if (i1 < string1.length) {
										layoutElement.setResizing(decodeResizing(string1[i1++]));
									}
								}
							}
						}
					}

					if (next < strings.length) {
						token = strings[next++];
					}
				}

				// Drops the first and last characters, the braces, then parses each
				// comma-separated child after trimming and appends it at the end with index -1.
				String sub = token.substring(1, token.length() - 1);
				String[] groups = GroupLayoutCreator.toTokens(sub, ',');
				for( String s : groups ) { 
					LayoutElement child = parseLayoutNode( layoutModel, layoutGroup, s.trim(), axis );
					layoutElement.addChild( child, -1 );
				}
            }
        } else {
            // Leaf properties come from the second space-separated token split on colons; "comp
            // btn:2:c:10" gives name btn, index 2, alignment 2 from 'c' and minimum size 10.
            String[] string1 = strings.length > 1 ? GroupLayoutCreator.toTokens(strings[1], ':') : null;

            int i1 = 0;
            if ("comp".equals(type)) {
                String name = string1[i1++];
                LayoutGroup child = layoutModel.getGroup(name);
                // A component name not yet in the model gets a new group with the false flag, and
                // a group without a parent is attached under the group being parsed.
                if (child == null)
                    child = new LayoutGroup(name, false);

                if (child.getParent() == null)
                    layoutModel.addChildGroup(child, layoutGroup, -1);

                // The element is the one the child group already holds for this axis, not a new
                // object, so the setters below change that group's element.
                layoutElement = child.getElement(axis);

                if (i1 < string1.length) {
                    int index = decodeIndex(string1[i1++]);
                    if (index != -1)
                        layoutModel.setComponentIndex(index, name, axis);

                    if (i1 < string1.length)
                        layoutElement.setAlignment(decodeAlignment(string1[i1++]));
                }
            } else if ("space".equals(type)) {
                // 101 is a gap
                layoutElement = new LayoutElement(101);

                if (i1 < string1.length) {
                    LayoutRelation relation = decodeRelation(string1[i1++]);
                    if (relation != null)
                        layoutElement.setRelation(relation);
                }
            } else
                throw new IllegalArgumentException();

            if (i1 < string1.length) {
                layoutElement.setMinimumSize(decodeSize(string1[i1++]));

                if (i1 < string1.length) {
                    int pref = decodeSize(string1[i1++]);
                    // Any negative preferred size other than -1 is stored as -1; 'p' decodes to -2
                    // and is therefore stored as -1.
                    if( pref != -1 && pref < 0 ) {
						pref = -1;
					}
					layoutElement.setPreferredSize(pref);

                    if (i1 < string1.length) {
                        layoutElement.setMaximumSize(decodeSize(string1[i1++]));

                        if (i1 < string1.length)
                            layoutElement.setResizing(decodeResizing(string1[i1++]));
                    }
                }
            }
        }

        return layoutElement;
    }


    /**
     * Returns -1 for null and otherwise parses decimal text, so non-numeric text throws
     * NumberFormatException.
     */
    private static int decodeIndex(String str) {
        if (str == null)
            return -1;

        return Integer.parseInt(str);
    }

    /**
     * Single letters l, t, c and b map to 0 to 3, the inverse of appendAlignment; anything else
     * must be a decimal integer or NumberFormatException is thrown.
     */
    private static int decodeAlignment(String str) {
        if (str == null)
            return -1;

        if (str.length() == 1) {
            switch (str.charAt(0)) {
                case 'l':
                    return 0;
                case 't':
                    return 1;
                case 'c':
                    return 2;
                case 'b':
                    return 3;
            }
        }

        return Integer.parseInt(str);
    }

    /**
     * Inverse of appendSize: d gives -1, p gives -2, x gives 32767, and other text is parsed as an
     * integer.
     */
    private static int decodeSize(String str) {
        if (str == null)
            return -1;

        if (str.length() == 1) {
            switch (str.charAt(0)) {
                case 'd':
                    return -1;
                case 'p':
                    return -2;
                case 'x':
                    return 32767;
            }
        }

        return Integer.parseInt(str);
    }

    /**
     * Null means no resizing bits; parsed values are masked with 0x23, so "39" yields 35.
     */
    private static int decodeResizing(String str) {
        if (str == null)
            return 0;

        return Integer.parseInt(str) & 0x23;
    }

    /**
     * Only u, s and i are recognised; null, other letters and longer text return null, which
     * parseLayoutNode treats as no relation to set.
     */
    private static LayoutRelation decodeRelation(String str) {
        if (str == null)
            return null;

        if (str.length() == 1) {
            switch (str.charAt(0)) {
                case 'u':
                    return LayoutRelation.UNRELATED;
                case 's':
                    return LayoutRelation.SEPARATE;
                case 'i':
                    return LayoutRelation.INDENT;
            }
        }

        return null;
    }
}
