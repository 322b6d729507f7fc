package com.garvodor;

import static com.garvodor.DesignerTestSetup.find;
import static com.garvodor.DesignerTestSetup.findRow;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormRoot;
import com.garvodor.model.FormSelectable;

/**
 * A property of type java.util.List (a bean's image list, like a frame's iconImages, which the
 * designer's WindowBeanInfo shows read-only) is edited in the properties table with the editor that
 * EditorRegistry names for it (SpecialValuesEditor): its combo offers the special values ("(default)"
 * and Collections.EMPTY_LIST); picking the empty list, the bean's default, replaces the stored list.
 */
class ListPropertyValuesTest
{
	/** A panel with a list of images whose default is the empty list. */
	public static class ImageListPanel extends JPanel {
		private List<Image> images = Collections.emptyList();

		public List<Image> getImages() { return images; }
		public void setImages( List<Image> images ) { this.images = images; }
	}

	@Test
	void emptyListIsPickedFromTheSpecialValues() throws Exception {
		FormContainer window = new FormContainer( ImageListPanel.class.getName() );
		window.setName( "this" );
		window.setLayout( new FormLayoutManager( BorderLayout.class ) );
		window.setProperty( "images", new ArrayList<>( Arrays.asList( new BufferedImage( 16, 16, BufferedImage.TYPE_INT_ARGB ) ) ) );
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
				view.table.editCellAt( findRow( (PropertyTableModel) view.table.getModel(), "images" ), 1 );
				assertTrue( ((PropertyCellEditor) view.table.getCellEditor()).propertyEditor instanceof SpecialValuesEditor );
				JComboBox<?> values = find( (Container) view.table.getEditorComponent(), JComboBox.class );
				ArrayList<String> texts = new ArrayList<>();
				for( int i = 0; i < values.getItemCount(); i++ )
					texts.add( values.getItemAt( i ).toString() );
				assertTrue( texts.containsAll( Arrays.asList( "(default)", "Collections.EMPTY_LIST" ) ), texts.toString() );

				// the empty list is the bean's default: picking it ends the edit and the stored list goes
				values.setSelectedIndex( texts.indexOf( "Collections.EMPTY_LIST" ) );
				assertNull( window.getProperty( "images" ) );
			} );
		} finally {
			SwingUtilities.invokeAndWait( frame::dispose );
			AppContext.setPlatform( oldPlatform );
		}
	}
}
