/*
 * Builds a JAR that has only a manifest marking two class entries as beans. It points a
 * BeanClassChooserPanel at that JAR through a proxy project, then checks the order, the selection
 * and the rendering of the bean list, reading the private list field by reflection.
 */
package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import javax.swing.JLabel;
import javax.swing.JList;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The bean chooser's JAR page: the beans that a class path JAR's manifest marks as Java-Bean, listed
 * by class name.
 */
class BeanJarListTest
{
	@TempDir
	File dir;

	@Test
	void jarBeansListedByClassName() throws Exception {
		File jar = new File( dir, "beans.jar" );
		Manifest manifest = new Manifest();
		manifest.getMainAttributes().put( Attributes.Name.MANIFEST_VERSION, "1.0" );
		// The entries are named so that z/Alpha comes before a/Beta, so class-name order shows up
		// as a.Beta first.
		for( String entry : new String[] { "z/Alpha.class", "a/Beta.class" } ) {
			Attributes attributes = new Attributes();
			attributes.putValue( "Java-Bean", "True" );
			manifest.getEntries().put( entry, attributes );
		}
		// The JAR holds no classes; only the manifest's per-entry Java-Bean attributes are
		// written.
		new JarOutputStream( new FileOutputStream( jar ), manifest ).close();
		// Every method except getClassPathEntries returns null from this proxy.
		FormProject project = (FormProject) Proxy.newProxyInstance( getClass().getClassLoader(),
			new Class<?>[] { FormProject.class },
			(proxy, method, args) -> method.getName().equals( "getClassPathEntries" )
				? new String[] { jar.getPath() } : null );

		BeanClassChooserPanel panel = new BeanClassChooserPanel();
		panel.setClassPath( project );

		// the JAR is selected, its beans in class name order, the first selected
		assertArrayEquals( new String[] { "a.Beta" }, panel.getSelectedBeanClasses() );
		Field beanListField = BeanClassChooserPanel.class.getDeclaredField( "beanList" );
		beanListField.setAccessible( true );
		JList<?> beanList = (JList<?>) beanListField.get( panel );
		assertEquals( "z.Alpha", beanList.getModel().getElementAt( 1 ) );
		// The renderer shows the simple class name followed by the package in parentheses.
		Component cell = ((JList<Object>) beanList).getCellRenderer().getListCellRendererComponent( (JList<Object>) beanList, "a.Beta", 0, false, false );
		assertEquals( "Beta (a)", ((JLabel) cell).getText() );
	}
}
