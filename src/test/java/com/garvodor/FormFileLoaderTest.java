/*
 * Round-trips a form through the file format. A JFrame holding a BorderLayout panel with one
 * button is written with FormSaver into a temporary folder and read back with
 * FormFileLoader.loadFile. The loaded model is checked by finding the button by name and following
 * its parent. A second test loads a file that does not exist and checks the text of the
 * IOException.
 */
package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormRoot;
import com.garvodor.model.FormWindow;
import com.garvodor.runtime.FormSaver;

import java.awt.BorderLayout;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Opening a form file: a form the program saved is read back into a model;
 * a file that cannot be opened gives the message the designer shows.
 */
class FormFileLoaderTest
{
	@TempDir
	Path dir;

	@Test
	void opensSavedForm() throws Exception {
		FormModel model = new FormModel();
		model.setContentType( "form/swing" );
		FormRoot root = new FormRoot();
		model.setRoot( root );
		FormWindow frame = new FormWindow( "javax.swing.JFrame" );
		frame.setName( "this" );
		frame.setLayout( new FormLayoutManager( BorderLayout.class ) );
		root.add( frame, new FormLayoutConstraints( null ) );
		FormContainer panel = DesignerTestSetup.newPanel( "panel", BorderLayout.class );
		frame.add( panel, new FormLayoutConstraints( String.class, BorderLayout.CENTER ) );
		FormComponent button = new FormComponent( "javax.swing.JButton" );
		button.setName( "okButton" );
		button.setPropertyString( "text", "OK" );
		panel.add( button, new FormLayoutConstraints( String.class, BorderLayout.SOUTH ) );

		File file = dir.resolve( "Sample.jfd" ).toFile();
		// try-with-resources closes the stream before loading, so the whole file is on disk when
		// it is read.
		try( OutputStream out = new FileOutputStream( file ) ) {
			FormSaver.save( model, out );
		}

		FormModel loaded = FormFileLoader.loadFile( file, getClass().getClassLoader() );
		FormComponent okButton = loaded.getFormComponent( "okButton" );
		assertNotNull( okButton );
		assertEquals( "OK", okButton.getPropertyString( "text" ) );
		// Checking the parent's name shows that the nesting of panel and button survived the round
		// trip.
		assertEquals( "panel", okButton.getParent().getName() );
	}

	@Test
	void missingFileGivesOpenMessage() {
		File file = dir.resolve( "Missing.jfd" ).toFile();
		IOException ex = assertThrows( IOException.class,
			() -> FormFileLoader.loadFile( file, getClass().getClassLoader() ) );
		// The message starts with the absolute path in quotes and gives the reason further on.
		assertTrue( ex.getMessage().startsWith( "Failed to open \"" + file.getAbsolutePath() + "\"." ) );
		assertTrue( ex.getMessage().contains( "the file does not exist" ) );
	}
}
