/*
 * Checks the restore action against a stub property that counts its setNull calls. The update call
 * gives the action the selected rows with their handles, and the action enables itself when one of
 * them is modified. actionPerformed then clears only those properties.
 */
package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.ActionEvent;

import org.junit.jupiter.api.Test;

/**
 * The restore action of the properties view acts on the selected properties that are modified.
 */
class PropertiesViewActionsTest
{
	/**
	 * A property whose modified state is held in a field and reported by isForceValue. setNull
	 * resets that field and counts the call, so a test can tell which properties the action
	 * cleared.
	 */
	static class TestProperty
		extends AbstractFormProperty
	{
		final String name;
		boolean modified;
		int cleared;

		TestProperty( String name, boolean modified ) {
			this.name = name;
			this.modified = modified;
		}

		@Override public String getName() { return name; }
		@Override public Class<?> getType() { return String.class; }
		@Override public Object getValue() { return null; }
		@Override public void setValue( Object value ) { }
		/**
		 * Both stub properties answer true here, so text and font differ only in isForceValue.
		 */
		@Override public boolean isModified() { return true; }

		@Override
		public boolean isForceValue() {
			return modified;
		}

		@Override
		public void setNull() {
			modified = false;
			cleared++;
		}
	}

	@Test
	void extraActionClearsModifiedProperties() {
		TestProperty text = new TestProperty( "text", true );
		TestProperty font = new TestProperty( "font", false );
		ExtraAction action = new ExtraAction();

		action.update( null, new int[] { 0, 1 }, new BindingHandle[] { text, font } );
		assertTrue( action.isEnabled() );

		action.actionPerformed( new ActionEvent( this, ActionEvent.ACTION_PERFORMED, null ) );
		assertEquals( 1, text.cleared );
		assertEquals( 0, font.cleared );
		assertFalse( text.isForceValue() );

		// nothing modified is left, so the action is disabled
		action.update( null, new int[] { 0, 1 }, new BindingHandle[] { text, font } );
		assertFalse( action.isEnabled() );

		// no selection
		action.update( null, new int[0], null );
		assertFalse( action.isEnabled() );
	}
}
