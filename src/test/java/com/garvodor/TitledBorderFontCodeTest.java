/*
 * Installs the test platform, puts a titled border whose font is a bold SwingDerivedFont with no
 * base into the Border editor from the registry, and checks that the generated code derives that
 * font from the UIManager's titled-border font.
 */
package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Font;

import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import org.junit.jupiter.api.Test;

import com.garvodor.model.SwingDerivedFont;

/**
 * The code of a titled border whose title font is derived (e.g. bold) starts from the titled
 * border's default font.
 */
class TitledBorderFontCodeTest
{
	@Test
	void derivedTitleFontStartsFromTitledBorderFont() {
		FormEnvironment oldPlatform = DesignerTestSetup.installPlatform();
		try {
			BorderPropertyEditor editor = (BorderPropertyEditor) EditorRegistry.getEditor( Border.class );
			// Gives the editor a context for the property "border"; the other fields are null and
			// both flags false.
			editor.setFillOptions( new PropertyEditContext( null, null, null, null, "border", false, false ) );
			editor.setValue( new TitledBorder( null, "Title", TitledBorder.LEADING, TitledBorder.DEFAULT_POSITION,
				new SwingDerivedFont( null, Font.BOLD, 0, false ) ) );

			String code = editor.getJavaInitializationString();
			assertTrue( code.contains( "UIManager.getFont(\"TitledBorder.font\").deriveFont(" ), code );
		} finally {
			AppContext.setPlatform( oldPlatform );
		}
	}
}
