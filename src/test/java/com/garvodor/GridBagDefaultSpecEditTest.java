package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import com.garvodor.runtime.GridBagSpec;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;

import org.junit.jupiter.api.Test;

/**
 * The GridBag page's default row spec (001 GridBagSpecEditor): its Edit... button shows the line
 * properties panel of a row (002 GridBagLinePropsPanel, with the baselines and without the
 * column/row navigator), and OK makes the edited spec the editor's spec.
 */
class GridBagDefaultSpecEditTest
{
	@Test
	void rowSpecIsEditedInTheLinePropertiesPanel() throws Exception {
		AtomicReference<GridBagSpec> edited = new AtomicReference<>();
		AtomicReference<Boolean> navigatorShown = new AtomicReference<>();
		DesignerTestSetup.onEventThread( () -> {
			GridBagSpecEditor editor = new GridBagSpecEditor();
			editor.setTitle( "Default Row Properties" );
			editor.setVertical( true );
			editor.showSpec( new GridBagSpec( 0, 0, 0 ) );

			// in the dialog: a row's "baseline" alignment and OK
			EventQueue.invokeLater( new Runnable() {
				@Override
				public void run() {
					for( Window window : Window.getWindows() ) {
						GridBagLinePropsPanel panel = window.isShowing() ? DesignerTestSetup.find( window, GridBagLinePropsPanel.class ) : null;
						if( panel == null )
							continue;
						navigatorShown.set( panel.indexField.isVisible() );
						button( panel, "ba&seline" ).doClick();
						button( window, Dialogs.OK_TEXT ).doClick();
						return;
					}
					EventQueue.invokeLater( this );
				}
			} );
			DesignerTestSetup.find( editor, EditButton.class ).doClick();
			edited.set( editor.getSpec() );
		} );
		assertEquals( Boolean.FALSE, navigatorShown.get() );
		assertEquals( new GridBagSpec( 6, 0, 0 ), edited.get() );
	}

	/** The button whose text (or text with mnemonic) is the given one. */
	private static AbstractButton button( Component component, String text ) {
		if( component instanceof RadioButton && text.equals( ((RadioButton) component).getTextWithMnemonic() ) )
			return (AbstractButton) component;
		if( component instanceof AbstractButton && text.equals( ((AbstractButton) component).getText() ) )
			return (AbstractButton) component;
		if( component instanceof Container ) {
			for( Component child : ((Container) component).getComponents() ) {
				AbstractButton found = button( child, text );
				if( found != null )
					return found;
			}
		}
		return null;
	}
}
