/*
 * Generates Java source for a form holding one MigLayout panel with a button, and checks how the
 * MigLayout constraints are written. generateWithApiOption turns on the API constraints setting
 * and design time, generates a class named com.example.Login, and puts both settings back in a
 * finally block. The first test expects LC/AC/CC builder calls. It then compiles the result with
 * the system Java compiler against the locations that LC and MigLayout were loaded from. The
 * second test sets the form's own auxiliary property to false and expects the plain constraint
 * strings instead.
 */
package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.beans.Beans;
import java.io.File;
import java.net.URI;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import javax.tools.JavaCompiler;
import javax.tools.JavaFileObject;
import javax.tools.SimpleJavaFileObject;
import javax.tools.ToolProvider;

import org.junit.jupiter.api.Test;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormRoot;

import net.miginfocom.layout.LC;
import net.miginfocom.swing.MigLayout;

/**
 * MigLayout code with "Use API constraints in generated code" (the Java Layout preference page's
 * option, which a form's own setting overrides): the layout and the component constraints are
 * written as LC/AC/CC calls.
 */
class MigLayoutCodeGeneratorTest
{
	private static FormModel createForm() {
		FormContainer panel = DesignerTestSetup.newPanel( "this", MigLayout.class );
		// With the API option this string becomes LC calls: insets 0 is written as insets("0 0 0
		// 0") and hidemode 3 as hideMode(3).
		panel.getLayout().setProperty( "$layoutConstraints", "insets 0,hidemode 3" );
		panel.getLayout().setProperty( "$columnConstraints", "[fill][grow,fill]" );
		panel.getLayout().setProperty( "$rowConstraints", "[]" );
		FormComponent button = new FormComponent( "javax.swing.JButton" );
		button.setName( "okButton" );
		// With the API option this constraint string becomes new CC().cell(1, 0).growX().
		panel.add( button, new FormLayoutConstraints( String.class, "cell 1 0,growx" ) );
		FormRoot root = new FormRoot();
		root.add( panel, new FormLayoutConstraints( null ) );
		FormModel model = new FormModel();
		model.setRoot( root );
		model.set_ClassLoader( MigLayoutCodeGeneratorTest.class.getClassLoader() );
		return model;
	}

	/**
	 * The code with the page's option on (what the page's OK stores), at design time as the
	 * designer's start sets it (MigLayout keeps the constraint strings only then). Tests begin
	 * behind the licence check (see CodeGenerationTest).
	 */
	private static String generateWithApiOption( FormModel model ) throws Exception {
		// The previous values of the option and of Beans design time are saved, so the finally
		// block restores both even when generation throws.
		ApiConstraintSettings settings = ApiConstraintSettings.load( null );
		boolean oldValue = settings.getGenerateApiConstraints();
		boolean oldDesignTime = Beans.isDesignTime();
		settings.setGenerateApiConstraints( true );
		Beans.setDesignTime( true );
		try {
			FormCodeWriter writer = new FormCodeWriter( null, null );
			writer.setGeneratorEnabled( true );
			// The class name must match the path in the in-memory source URI of the first test,
			// com/example/Login.java.
			return writer.generate( model, null, "com.example.Login" );
		} finally {
			settings.setGenerateApiConstraints( oldValue );
			Beans.setDesignTime( oldDesignTime );
		}
	}

	@Test
	void apiConstraintsOptionWritesLcAcCcCode() throws Exception {
		String code = generateWithApiOption( createForm() );

		// The expected text includes the line break and tabs, so any change to the generated
		// indentation fails this assertion.
		assertTrue( code.contains( "setLayout( new MigLayout(\n\t\t\tnew LC().insets(\"0 0 0 0\").hideMode(3)," ), code );
		assertTrue( code.contains( "// columns\n\t\t\tnew AC()" ), code );
		assertTrue( code.contains( "add( okButton, new CC().cell(1, 0).growX() );" ), code );
		assertTrue( code.contains( "import net.miginfocom.layout.CC;" ), code );

		// the generated class is valid Java
		JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
		// A new temporary directory as javac's -d target keeps the compiled class out of the
		// working directory.
		File outDir = Files.createTempDirectory( "codegen" ).toFile();
		// Source held in memory; its URI path follows package and class name, as javac requires
		// for a public class.
		JavaFileObject source = new SimpleJavaFileObject( URI.create( "string:///com/example/Login.java" ), JavaFileObject.Kind.SOURCE ) {
			@Override
			public CharSequence getCharContent( boolean ignoreEncodingErrors ) {
				return code;
			}
		};
		// The classpath is the code source locations of LC and MigLayout, joined with the
		// platform's path separator; call() returns true only if compilation succeeds, and the
		// code serves as the failure message.
		assertTrue( compiler.getTask( null, null, null, Arrays.asList( "-d", outDir.getPath(), "-cp",
			new File( LC.class.getProtectionDomain().getCodeSource().getLocation().toURI() ) + File.pathSeparator
			+ new File( MigLayout.class.getProtectionDomain().getCodeSource().getLocation().toURI() ) ),
			null, Collections.singletonList( source ) ).call(), code );
	}

	@Test
	void formSettingOverridesTheOption() throws Exception {
		FormModel model = createForm();
		// The form's own auxiliary property, set to false, takes precedence over the option that
		// generateWithApiOption turns on.
		model.getRoot().auxiliary().setPropertyBoolean( "JavaCodeGenerator.migAPIConstraintsDesc", false );

		String code = generateWithApiOption( model );

		assertFalse( code.contains( "new LC()" ), code );
		assertTrue( code.contains( "\"insets 0,hidemode 3\"" ), code );
		// The constraint string is passed unchanged as add's second argument.
		assertTrue( code.contains( "add( okButton, \"cell 1 0,growx\" );" ), code );
	}
}
