package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.Modifier;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The modifiers of a component's variable in the properties view: typed text becomes the
 * modifiers (later access modifiers replace earlier ones), and the custom editor writes the
 * picked modifiers back to the editor.
 */
class ModifierPropertyEditorTest
{
	@Test
	void textAndCustomEditor() throws Exception {
		SwingUtilities.invokeAndWait( () -> {
			ModifierPropertyEditor editor = new ModifierPropertyEditor();
			editor.setAsText( "public private static transient" );
			assertEquals( Modifier.PRIVATE | Modifier.STATIC | Modifier.TRANSIENT, editor.getValue() );
			assertEquals( "private static transient", editor.getJavaInitializationString() );
			assertThrows( IllegalArgumentException.class, () -> editor.setAsText( "private synchronized" ) );

			assertTrue( editor.supportsCustomEditor() );
			Component customEditor = editor.getCustomEditor();
			findButton( (Container) customEditor, "protected" ).doClick();
			assertEquals( "protected static transient", editor.getAsText() );
		} );
	}

	private static AbstractButton findButton( Container container, String text ) {
		for( Component c : container.getComponents() ) {
			if( c instanceof AbstractButton && text.equals( ((AbstractButton) c).getText() ) )
				return (AbstractButton) c;
			if( c instanceof Container ) {
				AbstractButton b = findButton( (Container) c, text );
				if( b != null )
					return b;
			}
		}
		return null;
	}
}
