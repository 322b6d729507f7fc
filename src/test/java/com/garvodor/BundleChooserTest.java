package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The Browse button beside a bundle name (localization dialogs): its chooser opens at the form's
 * folder, New creates a properties file there, and choosing it puts the bundle's name, with the
 * package of its folder, into the bundle name field (a form outside a project: the chooser shows
 * the file system, the bundle beside the form has its plain name).
 */
class BundleChooserTest
{
	@TempDir
	Path dir;

	private FormEnvironment oldPlatform;

	@BeforeEach
	void installPlatform() {
		oldPlatform = DesignerTestSetup.installPlatform();
		FormEnvironment base = AppContext.getPlatform();
		// the standalone's project contexts and file entries, as DesignerPlatform makes them
		HashMap<Object, FormProject> contexts = new HashMap<>();
		AppContext.setPlatform( (FormEnvironment) Proxy.newProxyInstance( getClass().getClassLoader(),
			new Class<?>[] { FormEnvironment.class },
			(proxy, method, args) -> method.getName().equals( "getContext" )
				? contexts.computeIfAbsent( args[0], p -> new ProjectContext2( (FormProject2) p ) )
				: method.getName().equals( "createFileEntry" ) ? new LocalFileEntry( (File) args[0] )
				: method.invoke( base, args ) ) );
	}

	@AfterEach
	void restorePlatform() {
		AppContext.setPlatform( oldPlatform );
	}

	@Test
	void newBundleIsChosenWithItsPackage() throws Exception {
		File form = dir.resolve( "src/demo/Login.jfd" ).toFile();
		form.getParentFile().mkdirs();
		Files.writeString( form.toPath(), "" );
		FormProject2 project = new FormProject2( dir.resolve( "Demo.jfdproj" ).toFile() );
		project.setSourceFolders( new String[] { "src" } );
		project.setClasspath( new String[] { "src" } );

		assertEquals( "demo.Messages", chooseNewBundle( AppContext.getPlatform().getContext( project ), form ) );
		assertTrue( dir.resolve( "src/demo/Messages.properties" ).toFile().isFile() );
	}

	@Test
	void newBundleBesideFormWithoutProject() throws Exception {
		File form = dir.resolve( "Login.jfd" ).toFile();
		Files.writeString( form.toPath(), "" );

		// the context of a form outside a project (no root folder, no source folders)
		assertEquals( "Messages", chooseNewBundle( AppContext.getPlatform().getContext( null ), form ) );
		assertTrue( dir.resolve( "Messages.properties" ).toFile().isFile() );
		// its root is the file system's, shown by its path
		ProjectFileSystemView view = new BundleFileSystemView( AppContext.getPlatform().getContext( null ) );
		assertEquals( view.getRoots()[0].getPath(), view.getSystemDisplayName( view.getRoots()[0] ) );
	}

	/** Browse, New "Messages" in the chooser (opened at the form's folder), OK; the bundle name. */
	private static String chooseNewBundle( FormProject context, File form ) throws Exception {
		JTextField bundleName = new JTextField();
		SwingUtilities.invokeAndWait( () -> {
			BundleNameAction browse = new BundleNameAction();
			browse.setBundleNameField( bundleName );
			browse.setContext( context, new LocalFileEntry( form ) );
			JFrame frame = new JFrame();
			frame.add( browse );
			// chooser: New; new-file dialog: name "Messages", OK; chooser (the new file selected): OK
			boolean[] newPressed = { false };
			Timer timer = new Timer( 300, e -> {
				for( Window window : Window.getWindows() ) {
					NewFilePanel newFile = (window.isShowing() && window instanceof JDialog) ? DesignerTestSetup.find( window, NewFilePanel.class ) : null;
					if( newFile != null ) {
						DesignerTestSetup.find( newFile, JTextField.class ).setText( "Messages" );
						((JDialog) window).getRootPane().getDefaultButton().doClick();
						return;
					}
				}
				for( Window window : Window.getWindows() ) {
					if( window.isShowing() && window instanceof NewBundleFileDialog ) {
						NewBundleFileDialog chooser = (NewBundleFileDialog) window;
						if( chooser.getSelectedFiles()[0].isFile() )
							chooser.getRootPane().getDefaultButton().doClick();
						else if( !newPressed[0] ) {
							newPressed[0] = true;
							SwingUtilities.invokeLater( () -> chooser.findButton( 100 ).doClick() );
						}
					}
				}
			} );
			timer.start();
			try {
				browse.doClick();
			} finally {
				timer.stop();
				frame.dispose();
			}
		} );
		return bundleName.getText();
	}
}
