/*
 * Feeds a fixed form source to JavaSourceParser and checks the compilation unit it fills in. That
 * covers the package and imports, the one real class with its name and superclass offsets, the two
 * GEN sections as fields with their lines, and the methods in source order. The second test passes
 * four short sources whose markers or braces don't match and expects parse to throw IOException
 * for each of them.
 */
package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.io.StringReader;

import org.junit.jupiter.api.Test;

/**
 * The code generator's source parser finds, in a form's .java file, the class and its
 * superclass, the generated sections between the GEN-BEGIN and GEN-END markers, and the
 * methods (event handlers), with the offsets the source updater replaces.
 */
class JavaSourceParserTest
{
	/**
	 * Both the block comment and the string literal hold class-like text with braces, and the
	 * handler's comment holds a quote; only Login must come out as a class.
	 */
	private static final String SOURCE =
		"package com.example;\n" +
		"\n" +
		"import javax.swing.*;\n" +
		"/* class Fake extends Nothing { */\n" +
		"public class Login extends JPanel {\n" +
		"\tprivate String s = \"class Other { void x() {\";\n" +
		"\tpublic Login() {\n" +
		"\t\tinitComponents();\n" +
		"\t}\n" +
		"\n" +
		"\tprivate void okPressed( java.awt.event.ActionEvent e ) {\n" +
		"\t\t// don't call 'this' here\n" +
		"\t}\n" +
		"\n" +
		"\tprivate void initComponents() {\n" +
		"\t\t// Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents\n" +
		"\t\tok = new JButton();\n" +
		"\t\t// End of component initialization  //GEN-END:initComponents\n" +
		"\t}\n" +
		"\n" +
		"\t// Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables\n" +
		"\tprivate JButton ok;\n" +
		"\t// End of variables declaration  //GEN-END:variables\n" +
		"}\n";

	@Test
	void findsClassSectionsAndMethods() throws IOException {
		JavaSourceParser parser = new JavaSourceParser();
		parser.parse( new StringReader( SOURCE ) );
		CompilationUnit unit = parser.unit;

		assertEquals( "com.example", unit.packageDecl.name );
		assertEquals( 1, unit.imports.size() );
		assertEquals( 1, unit.classes.size() );

		ClassDecl cls = unit.classes.get( 0 );
		assertEquals( "Login", cls.name );
		assertEquals( "JPanel", cls.superName );
		// The offsets point at other tokens than their names suggest: declOffset at the class
		// name, nameOffset at the extends keyword and nameEndOffset at the superclass name.
		assertEquals( "Login", SOURCE.substring( cls.declOffset, cls.declOffset + cls.name.length() ) );
		assertEquals( "extends", SOURCE.substring( cls.nameOffset, cls.nameOffset + "extends".length() ) );
		assertEquals( "JPanel", SOURCE.substring( cls.nameEndOffset, cls.nameEndOffset + cls.superName.length() ) );

		assertEquals( 2, cls.fields.size() );
		assertSection( cls.fields.get( 0 ), "initComponents", 16, 18 );
		assertSection( cls.fields.get( 1 ), "variables", 21, 23 );

		// Index 0 is the constructor, followed by okPressed and initComponents.
		assertEquals( 3, cls.methods.size() );
		MethodDecl handler = cls.methods.get( 1 );
		assertEquals( "okPressed", handler.name );
		assertArrayEquals( new String[] { "java.awt.event.ActionEvent" }, handler.paramTypes );
		assertEquals( "okPressed", SOURCE.substring( handler.startOffset, handler.startOffset + handler.name.length() ) );
		// nameOffset is the opening parenthesis after the name and endOffset is the closing one,
		// so the substring ends at endOffset + 1.
		assertEquals( "( java.awt.event.ActionEvent e )", SOURCE.substring( handler.nameOffset, handler.endOffset + 1 ) );
		assertEquals( '{', SOURCE.charAt( handler.bodyOffset ) );
		assertEquals( "initComponents", cls.methods.get( 2 ).name );
	}

	@Test
	void brokenSectionsAndBracesAreErrors() {
		// In order: an end marker without a begin, a begin that is never closed, a begin closed
		// under another name, and a method brace that is never closed.
		assertParseError( "class A {\n\t//GEN-END:x\n}\n" );
		assertParseError( "class A {\n\t//GEN-BEGIN:x\n}\n" );
		assertParseError( "class A {\n\t//GEN-BEGIN:x\n\t//GEN-END:y\n}\n" );
		assertParseError( "class A {\n\tvoid m() {\n}\n" );
	}

	private static void assertSection( FieldDecl section, String name, int startLine, int endLine ) {
		assertEquals( name, section.name );
		assertEquals( startLine, section.startLine );
		assertEquals( endLine, section.endLine );
	}

	private static void assertParseError( String source ) {
		// The source serves as the failure message, so a failing case shows which input parsed
		// without error.
		assertThrows( IOException.class, () -> new JavaSourceParser().parse( new StringReader( source ) ), source );
	}
}
