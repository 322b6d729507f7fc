package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.beans.Beans;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormModel;

import net.miginfocom.layout.CC;
import net.miginfocom.layout.DimConstraint;
import net.miginfocom.swing.MigLayout;

/**
 * A MigLayout container on the canvas shows column and row headers; a double-click on a column's
 * header cell opens the column's properties (LineConstraintsPanel with DimAlignPanel in the
 * column/row dialog), which show the column's constraint; the edited size and gap before are
 * written into the layout's column constraints on OK.
 */
class MigLayoutColumnPropertiesTest
{
	@Test
	void columnIsEditedInItsPropertiesByDoubleClickOnTheHeader() throws Exception {
		// as the designer's start: MigLayout keeps the constraint strings of design-time layouts
		boolean oldDesignTime = Beans.isDesignTime();
		Beans.setDesignTime( true );
		try {
			FocusWidthUnitConverter.ensureLoaded();
			editColumn();
		} finally {
			Beans.setDesignTime( oldDesignTime );
		}
	}

	private void editColumn() throws Exception {
		FormContainer panel = DesignerTestSetup.newPanel( "panel", MigLayout.class );
		panel.getLayout().setProperty( "$columnConstraints", "[100,fill]" );
		FormComponent button = DesignerTestSetup.newComponent( "javax.swing.JButton", "button" );
		panel.add( button, new FormLayoutConstraints( CC.class, "cell 0 0" ) );
		FormModel model = DesignerTestSetup.newRootForm( panel );

		DesignerTestSetup.onCanvas( model, 500, 400, designer -> {
			FormDesignPane pane = designer.getDesignPane();
			designer.select( button );
			Rectangle bounds = pane.getComponentBounds( button );
			pane.paint( new BufferedImage( 500, 400, BufferedImage.TYPE_INT_ARGB ).getGraphics() );

			// the dialog shows the column's constraint; it is set to 200 pixel, a gap of 15 before
			// it, and OK is pressed
			Object[] shown = new Object[1];
			SwingUtilities.invokeLater( () -> {
				for( Window window : Window.getWindows() ) {
					if( !(window instanceof Cursor2) || !window.isShowing() )
						continue;
					LineConstraintsPanel props = DesignerTestSetup.find( window, LineConstraintsPanel.class );
					shown[0] = props.getFirstKey().getValue();
					props.setFirstKey( new TaggedValue( ConstraintUtils.parseSingleConstraint( "200,fill", true ) ) );
					DesignerTestSetup.find( props, GapField.class ).setText( "15" );
					((Cursor2) window).handleButton( StandardDialog.OK_ID );
				}
			} );
			pane.dispatchEvent( new MouseEvent( pane, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
				InputEvent.BUTTON1_DOWN_MASK, bounds.x + bounds.width / 2, pane.getComponentBounds( panel ).y - 7, 2, false, MouseEvent.BUTTON1 ) );
			assertEquals( "[100,fill]", ConstraintUtils.toConstraintString( new DimConstraint[] { (DimConstraint) shown[0] }, true ) );
			assertEquals( "15[200,fill]", panel.getLayout().getPropertyString( "$columnConstraints" ) );
		} );
	}
}
