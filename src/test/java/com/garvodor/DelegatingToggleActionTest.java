package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.ActionEvent;

import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Presentation;

import org.junit.jupiter.api.Test;

/**
 * The IDE toggle buttons of the designer's views (group by category, show filter ...) delegate to
 * the designer's own toggle actions: a click performs the designer action only when it changes
 * the state, and the button mirrors the action's enabled and selected state.
 */
class DelegatingToggleActionTest
{
	/** a designer toggle action that flips its state when performed */
	static class CountingToggle
		extends BaseAction
	{
		int performed;

		CountingToggle() {
			super( "Group by Category" );
		}

		@Override
		public void actionPerformed( ActionEvent e ) {
			performed++;
			setSelected( !isSelected() );
		}
	}

	private static AnActionEvent event( Presentation presentation ) {
		return new AnActionEvent( null, null, "toolbar", presentation, null, 0 );
	}

	@Test
	void clickPerformsDelegateOnlyOnStateChange() {
		CountingToggle designerAction = new CountingToggle();
		DelegatingToggleAction toggle = new DelegatingToggleAction( designerAction );
		assertEquals( "Group by Category", toggle.getTemplatePresentation().getText() );

		AnActionEvent e = event( new Presentation() );
		toggle.setSelected( e, true );
		assertEquals( 1, designerAction.performed );
		assertTrue( toggle.isSelected( e ) );

		// already selected: the designer action is not performed again
		toggle.setSelected( e, true );
		assertEquals( 1, designerAction.performed );

		toggle.setSelected( e, false );
		assertEquals( 2, designerAction.performed );
		assertFalse( designerAction.isSelected() );
	}

	@Test
	void updateMirrorsDelegateState() {
		CountingToggle designerAction = new CountingToggle();
		DelegatingToggleAction toggle = new DelegatingToggleAction( designerAction );
		Presentation presentation = new Presentation();

		designerAction.setSelected( true );
		toggle.update( event( presentation ) );
		assertTrue( presentation.isEnabled() );
		assertEquals( Boolean.TRUE, presentation.getClientProperty( "selected" ) );

		designerAction.setEnabled( false );
		designerAction.setSelected( false );
		toggle.update( event( presentation ) );
		assertFalse( presentation.isEnabled() );
		assertEquals( Boolean.FALSE, presentation.getClientProperty( "selected" ) );

		// no delegate: disabled and never selected
		DelegatingToggleAction empty = new DelegatingToggleAction();
		Presentation emptyPresentation = new Presentation();
		empty.update( event( emptyPresentation ) );
		assertFalse( emptyPresentation.isEnabled() );
		assertFalse( empty.isSelected( event( emptyPresentation ) ) );
	}
}
