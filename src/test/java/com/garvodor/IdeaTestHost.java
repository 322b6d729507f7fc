package com.garvodor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.nio.file.Path;
import java.util.List;
import java.util.function.Consumer;

import java.awt.Component;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import com.garvodor.model.FormModel;
import com.garvodor.runtime.FormSaver;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.standin.StandInHost;

/**
 * The set-up that the IntelliJ plug-in's tests share: the stand-in host started on a project, the
 * form editor's designer loaded behind the licence gate, the dialogs answered while a job runs,
 * and the platform given back after the test.
 */
final class IdeaTestHost
{
	/** A part of a test that may throw. */
	interface Job
	{
		void run() throws Exception;
	}

	/**
	 * The plug-in's start set the IntelliJ platform: takes it away and gives back the platform the
	 * test found, so later tests run without it.
	 */
	static void resetPlatform( FormEnvironment oldPlatform ) {
		ApplicationAccess.setPlatform( null );
		AppContext.setPlatform( oldPlatform );
	}

	/** Saves the model to the form file. */
	static void saveForm( FormModel model, File form ) throws Exception {
		try( OutputStream out = new FileOutputStream( form ) ) {
			FormSaver.save( model, out );
		}
	}

	/**
	 * Starts a host with its configuration in dir/config and opens the project folder in it (on the
	 * event thread).
	 */
	static StandInHost startHost( Path dir, File project ) throws Exception {
		return startHost( dir, project, null );
	}

	/**
	 * Starts a host (see startHost) and, in the same event, opens the file (unless null) in its
	 * editors.
	 */
	static StandInHost startHost( Path dir, File project, File file ) throws Exception {
		System.setProperty( "idea.config.path", dir.resolve( "config" ).toString() );
		StandInHost host = new StandInHost();
		SwingUtilities.invokeAndWait( () -> {
			host.start();
			host.openProject( project, false );
			if( file != null )
				host.openFile( file );
		} );
		return host;
	}

	/** The form editor of the host's selected file (the first of the file's editors). */
	static FormStructureEditor formEditor( StandInHost host ) {
		return (FormStructureEditor) FileEditorManager.getInstance( host.getProject() ).getSelectedEditors()[0];
	}

	/**
	 * Loads the panel's designer behind the licence gate (the panel's own load, which the gate
	 * refuses); on the event thread.
	 */
	static void loadDesigner( DesignerPanel panel ) {
		try {
			Method loadDesigner = DesignerPanel.class.getDeclaredMethod( "loadDesigner" );
			loadDesigner.setAccessible( true );
			loadDesigner.invoke( panel );
		} catch( ReflectiveOperationException ex ) {
			throw new IllegalStateException( ex );
		}
	}

	/**
	 * Runs the job with a dialog hook that shows each dialog as proposed and hands it to
	 * beforeShow before it shows; then gives the old hook back.
	 */
	static void withDialogs( Consumer<JDialog> beforeShow, Job job ) throws Exception {
		DialogInterceptor<?> oldInterceptor = DialogDefaults.getInterceptor();
		DialogDefaults.setInterceptor( new DialogInterceptor<Object>() {
			@Override public Window resolveOwner( Window proposed ) { return proposed; }
			@Override public void bindOwner( JDialog dialog, Window newOwner ) {}
			@Override public boolean locateRelativeTo( JDialog dialog, Component c ) { return false; }
			@Override public Object beforeShow( JDialog dialog ) {
				beforeShow.accept( dialog );
				return null;
			}
			@Override public void afterShow( JDialog dialog, Object ref ) {}
		} );
		try {
			job.run();
		} finally {
			DialogDefaults.setInterceptor( oldInterceptor );
		}
	}

	/** Runs the job (see withDialogs) adding the title of each dialog to titles and answering it with OK. */
	static void acceptingDialogs( List<String> titles, Job job ) throws Exception {
		withDialogs( dialog -> {
			titles.add( dialog.getTitle() );
			acceptLater( dialog );
		}, job );
	}

	/** Answers the dialog (a BasicDialog) with OK once it shows. */
	static void acceptLater( JDialog dialog ) {
		SwingUtilities.invokeLater( ((BasicDialog) dialog)::accept );
	}
}
