package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.io.StringReader;

import org.junit.jupiter.api.Test;

/**
 * Code generation reads the form's .java file with SourceParser to find the class,
 * its "extends" clause, the methods and the generated-code markers it rewrites.
 */
class SourceParserTest
{
	private static final String SOURCE =
		"package com.example;\n" +
		"\n" +
		"import javax.swing.*;\n" +
		"\n" +
		"/* a block comment with class Fake extends Nothing { */\n" +
		"public class MyForm extends JPanel {\n" +
		"\tpublic MyForm() {\n" +
		"\t\tinitComponents();\n" +
		"\t}\n" +
		"\n" +
		"\tprivate void button1ActionPerformed(final ActionEvent e, int n) {\n" +
		"\t\tString s = \"}{ not a brace\";\n" +
		"\t}\n" +
		"\n" +
		"\tprivate void initComponents() {\n" +
		"\t\t// GEN-BEGIN:initComponents\n" +
		"\t\tbutton1 = new JButton();\n" +
		"\t\t// GEN-END:initComponents\n" +
		"\t}\n" +
		"\n" +
		"\t// GEN-MARK:variables\n" +
		"\tprivate JButton button1;\n" +
		"}\n";

	private static SourceFile parse( String source ) throws IOException {
		SourceParser parser = new SourceParser();
		parser.parse( new StringReader( source ) );
		return parser.result;
	}

	@Test
	void findsClassMethodsAndGeneratedCodeMarkers() throws IOException {
		SourceFile file = parse( SOURCE );

		assertEquals( "com.example", file.packageInfo.name );
		assertEquals( 1, file.types.size() );

		SourceClassInfo ci = (SourceClassInfo) file.types.get( 0 );
		assertEquals( "MyForm", ci.name );
		assertEquals( "JPanel", ci.superName );
		// offsets point at the first character of the tokens that code generation replaces
		assertTrue( SOURCE.startsWith( "MyForm extends", ci.nameOffset ) );
		assertTrue( SOURCE.startsWith( "extends JPanel", ci.superOffset ) );
		assertTrue( SOURCE.startsWith( "JPanel {", ci.superEndOffset ) );

		// generated code regions from the markers in line comments
		assertEquals( 2, ci.members.size() );
		MemberInfo gen = (MemberInfo) ci.members.get( 0 );
		assertEquals( "initComponents", gen.name );
		assertEquals( 16, gen.line );
		assertEquals( 18, gen.endLine );
		MemberInfo mark = (MemberInfo) ci.members.get( 1 );
		assertEquals( "variables", mark.name );
		assertEquals( mark.line, mark.endLine );

		// methods declared in the class body (calls inside bodies are not methods)
		MethodInfo handler = ci.findCall( "button1ActionPerformed", new String[] { "ActionEvent", "int" } );
		assertNotNull( handler );
		assertEquals( '{', SOURCE.charAt( handler.commentLine ) );
		assertEquals( '}', SOURCE.charAt( handler.flags ) );
		assertEquals( 13, handler.endLine );
		assertNotNull( ci.findCall( "initComponents", new String[0] ) );
		assertNull( file.findMethod( "MyForm", "initComponents", new String[] { "int" } ) );
	}

	@Test
	void rejectsBrokenGeneratedCodeMarkers() {
		String unmatchedEnd =
			"class A {\n" +
			"\t// GEN-BEGIN:initComponents\n" +
			"\t// GEN-END:other\n" +
			"}\n";
		IOException ex = assertThrows( IOException.class, () -> parse( unmatchedEnd ) );
		assertTrue( ex.getMessage().contains( "\"GEN-END\" identifier \"other\"" ), ex.getMessage() );

		String missingEnd =
			"class A {\n" +
			"\t// GEN-BEGIN:initComponents\n" +
			"}\n";
		ex = assertThrows( IOException.class, () -> parse( missingEnd ) );
		assertTrue( ex.getMessage().contains( "missing \"GEN-END\"" ), ex.getMessage() );

		ex = assertThrows( IOException.class, () -> parse( "class A {\n\tvoid m() {\n}\n" ) );
		assertTrue( ex.getMessage().contains( "missing 1 closing curly bracket(s)" ), ex.getMessage() );
	}
}
