/*
 * Edits font property values and turns them into display text, tooltips, painted previews and Java
 * source expressions. A value is a plain Font, a SwingFont naming a UIManager key, or a
 * SwingDerivedFont holding name, style and size changes applied to a base font. The output methods
 * branch on these kinds, testing the derived kind first. resolveFont turns the latter two kinds
 * into a real Font for painting and tooltips. createPopupComponent caches the style panel it
 * builds in a weak reference.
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
 * Property editor that is editing fonts.
 */
public class FontPropertyEditor
	extends BasePropertyEditor
{
	/**
	 * Returns the font or <code>null</code> if no font available.
	 */
	Font getFontValue() {
		// Any non-Font value, null included, is treated as no font.
		Object value = getValue();
		return (value instanceof Font) ? (Font) value : null;
	}

	@Override
	public String getJavaInitializationString() {
		Font font = getFontValue();
		if (font == null)
			return "null"; //NON-NLS

		// Code for a derived font is written relative to the context's font expression, so each
		// unchanged part falls back to that expression's getStyle() or getSize().
		if (font instanceof SwingDerivedFont) {
			SwingDerivedFont derivedFont = (SwingDerivedFont) font;

			String nameChange = derivedFont.getNameChange();
			int styleChange = derivedFont.getStyleChange();
			int sizeChange = derivedFont.getSizeChange();
			boolean absoluteSize = derivedFont.isAbsoluteSize();
			String fontExpr = getContext().getFontExpression();

			// prepare style and size
			String styleStr = null;
			String sizeStr = null;
			// The low bits add BOLD (1) or ITALIC (2), and the same bits shifted left by 16 remove
			// them; the four combinations that fix both bits map to an absolute constant, e.g.
			// BOLD | (ITALIC << 16) means add bold and drop italic, which is simply Font.BOLD.
			if (styleChange != 0) {
				if (styleChange == (Font.BOLD | Font.ITALIC))
					styleStr = "Font.BOLD|Font.ITALIC"; //NON-NLS
				else if (styleChange == (Font.BOLD | (Font.ITALIC << 16)))
					styleStr = "Font.BOLD"; //NON-NLS
				else if (styleChange == (Font.ITALIC | (Font.BOLD << 16)))
					styleStr = "Font.ITALIC"; //NON-NLS
				else if (styleChange == ((Font.BOLD << 16) | (Font.ITALIC << 16)))
					styleStr = "Font.PLAIN"; //NON-NLS
				else {
					// Reached when only one of the two styles is changed, so it is patched onto
					// the base style: styleChange 1 with base expression f gives "f.getStyle() |
					// Font.BOLD".
					StringBuilder sb = new StringBuilder( 128 );
					sb.append( fontExpr ).append( ".getStyle()" ); //NON-NLS
					if( (styleChange & Font.BOLD) != 0 )
						sb.append( " | Font.BOLD" ); //NON-NLS
					else if( (styleChange & (Font.BOLD << 16)) != 0 )
						sb.append( " & ~Font.BOLD" ); //NON-NLS
					if( (styleChange & Font.ITALIC) != 0 )
						sb.append( " | Font.ITALIC" ); //NON-NLS
					else if( (styleChange & (Font.ITALIC << 16)) != 0 )
						sb.append( " & ~Font.ITALIC" ); //NON-NLS
					styleStr = sb.toString();
				}
			}
			if( sizeChange != 0 ) {
				StringBuilder sb = new StringBuilder( 64 );
				// A relative size is added to or subtracted from the base size, e.g. sizeChange -2
				// gives "f.getSize() - 2"; an absolute size emits the number alone.
				if( !absoluteSize ) {
					sb.append( fontExpr ).append( ".getSize()" ); //NON-NLS
					sb.append( (sizeChange > 0) ? " + " : " - " ); //NON-NLS
				}
				sb.append( Math.abs( sizeChange ) );
				// The float suffix is needed for deriveFont, where an int argument would pick the
				// style overload instead of the size one; new Font takes an int size, so it gets
				// no suffix.
				if( nameChange == null )
					sb.append( 'f' );
				sizeStr = sb.toString();
			}

			// create font expression
			if (nameChange != null) {
				StringBuilder sb = new StringBuilder( 128 );
				sb.append( "new Font(" ) //NON-NLS
				  .append( toFontConstant( nameChange ) ).append( ", " ); //NON-NLS
				if( styleStr != null )
					sb.append( styleStr );
				else
					sb.append( fontExpr ).append( ".getStyle()" ); //NON-NLS
				sb.append( ", " ); //NON-NLS
				if( sizeStr != null )
					sb.append( sizeStr );
				else
					sb.append( fontExpr ).append( ".getSize()" ); //NON-NLS
				sb.append( ')' );
				return sb.toString();
			}

			// no name change
			if (styleStr != null || sizeStr != null) {
				StringBuilder sb = new StringBuilder( 128 );
				sb.append( fontExpr ).append( ".deriveFont(" ); //NON-NLS
				if( styleStr != null )
					sb.append( styleStr );
				if( sizeStr != null ) {
					// styleChange != 0 holds exactly when styleStr was set, so the comma appears
					// only between two arguments, selecting deriveFont(int, float).
					if( styleChange != 0 )
						sb.append( ", " ); //NON-NLS
					sb.append( sizeStr );
				}
				sb.append( ')' );
				return sb.toString();
			} else
				return fontExpr;
		}

		if( font instanceof SwingFont )
			return "UIManager.getFont(\"" + ((SwingFont)font).getKey() + "\")"; //NON-NLS

		// create font
		String styleStr = "???"; //NON-NLS
		// Plain fonts get an absolute constructor call; a style outside the four known
		// combinations is written as its raw number.
		switch( font.getStyle() ) {
			case Font.PLAIN:	styleStr = "Font.PLAIN"; break; //NON-NLS
			case Font.BOLD:		styleStr = "Font.BOLD"; break; //NON-NLS
			case Font.ITALIC:	styleStr = "Font.ITALIC"; break; //NON-NLS

			case Font.BOLD|Font.ITALIC:
				styleStr = "Font.BOLD | Font.ITALIC"; break; //NON-NLS

			default:
				styleStr = Integer.toString(font.getStyle());
				break;
		}

		return "new Font(" + toFontConstant(font.getName()) + ", " + styleStr + ", " + font.getSize() + ")";
	}

	private String toFontConstant(String name) {
		// Logical font names become Font constants only when the generated code targets Java 6 or
		// later, where those constants exist; any other case emits the name as a quoted string
		// literal.
		if (CodeGenOptions.isJava6OrLater(getContext().getCodeContext())) {
			switch (name) {
				case Font.DIALOG:
					return "Font.DIALOG"; //NON-NLS
				case Font.DIALOG_INPUT:
					return "Font.DIALOG_INPUT"; //NON-NLS
				case Font.SANS_SERIF:
					return "Font.SANS_SERIF"; //NON-NLS
				case Font.SERIF:
					return "Font.SERIF"; //NON-NLS
				case Font.MONOSPACED:
					return "Font.MONOSPACED"; //NON-NLS
			}
		}

		return PropertyContext.quote(name);
	}

	@Override
	public String[] getValueClassNames() {
		return getFontClassNames(getFontValue());
	}

	/**
	 * Returns the classes the generated expression refers to: a derived font with at most a size
	 * change becomes a bare deriveFont call or the base expression with no Font reference, so
	 * null; a name or style change references Font; a SwingFont references UIManager.
	 */
	static String[] getFontClassNames(Font font) {
		if (font instanceof SwingDerivedFont) {
			SwingDerivedFont derivedFont = (SwingDerivedFont) font;
			if (derivedFont.getNameChange() == null && derivedFont.getStyleChange() == 0)
				return null;
			else
				return new String[] { Font.class.getName() };
		}

		if( font instanceof SwingFont )
			return new String[] { UIManager.class.getName() };

		return (font != null) ? new String[]{ font.getClass().getName() } : null;
	}

	@Override
	public String getAsText() {
		Font font = getFontValue();
		if (font == null)
			return ""; //NON-NLS
		else if (font instanceof SwingDerivedFont)
			return describeDerivedFont((SwingDerivedFont) font);
		else if(font instanceof SwingFont)
			return ((SwingFont)font).getKey();
		else
			return describeFont(font);
	}

	@Override
	public String getToolTipText() {
		Font font = getFontValue();
		if( font == null )
			return null;

		String text = getAsText();

		// add resolved font to tooltip
		if( font instanceof SwingFont || font instanceof SwingDerivedFont ) {
			Font resolvedFont = resolveFont( font );
			if( resolvedFont != font )
				text = combineWithFontDescription( text, resolvedFont );
		}

		return text;
	}

	@Override
	public boolean isPaintable() {
		return true;
	}

	@Override
	public void paintValue(Graphics g, Rectangle box) {
		int x = box.x + UIScaler.scale2(1);

		Font font = getFontValue();
		if (font != null) {
			// convert SwingFont or SwingDerivedFont to Font
			Font resolvedFont = resolveFont(font);

			// if font size is too large, then limit it to scaled 14
			int clipSize = UIScaler.scale2( 14 );
			// Large fonts are shrunk for the preview so the text fits the row; the drawn text is
			// still the description from getAsText.
			if( resolvedFont.getSize() > clipSize )
				resolvedFont = resolvedFont.deriveFont( (float) clipSize );

			// draw font string with baseline font metrics
			g.setFont( resolvedFont );
			int y = box.y + SwingHelper.getCenteredBaseline(box.height, g.getFontMetrics());
			g.drawString(getAsText(), x, y);
		} else if( isNullPaintable() ) {
			int y = box.y + SwingHelper.getCenteredBaseline( box.height, g.getFontMetrics() );
			g.drawString( FormObject.NULL_VALUE.toString(), x, y );
		}
	}

	/**
	 * Produces e.g. "Dialog 12 Bold Italic"; only the style bits that are set are listed, after
	 * the size.
	 */
	static String describeFont(Font font) {
		if( font == null )
			return "unknown"; //NON-NLS

		String fontDesc = font.getName() + " " + font.getSize(); //NON-NLS
		int style = font.getStyle();
		String styleDesc = ""; //NON-NLS
		if( (style & Font.BOLD) != 0 )
			styleDesc += " Bold"; //NON-NLS
		if( (style & Font.ITALIC) != 0 )
			styleDesc += " Italic"; //NON-NLS
		return fontDesc + styleDesc;
	}

	/**
	 * Builds a compact summary of changes: BOLD | (ITALIC << 16) with relative sizeChange 2 gives
	 * "+Bold -Italic +2", and no changes give an empty string.
	 */
	private static String describeDerivedFont(SwingDerivedFont derivedFont) {
		String nameChange = derivedFont.getNameChange();
		int styleChange = derivedFont.getStyleChange();
		int sizeChange = derivedFont.getSizeChange();
		boolean absoluteSize = derivedFont.isAbsoluteSize();

		StringBuilder sb = new StringBuilder();
		if( nameChange != null )
			sb.append( nameChange ).append( ' ' );
		if( (styleChange & Font.BOLD) != 0 )
			sb.append( "+Bold " ); //NON-NLS
		else if( (styleChange & (Font.BOLD << 16)) != 0 )
			sb.append( "-Bold " ); //NON-NLS
		if( (styleChange & Font.ITALIC) != 0 )
			sb.append( "+Italic " ); //NON-NLS
		else if( (styleChange & (Font.ITALIC << 16)) != 0 )
			sb.append( "-Italic " ); //NON-NLS
		if( sizeChange != 0 ) {
			if( absoluteSize )
				sb.append( sizeChange );
			else {
				// Negative values already get their minus sign from append, so only positive ones
				// need an explicit plus.
				if( sizeChange > 0 )
					sb.append( '+' );
				sb.append( sizeChange );
			}
		}

		// delete trailing space (if there is any)
		int len = sb.length();
		// A name or style word leaves a trailing space when no size follows, as in "+Bold ".
		if( len > 0 && sb.charAt( len-1 ) == ' ' )
			sb.deleteCharAt( len-1 );

		return sb.toString();
	}

	static String combineWithFontDescription(String text, Font font) {
		return text + " (" + describeFont( font ) + ')'; //NON-NLS
	}

	/**
	 * Resolves font.
	 * Converts {@link SwingFont} or {@link SwingDerivedFont} to {@link Font}.
	 *
	 * @param font	the font ({@link Font}, {@link SwingFont} or {@link SwingDerivedFont})
	 * @return	the resolved {@link Font}
	 */
	Font resolveFont(Font font) {
		// A key the form's class loader cannot resolve falls back to the SwingFont itself, so a
		// non-null argument never yields null.
		if (font instanceof SwingFont) {
			Font resolvedFont = ComponentUtils.forLoader(getContext().getFormModel().getClassLoader()).getFont(((SwingFont)font).getKey());
			return (resolvedFont != null) ? resolvedFont : font;
		} else if(font instanceof SwingDerivedFont)
			return ((SwingDerivedFont)font).derive((Font) getContext().getBaseFont());
		else
			return font;
	}

	@Override
	public boolean supportsCustomEditor() {
		return true;
	}

	@Override
	public Component getCustomEditor() {
		return new FontChangeListener(this);
	}

	@Override
	public boolean supportsInlineEditor() {
		return false;
	}

	/**
	 * Held weakly so an unused panel can be garbage-collected; lookAndFeelName and customEditorKey
	 * record the conditions the panel was built under.
	 */
	private WeakReference<Component> customEditorRef;
	private String lookAndFeelName;
	private int customEditorKey;

	@Override
	public Component createPopupComponent( int key, Runnable onCloseAction ) {
		Font font = getFontValue();
		// No popup is offered for a missing font or for a SwingFont key.
		if( font == null || font instanceof SwingFont )
			return null;

		// re-use existing panel when possible
		if( customEditorRef != null &&
			customEditorKey == key &&
			StringUtils2.safeEquals( lookAndFeelName, UIManager.getLookAndFeel().getClass().getName() ) )
		{
			// The cached panel is reused only for the same key and the same look-and-feel class;
			// the weak reference may already be cleared, in which case a new panel is built below.
			FontStylePanel existingPanel = (FontStylePanel) customEditorRef.get();
			if( existingPanel != null ) {
				existingPanel.refresh();
				return existingPanel;
			}
		}

		// create new panel
		FontStylePanel newPanel = new FontStylePanel( this, key, onCloseAction );
		customEditorRef = new WeakReference<>( newPanel );
		lookAndFeelName = UIManager.getLookAndFeel().getClass().getName();
		customEditorKey = key;
		return newPanel;
	}
}
