/*
 * Checks that the size toggle, once switched off through one FormCloseHandler, is still off in a
 * FormCloseHandler created afterwards, and that a preview opened by that second handler gets no
 * TitleSizeUpdater listener. The test installs the test platform, builds a model with one
 * null-layout panel, then flips the toggle and runs the preview in one event-thread task. A second
 * event-thread task finds the preview frame by the panel's name, checks its listeners and disposes
 * it. The previous platform is put back in a finally block.
 */
package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.awt.event.ComponentListener;

import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.jupiter.api.Test;

import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormRoot;

/**
 * "Show Test Form Size" in the Test Form drop-down: switched off, it stays off for the next run
 * action, and the preview window's title no longer follows the window's size.
 */
class ShowTestFormSizeTest
{
	/**
	 * Returns the first ShowSizeAction in the handler's action list; fail throws, so its return
	 * value is only there for the compiler.
	 */
	private static ShowSizeAction showSizeAction( FormCloseHandler runActions ) {
		for( Action action : runActions.getActions() ) {
			if( action instanceof ShowSizeAction )
				return (ShowSizeAction) action;
		}
		return fail( "no Show Test Form Size in the Test Form drop-down" );
	}

	@Test
	void previewTitleShowsNoSizeWhenSwitchedOff() throws Exception {
		FormEnvironment oldPlatform = DesignerTestSetup.installPlatform();
		try {
			FormRoot root = new FormRoot();
			FormContainer panel = new FormContainer( "javax.swing.JPanel" );
			panel.setName( "sizePanel" );
			panel.setLayout( new FormLayoutManager( null ) );
			root.add( panel );
			FormModel model = new FormModel();
			model.setRoot( root );

			DesignContext designer = new DesignContext( null );
			JFrame[] preview = new JFrame[1];
			SwingUtilities.invokeAndWait( () -> {
				// This first handler is used only to flip the toggle: it starts selected, and one
				// actionPerformed switches it off.
				ShowSizeAction showSize = showSizeAction( new FormCloseHandler() );
				assertEquals( "Show Test Form Size", showSize.getValue( Action.NAME ) );
				assertTrue( showSize.isSelected() );
				showSize.actionPerformed( null );

				// A new handler must already see the toggle off, which shows the setting is not
				// kept per handler instance.
				FormCloseHandler runActions = new FormCloseHandler();
				assertFalse( showSizeAction( runActions ).isSelected() );
				designer.setFormModel( model );
				designer.setLookAndFeel( UIManager.getLookAndFeel() );
				runActions.setDesigner( designer );
				runActions.actionPerformed( null );
			} );
			// Because this task is queued after the first one, events that the run action posted
			// are handled before the window is looked for.
			SwingUtilities.invokeAndWait( () -> {
				for( Window w : Window.getWindows() ) {
					// Only displayable frames count, so frames disposed earlier are skipped; if
					// several match, the last one found is checked.
					if( w instanceof JFrame && w.isDisplayable() && ((JFrame) w).getTitle().startsWith( "sizePanel" ) )
						preview[0] = (JFrame) w;
				}
				assertNotNull( preview[0] );
				// no title that follows the window's size
				for( ComponentListener l : preview[0].getComponentListeners() )
					assertFalse( l instanceof TitleSizeUpdater );
				// Disposing the frame keeps it out of window scans in later tests.
				preview[0].dispose();
			} );
		} finally {
			AppContext.setPlatform( oldPlatform );
		}
	}
}
