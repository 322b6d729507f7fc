package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Calendar;
import java.util.Date;

import javax.swing.SpinnerDateModel;
import javax.swing.SpinnerListModel;
import javax.swing.SpinnerNumberModel;

import org.junit.jupiter.api.Test;

/**
 * The property editor of a JSpinner's "model": the Java code generated for number, date and list
 * models, and the text shown in the property table.
 */
class SpinnerModelPropertyEditorTest
{
	@Test
	void javaCodeOfSpinnerModels() {
		SpinnerModelPropertyEditor editor = new SpinnerModelPropertyEditor();

		editor.setValue( new SpinnerNumberModel( 5, 0, 10, 1 ) );
		assertEquals( "new SpinnerNumberModel(5, 0, 10, 1)", editor.getJavaInitializationString() );

		// "now", no bounds, day-of-month steps: the default constructor
		editor.setValue( new SpinnerDateModel( new Date( Long.MIN_VALUE ), null, null, Calendar.DAY_OF_MONTH ) );
		assertEquals( "new SpinnerDateModel()", editor.getJavaInitializationString() );

		editor.setValue( new SpinnerDateModel( new Date( 1000L ), null, null, Calendar.MONTH ) );
		assertEquals( "new SpinnerDateModel(new java.util.Date(1000L), null, null, java.util.Calendar.MONTH)",
			editor.getJavaInitializationString() );

		// a list whose selected value is not the first entry sets it in an initializer
		SpinnerListModel list = new SpinnerListModel( new String[] { "low", "high" } );
		list.setValue( "high" );
		editor.setValue( list );
		String code = editor.getJavaInitializationString();
		assertTrue( code.startsWith( "new SpinnerListModel(new String[] {\"low\", \"high\"})" ), code );
		assertTrue( code.contains( "setValue(\"high\");" ), code );

		editor.setValue( null );
		assertEquals( "null", editor.getJavaInitializationString() );
	}

	@Test
	void tableTextOfLongLists() {
		SpinnerModelPropertyEditor editor = new SpinnerModelPropertyEditor();
		editor.setValue( new SpinnerListModel( new String[] { "1", "2", "3", "4", "5", "6", "7", "8" } ) );
		assertEquals( "1, 2, 3, 4, 5, ... (8 values)", editor.getAsText() );
	}
}
