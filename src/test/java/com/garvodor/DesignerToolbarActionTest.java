package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import com.intellij.openapi.actionSystem.AnActionEvent;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.junit.jupiter.api.Test;

/**
 * A designer action on the IDE toolbar: the IDE action takes the designer action's text and
 * description, is enabled with it and runs it (ActionAdapter).
 */
class DesignerToolbarActionTest
{
	@Test
	void runsTheDesignerActionWhileItIsEnabled() {
		int[] performed = new int[1];
		Action refresh = new AbstractAction( "Refresh" ) {
			@Override
			public void actionPerformed( ActionEvent e ) {
				performed[0]++;
			}
		};
		refresh.putValue( Action.SHORT_DESCRIPTION, "Refresh designer" );
		refresh.putValue( Action.SMALL_ICON, EmptyIcon.EMPTY );

		ActionAdapter ideAction = new ActionAdapter( refresh );
		assertEquals( "Refresh", ideAction.getTemplatePresentation().getText() );
		assertEquals( "Refresh designer", ideAction.getTemplatePresentation().getDescription() );
		// the empty placeholder icon leaves the IDE's icon slot empty
		assertNull( ideAction.getTemplatePresentation().getIcon() );

		AnActionEvent e = event( ideAction );
		ideAction.update( e );
		assertTrue( e.getPresentation().isEnabled() );
		ideAction.actionPerformed( e );
		assertEquals( 1, performed[0] );

		refresh.setEnabled( false );
		e = event( ideAction );
		ideAction.update( e );
		assertFalse( e.getPresentation().isEnabled() );
		ideAction.actionPerformed( e );
		assertEquals( 1, performed[0] );
	}

	private static AnActionEvent event( ActionAdapter action ) {
		return new AnActionEvent( null, dataId -> null, "test", action.getTemplatePresentation().clone(), null, 0 );
	}
}
