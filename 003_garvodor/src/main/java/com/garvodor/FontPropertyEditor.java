/*
 * Property editor for three kinds of Font value: plain fonts, SwingFont keys into look-and-feel
 * defaults, and SwingDerivedFont changes applied to the context's default font. It produces Java
 * source expressions, text and painted previews, and the class names the generated code refers to.
 * resolveFont turns keyed and derived values into concrete fonts for display. The inline editor
 * component is cached per editor mode and look-and-feel through a weak reference.
 */
package com.garvodor;

import com.garvodor.model.FormObject;
import com.garvodor.model.SwingDerivedFont;
import com.garvodor.model.SwingFont;

import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.lang.ref.WeakReference;

import javax.swing.UIManager;

/**
 * Property editor to select fonts.
 */
public class FontPropertyEditor
	extends BaseEditor
{
	/**
	 * Weakly held, so a cached component that is no longer in use can be collected; it is reused
	 * only while cachedLookAndFeel and cachedEditorMode still match.
	 */
	private WeakReference<Component> cachedEditor;
	private String cachedLookAndFeel;
	private int cachedEditorMode;

	/**
	 * Non-Font values, including null, give null.
	 */
	final Font getFontValue() {
		Object obj = getValue();
		return (obj instanceof Font) ? (Font) obj : null;
	}

	@Override
	public String getJavaInitializationString() {
		Font font = getFontValue();
		if( font == null )
			return "null";
		else if( font instanceof SwingDerivedFont ) {
			SwingDerivedFont derivedFont = (SwingDerivedFont) font;

			String nameChange = derivedFont.getNameChange();
			int styleChange = derivedFont.getStyleChange();
			int sizeChange = derivedFont.getSizeChange();
			boolean absoluteSize = derivedFont.isAbsoluteSize();

			// Code expression for the base font, used as the receiver for getStyle, getSize and
			// deriveFont.
			String baseFont = getContext().getDefaultValueCode();

			// create style expression
			String styleExpr = null;
			if( styleChange != 0 ) {
				// Four complete style states map straight to constants regardless of the base
				// style. For example, 0x20001 (bold set, italic cleared) becomes "Font.BOLD".
				// Partial changes build on the base style instead; a lone bold set becomes
				// "base.getStyle() | Font.BOLD".
				if( styleChange == (Font.BOLD | (Font.ITALIC << 16)) )
					styleExpr = "Font.BOLD";
				else if( styleChange == (Font.ITALIC | (Font.BOLD << 16)) )
					styleExpr = "Font.ITALIC";
				else if( styleChange == ((Font.BOLD|Font.ITALIC) << 16) )
					styleExpr = "Font.PLAIN";
				else if( styleChange == (Font.BOLD|Font.ITALIC) )
					styleExpr = "Font.BOLD|Font.ITALIC";
				else {
					StringBuilder styleExprBuf = new StringBuilder( 128 );
					styleExprBuf.append( baseFont ).append( ".getStyle()" );

					// The masks 1 and 0x00010000 are Font.BOLD and Font.BOLD << 16; 2 and
					// 0x00020000 below are the italic pair.
					if( (styleChange & 1) != 0 )
						styleExprBuf.append( " | Font.BOLD" );
					else if( (styleChange & 0x00010000) != 0 )
						styleExprBuf.append( " & ~Font.BOLD" );

					if( (styleChange & 2) != 0 )
						styleExprBuf.append( " | Font.ITALIC" );
					else if( (styleChange & 0x00020000) != 0 )
						styleExprBuf.append( " & ~Font.ITALIC" );

					styleExpr = styleExprBuf.toString();
				}
			}

			// create size expression
			String sizeExpr = null;
			if( sizeChange != 0 ) {
				StringBuilder sizeExprBuf = new StringBuilder( 64 );

				// A relative size becomes an operator plus its magnitude, for example -2 becomes
				// "base.getSize() - 2". An absolute size is just the number.
				if( !absoluteSize ) {
					sizeExprBuf.append( baseFont ).append( ".getSize()" );

					sizeExprBuf.append( sizeChange > 0 ? " + " : " - " );
				}

				sizeExprBuf.append( Math.abs( sizeChange ) );

				// if the font creation below uses an existing font, then integer values
				// must be converted to float values
				if( nameChange == null )
					sizeExprBuf.append( 'f' );

				sizeExpr = sizeExprBuf.toString();
			}

			// create Font expression if name is changed
			if( nameChange != null ) {
				StringBuilder buf = new StringBuilder( 128 );
				// A changed name requires new Font(name, style, size), with the base font's style
				// and size filled in where they are unchanged. On a Java 6 target, "Serif" alone
				// gives "new Font(Font.SERIF, base.getStyle(), base.getSize())".
				buf.append( "new Font(" ).append( toJavaFontConstant( nameChange ) ).append( ", " );
				buf.append( (styleExpr != null) ? styleExpr : (baseFont + ".getStyle()") );
				buf.append( ", " );
				buf.append( (sizeExpr != null) ? sizeExpr : (baseFont + ".getSize()") );
				buf.append( ')' );
				return buf.toString();
			}

			// Nothing changed, so the generated code uses the base font itself.
			if( styleExpr == null && sizeExpr == null )
				return baseFont;

			// create deriveFont expression if name is not changed
			StringBuilder buf = new StringBuilder( 128 );
			// The float size suffix picks deriveFont(float) or deriveFont(int, float) over
			// deriveFont(int) for style. For example, BOLD plus +2 gives
			// "base.deriveFont(Font.BOLD, base.getSize() + 2f)". Checking styleChange != 0 is the
			// same as checking that styleExpr is set.
			buf.append( baseFont ).append( ".deriveFont(" );
			if( styleExpr != null )
				buf.append( styleExpr );
			if( sizeExpr != null ) {
				if( styleChange != 0 )
					buf.append( ", " );
				buf.append( sizeExpr );
			}
			buf.append( ')' );
			return buf.toString();
		} else if( font instanceof SwingFont ) {
			return "UIManager.getFont(\"" + ((SwingFont) font).getKey() + "\")";
		} else {
			// Styles outside the four standard combinations are written as their raw integer.
			String styleStr = "???";
			switch( font.getStyle() ) {
				case Font.PLAIN:	styleStr = "Font.PLAIN"; break;
				case Font.BOLD:		styleStr = "Font.BOLD"; break;
				case Font.ITALIC:	styleStr = "Font.ITALIC"; break;
				case Font.BOLD|Font.ITALIC:	styleStr = "Font.BOLD | Font.ITALIC"; break;
				default:			styleStr = Integer.toString( font.getStyle() ); break;
			}

			return "new Font(" + toJavaFontConstant( font.getName() ) + ", " + styleStr + ", " + font.getSize() + ")";
		}
	}

	/**
	 * For Java 6 or later targets, the five logical family names map to Font constants; any other
	 * name becomes a quoted string literal.
	 */
	private String toJavaFontConstant( String name ) {
		if( CodeGenOptions.isJava6OrLater( getContext().getFormModel() ) ) {
			switch( name ) {
				case "Dialog":			return "Font.DIALOG";
				case "DialogInput":		return "Font.DIALOG_INPUT";
				case "SansSerif":		return "Font.SANS_SERIF";
				case "Serif":			return "Font.SERIF";
				case "Monospaced":		return "Font.MONOSPACED";
			}
		}

		return JavaStringQuoter.quote( name );
	}

	@Override
	public String[] getNames() {
		return getClassNames( getFontValue() );
	}

	/**
	 * A derived font that only changes size returns null, because its expression only calls
	 * methods on the base font. Other fonts report their own runtime class.
	 */
	static String[] getClassNames( Font font ) {
		if( font instanceof SwingDerivedFont ) {
			SwingDerivedFont derivedFont = (SwingDerivedFont) font;
			if( derivedFont.getNameChange() != null || derivedFont.getStyleChange() != 0 )
				return new String[] { Font.class.getName() };
			else
				return null;
		} else if( font instanceof SwingFont )
			return new String[] { UIManager.class.getName() };
		else
			return (font != null) ? new String[] { font.getClass().getName() } : null;
	}

	@Override
	public String getAsText() {
		Font font = getFontValue();
		if( font == null )
			return "";

		if( font instanceof SwingDerivedFont )
			return describeDerivedFont( (SwingDerivedFont) font );
		else if( font instanceof SwingFont )
			return ((SwingFont) font).getKey();
		else
			return describeFont( font );
	}

	/**
	 * Appends the resolved font when resolving gave a different object, for example "-Bold +2
	 * (Dialog 14)".
	 */
	@Override
	public String getDisplayText() {
		Font font = getFontValue();
		if( font == null )
			return null;

		String text = getAsText();
		if( font instanceof SwingFont || font instanceof SwingDerivedFont ) {
			Font resolvedFont = resolveFont( font );
			if( resolvedFont != font )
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
		int x = box.x + UIScaler.scale( 1 );

		Font font = getFontValue();
		if( font != null ) {
			// resolve font
			font = resolveFont( font );

			// limit font size to a reasonable size
			int maxFontSize = UIScaler.scale( 14 );
			// Caps the drawn size at a scaled 14 points, so large fonts still fit the row.
			if( font.getSize() > maxFontSize )
				font = font.deriveFont( (float) maxFontSize );

			g.setFont( font );

			int y = box.y + SwingHelper.getCenteredBaseline( box.height, g.getFontMetrics() );
			g.drawString( getAsText(), x, y );
		} else if( isNullProperty() ) {
			int y = box.y + SwingHelper.getCenteredBaseline( box.height, g.getFontMetrics() );
			g.drawString( FormObject.NULL_VALUE.toString(), x, y );
		}
	}

	/**
	 * Produces text such as "Dialog 12 Bold Italic"; a plain style adds no suffix.
	 */
	static String describeFont( Font font ) {
		if( font == null )
			return "unknown";

		int style = font.getStyle();
		String styleStr = "";
		if( (style & Font.BOLD) != 0 )
			styleStr += " Bold";
		if( (style & Font.ITALIC) != 0 )
			styleStr += " Italic";

		return font.getName() + " " + font.getSize() + styleStr;
	}

	/**
	 * For example, styleChange 0x10002 with a relative size of 2 gives "-Bold +Italic +2"; a
	 * negative delta prints its own minus sign.
	 */
	private static String describeDerivedFont( SwingDerivedFont derivedFont ) {
		String nameChange = derivedFont.getNameChange();
		int styleChange = derivedFont.getStyleChange();
		int sizeChange = derivedFont.getSizeChange();
		boolean absoluteSize = derivedFont.isAbsoluteSize();

		StringBuilder buf = new StringBuilder();
		if( nameChange != null )
			buf.append( nameChange ).append( ' ' );

		if( (styleChange & 1) != 0 )
			buf.append( "+Bold " );
		else if( (styleChange & 0x00010000) != 0 )
			buf.append( "-Bold " );

		if( (styleChange & 2) != 0 )
			buf.append( "+Italic " );
		else if( (styleChange & 0x00020000) != 0 )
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

		// trim trailing blank
		int len = buf.length();
		// Strips the single trailing space left when the size part is empty.
		if( len > 0 && buf.charAt( len - 1 ) == ' ' )
			buf.deleteCharAt( len - 1 );

		return buf.toString();
	}

	static String appendFontDescription( String text, Font font ) {
		return text + " (" + describeFont( font ) + ')';
	}

	/**
	 * A SwingFont key is looked up in the defaults of the selection model's look-and-feel; if the
	 * key is not found, the SwingFont itself is returned. A derived font is applied to the
	 * context's default font.
	 */
	final Font resolveFont( Font font ) {
		if( font instanceof SwingFont ) {
			Font resolvedFont = LookAndFeelSupport.getDefaultsFor( getContext().getSelectionModel().getLookAndFeel() )
				.getFont( ((SwingFont) font).getKey() );
			return (resolvedFont != null) ? resolvedFont : font;
		} else if( font instanceof SwingDerivedFont )
			 return ((SwingDerivedFont) font).derive( (Font) getContext().getDefaultValue() );
		else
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
	public Component createEditorComponent( int editorMode, Runnable writeValue ) {
		// Null values and SwingFont values get no inline editor.
		Font font = getFontValue();
		if( font == null || font instanceof SwingFont )
			return null;

		// can reuse previous editor component if mode and look-and-feel is the same
		if( cachedEditor != null && cachedEditorMode == editorMode &&
			StringUtils.isEqual( (Object) cachedLookAndFeel, (Object) UIManager.getLookAndFeel().getClass().getName() ) )
		{
			// use cached component
			FontStylePanel editorComponent = (FontStylePanel) cachedEditor.get();
			// Reuses the cached component only if it has not been collected, calling refresh()
			// before returning it.
			if( editorComponent != null ) {
				editorComponent.refresh();
				return editorComponent;
			}
		}

		// create editor component
		FontStylePanel editorComponent = new FontStylePanel( this, editorMode, writeValue );

		// remember editor component
		cachedEditor = new WeakReference<>( editorComponent );
		// Records the cache key after the new component has been created, so the next call can
		// check it.
		cachedLookAndFeel = UIManager.getLookAndFeel().getClass().getName();
		cachedEditorMode = editorMode;

		return editorComponent;
	}
}
