/*
 * Builds a swing-layout GroupLayout from the form's layout properties. createLayoutManager makes
 * the layout and sets its gap and visibility flags; finishLayoutInitialization later parses the
 * horizontal and vertical group strings. Parsing is recursive: parseGroup splits at top-level ';',
 * parseElement turns each piece into a group, a ComponentElement or a GapElement, and
 * addToParallel or addToSequential put those into their parent group. The layout field is shared
 * between the two calls, so createLayoutManager must run first on the same creator. Components are
 * looked up by name through formCreator when the groups are parsed.
 */
package com.garvodor.runtime;

import com.garvodor.model.FormLayoutManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.LayoutManager;
import java.util.ArrayList;

import javax.swing.RootPaneContainer;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Layout creator for GroupLayout (swing-layout).
 * <p>
 * Layout properties: "$horizontalGroup", "$verticalGroup" (the groups, see below),
 * "autocreateGaps", "autocreateContainerGaps" (default false), "honorsVisibility"
 * (default true).
 * <p>
 * A group string is one element (several elements separated by ';' are put into
 * a parallel group):
 * <ul>
 * <li>"par [groupAlignment:alignment:min:max:resizeFlags] {element, ...}" parallel group</li>
 * <li>"seq [alignment:min:max:resizeFlags] {element, ...}" sequential group</li>
 * <li>"comp name:index:alignment:min:pref:max:resizeFlags" component</li>
 * <li>"space gap:min:pref:max:resizeFlags" gap (gap 'u' = unrelated, 's' = related,
 *     'i' = indent preferred gap; otherwise a gap of the given sizes)</li>
 * </ul>
 * Alignments: l(eading), t(railing), c(enter), b(aseline); sizes: number,
 * 'p' (preferred), 'd' (default), 'x' (Short.MAX_VALUE). Empty fields keep the defaults.
 */
public class GroupLayoutCreator
	extends AbstractLayoutCreator
{
	/**
	 * Set by the latest createLayoutManager call; every group made while parsing comes from this
	 * layout.
	 */
	private GroupLayout layout;

	@Override
	public LayoutManager createLayoutManager( Container container, FormLayoutManager layoutManager ) {
		// For a RootPaneContainer the content pane, not the window itself, is passed to
		// GroupLayout as its host.
		Container host = (container instanceof RootPaneContainer)
			? ((RootPaneContainer)container).getContentPane()
			: container;
		layout = new GroupLayout( host );
		layout.setAutocreateGaps( layoutManager.getPropertyBoolean( "autocreateGaps", false ) );
		layout.setAutocreateContainerGaps( layoutManager.getPropertyBoolean( "autocreateContainerGaps", false ) );
		layout.setHonorsVisibility( layoutManager.getPropertyBoolean( "honorsVisibility", true ) );
		return layout;
	}

	@Override
	public void finishLayoutInitialization( Container container, FormLayoutManager layoutManager ) {
		// Without a prior createLayoutManager there is no layout to fill, so nothing happens.
		if( layout == null )
			return;
		layout.setHorizontalGroup( parseGroup( layoutManager.getPropertyString( "$horizontalGroup" ) ) );
		layout.setVerticalGroup( parseGroup( layoutManager.getPropertyString( "$verticalGroup" ) ) );
	}

	private GroupLayout.Group parseGroup( String groupString ) {
		String[] rows = (groupString != null) ? toTokens( groupString, ';' ) : new String[0];
		// A single row that parses to a plain Group is used as is, e.g. "seq {comp a}". A single
		// component or gap, or a group that carries its own alignment, goes on to the loop below,
		// which parses the row again and wraps the result in a new parallel group.
		if( rows.length == 1 && rows[0] != null ) {
			Object element = parseElement( rows[0].trim() );
			if( element instanceof GroupLayout.Group )
				return (GroupLayout.Group) element;
		}

		// Null or empty input gives no rows and so an empty parallel group.
		GroupLayout.ParallelGroup group = layout.createParallelGroup();
		for( String row : rows ) {
			if( row != null )
				addToParallel( group, parseElement( row.trim() ), -1 );
		}
		return group;
	}

	/**
	 * Returns a Group, a ComponentElement or a GapElement.
	 */
	private Object parseElement( String elementString ) {
		// Tokens are split at spaces outside braces, e.g. "par t {comp a, comp b}" gives "par",
		// "t" and "{comp a, comp b}"; doubled spaces give null tokens, which the loop below skips.
		// An empty string gives an empty sequential group.
		String[] tokens = toTokens( elementString, ' ' );
		if( tokens.length == 0 )
			return layout.createSequentialGroup();

		String kind = tokens[0];
		if( "par".equals( kind ) || "seq".equals( kind ) ) {
			boolean parallel = "par".equals( kind );
			String[] props = new String[0];
			String children = null;
			for( int i = 1; i < tokens.length; i++ ) {
				if( tokens[i] == null )
					continue;
				// The braced token holds the children, with the outer braces cut off; any other
				// token is the property list, and a later one replaces an earlier one.
				if( tokens[i].startsWith( "{" ) )
					children = tokens[i].substring( 1, tokens[i].length() - 1 );
				else
					props = toTokens( tokens[i], ':' );
			}

			ArrayList<Object> elements = new ArrayList<>();
			ArrayList<Integer> alignments = new ArrayList<>();
			if( children != null ) {
				for( String child : toTokens( children, ',' ) ) {
					if( child == null )
						continue;
					Object element = parseElement( child.trim() );
					elements.add( element );
					// Only groups that carry an alignment record one here; components keep their
					// own alignment in their ComponentElement.
					alignments.add( (element instanceof GroupElement) ? ((GroupElement)element).alignment : -1 );
				}
			}

			GroupLayout.Group group;
			if( parallel ) {
				// For "par" the first property is the group's own alignment (LEADING if absent)
				// and the second its alignment in the parent; for "seq" the first property is its
				// alignment in the parent. E.g. "par t:c {...}" makes a TRAILING group that is
				// added CENTER.
				int groupAlignment = parseAlignment( prop( props, 0 ) );
				GroupLayout.ParallelGroup parallelGroup = layout.createParallelGroup(
					(groupAlignment != -1) ? groupAlignment : GroupLayout.LEADING );
				for( int i = 0; i < elements.size(); i++ )
					addToParallel( parallelGroup, elements.get( i ), alignments.get( i ) );
				group = parallelGroup;
			} else {
				GroupLayout.SequentialGroup sequentialGroup = layout.createSequentialGroup();
				for( Object element : elements )
					addToSequential( sequentialGroup, element );
				group = sequentialGroup;
			}

			// alignment of the group in its parent
			int alignment = parseAlignment( prop( props, parallel ? 1 : 0 ) );
			// Wrapping keeps the alignment for a parallel parent; addToSequential takes only the
			// inner group.
			return (alignment != -1) ? new GroupElement( group, alignment ) : group;
		}

		// For "comp" the name is read at 0, the alignment at 2 and min, pref and max at 3 to 5;
		// for "space" the gap kind at 0 and min, pref and max at 1 to 3.
		String[] props = (tokens.length > 1 && tokens[1] != null) ? toTokens( tokens[1], ':' ) : new String[0];
		if( "comp".equals( kind ) ) {
			Component comp = formCreator.getComponent( prop( props, 0 ) );
			if( comp == null )
				throw new IllegalArgumentException( "Component \"" + prop( props, 0 ) + "\" not found." );
			return new ComponentElement( comp, parseAlignment( prop( props, 2 ) ),
				parseSize( prop( props, 3 ) ), parseSize( prop( props, 4 ) ), parseSize( prop( props, 5 ) ) );
		}
		if( "space".equals( kind ) ) {
			String gap = prop( props, 0 );
			int gapType = -1;
			// "u", "s" and "i" select a look-and-feel preferred gap; any other value leaves -1,
			// meaning a gap of the given sizes.
			if( "u".equals( gap ) )
				gapType = LayoutStyle.UNRELATED;
			else if( "s".equals( gap ) )
				gapType = LayoutStyle.RELATED;
			else if( "i".equals( gap ) )
				gapType = LayoutStyle.INDENT;
			return new GapElement( gapType, parseSize( prop( props, 1 ) ), parseSize( prop( props, 2 ) ), parseSize( prop( props, 3 ) ) );
		}
		throw new IllegalArgumentException( "Unknown group layout element \"" + elementString + "\"." );
	}

	private static void addToParallel( GroupLayout.ParallelGroup group, Object element, int alignment ) {
		if( element instanceof GroupElement ) {
			group.add( ((GroupElement)element).alignment, ((GroupElement)element).group );
		} else if( element instanceof GroupLayout.Group ) {
			group.add( (GroupLayout.Group) element );
		} else if( element instanceof ComponentElement ) {
			ComponentElement c = (ComponentElement) element;
			if( c.alignment != -1 )
				group.add( c.alignment, c.comp, c.min, c.pref, c.max );
			else
				group.add( c.comp, c.min, c.pref, c.max );
		} else if( element instanceof GapElement ) {
			GapElement g = (GapElement) element;
			// Only gaps with a preferred size are added here, and a missing min or max takes the
			// preferred size. E.g. "space :5:10" gives min 5, pref 10 and max 10, because the
			// absent max is DEFAULT_SIZE, which is negative.
			if( g.pref >= 0 )
				group.add( (g.min >= 0) ? g.min : g.pref, g.pref, (g.max >= 0) ? g.max : g.pref );
		}
	}

	private static void addToSequential( GroupLayout.SequentialGroup group, Object element ) {
		if( element instanceof GroupElement ) {
			group.add( ((GroupElement)element).group );
		} else if( element instanceof GroupLayout.Group ) {
			group.add( (GroupLayout.Group) element );
		} else if( element instanceof ComponentElement ) {
			ComponentElement c = (ComponentElement) element;
			group.add( c.comp, c.min, c.pref, c.max );
		} else if( element instanceof GapElement ) {
			GapElement g = (GapElement) element;
			// A typed gap, or one without a preferred size, becomes a preferred gap (RELATED if
			// untyped); e.g. "space u" adds an UNRELATED gap with DEFAULT_SIZE as preferred and
			// maximum size. Otherwise it is a gap of the given sizes, filled in as in
			// addToParallel.
			if( g.gapType != -1 || g.pref < 0 ) {
				// preferred gap of the look and feel
				group.addPreferredGap( (g.gapType != -1) ? g.gapType : LayoutStyle.RELATED,
					(g.pref >= 0) ? g.pref : GroupLayout.DEFAULT_SIZE, g.max );
			} else
				group.add( (g.min >= 0) ? g.min : g.pref, g.pref, (g.max >= 0) ? g.max : g.pref );
		}
	}

	/**
	 * Missing properties come back as null, just like empty fields, and the parse helpers turn
	 * null into their defaults.
	 */
	private static String prop( String[] props, int index ) {
		return (index < props.length) ? props[index] : null;
	}

	/**
	 * -1 stands for no alignment, both for an absent field and for an unknown letter.
	 */
	private static int parseAlignment( String s ) {
		if( s == null )
			return -1;
		switch( s ) {
			case "l":	return GroupLayout.LEADING;
			case "t":	return GroupLayout.TRAILING;
			case "c":	return GroupLayout.CENTER;
			case "b":	return GroupLayout.BASELINE;
			default:	return -1;
		}
	}

	private static int parseSize( String s ) {
		if( s == null )
			return GroupLayout.DEFAULT_SIZE;
		switch( s ) {
			case "p":	return GroupLayout.PREFERRED_SIZE;
			case "d":	return GroupLayout.DEFAULT_SIZE;
			case "x":	return Short.MAX_VALUE;
			// Any other string must be an integer, or a NumberFormatException leaves the parse.
			default:	return Integer.parseInt( s );
		}
	}

	/**
	 * Splits the string at the separator, except within braces.
	 * Empty tokens are returned as null; an empty string gives no tokens.
	 */
	public static String[] toTokens( String str, char separator ) {
		ArrayList<String> tokens = new ArrayList<>();
		if( str.isEmpty() )
			return new String[0];

		// depth counts open braces, so separators inside children stay in one token: "comp a, par
		// {comp b, comp c}" split at ',' gives "comp a" and " par {comp b, comp c}". A trailing
		// separator gives a final null token, e.g. "a;" gives "a" and null.
		int depth = 0;
		int start = 0;
		int length = str.length();
		for( int i = 0; i < length; i++ ) {
			char ch = str.charAt( i );
			if( ch == '{' )
				depth++;
			else if( ch == '}' )
				depth--;
			else if( ch == separator && depth == 0 ) {
				tokens.add( token( str, start, i ) );
				start = i + 1;
			}
		}
		tokens.add( token( str, start, length ) );
		return tokens.toArray( new String[tokens.size()] );
	}

	private static String token( String str, int start, int end ) {
		return (start < end) ? str.substring( start, end ) : null;
	}

	//---- element classes ----

	private static class GroupElement
	{
		/**
		 * A group together with the alignment it gets in a parallel parent.
		 */
		final GroupLayout.Group group;
		final int alignment;

		GroupElement( GroupLayout.Group group, int alignment ) {
			this.group = group;
			this.alignment = alignment;
		}
	}

	private static class ComponentElement
	{
		final Component comp;
		/**
		 * -1 when no alignment was given; addToParallel then adds the component without one.
		 */
		final int alignment;
		final int min;
		final int pref;
		final int max;

		ComponentElement( Component comp, int alignment, int min, int pref, int max ) {
			this.comp = comp;
			this.alignment = alignment;
			this.min = min;
			this.pref = pref;
			this.max = max;
		}
	}

	private static class GapElement
	{
		/**
		 * A LayoutStyle gap type, or -1 for a gap with fixed sizes.
		 */
		final int gapType;
		final int min;
		final int pref;
		final int max;

		GapElement( int gapType, int min, int pref, int max ) {
			this.gapType = gapType;
			this.min = min;
			this.pref = pref;
			this.max = max;
		}
	}
}
