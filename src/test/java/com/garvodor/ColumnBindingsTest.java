/*
 * Tests the columns panel of a table binding, which setUp builds with one existing column bound to
 * "${name}" and Person as the element type. Each test first calls answerDialogs, so that any modal
 * dialog a button click opens is filled in by a callback and accepted. It then clicks a button
 * that button() finds by its text, and checks panel.getBindings() and the table. setUp saves the
 * platform and the dialog interceptor, and tearDown puts both back, so neither leaks into later
 * tests.
 */
package com.garvodor;

import static com.garvodor.DesignerTestSetup.find;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.garvodor.model.FormBinding;

/**
 * The columns of a table binding (the binding dialog's columns panel): "Add Multiple..." offers
 * the element type's properties that no column binds yet and adds the checked ones as columns;
 * "Edit..." opens the column binding dialog, whose changes go into the column's binding.
 */
class ColumnBindingsTest
{
	/**
	 * Public and static, so it has no outer instance and other classes can reach its getters by
	 * reflection; they yield the properties name and age.
	 */
	public static class Person {
		public String getName() { return null; }
		public int getAge() { return 0; }
	}

	/**
	 * The environment that was in place before installPlatform, given back to AppContext in
	 * tearDown.
	 */
	private FormEnvironment oldPlatform;
	private DialogInterceptor<?> oldInterceptor;
	/**
	 * Assigned on the event dispatch thread in setUp and read by every test.
	 */
	private FormBindingsTablePanel panel;

	@BeforeEach
	void setUp() throws Exception {
		oldPlatform = DesignerTestSetup.installPlatform();
		oldInterceptor = DialogDefaults.getInterceptor();
		// The form holds a single JTable named table1, and that name is what setTargetClassName
		// gets below.
		DesignContext designer = DesignerTestSetup.newDesigner( DesignerTestSetup.newForm( null,
			DesignerTestSetup.newComponent( "javax.swing.JTable", "table1" ) ) );

		// the columns panel as the binding dialog sets it up for a List<Person> bound to table1
		FormBinding column = new FormBinding();
		// This column already binds name, so "Add Multiple..." must not offer name again; the
		// first test checks that.
		column.setProperty( "sourcePath", "${name}" );
		column.setProperty( "columnName", "Name" );
		// invokeAndWait builds the Swing panel on the event dispatch thread, and setUp returns
		// only after the bindings are in place.
		SwingUtilities.invokeAndWait( () -> {
			panel = new FormBindingsTablePanel();
			panel.setFilter( new MessageResolver( designer.getI18nManager() ) );
			panel.setContext( designer );
			panel.setTargetClassName( "table1" );
			panel.setRowType( java.util.List.class );
			panel.setColumnType( Person.class );
			panel.setBindings( new FormBinding[] { column } );
		} );
	}

	@AfterEach
	void tearDown() {
		// Runs after each test, even a failed one, because the interceptor set by answerDialogs
		// would otherwise answer dialogs in other tests.
		DialogDefaults.setInterceptor( oldInterceptor );
		AppContext.setPlatform( oldPlatform );
	}

	@Test
	void addMultipleAddsTheUnboundProperties() throws Exception {
		// The callback changes nothing, so the dialog is accepted with its preset choices, and the
		// assertions show that age is among them.
		answerDialogs( dialog -> {} );
		SwingUtilities.invokeAndWait( () -> button( panel, "Add Multiple..." ).doClick() );

		FormBinding[] bindings = panel.getBindings();
		FormBinding age = null;
		// Starts at 1 because index 0 is the name column from setUp.
		for( int i = 1; i < bindings.length; i++ ) {
			assertNotEquals( "name", bindings[i].getSourcePath() );
			if( "age".equals( bindings[i].getSourcePath() ) )
				age = bindings[i];
		}
		assertNotNull( age );
		// The expected column class is the boxed type, java.lang.Integer, for getAge's int.
		assertEquals( "Age", age.getProperty( "columnName" ) );
		assertEquals( "java.lang.Integer", age.getProperty( "columnClass" ) );
	}

	@Test
	void editChangesTheColumnName() throws Exception {
		answerDialogs( dialog -> find( dialog, I18nTextField.class ).setText( "Full Name" ) );
		SwingUtilities.invokeAndWait( () -> {
			// The selected row decides which column "Edit..." opens.
			panel.getTable().setRowSelectionInterval( 0, 0 );
			button( panel, "Edit..." ).doClick();
		} );

		assertEquals( "Full Name", panel.getBindings()[0].getProperty( "columnName" ) );
		// Both the stored binding and the table cell must show the new name.
		assertEquals( "Full Name", panel.getTable().getValueAt( 0, 0 ) );
	}

	@Test
	void editExternalizesTheColumnName() throws Exception {
		// Without a bundle nothing can be externalized, so the enabled check below depends on this
		// call.
		I18nManager i18n = DesignerTestSetup.addBundle( panel.designer );
		answerDialogs( dialog -> {
			I18nTextField field = find( dialog, I18nTextField.class );
			field.setText( "Full Name" );
			// the field's i18n popup: "Externalize String"
			SetOverrideAction externalize = new SetOverrideAction( field );
			assertTrue( externalize.isEnabled() );
			externalize.actionPerformed( null );
		} );
		SwingUtilities.invokeAndWait( () -> {
			panel.getTable().setRowSelectionInterval( 0, 0 );
			button( panel, "Edit..." ).doClick();
		} );

		// After externalizing, columnName holds an I18nMessage with a key instead of a plain
		// string.
		I18nMessage name = (I18nMessage) panel.getBindings()[0].getProperty( "columnName" );
		assertEquals( "Full Name", name.getText() );
		assertNotNull( name.getKey() );
		assertTrue( i18n.isI18nActive() );
	}

	/** Lets each modal dialog shown from now on be filled in and accepted with OK. */
	private static void answerDialogs( Consumer<BasicDialog> fillIn ) {
		DialogDefaults.setInterceptor( new DialogInterceptor<Object>() {
			@Override public Window resolveOwner( Window proposed ) { return proposed; }
			@Override public void bindOwner( JDialog dialog, Window newOwner ) {}
			@Override public boolean locateRelativeTo( JDialog dialog, Component c ) { return false; }
			// fillIn runs before the dialog shows. accept is queued with invokeLater because
			// setVisible on a modal dialog blocks in a nested event loop, which runs the queued
			// accept once the dialog is up. That ends the modal show and lets doClick return.
			@Override public Object beforeShow( JDialog dialog ) {
				fillIn.accept( (BasicDialog) dialog );
				SwingUtilities.invokeLater( ((BasicDialog) dialog)::accept );
				return null;
			}
			@Override public void afterShow( JDialog dialog, Object ref ) {}
		} );
	}

	/**
	 * Searches depth first for the first button with this exact text. It returns null when there
	 * is none, and the caller's doClick then fails with a NullPointerException.
	 */
	private static AbstractButton button( Container container, String text ) {
		for( Component c : container.getComponents() ) {
			if( c instanceof AbstractButton && text.equals( ((AbstractButton) c).getText() ) )
				return (AbstractButton) c;
			if( c instanceof Container ) {
				AbstractButton b = button( (Container) c, text );
				if( b != null )
					return b;
			}
		}
		return null;
	}
}
