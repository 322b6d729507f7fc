package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.Modifier;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The modifiers property of the properties view: the editor gives the modifiers as Java code,
 * offers the access choices, and its custom editor writes a picked access level back to it.
 */
class ModifiersPropertyEditorTest
{
	@Test
	void customEditorWritesPickedModifiersBack() throws Exception {
		SwingUtilities.invokeAndWait( () -> {
			ModifiersPropertyEditor editor = new ModifiersPropertyEditor();
			editor.setValue( Modifier.PROTECTED | Modifier.STATIC );
			assertEquals( "protected static", editor.getJavaInitializationString() );

			// the choices: display text, value, code
			Object[] values = editor.getValues();
			assertEquals( 15, values.length );
			assertEquals( "protected abstract", values[9] );
			assertEquals( Modifier.PROTECTED | Modifier.ABSTRACT, values[10] );

			assertTrue( editor.supportsCustomEditor() );
			Component customEditor = editor.getCustomEditor();
			findButton( (Container) customEditor, "public" ).doClick();
			assertEquals( "public static", editor.getAsText() );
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
