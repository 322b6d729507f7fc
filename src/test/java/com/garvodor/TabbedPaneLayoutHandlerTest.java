package com.garvodor;

import static com.garvodor.DesignerTestSetup.addOnCanvas;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.util.function.Consumer;

import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormMessage;
import com.garvodor.model.FormSelectable;

/**
 * A JTabbedPane on the canvas: its handler (registered for JTabbedPane) shows the loaded tab with
 * its title, and a palette component dropped on the tab strip becomes a new tab ("text") after
 * it; typing over the selected pane edits the title of its selected tab in place; the properties
 * view of a tab's component lists and edits the tab's properties. The results are read from the
 * form model.
 */
class TabbedPaneLayoutHandlerTest
{
	private final FormContainer tabbedPane = new FormContainer( "javax.swing.JTabbedPane" );
	private final FormLayoutConstraints title = new FormLayoutConstraints( null );
	private final FormComponent label = DesignerTestSetup.newComponent( "javax.swing.JLabel", "generalLabel" );

	@Test
	void paletteItemsBecomeNewTabs() throws Exception {
		inDesigner( designer -> {
			FormDesignPane pane = designer.getDesignPane();
			assertTrue( designer.getContainerHandler( tabbedPane ) instanceof TabbedPaneLayoutHandler );
			JTabbedPane view = (JTabbedPane) pane.getComponentValue( tabbedPane );
			assertEquals( "General", view.getTitleAt( 0 ) );

			// right of the tab "General"
			Rectangle bounds = pane.getComponentBounds( tabbedPane );
			Rectangle tab = view.getBoundsAt( 0 );
			addOnCanvas( designer, pane, "javax.swing.JButton", bounds.x + tab.x + tab.width + 20, bounds.y + tab.y + tab.height / 2 );
			assertEquals( 2, tabbedPane.getComponentCount() );
			assertEquals( "javax.swing.JButton", tabbedPane.getComponent( 1 ).getClassName() );
			assertEquals( "text", tabbedPane.getComponent( 1 ).getConstraints().getProperty( "title" ) );
		} );
	}

	@Test
	void typingOverThePaneEditsTheTabTitle() throws Exception {
		inDesigner( designer -> {
			FormDesignPane pane = designer.getDesignPane();
			designer.select( tabbedPane );
			pane.dispatchEvent( new KeyEvent( pane, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, 'S' ) );

			InlineTextField field = null;
			for( Component c : pane.getComponents() ) {
				if( c instanceof InlineTextField )
					field = (InlineTextField) c;
			}
			assertNotNull( field );
			field.setText( "Settings" );
			field.postActionEvent();
			assertEquals( "Settings", title.getProperty( "title" ) );
		} );
	}

	@Test
	void propertiesViewEditsTheTabProperties() throws Exception {
		inDesigner( designer -> {
			FormPropertiesPanel view = new FormPropertiesPanel( designer );
			designer.setSelection( new FormSelectable[] { label } );
			PropertyTableModel table = (PropertyTableModel) view.table.getModel();
			boolean mnemonicEditor = false;
			for( int row = 0; row < table.getRowCount(); row++ ) {
				if( "title".equals( table.getItem( row ).getName() ) )
					table.setValueAt( "Settings", row, 1 );
				else if( "mnemonic".equals( table.getItem( row ).getName() ) ) {
					view.table.editCellAt( row, 1 );
					mnemonicEditor = ((PropertyCellEditor) view.table.getCellEditor()).propertyEditor instanceof CharacterPropertyEditor;
					DesignerTestSetup.find( view.table.getEditorComponent(), JTextField.class ).setText( "s" );
					view.table.getCellEditor().stopCellEditing();
				} else if( "mnemonicIndex".equals( table.getItem( row ).getName() ) ) {
					view.table.editCellAt( row, 1 );
					DesignerTestSetup.find( view.table.getEditorComponent(), JTextField.class ).setText( "2" );
					view.table.getCellEditor().stopCellEditing();
				}
			}
			assertEquals( "Settings", title.getProperty( "title" ) );
			assertTrue( mnemonicEditor, "the tab's mnemonic row has its editor" );
			// a letter is stored as its key code, and the code sets it as a char
			assertEquals( Integer.valueOf( 'S' ), title.getProperty( "mnemonic" ) );
			assertEquals( Integer.valueOf( 2 ), title.getProperty( "mnemonicIndex" ) );
			String code = ((TabbedPaneLayoutHandler) designer.getContainerHandler( tabbedPane ))
				.getPropertiesCode( label, "generalLabel", "tabbedPane" );
			assertEquals( "tabbedPane.setMnemonicAt(0, 'S');\ntabbedPane.setDisplayedMnemonicIndexAt(0, 2);", code );
		} );
	}

	@Test
	void mnemonicOfALocalizedFormGoesToTheBundle() throws Exception {
		inDesigner( designer -> {
			try {
				DesignerTestSetup.addBundle( designer ).setAutoExternalize( true );
			} catch( IOException ex ) {
				throw new RuntimeException( ex );
			}
			FormPropertiesPanel view = new FormPropertiesPanel( designer );
			designer.setSelection( new FormSelectable[] { label } );
			PropertyTableModel table = (PropertyTableModel) view.table.getModel();
			int row = DesignerTestSetup.findRow( table, "mnemonic" );
			view.table.editCellAt( row, 1 );
			DesignerTestSetup.find( view.table.getEditorComponent(), JTextField.class ).setText( "g" );
			view.table.getCellEditor().stopCellEditing();
			// the letter goes to the form's bundle under a new key; the code takes its first char
			FormMessage mnemonic = (FormMessage) title.getProperty( "mnemonic" );
			assertEquals( "G", designer.getMessageText( mnemonic ) );
			String code = ((TabbedPaneLayoutHandler) designer.getContainerHandler( tabbedPane ))
				.getMessagesCode( label, "generalLabel", "tabbedPane" );
			assertTrue( code.endsWith( ".getString( \"" + mnemonic.getKey() + "\" ).charAt(0));" ), code );
		} );
	}

	/**
	 * Shows a form with a tabbed pane holding the tab "General" (a label) on the canvas and runs
	 * the check on the event thread.
	 */
	private void inDesigner( Consumer<DesignContext> check ) throws Exception {
		tabbedPane.setName( "tabbedPane" );
		tabbedPane.setLayout( new FormLayoutManager( JTabbedPane.class ) );
		title.setProperty( "title", "General" );
		tabbedPane.add( label, title );

		DesignerTestSetup.onCanvas( DesignerTestSetup.newRootForm( tabbedPane ), 500, 400, check );
	}
}
