package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.SwingUtilities;

import org.jdesktop.beansbinding.BindingGroup;
import org.junit.jupiter.api.Test;

import com.garvodor.model.FormBindingGroup;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormRoot;

/**
 * The binding group dialog ("Add Group..." of the bindings view): accepting it inserts the new
 * group into the form at the chosen index and stores only the options that differ from the
 * form's defaults.
 */
class BindingGroupDialogTest
{
	@Test
	void acceptInsertsNewGroup() throws Exception {
		FormModel model = new FormModel();
		FormRoot root = new FormRoot();
		model.setRoot( root );
		FormBindingGroup first = new FormBindingGroup( BindingGroup.class );
		first.setProperty( "name", "bindingGroup" );
		root.addBindingGroup( first );
		DesignContext designer = new DesignContext( null );
		designer.setFormModel( model );

		FormBindingGroup group = BindingUtils.createBindingGroup( model );
		SwingUtilities.invokeAndWait( () -> {
			BindingGroupDialog dialog = BindingGroupDialog.create( null, designer, group, 0 );
			// its texts show without the mnemonic marker
			assertEquals( "Bound", DesignerTestSetup.find( dialog.getContentContainer(), CheckBox.class ).getText() );
			dialog.accept();
		} );

		assertArrayEquals( new FormBindingGroup[] { group, first }, root.getBindingGroups() );
		assertNotEquals( "bindingGroup", group.getName() );
		assertNull( group.getProperty( "bound" ) );
		assertNull( group.getProperty( "JavaCodeGenerator.variableModifiers" ) );
		assertNull( group.getProperty( "JavaCodeGenerator.variableLocal" ) );
	}
}
