package com.garvodor;

import static com.garvodor.DesignerTestSetup.find;
import static com.garvodor.DesignerTestSetup.findRow;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormRoot;
import com.garvodor.model.FormSelectable;

/**
 * A property of type java.util.List (a frame's iconImages) is edited in the properties table with
 * the editor that EditorRegistry names for it (SpecialValuesEditor): its combo offers the special
 * values ("no value" and Collections.EMPTY_LIST); picking the empty list, the frame's default,
 * replaces the frame's stored icon list.
 */
class ListPropertyValuesTest
{
	@Test
	void emptyListIsPickedFromTheSpecialValues() throws Exception {
		FormContainer window = new FormContainer( "javax.swing.JFrame" );
		window.setName( "this" );
		window.setLayout( new FormLayoutManager( BorderLayout.class ) );
		window.setProperty( "iconImages", new ArrayList<>( Arrays.asList( new BufferedImage( 16, 16, BufferedImage.TYPE_INT_ARGB ) ) ) );
		FormRoot root = new FormRoot();
		root.add( window );
		FormModel model = new FormModel();
		model.setRoot( root );

		FormEnvironment oldPlatform = DesignerTestSetup.installPlatform();
		JFrame frame = new JFrame();
		try {
			DesignContext designer = DesignerTestSetup.showDesigner( frame, model, 400, 300 );
			FormPropertiesPanel[] views = new FormPropertiesPanel[1];
			SwingUtilities.invokeAndWait( () -> {
				views[0] = new FormPropertiesPanel( designer );
				designer.setSelection( new FormSelectable[] { window } );
			} );
			SwingUtilities.invokeAndWait( () -> {
				FormPropertiesPanel view = views[0];
				view.table.editCellAt( findRow( (PropertyTableModel) view.table.getModel(), "iconImages" ), 1 );
				assertTrue( ((PropertyCellEditor) view.table.getCellEditor()).propertyEditor instanceof SpecialValuesEditor );
				JComboBox<?> values = find( (Container) view.table.getEditorComponent(), JComboBox.class );
				ArrayList<String> texts = new ArrayList<>();
				for( int i = 0; i < values.getItemCount(); i++ )
					texts.add( values.getItemAt( i ).toString() );
				assertTrue( texts.containsAll( Arrays.asList( "(no value)", "Collections.EMPTY_LIST" ) ), texts.toString() );

				// the empty list is the frame's default: picking it ends the edit and the stored icon list goes
				values.setSelectedIndex( texts.indexOf( "Collections.EMPTY_LIST" ) );
				assertNull( window.getProperty( "iconImages" ) );
			} );
		} finally {
			SwingUtilities.invokeAndWait( frame::dispose );
			AppContext.setPlatform( oldPlatform );
		}
	}
}
