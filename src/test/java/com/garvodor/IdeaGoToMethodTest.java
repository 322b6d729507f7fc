package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The IntelliJ plug-in's go to event handler (005 IdeaGoToMethodHandler) reports why it cannot
 * show a method with the first commit's 002 DesignerException and its Java-editor messages (as the
 * Eclipse plug-in's handler does): the form's Java file that is missing is named.
 */
class IdeaGoToMethodTest
{
	@Test
	void missingJavaFileIsReported( @TempDir Path dir ) {
		File java = dir.resolve( "Sample.java" ).toFile();
		DesignerException ex = assertThrows( DesignerException.class, () -> new IdeaGoToMethodHandler()
			.doGoToMethod( null, new LocalFileEntry( java ), null, "buttonActionPerformed", new String[] { "java.awt.event.ActionEvent" } ) );
		assertEquals( "File \"" + new LocalFileEntry( java ).getPath() + "\" not found.", ex.getMessage() );
	}
}
