/*
 * Checks which scanned classes BeanClassFilter.accepts lets through for a form Login.jfd below a
 * temporary src folder. The filter judges each class by its access-flag bits, its binary name and
 * its toolkit kind bit. filterForLogin builds the filter for the Swing toolkit from a proxy
 * project whose only answered method is getSourceFolders, so the form's place below that folder is
 * what relates it to a package. The tests vary the isField switch and the form's location: inside
 * the folder, package-private and nested classes of app.ui pass, and outside it the
 * package-private class is refused.
 */
package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.lang.reflect.Proxy;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The choose-bean job's class filter: which scanned classes the bean chooser offers for a form
 * (the form "Login" in package "app.ui" of a project's source folder).
 */
class ChooseBeanTest
{
	// the toolkit kinds that the class list's categorizer stores in the index
	private static final int KIND_DEFAULT = 0x01;
	private static final int KIND_SWING = 0x02;
	private static final int KIND_FX = 0x04;

	/**
	 * The flags of a class that can be a bean from any package: public, a regular instantiable
	 * class with a no-arg constructor, plus ANNOTATION_PUBLIC.
	 */
	private static final int PUBLIC_BEAN = AccessFlags.ACC_PUBLIC | AccessFlags.REGULAR_CLASS
		| AccessFlags.INSTANTIABLE | AccessFlags.NO_ARG_CONSTRUCTOR | AccessFlags.ANNOTATION_PUBLIC;
	/**
	 * No ACC_PUBLIC bit, so this is a package-private class; the tests OR single extra bits
	 * (abstract, final, nested, private) into it to vary one property at a time.
	 */
	private static final int LOCAL_CLASS = AccessFlags.REGULAR_CLASS | AccessFlags.NO_ARG_CONSTRUCTOR;

	/**
	 * JUnit injects a fresh temporary directory for each test, the root of the pretend project.
	 */
	@TempDir
	File dir;

	private BeanClassFilter filterForLogin( boolean isField ) {
		File src = new File( dir, "src" );
		// Every proxy method other than getSourceFolders returns null, so these cases rest on the
		// source folder alone.
		FormProject project = (FormProject) Proxy.newProxyInstance( getClass().getClassLoader(),
			new Class<?>[] { FormProject.class },
			(proxy, method, args) -> method.getName().equals( "getSourceFolders" )
				? new String[] { src.getPath() } : null );
		// The form lies at src/app/ui/Login.jfd, so below the source folder its package is app.ui
		// and its class Login, which the nested case Login$Row depends on.
		FileEntry form = new LocalFileEntry( new File( src, "app/ui/Login.jfd" ) );
		return new BeanClassFilter( ToolkitRegistry.getSwingToolkit(), project, form, isField, null, null );
	}

	@Test
	void offersBeansOfTheFormsToolkitAndClassesOfItsPackage() {
		BeanClassFilter filter = filterForLogin( false );

		// The Swing and default kinds pass for a public bean, while the FX kind is refused for
		// this Swing form.
		assertTrue( filter.accepts( PUBLIC_BEAN, "javax.swing.JButton", KIND_SWING ) );
		assertTrue( filter.accepts( PUBLIC_BEAN, "com.acme.Widget", KIND_DEFAULT ) );
		assertFalse( filter.accepts( PUBLIC_BEAN, "javafx.scene.control.Button", KIND_FX ) );

		// a package-private class with a no-arg constructor: only from the form's own package
		assertTrue( filter.accepts( LOCAL_CLASS, "app.ui.AddressPanel", KIND_SWING ) );
		// The package must match exactly: neither the parent package app nor the subpackage
		// app.ui.sub counts.
		assertFalse( filter.accepts( LOCAL_CLASS, "app.AddressPanel", KIND_SWING ) );
		assertFalse( filter.accepts( LOCAL_CLASS, "app.ui.sub.AddressPanel", KIND_SWING ) );
		// An abstract class is refused here, unlike the field case with isField set.
		assertFalse( filter.accepts( LOCAL_CLASS | AccessFlags.ACC_ABSTRACT, "app.ui.AbstractPanel", KIND_SWING ) );

		// a nested class of the form itself, even with a private constructor
		int nestedPrivate = LOCAL_CLASS | AccessFlags.NESTED_STATIC | AccessFlags.ANNOTATION_PRIVATE;
		// Login$Row is nested in the form's own class, so its private flag does not shut it out,
		// while the same flag on a top-level class of the package does.
		assertTrue( filter.accepts( nestedPrivate, "app.ui.Login$Row", KIND_SWING ) );
		assertFalse( filter.accepts( LOCAL_CLASS | AccessFlags.ANNOTATION_PRIVATE, "app.ui.Hidden", KIND_SWING ) );
	}

	@Test
	void fieldTypesMayBeAbstractButNotFinal() {
		BeanClassFilter filter = filterForLogin( true );

		// With isField set, an abstract class without the public bit passes even from the
		// unrelated package com.acme.
		assertTrue( filter.accepts( LOCAL_CLASS | AccessFlags.ACC_ABSTRACT, "com.acme.AbstractModel", KIND_DEFAULT ) );
		// A final class is refused for a field even in the form's own package.
		assertFalse( filter.accepts( LOCAL_CLASS | AccessFlags.ACC_FINAL, "app.ui.FinalPanel", KIND_SWING ) );
	}

	@Test
	void formOutsideTheSourceFoldersOffersOnlyPublicBeans() {
		// The same proxy project, but the form lies under other/, outside the only source folder.
		FormProject project = (FormProject) Proxy.newProxyInstance( getClass().getClassLoader(),
			new Class<?>[] { FormProject.class },
			(proxy, method, args) -> method.getName().equals( "getSourceFolders" )
				? new String[] { new File( dir, "src" ).getPath() } : null );
		FileEntry form = new LocalFileEntry( new File( dir, "other/app/ui/Login.jfd" ) );
		BeanClassFilter filter = new BeanClassFilter( ToolkitRegistry.getSwingToolkit(), project, form, false, null, null );

		assertTrue( filter.accepts( PUBLIC_BEAN, "com.acme.Widget", KIND_SWING ) );
		assertFalse( filter.accepts( LOCAL_CLASS, "app.ui.AddressPanel", KIND_SWING ) );
	}
}
