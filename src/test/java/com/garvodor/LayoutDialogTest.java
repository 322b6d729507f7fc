package com.garvodor;

import static com.garvodor.DesignerTestSetup.find;
import static org.junit.jupiter.api.Assertions.*;

import com.garvodor.model.FormContainer;
import com.garvodor.model.FormModel;

import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JComboBox;
import javax.swing.Timer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The layout dialog of File > New Form: the chosen layout manager, and the new form it builds
 * (a JPanel); the choice is offered again next time.
 */
class LayoutDialogTest
{
	private FormEnvironment oldPlatform;

	@BeforeEach
	void installPlatform() {
		oldPlatform = DesignerTestSetup.installPlatform();
	}

	@AfterEach
	void restorePlatform() {
		AppContext.setPlatform( oldPlatform );
	}

	@Test
	void chosenLayoutIsKept() throws Exception {
		AtomicInteger result = new AtomicInteger( -1 );
		LayoutDialog[] dialogs = new LayoutDialog[2];
		EventQueue.invokeAndWait( () -> {
			LayoutDialog dialog = dialogs[0] = new LayoutDialog( null, null, null );
			Timer timer = new Timer( 200, e -> {
				JComboBox<?> combo = find( dialog, JComboBox.class );
				for( int i = 0; i < combo.getItemCount(); i++ ) {
					if( ((LabeledValue) combo.getItemAt( i )).value.equals( FlowLayout.class.getName() ) )
						combo.setSelectedIndex( i );
				}
				dialog.okPressed();
			} );
			timer.setRepeats( false );
			timer.start();
			result.set( dialog.showDialog() );
		} );
		assertEquals( StandardDialog.OK_ID, result.get() );
		assertEquals( FlowLayout.class, dialogs[0].getLayoutManager().getLayoutClass() );

		FormModel model = dialogs[0].getLayoutOptions().createModel();
		FormContainer panel = (FormContainer) model.getRoot().getComponent( 0 );
		assertEquals( "javax.swing.JPanel", panel.getClassName() );

		// the next new form offers the same layout manager
		EventQueue.invokeAndWait( () -> {
			dialogs[1] = new LayoutDialog( null, null, null );
			Timer timer = new Timer( 200, e -> dialogs[1].okPressed() );
			timer.setRepeats( false );
			timer.start();
			dialogs[1].showDialog();
		} );
		assertEquals( "java.awt.FlowLayout", dialogs[1].getLayoutName() );
	}
}
