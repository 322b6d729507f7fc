package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.lang.reflect.Array;
import java.lang.reflect.Proxy;
import java.nio.file.Path;

import javax.swing.Action;
import javax.swing.Timer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormSelectable;

/**
 * Morph Bean (the class row's action in the properties view): the chosen bean class replaces the
 * selected component in its place, with the properties the new class has.
 */
class MorphBeanTest
{
	private final FormComponent label = DesignerTestSetup.newComponent( "javax.swing.JLabel", "label" );
	private final FormComponent button = DesignerTestSetup.newComponent( "javax.swing.JButton", "button" );

	@TempDir
	Path settings;

	@Test
	void morphsButtonToToggleButton() throws Exception {
		// as the designer's start does
		FocusWidthUnitConverter.ensureLoaded();
		button.setProperty( "text", "OK" );
		button.setProperty( "defaultCapable", false );
		// the form's project (no folders, no class path), which the bean chooser scans
		FormProject project = (FormProject) Proxy.newProxyInstance( getClass().getClassLoader(), new Class<?>[] { FormProject.class },
			(proxy, method, args) -> method.getName().equals( "hashCode" ) ? System.identityHashCode( proxy )
				: method.getName().equals( "equals" ) ? (Object) (proxy == args[0])
				: method.getReturnType().isArray() ? Array.newInstance( method.getReturnType().getComponentType(), 0 )
				: (method.getReturnType() == boolean.class) ? Boolean.FALSE : null );
		// the bean chooser: JToggleButton, once its class list has it
		int[] ticks = { 0 };
		Timer chooser = new Timer( 100, e -> {
			for( Window window : Window.getWindows() ) {
				if( window instanceof BeanSelectionPanel && window.isShowing() ) {
					BeanClassChooser classes = DesignerTestSetup.find( window, BeanClassChooser.class );
					if( classes.scanWorker != null )
						return;
					classes.searchField.setText( "JToggleButton" );
					if( classes.classList.getModel().getSize() > 0 )
						((BeanSelectionPanel) window).okPressed();
					else if( ++ticks[0] > 300 )
						window.dispose(); // not listed: cancelled, the test fails
				}
			}
		} );
		try {
			DesignerTestSetup.onCanvas( DesignerTestSetup.newForm( FlowLayout.class, label, button ), 400, 300, designer -> {
				// the host's settings folder (the bean chooser's palette), default project and global class path (none)
				FormEnvironment platform = AppContext.getPlatform();
				AppContext.setPlatform( (FormEnvironment) Proxy.newProxyInstance( getClass().getClassLoader(), new Class<?>[] { FormEnvironment.class },
					(proxy, method, args) -> method.getName().equals( "getSettingsRoot" ) ? new LocalFileEntry( settings.toFile() )
						: method.getName().equals( "getContext" ) ? project
						: method.getName().equals( "getPaletteNames" ) ? new String[0] : method.invoke( platform, args ) ) );
				designer.setProject( project );

				// the class row's popup menu, as the properties view builds it
				FormPropertiesPanel view = new FormPropertiesPanel( designer );
				designer.setSelection( new FormSelectable[] { button } );
				PropertyTableModel table = (PropertyTableModel) view.table.getModel();
				ComponentClassProperty classRow = (ComponentClassProperty) table.getItem( DesignerTestSetup.findRow( table, "class" ) );
				Action morph = classRow.createActions( new BindingHandle[] { classRow } ).getActions()[0];
				chooser.start();
				morph.actionPerformed( new ActionEvent( view.table, ActionEvent.ACTION_PERFORMED, null ) );
				chooser.stop();

				FormComponent morphed = designer.getFormModel().getFormComponent( "button" );
				assertEquals( "javax.swing.JToggleButton", morphed.getClassName() );
				assertSame( label.getParent(), morphed.getParent() );
				assertEquals( 1, morphed.getParent().getComponentIndex( morphed ), "in the place of the button" );
				assertEquals( "OK", morphed.getProperty( "text" ) );
				assertNull( morphed.getProperty( "defaultCapable" ), "JToggleButton has no defaultCapable" );
			} );
		} finally {
			chooser.stop();
		}
	}
}
