/*
 * Edits a MiG Layout bound size as text, validating each value with the library's ConstraintParser
 * and offering two popups from one button. The mouse position on the button decides which popup
 * opens. setBoundSize must run first to set the horizontal and vertical flags that validation and
 * the customizer reuse; until then both are false. The upper half opens a customizer seeded from
 * the parsed text, the lower half opens a list of sample values, and getButtonIcon dims one half
 * of the icon to match.
 */
package com.garvodor;

import java.awt.Toolkit;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JPopupMenu;
import javax.swing.UIManager;

import net.miginfocom.layout.BoundSize;
import net.miginfocom.layout.ConstraintParser;

/**
 * Bound Size Editor.
 * A text field with a popup button.
 * A click into the top-half of the popup button opens a customizer popup,
 * a click into the bottom-half of the popup button opens a text-suggestion popup with sample values.
 */
class BoundSizeEditor
	extends TextFieldBase
	implements Choices
{
	/**
	 * Orientation flags passed to the parser and the customizer; both stay false until
	 * setBoundSize sets them.
	 */
	private boolean horizontal;
	private boolean vertical;

	BoundSizeEditor() {
		setValidator( this );
		setPopupEnabled( true );
		setChoicesKey( "BoundSize" );
		setButtonIcons( null, IconLoader.loadIcon( "com/garvodor/designer/resources/dotdotdot_popup.png" ), null, null, true );
	}

	/**
	 * Returns null for valid text. Blank text is an error only when the field is mandatory;
	 * otherwise any RuntimeException from the parser becomes a status carrying its message.
	 */
	public Status validateBoundSize( String v ) {
		v = v.trim();

		if( v.isEmpty() ) {
			if( isMandatory() )
				return SimpleStatus.MANDATORY_ERROR_STATUS;
			return null;
		}

		try {
			ConstraintParser.parseBoundSize( v, horizontal, vertical );
			return null;
		} catch( RuntimeException ex ) {
			return new SimpleStatus( ex.getMessage(), null );
		}
	}

	BoundSize getBoundSize( boolean horizontal, boolean vertical ) {
		return BoundSizeUtils.parseBoundSize( getText().trim(), horizontal, vertical );
	}

	void setBoundSize( BoundSize bs, boolean horizontal, boolean vertical ) {
		this.horizontal = horizontal;
		this.vertical = vertical;

		setText( BoundSizeUtils.toText( bs ) );
	}

	//---- TextFieldBase -----------------------------------------------------

	private static boolean isTopHalf( MouseEvent e ) {
		// Example: for a component 20 pixels high, y values 0 to 9 count as the top half and 10 to
		// 19 as the bottom half.
		return e.getY() < (e.getComponent().getHeight() / 2);
	}

	@Override
	protected Icon getButtonIcon( MouseEvent e, Icon buttonIcon ) {
		boolean topHalf = isTopHalf( e );
		return new SplitHighlightIcon( this, buttonIcon, topHalf );
	}

	@Override
	protected JPopupMenu createPopup( MouseEvent e ) {
		if( isTopHalf( e ) ) {
			// get bound size from text field
			BoundSize bs;
			// Unparsable text beeps and returns null, so no customizer opens on a value it cannot
			// show.
			try {
				bs = getBoundSize( horizontal, vertical );
			} catch( RuntimeException ex ) {
				Toolkit.getDefaultToolkit().beep();
				return null;
			}

			// customizer
			BoundSizeCustomizer customizer = new EditorBoundSizeCustomizer( this );
			customizer.setBoundSize( bs, horizontal, vertical );
			customizer.setBackground( UIManager.getColor( "TextField.background" ) );

			// container popup
			ContainerPopupMenu menu = new ContainerPopupMenu( 2 );
			menu.setBackground( customizer.getBackground() );
			menu.add( customizer );
			return menu;
		} else {
			TextChoiceGroupAction suggestionsMenu = new TextChoiceGroupAction( this, TextChoiceLists.BOUND_SIZE );
			return AppContext.getInstance().getDialogFactory().createPopupMenu( suggestionsMenu );
		}
	}

	//---- Choices -----------------------------------------------------------

	@Override
	public Status validate( Object v ) {
		return validateBoundSize( (String) v );
	}
}
