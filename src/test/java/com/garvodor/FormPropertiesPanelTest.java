package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.function.BiConsumer;

import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormReference;
import com.garvodor.model.FormRoot;
import com.garvodor.model.FormSelectable;

/**
 * The properties view: it lists the selected component's bean properties (once) and its code
 * generation options, and a value set through its table changes the component in the form model.
 */
class FormPropertiesPanelTest
{
	private final FormRoot root = new FormRoot();
	private final FormComponent button = new FormComponent( "javax.swing.JButton" );
	private final FormComponent label = new FormComponent( "javax.swing.JLabel" );

	FormPropertiesPanelTest() {
		FormContainer panel = new FormContainer( "javax.swing.JPanel" );
		panel.setName( "panel" );
		panel.setLayout( new FormLayoutManager( null ) );
		root.add( panel );
		button.setName( "button" );
		panel.add( button );
		label.setName( "label" );
		panel.add( label );
	}

	@Test
	void showsAndEditsSelectedComponent() throws Exception {
		inPropertiesView( button, (view, table) -> {
			int textRow = -1, textRows = 0;
			for( int row = 0; row < table.getRowCount(); row++ ) {
				if( "text".equals( table.getItem( row ).getName() ) ) {
					textRow = row;
					textRows++;
				}
			}
			assertEquals( 1, textRows, "the bean property \"text\" of the selected button is listed once" );

			table.setValueAt( "OK", textRow, 1 );
			assertEquals( "OK", button.getProperty( "text" ) );

			// the "Code Generation" group: the variable name that the code generator reads
			int variableNameRow = findRow( table, "JavaCodeGenerator.variableName" );
			table.setValueAt( "okButton", variableNameRow, 1 );
			assertEquals( "okButton", button.getAuxiliaryPropertyString( "JavaCodeGenerator.variableName", null ) );
		} );
	}

	@Test
	void offersOtherComponentsForReference() throws Exception {
		inPropertiesView( label, (view, table) -> {
			int labelForRow = findRow( table, "labelFor" );
			view.table.editCellAt( labelForRow, 1 );
			Object[] values = ((FormPropertyEditor) ((PropertyCellEditor) view.table.getCellEditor()).propertyEditor).getValues();
			view.table.getCellEditor().cancelCellEditing();
			assertTrue( Arrays.asList( values ).contains( new FormReference( "button" ) ) );
			assertFalse( Arrays.asList( values ).contains( new FormReference( "label" ) ), "no reference to itself" );

			table.setValueAt( new FormReference( "button" ), labelForRow, 1 );
			assertEquals( new FormReference( "button" ), label.getProperty( "labelFor" ) );
		} );
	}

	private static int findRow( PropertyTableModel table, String name ) {
		for( int row = 0; row < table.getRowCount(); row++ ) {
			if( name.equals( table.getItem( row ).getName() ) )
				return row;
		}
		fail( "row \"" + name + "\" is listed" );
		return -1;
	}

	/**
	 * Shows the selected component in a properties view (on the event thread, as the designer).
	 */
	private void inPropertiesView( FormComponent selected, BiConsumer<FormPropertiesPanel, PropertyTableModel> check ) throws Exception {
		FormModel model = new FormModel();
		model.setRoot( root );
		// the canvas without its Swing view handler (not in the build): a pane that shows no components
		DesignContext designer = new DesignContext( null ) {
			private FormDesignPane pane;

			@Override
			public FormDesignPane getDesignPane() {
				if( pane == null )
					pane = new FormDesignPane( this );
				return pane;
			}
		};
		designer.setFormModel( model );

		// the host's view factory (here: plain scroll panes)
		FormEnvironment oldPlatform = AppContext.getPlatform();
		FormViewSupport views = (FormViewSupport) Proxy.newProxyInstance( getClass().getClassLoader(),
			new Class<?>[] { FormViewSupport.class },
			(proxy, method, args) -> method.getName().equals( "createScrollPane" ) ? new JScrollPane( (java.awt.Component) args[0] ) : null );
		java.util.prefs.Preferences preferences = new XmlPreferences( null, "" );
		AppContext.setPlatform( (FormEnvironment) Proxy.newProxyInstance( getClass().getClassLoader(),
			new Class<?>[] { FormEnvironment.class },
			(proxy, method, args) -> method.getName().equals( "getDialogFactory" ) ? views
				: method.getName().equals( "getPreferences" ) ? preferences
				: (method.getReturnType() == boolean.class) ? Boolean.FALSE : null ) );
		try {
			SwingUtilities.invokeAndWait( () -> {
				FormPropertiesPanel view = new FormPropertiesPanel( designer );
				designer.setSelection( new FormSelectable[] { selected } );
				check.accept( view, (PropertyTableModel) view.table.getModel() );
			} );
		} finally {
			AppContext.setPlatform( oldPlatform );
		}
	}
}
