/*
 * Opens the custom editor of a Paint row and lets a Swing Timer act in the dialog. The timer waits
 * for a showing dialog holding a PaintEditorPanel, switches its type combo from Color to
 * GradientPaint and presses the default button. Afterwards the form component's fill must be a
 * GradientPaint. The timer is started just before the click so it is already running when the
 * dialog shows.
 */
package com.garvodor;

import static com.garvodor.DesignerTestSetup.find;
import static com.garvodor.DesignerTestSetup.findRow;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.GradientPaint;
import java.awt.Paint;
import java.awt.Window;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.jupiter.api.Test;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormSelectable;

/**
 * A java.awt.Paint row of the properties table: its "..." button opens the paint editor (type
 * combo, the card of the type, preview), and the paint chosen there goes into the form after OK.
 */
class PaintEditorPanelTest
{
	@Test
	void gradientPickedInCustomEditorIsApplied() throws Exception {
		FormComponent swatch = DesignerTestSetup.newComponent( Swatch.class.getName(), "swatch" );
		swatch.setProperty( "fill", Color.red );
		FormEnvironment oldPlatform = DesignerTestSetup.installPlatform();
		JFrame frame = new JFrame();
		// Polls every 100 ms on the event thread; it stops itself on the first match so the dialog
		// is handled once.
		Timer ok = new Timer( 100, e -> {
			for( Window window : Window.getWindows() ) {
				// Only showing dialogs are searched; windows without the panel give null.
				PaintEditorPanel panel = (window.isShowing() && window instanceof Dialog) ? find( window, PaintEditorPanel.class ) : null;
				if( panel != null ) {
					((Timer) e.getSource()).stop();
					JComboBox<?> typeCombo = find( panel, JComboBox.class );
					// The red Color fill makes Color the type selected at first.
					assertEquals( "Color", typeCombo.getSelectedItem().toString() );
					for( int i = 0; i < typeCombo.getItemCount(); i++ ) {
						if( typeCombo.getItemAt( i ).toString().equals( "GradientPaint" ) )
							typeCombo.setSelectedIndex( i );
					}
					// OK is pressed in a later event, after the type change has been handled.
					SwingUtilities.invokeLater( () -> ((JDialog) window).getRootPane().getDefaultButton().doClick() );
				}
			}
		} );
		try {
			DesignContext designer = DesignerTestSetup.showDesigner( frame, DesignerTestSetup.newForm( FlowLayout.class, swatch ), 400, 300 );
			// A one-element array carries the panel out of the lambda, which can only capture
			// effectively final locals.
			FormPropertiesPanel[] views = new FormPropertiesPanel[1];
			SwingUtilities.invokeAndWait( () -> {
				views[0] = new FormPropertiesPanel( designer );
				designer.setSelection( new FormSelectable[] { swatch } );
			} );
			SwingUtilities.invokeAndWait( () -> {
				FormPropertiesPanel view = views[0];
				PropertyTableModel table = (PropertyTableModel) view.table.getModel();
				view.table.editCellAt( findRow( table, "fill" ), 1 );
				assertTrue( ((PropertyCellEditor) view.table.getCellEditor()).propertyEditor instanceof PaintEditor );
				ok.start();
				find( (Container) view.table.getEditorComponent(), CustomEditorButton.class ).doClick();
			} );
			// the paint goes into the form after the dialog has closed
			SwingUtilities.invokeAndWait( () -> {
				// The GradientPaint card was left untouched, so its starting colors, white to
				// black, are what is checked.
				GradientPaint paint = (GradientPaint) swatch.getProperty( "fill" );
				assertEquals( Color.white, paint.getColor1() );
				assertEquals( Color.black, paint.getColor2() );
			} );
		} finally {
			// Stopped again in case no dialog was ever found, so the timer does not keep firing
			// after the test.
			ok.stop();
			SwingUtilities.invokeAndWait( frame::dispose );
			AppContext.setPlatform( oldPlatform );
		}
	}

	/**
	 * A panel with a Paint property named fill, so the properties table shows a Paint row for it.
	 */
	public static class Swatch
		extends JPanel
	{
		private Paint fill;

		public Paint getFill() {
			return fill;
		}

		public void setFill( Paint fill ) {
			this.fill = fill;
		}
	}
}
