/*
 * Both tests show the designer in a frame with a label, select it in a properties panel and start
 * editing its "border" row. One test goes through the custom editor button; a Timer polls the open
 * dialogs, picks LineBorder in the editor's type combo and clicks the default button. The other
 * picks a sample straight from the combo inside the cell editor. Each test installs the test
 * platform first, then disposes the frame and restores the earlier platform in finally.
 */
package com.garvodor;

import static com.garvodor.DesignerTestSetup.find;
import static com.garvodor.DesignerTestSetup.findRow;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Window;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;

import org.junit.jupiter.api.Test;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormSelectable;

/**
 * The border row of the properties table: its "..." button opens the border editor (type combo,
 * the page of the type, preview) with the form's context, and the border picked there goes into
 * the form after OK.
 */
class BorderPropertyEditorTest
{
	@Test
	void borderPickedInCustomEditorIsApplied() throws Exception {
		FormComponent label = DesignerTestSetup.newComponent( "javax.swing.JLabel", "label" );
		// installPlatform returns the platform it replaced, which finally puts back.
		FormEnvironment oldPlatform = DesignerTestSetup.installPlatform();
		JFrame frame = new JFrame();
		// The editor button is clicked inside an event-thread task, so a modal dialog would block
		// that click until it closes. The timer fires on the event thread while the dialog is open
		// and does the picking and the OK.
		Timer ok = new Timer( 100, e -> {
			for( Window window : Window.getWindows() ) {
				// Only showing dialogs are searched, and windows without a BorderPropertyPanel
				// give null and are skipped.
				BorderPropertyPanel panel = (window.isShowing() && window instanceof Dialog) ? find( window, BorderPropertyPanel.class ) : null;
				if( panel != null ) {
					((Timer) e.getSource()).stop();
					JComboBox<?> typeCombo = find( panel, JComboBox.class );
					// Items are matched by toString. If none is "LineBorder", the selection stays
					// as it was.
					for( int i = 0; i < typeCombo.getItemCount(); i++ ) {
						if( typeCombo.getItemAt( i ).toString().equals( "LineBorder" ) )
							typeCombo.setSelectedIndex( i );
					}
					// The OK click is queued rather than done at once, so it runs after this timer
					// tick returns.
					SwingUtilities.invokeLater( () -> ((JDialog) window).getRootPane().getDefaultButton().doClick() );
				}
			}
		} );
		try {
			DesignContext designer = DesignerTestSetup.showDesigner( frame, DesignerTestSetup.newForm( FlowLayout.class, label ), 400, 300 );
			FormPropertiesPanel[] views = new FormPropertiesPanel[1];
			// Creating the panel and setting the selection happen in one task. The edit happens in
			// a later task, after the events that the selection change queued.
			SwingUtilities.invokeAndWait( () -> {
				views[0] = new FormPropertiesPanel( designer );
				designer.setSelection( new FormSelectable[] { label } );
			} );
			SwingUtilities.invokeAndWait( () -> {
				FormPropertiesPanel view = views[0];
				PropertyTableModel table = (PropertyTableModel) view.table.getModel();
				// Column 1 is the value column of the row that findRow locates by property name.
				view.table.editCellAt( findRow( table, "border" ), 1 );
				// This makes sure the border row is edited by BorderPropertyEditor and not by a
				// generic editor.
				assertTrue( ((PropertyCellEditor) view.table.getCellEditor()).propertyEditor instanceof BorderPropertyEditor );
				// The timer starts just before the click that opens the dialog, so its polling
				// covers that dialog.
				ok.start();
				find( (Container) view.table.getEditorComponent(), CustomEditorButton.class ).doClick();
			} );
			// the border goes into the form after the dialog has closed
			SwingUtilities.invokeAndWait( () -> assertEquals( Color.black, ((LineBorder) label.getProperty( "border" )).getLineColor() ) );
		} finally {
			// Stopping the timer again here covers a test that failed before the timer stopped
			// itself.
			ok.stop();
			SwingUtilities.invokeAndWait( frame::dispose );
			AppContext.setPlatform( oldPlatform );
		}
	}

	@Test
	void borderPickedFromSamplesIsApplied() throws Exception {
		FormComponent label = DesignerTestSetup.newComponent( "javax.swing.JLabel", "label" );
		FormEnvironment oldPlatform = DesignerTestSetup.installPlatform();
		JFrame frame = new JFrame();
		try {
			DesignContext designer = DesignerTestSetup.showDesigner( frame, DesignerTestSetup.newForm( FlowLayout.class, label ), 400, 300 );
			FormPropertiesPanel[] views = new FormPropertiesPanel[1];
			SwingUtilities.invokeAndWait( () -> {
				views[0] = new FormPropertiesPanel( designer );
				designer.setSelection( new FormSelectable[] { label } );
			} );
			SwingUtilities.invokeAndWait( () -> {
				FormPropertiesPanel view = views[0];
				view.table.editCellAt( findRow( (PropertyTableModel) view.table.getModel(), "border" ), 1 );
				// The sample combo is looked up inside the component the cell editor put into the
				// table.
				JComboBox<?> samples = find( (Container) view.table.getEditorComponent(), JComboBox.class );
				for( int i = 0; i < samples.getItemCount(); i++ ) {
					if( samples.getItemAt( i ).toString().equals( "EtchedBorder" ) )
						samples.setSelectedIndex( i );
				}
				// picking a sample ends the edit and sets the border
				assertTrue( label.getProperty( "border" ) instanceof EtchedBorder, String.valueOf( label.getProperty( "border" ) ) );
			} );
		} finally {
			SwingUtilities.invokeAndWait( frame::dispose );
			AppContext.setPlatform( oldPlatform );
		}
	}
}
