/*
 * In-place editor for the title of a titled border held in a form component property. The
 * constructor reads the property and locates the first TitledBorder, depth-first through
 * CompoundBorders, outside before inside, summing the insets of the enclosing outer borders.
 * Display text resolves "i18nKey=" titles through the DesignContext messages. Setting text either
 * updates that message or replaces the title by cloning the border chain. Nothing reaches the
 * component until commitValue. getIndexAt places the title on screen the way TitledBorder lays it
 * out.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormMessage;
import com.garvodor.runtime.RuntimeUtils;

import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.TitledBorder;

public class NamedPropertyEditor extends EditableCell {
	private final DesignContext op;
	private final FormComponent comp;
	private final String propertyName;
	private final Component cpnt;
	private TitledBorder eborder;
	/**
	 * Filled only by the single findTitledBorder call in the constructor.
	 */
	private final Insets insets = new Insets( 0, 0, 0, 0 );

	private static final int GAP = 2;
	private static final int TITLE_SPACING = 2;
	private static final int TEXT_INSET_H = 5;

	/**
	 * Creates new <code>NamedPropertyEditor</code> instance.
	 *
	 * @param op  the action owner for message editing
	 * @param comp  the form component that has the border
	 * @param propertyName  the name of the border property in the <var>comp</var>
	 * @param cpnt     the component that shows the border
	 */
	public NamedPropertyEditor( DesignContext op, FormComponent comp, String propertyName, Component cpnt ) {
		this.op = op;
		this.comp = comp;
		this.propertyName = propertyName;
		this.cpnt = cpnt;

		// Later edits replace this value with cloned borders.
		setValue( comp.getProperty( propertyName ) );
		Border b = getBorderValue();
		// eborder stays null when the value holds no titled border. getDisplayText then returns null
		// and getIndexAt returns early.
		if( b != null )
			eborder = findTitledBorder( b, insets );
	}

	private Border getBorderValue() {
		Object xborder = getValue();
		return (xborder instanceof Border) ? (Border) xborder : null;
	}

	@Override
	public String getDisplayText() {
		if( eborder == null )
			return null;

		String t = eborder.getTitle();
		// Example: a title "i18nKey=form.title" looks up the message with key "form.title".
		if( t != null && t.startsWith( "i18nKey=" ) )
			return op.getMessageText( new FormMessage( null, t.substring( "i18nKey=".length() ) ) );

		// A null title shows as an empty string.
		return (t != null) ? t : "";
	}

	@Override
	public void setDisplayText( String text ) {
		Border b = getBorderValue();
		if( b == null )
			return;

		String t = eborder.getTitle();
		// For keyed titles, the text is stored in the message and the border keeps its "i18nKey="
		// title.
		if( t != null && t.startsWith( "i18nKey=" ) ) {
			FormMessage message = new FormMessage( null, t.substring( "i18nKey=".length() ) );
			op.setMessageText( message, text, null );
			text = t;
		}

		setValue( cloneWithTitle( b, text ) );
	}

	@Override
	public boolean commitValue() {
		// set border in model
		comp.setProperty( propertyName, getValue() );

		// return that editor was applied
		return true;
	}

	/**
	 * Recursively searches in compound borders for a TitledBorder.
	 * If the TitledBorder is inside a CompoundBorder, the outside insets are added.
	 *
	 * @return TitledBorder or null if not found
	 */
	private TitledBorder findTitledBorder( Border b, Insets insets ) {
		// A TitledBorder matches before its own nested border is examined.
		if( b instanceof TitledBorder )
			return (TitledBorder) b;

		if( b instanceof CompoundBorder ) {
			CompoundBorder cb = (CompoundBorder) b;
			Border outsideBorder = cb.getOutsideBorder();
			Border insideBorder = cb.getInsideBorder();

			// search in outside border
			TitledBorder tb = findTitledBorder( outsideBorder, insets );
			if( tb != null )
				return tb;

			// search in inside border
			tb = findTitledBorder( insideBorder, insets );
			// Insets are added only when the title was found inside. For compound(A, compound(B,
			// titled)), the inner call adds B's insets and the outer call adds A's.
			if( tb != null && outsideBorder != null ) {
				// add outside insets of compund border to insets
				Insets outsideInsets = outsideBorder.getBorderInsets( cpnt );
				insets.top += outsideInsets.top;
				insets.left += outsideInsets.left;
				insets.right += outsideInsets.right;
				insets.bottom += outsideInsets.bottom;
			}
			return tb;
		}

		return null;
	}

	/**
	 * Only CompoundBorders on the path are rebuilt; every other border is returned as the same
	 * instance.
	 */
	private Border cloneWithTitle( Border b, String title ) {
		if( b instanceof TitledBorder ) {
			TitledBorder tb = (TitledBorder) b;
			// The comparison is by identity with eborder, so other TitledBorders in the chain keep
			// their titles.
			if( tb != eborder )
				return b;

			return RuntimeUtils.cloneTitledBorder( tb, title );
		} else if( b instanceof CompoundBorder ) {
			CompoundBorder cb = (CompoundBorder) b;
			return new CompoundBorder(
				cloneWithTitle( cb.getOutsideBorder(), title ),
				cloneWithTitle( cb.getInsideBorder(), title ) );
		}

		return b;
	}

	@Override
	public Font getFont() {
		// Falls back to the look-and-feel font when the border has none.
		Font font = (eborder != null) ? eborder.getTitleFont() : null;
		if( font == null )
			font = UIManager.getFont( "TitledBorder.font" );
		return font;
	}

	@Override
	public int getIndexAt( int textIndent, Point textLocation ) {
		// Without a titled border, textLocation is left unchanged.
		if( eborder == null )
			return TITLE_SPACING;

		textLocation.x = insets.left;
		textLocation.y = insets.top;

		int justify = TITLE_SPACING;
		// The component bounds shrunk by the summed insets and GAP. Example: width 200 with left
		// and right insets of 5 gives x=7 and width 200-4-10=186.
		Rectangle rect = new Rectangle(
			insets.left + GAP,
			insets.top + GAP,
			cpnt.getWidth() - (GAP * 2) - insets.left - insets.right,
			cpnt.getHeight() - (GAP * 2) - insets.top - insets.bottom );

		Font font = getFont();
		FontMetrics metrics = cpnt.getFontMetrics( font );
		int fontHeight = metrics.getHeight();
		int ascent = metrics.getAscent();
		// getDisplayText cannot be null here, because eborder is non-null.
		int stringWidth = metrics.stringWidth( getDisplayText() );

		Insets borderInsets;
		Border border = eborder.getBorder();
		if( border != null )
			borderInsets = border.getBorderInsets( cpnt );
		else
			borderInsets = new Insets( 0, 0, 0, 0 );

		int titleY = 0;
		int titleX = 0;

		// Positions not listed leave titleY at 0.
		switch( eborder.getTitlePosition() ) {
			case TitledBorder.DEFAULT_POSITION:
			case TitledBorder.TOP:
				titleY = rect.y + (ascent / 2) + (borderInsets.top - textIndent) / 2;
				break;

			case TitledBorder.ABOVE_TOP:
				titleY = rect.y;
				break;

			case TitledBorder.BELOW_TOP:
				titleY = rect.y + borderInsets.top + TITLE_SPACING;
				break;

			case TitledBorder.ABOVE_BOTTOM:
				titleY = rect.y + rect.height - fontHeight - borderInsets.bottom;
				break;

			case TitledBorder.BOTTOM:
				titleY = rect.y + rect.height - (fontHeight / 2) - borderInsets.bottom + (borderInsets.bottom - textIndent) / 2;
				break;

			case TitledBorder.BELOW_BOTTOM:
				titleY = rect.y + rect.height - fontHeight;
				break;
		}

		int justification = eborder.getTitleJustification();
		boolean ltr = cpnt.getComponentOrientation().isLeftToRight();

		// LEADING, TRAILING and DEFAULT_JUSTIFICATION are resolved to LEFT or RIGHT by component
		// orientation, so the switch below needs only three cases.
		if( ltr ) {
			if( justification == TitledBorder.LEADING || justification == TitledBorder.DEFAULT_JUSTIFICATION )
				justification = TitledBorder.LEFT;
			else if( justification == TitledBorder.TRAILING )
				justification = TitledBorder.RIGHT;
		} else {
			if( justification == TitledBorder.LEADING || justification == TitledBorder.DEFAULT_JUSTIFICATION )
				justification = TitledBorder.RIGHT;
			else if( justification == TitledBorder.TRAILING )
				justification = TitledBorder.LEFT;
		}

		switch( justification ) {
			case TitledBorder.LEFT:
				titleX = rect.x + TEXT_INSET_H + borderInsets.left;
				break;

			case TitledBorder.RIGHT:
				// Example: rect x 7, width 186, string width 50 and right inset 2 give
				// 7+186-(50+5+2)=136.
				titleX = rect.x + rect.width - (stringWidth + TEXT_INSET_H + borderInsets.right);
				justify = 4;
				break;

			case TitledBorder.CENTER:
				titleX = rect.x + (rect.width - stringWidth) / 2;
				justify = 0;
				break;
		}

		textLocation.x = titleX;
		textLocation.y = titleY;

		return justify;
	}
}
