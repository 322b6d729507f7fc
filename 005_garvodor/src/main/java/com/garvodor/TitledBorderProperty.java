/*
 * Lets a form component's border title be edited in place. The constructor loads the property
 * value, finds the first TitledBorder inside it by searching CompoundBorder nesting outside-first,
 * and adds up the insets of the borders wrapped around it. Titles beginning with "i18nKey=" are
 * resolved and updated through the DesignContext rather than stored as plain text. Edits replace
 * the value with a rebuilt border, and saveValue writes it back to the component.
 * computeTitleLocation uses the collected insets and the title font to place the editor over the
 * painted title.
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

import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.TitledBorder;

/**
 * Property for component border property.
 * Supports localization of border titles.
 *
 */
public class TitledBorderProperty
	extends InplaceEditProperty
{
	private final DesignContext localizer;
	private final FormComponent component;
	private final String propertyName;
	private final Component container;
	/**
	 * The TitledBorder found in the current value, or null when the value is not a border or
	 * contains none; getTitle, getTitleFont and computeTitleLocation treat null as no title.
	 */
	private TitledBorder titledBorder;
	/**
	 * Sum of the insets of every border enclosing titledBorder, filled by findTitledBorder in the
	 * constructor.
	 */
	private final Insets titleInsets = new Insets( 0, 0, 0, 0 );

	private static final int BORDER_GAP = 2;
	private static final int TEXT_GAP = 2;
	private static final int TITLE_INDENT = 5;

	public TitledBorderProperty( DesignContext localizer, FormComponent component, String propertyName, Component container ) {
		this.localizer = localizer;
		this.component = component;
		this.propertyName = propertyName;
		this.container = container;

		// get border
		setValue( component.getProperty( propertyName ) );

		Border border = currentBorder();
		if( border != null )
			titledBorder = findTitledBorder( border, titleInsets );
	}

	 private Border currentBorder() {
		 Object value = getValue();
		 return value instanceof Border ? (Border) value : null;
	 }

	@Override
	public String getTitle() {
		if( titledBorder == null )
			return null;

		// translate key
		String title = titledBorder.getTitle();
		// A key title is shown as its localized text, and a null title becomes an empty string so
		// it can still be measured in computeTitleLocation.
		if( title != null && title.startsWith( "i18nKey=" ) )
			return localizer.getMessageText( new FormMessage( null, title.substring( "i18nKey=".length() ) ) );
		else
			return (title != null) ? title : "";
	}

	@Override
	public void setTitle( String title ) {
		Border border = currentBorder();
		if( border == null )
			return;

		// translate text and key
		String oldTitle = titledBorder.getTitle();
		// For a localized title the typed text goes into the message and the border keeps its
		// "i18nKey=" title, so the key reference survives the edit.
		if( oldTitle != null && oldTitle.startsWith( "i18nKey=" ) ) {
			FormMessage message = new FormMessage( null, oldTitle.substring( "i18nKey=".length() ) );
			localizer.setMessageText( message, title );
			title = oldTitle;
		}

		// The value is replaced rather than changed in place: cloneWithTitle rebuilds the border
		// chain around the new title.
		Border newBorder = cloneWithTitle( border, title );
		setValue( newBorder );
	}

	@Override
	public boolean saveValue() {
		component.setProperty( propertyName, getValue() );
		return true;
	}

	/**
	 * Finds the TitledBorder within the given border
	 * and adds the insets of the borders outside of it to bedrock.
	 */
	private TitledBorder findTitledBorder( Border border, Insets bedrock ) {
		if( border instanceof TitledBorder )
			return (TitledBorder) border;

		if( border instanceof CompoundBorder ) {
			CompoundBorder cb = (CompoundBorder) border;
			Border border1 = cb.getOutsideBorder();
			Border border2 = cb.getInsideBorder();

			TitledBorder r1 = findTitledBorder( border1, bedrock );
			if( r1 != null )
				return r1;

			// The outside border encloses the title only when the title lies in the inside border,
			// so only then are its insets added; with nesting the sums build up as the recursion
			// unwinds, e.g. Compound(Empty 2, Compound(Empty 3, Titled)) adds 3 and then 2, giving
			// 5 on each side.
			TitledBorder r2 = findTitledBorder( border2, bedrock );
			if( r2 != null && border1 != null ) {
				Insets i = border1.getBorderInsets( container );
				bedrock.top  += i.top;
				bedrock.left += i.left;
				bedrock.right  += i.right;
				bedrock.bottom += i.bottom;
			}
			return r2;
		}

		return null;
	}

	private Border cloneWithTitle( Border border, String title ) {
		// Matching by identity means only the instance found by findTitledBorder gets the new
		// title; each CompoundBorder on the way is rebuilt and other borders are reused as they
		// are.
		if( border instanceof TitledBorder && border == titledBorder )
			return RuntimeUtils.cloneTitledBorder( (TitledBorder) border, title );
		else if( border instanceof CompoundBorder ) {
			CompoundBorder cb = (CompoundBorder) border;
			return new CompoundBorder(
				cloneWithTitle( cb.getOutsideBorder(), title ),
				cloneWithTitle( cb.getInsideBorder(), title ) );
		} else
			return border;
	}

	@Override
	public Font getTitleFont() {
		Font font = (titledBorder != null) ? titledBorder.getTitleFont() : null;
		// Falls back to the look-and-feel default title font when the border sets none.
		if( font == null )
			font = UIManager.getFont( "TitledBorder.font" );
		return font;
	}

	/**
	 * Computes the location of the border title
	 * and returns its horizontal alignment.
	 */
	@Override
	public int computeTitleLocation( int textHeight, Point titleLocation ) {
		if( titledBorder == null )
			return SwingConstants.LEFT;

		titleLocation.x = titleInsets.left;
		titleLocation.y = titleInsets.top;

		int horizontalAlignment = SwingConstants.LEFT;
		// Area inside the enclosing borders, shrunk by TEXT_GAP on every side; for a 200x100
		// container with no enclosing insets it is (2, 2, 196, 96).
		Rectangle bounds = new Rectangle(
				titleInsets.left + TEXT_GAP, titleInsets.top  + TEXT_GAP,
				container.getWidth()   - TEXT_GAP*2 - titleInsets.left - titleInsets.right,
				container.getHeight()  - TEXT_GAP*2 - titleInsets.top  - titleInsets.bottom );

		Font titleFont = getTitleFont();
		FontMetrics fm = container.getFontMetrics( titleFont );
		int fontHeight = fm.getHeight();
		int strWidth = fm.stringWidth( getTitle() );
		Border border2 = titledBorder.getBorder();
		// Insets of the border drawn by the TitledBorder itself, used to align the text against
		// its line.
		Insets insets = (border2 != null) ? border2.getBorderInsets( container ) : new Insets( 0, 0, 0, 0 );

		int vertAlign = 0;
		switch( titledBorder.getTitlePosition() ) {
			case TitledBorder.ABOVE_TOP:
				vertAlign = bounds.y;
				break;
			case TitledBorder.DEFAULT_POSITION:
			case TitledBorder.TOP:
				// Centres the text on the top edge; e.g. bounds.y 2, ascent 12, insets.top 1 and
				// textHeight 16 give 2 + 6 + (-15/2 = -7) = 1.
				vertAlign = bounds.y + (fm.getAscent() / 2) + (insets.top - textHeight)/2;
				break;
			case TitledBorder.BELOW_TOP:
				vertAlign = bounds.y + insets.top + BORDER_GAP;
				break;
			case TitledBorder.ABOVE_BOTTOM:
				vertAlign = bounds.y + bounds.height - fontHeight - insets.bottom;
				break;
			case TitledBorder.BOTTOM:
				vertAlign = bounds.y + bounds.height - (fontHeight / 2) - insets.bottom + (insets.bottom - textHeight)/2;
				break;
			case TitledBorder.BELOW_BOTTOM:
				vertAlign = bounds.y + bounds.height - fontHeight;
				break;
		}

		int justify = titledBorder.getTitleJustification();
		// LEADING, TRAILING and the default justification are resolved to LEFT or RIGHT by the
		// container's component orientation.
		if( container.getComponentOrientation().isLeftToRight() ) {
			if( justify == TitledBorder.LEADING || justify == TitledBorder.DEFAULT_JUSTIFICATION )
				justify = TitledBorder.LEFT;
			else if( justify == TitledBorder.TRAILING )
				justify = TitledBorder.RIGHT;
		} else {
			if( justify == TitledBorder.LEADING || justify == TitledBorder.DEFAULT_JUSTIFICATION )
				justify = TitledBorder.RIGHT;
			else if( justify == TitledBorder.TRAILING )
				justify = TitledBorder.LEFT;
		}

		int x = 0;
		switch( justify ) {
		case TitledBorder.LEFT:
			x = bounds.x + TITLE_INDENT + insets.left;
			break;
		case TitledBorder.RIGHT:
			horizontalAlignment = SwingConstants.RIGHT;
			// Right-aligned text ends TITLE_INDENT plus the right inset before the edge; with the
			// 196-wide bounds above, strWidth 50 and insets.right 1, x = 2 + 196 - 56 = 142.
			x = bounds.x + bounds.width - (strWidth + TITLE_INDENT + insets.right);
			break;
		case TitledBorder.CENTER:
			horizontalAlignment = SwingConstants.CENTER;
			x = bounds.x + (bounds.width - strWidth) / 2;
			break;
		// Any other justification value leaves x at 0 and the returned alignment at LEFT.
		default:
			break;
		}

		titleLocation.x = x;
		titleLocation.y = vertAlign;
		return horizontalAlignment;
	}
}
