/*
 * Edits a Font property whose value may be a concrete Font, a SwingFont naming a look-and-feel
 * font key, or a SwingDerivedFont describing name, style and size changes to the property's
 * default font. For each kind it produces the Java source that recreates the value, the class
 * names that source needs, a short text and a painted preview. resolveFont turns a key or a
 * derived font into a concrete font. Two editors work through getValue and setValue: a full tab
 * dialog and a cached inline style panel.
 */
package com.garvodor;

import com.garvodor.model.FormObject;
import com.garvodor.model.SwingDerivedFont;
import com.garvodor.model.SwingFont;

import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.lang.ref.WeakReference;

import javax.swing.UIManager;

/**
 * Property editor for {@link java.awt.Font} values.
 */
public class FontPropertyEditor
	extends BaseEditor
{
	/* package */ final Font getFontValue() {
		Object v = getValue();
		// Non-Font values, including null, read as null.
		return (v instanceof Font) ? (Font) v : null;
	}

	@Override
	public String getJavaInitializationString() {
		Font font = getFontValue();
		if( font == null )
			return "null";

		if( font instanceof SwingDerivedFont ) {
			// returns something like:
			//   font
			//   font.deriveFont(Font.BOLD)
			//   font.deriveFont(font.getSize() + 2f)
			//   new Font("FreeSans", font.getStyle(), font.getSize() + 2)

			SwingDerivedFont df = (SwingDerivedFont) font;
			String nameChange = df.getNameChange();
			int styleChange = df.getStyleChange();
			int sizeChange = df.getSizeChange();
			boolean absoluteSize = df.isAbsoluteSize();

			// This is the source expression for the property's default font; every derived
			// expression starts from it, and the examples above show it as font.
			String fontValue = getContext().getDefaultValueCode();
			String styleCode = null;
			String sizeCode = null;

			// style change bits: 0x1 = bold, 0x2 = italic, 0x10000 = not bold, 0x20000 = not italic
			if( styleChange != 0 ) {
				// The four combined cases map directly to constants, e.g. 0x20001 (bold, not
				// italic) gives Font.BOLD. Any other mix, such as 0x1 alone, goes to the builder
				// and gives font.getStyle() | Font.BOLD.
				if( styleChange == 0x3 )
					styleCode = "Font.BOLD|Font.ITALIC";
				else if( styleChange == 0x20001 )
					styleCode = "Font.BOLD";
				else if( styleChange == 0x10002 )
					styleCode = "Font.ITALIC";
				else if( styleChange == 0x30000 )
					styleCode = "Font.PLAIN";
				else {
					StringBuilder buf = new StringBuilder( 128 );
					buf.append( fontValue ).append( ".getStyle()" );
					// When both a setting bit and its clearing bit are present, the setting bit
					// wins.
					if( (styleChange & 0x1) != 0 )
						buf.append( " | Font.BOLD" );
					else if( (styleChange & 0x10000) != 0 )
						buf.append( " & ~Font.BOLD" );
					if( (styleChange & 0x2) != 0 )
						buf.append( " | Font.ITALIC" );
					else if( (styleChange & 0x20000) != 0 )
						buf.append( " & ~Font.ITALIC" );
					styleCode = buf.toString();
				}
			}

			if( sizeChange != 0 ) {
				StringBuilder buf = new StringBuilder( 64 );
				// A relative change of -2 builds font.getSize() - 2, while an absolute size is
				// written as the bare number.
				if( !absoluteSize ) {
					buf.append( fontValue ).append( ".getSize()" );
					buf.append( sizeChange > 0 ? " + " : " - " );
				}
				buf.append( Math.abs( sizeChange ) );
				// The f suffix makes the value a float, so deriveFont treats it as a size rather
				// than as a style int. The new Font constructor takes an int size, so it gets no
				// suffix.
				if( nameChange == null )
					buf.append( 'f' );
				sizeCode = buf.toString();
			}

			// With a name change the result is a new Font call in which any style or size that did
			// not change is copied from the default font, e.g. font.getStyle().
			if( nameChange != null ) {
				StringBuilder buf = new StringBuilder( 128 );
				buf.append( "new Font(" ).append( CodeGenContext2.quote( nameChange ) ).append( ", " );
				if( styleCode != null )
					buf.append( styleCode );
				else
					buf.append( fontValue ).append( ".getStyle()" );
				buf.append( ", " );
				if( sizeCode != null )
					buf.append( sizeCode );
				else
					buf.append( fontValue ).append( ".getSize()" );
				buf.append( ')' );
				return buf.toString();
			} else {
				if( styleCode != null || sizeCode != null ) {
					StringBuilder buf = new StringBuilder( 128 );
					buf.append( fontValue ).append( ".deriveFont(" );
					if( styleCode != null ) {
						buf.append( styleCode );
					}
					if( sizeCode != null ) {
						// styleChange is non-zero exactly when styleCode was set, so the comma
						// only separates two arguments, e.g. font.deriveFont(font.getStyle() |
						// Font.BOLD, font.getSize() + 2f).
						if( styleChange != 0 )
							buf.append( ", " );
						buf.append( sizeCode );
					}
					buf.append( ')' );
					return buf.toString();
				} else
					return fontValue;
			}
		}

		if( font instanceof SwingFont )
			return "UIManager.getFont(\"" + ((SwingFont)font).getKey() + "\")";

		String style = "???";
		// Any style other than the four standard combinations is written as its plain integer.
		switch( font.getStyle() ) {
			case Font.PLAIN:                       style = "Font.PLAIN"; break;
			case Font.BOLD:                        style = "Font.BOLD"; break;
			case Font.ITALIC:                      style = "Font.ITALIC"; break;
			case Font.BOLD | Font.ITALIC:          style = "Font.BOLD | Font.ITALIC"; break;
			default:                               style = Integer.toString( font.getStyle() ); break;
		}

		return "new Font(" + CodeGenContext2.quote( font.getName() ) + ", " +
			style + ", " + font.getSize() + ")";
	}

	@Override
	public String[] getNames() {
		return getRequiredClassNames( getFontValue() );
	}

	/* package */ static String[] getRequiredClassNames( Font font ) {
		// For a derived font, only the name and style change cases produce code that names the
		// Font class; a size-only change uses only methods of the default font expression.
		if( font instanceof SwingDerivedFont ) {
			SwingDerivedFont df = (SwingDerivedFont) font;
			return (df.getNameChange() != null || df.getStyleChange() != 0)
				? new String[] { Font.class.getName() }
				: null;
		}
		// A Swing font key is generated as a UIManager.getFont call, so UIManager is the class
		// required.
		if( font instanceof SwingFont )
			return new String[] { UIManager.class.getName() };
		else
			return (font != null) ? new String[] { font.getClass().getName() } : null;
	}

	@Override
	public String getAsText() {
		Font v = getFontValue();
		if( v == null )
			return "";
		else if( v instanceof SwingDerivedFont )
			return describeDerivedFont( (SwingDerivedFont) v );
		else if( v instanceof SwingFont )
			return ((SwingFont)v).getKey();
		else
			return describeFont( v );
	}

	@Override
	public String getDisplayText() {
		Font v = getFontValue();
		if( v == null )
			return null;

		String text = getAsText();
		// The key or change text alone does not show the real font, so the resolved font's
		// description is appended, e.g. Label.font (Dialog 12). When a key cannot be resolved, the
		// same object comes back and nothing is appended.
		if( v instanceof SwingFont || v instanceof SwingDerivedFont ) {
			Font resolvedFont = resolveFont( v );
			if( resolvedFont != v )
				text = appendFontDescription( text, resolvedFont );
		}
		return text;
	}

	@Override
	public boolean isPaintable() {
		return true;
	}

	@Override
	public void paintValue( Graphics g, Rectangle box ) {
		int leftMargin = UIScaler.scale2( 1 );

		Font font = getFontValue();
		if( font != null ) {
			Font resolvedFont = resolveFont( font );

			// limit the font size used for painting
			int maxSize = UIScaler.scale2( 14 );
			// Example: a 24 pt font is painted at the scaled size of 14, while smaller fonts keep
			// their size.
			if( resolvedFont.getSize() > maxSize )
				resolvedFont = resolvedFont.deriveFont( (float) maxSize );

			g.setFont( resolvedFont );
			FontMetrics fm = g.getFontMetrics();
			int y = box.y + SwingHelper.getCenteredBaseline( box.height, fm );
			g.drawString( getAsText(), box.x + leftMargin, y );
		} else if( isNullValue() ) {
			// Reached for an explicit null value; the marker text is drawn in the graphics
			// object's current font.
			FontMetrics fm = g.getFontMetrics();
			int y = box.y + SwingHelper.getCenteredBaseline( box.height, fm );
			g.drawString( FormObject.NULL_VALUE.toString(), box.x + leftMargin, y );
		}
	}

	/* package */ static String describeFont( Font v ) {
		if( v == null )
			return "unknown";

		// Example: a bold italic Dialog font at size 12 gives Dialog 12 Bold Italic.
		int style = v.getStyle();
		String styleText = "";
		if( (style & Font.BOLD) != 0 )
			styleText += " Bold";
		if( (style & Font.ITALIC) != 0 )
			styleText += " Italic";
		return v.getName() + ' ' + v.getSize() + styleText;
	}

	private static String describeDerivedFont( SwingDerivedFont v ) {
		String nameChange = v.getNameChange();
		int styleChange = v.getStyleChange();
		int sizeChange = v.getSizeChange();
		boolean absoluteSize = v.isAbsoluteSize();

		StringBuilder buf = new StringBuilder();
		if( nameChange != null )
			buf.append( nameChange ).append( ' ' );
		// Example: name Serif, styleChange 0x1 and relative sizeChange 2 give Serif +Bold +2. A
		// negative size carries its own minus sign, and an absolute size of 14 shows as 14.
		if( (styleChange & 0x1) != 0 )
			buf.append( "+Bold " );
		else if( (styleChange & 0x10000) != 0 )
			buf.append( "-Bold " );
		if( (styleChange & 0x2) != 0 )
			buf.append( "+Italic " );
		else if( (styleChange & 0x20000) != 0 )
			buf.append( "-Italic " );
		if( sizeChange != 0 ) {
			if( absoluteSize )
				buf.append( sizeChange );
			else {
				if( sizeChange > 0 )
					buf.append( '+' );
				buf.append( sizeChange );
			}
		}
		int len = buf.length();
		// Drops the space left after the last name or style part when no size follows.
		if( len > 0 && buf.charAt( len - 1 ) == ' ' )
			buf.deleteCharAt( len - 1 );
		return buf.toString();
	}

	/* package */ static String appendFontDescription( String text, Font font ) {
		return text + " (" + describeFont( font ) + ')';
	}

	/* package */ final Font resolveFont( Font font ) {
		if( font instanceof SwingFont ) {
			// Looks the key up in the defaults of the look and feel chosen in the context's
			// environment, and falls back to the SwingFont itself when that key has no font.
			Font swingFont = LookAndFeelManager.
				getDefaultsFor( getContext().getEnvironment().getLookAndFeelId() )
				.getFont( ((SwingFont)font).getKey() );
			return (swingFont != null) ? swingFont : font;
		} else if( font instanceof SwingDerivedFont ) {
			// Applies the recorded name, style and size changes to the property's default font.
			return ((SwingDerivedFont) font).derive( (Font) getContext().getDefaultValue() );
		} else
			return font;
	}

	@Override
	public boolean supportsCustomEditor() {
		return true;
	}

	@Override
	public Component getCustomEditor() {
		return new FontEditorPanel2( this );
	}

	@Override
	public boolean isReadOnly() {
		return false;
	}

	@Override
	public Component createEditorComponent( int index, Runnable cancel ) {
		Font v = getFontValue();
		// No inline editor is offered for an empty value or for a Swing font key.
		if( v == null || v instanceof SwingFont )
			return null;
		else {
			// The cached panel is reused only for the same index under the same current look and
			// feel class; otherwise a new panel replaces the cache.
			if( cachedEditor != null &&
				cachedArg == index &&
				StringUtils.equals( (Object) lookAndFeelClassName,
					(Object) UIManager.getLookAndFeel().getClass().getName() ) )
			{
				FontStylePanel p = (FontStylePanel) cachedEditor.get();
				// The weak reference lets the panel be collected once nothing else holds it; in
				// that case a new panel is built below.
				if( p != null ) {
					// refresh the cached editor and reuse it
					p.refresh();
					return p;
				}
			}

			FontStylePanel p = new FontStylePanel( this, index, cancel );
			cachedEditor = new WeakReference<Component>( p );
			lookAndFeelClassName = UIManager.getLookAndFeel().getClass().getName();
			cachedArg = index;
			return p;
		}
	}

	/**
	 * These fields form the inline editor cache: the panel itself, plus the look and feel class
	 * and the index it was created for.
	 */
	private WeakReference<Component> cachedEditor;
	private String lookAndFeelClassName;
	private int cachedArg;
}
