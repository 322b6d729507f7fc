package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.function.Consumer;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormRoot;

/**
 * The "New Locale" and "Delete Locale" actions of the form editor's localization tool bar (the
 * Eclipse editor contributor's actions): the locale chosen in the dialog is added to the form's
 * bundles and shown, and the one chosen for deletion is removed, the default locale shown instead.
 */
class LocaleActionsTest
{
	private FormEnvironment oldPlatform;
	private DialogInterceptor<?> oldInterceptor;

	@BeforeEach
	void installPlatform() {
		// a host without file watching (the bundle manager registers its file listeners there)
		oldPlatform = DesignerTestSetup.installPlatform();
		oldInterceptor = DialogDefaults.getInterceptor();
	}

	@AfterEach
	void restorePlatform() {
		DialogDefaults.setInterceptor( oldInterceptor );
		AppContext.setPlatform( oldPlatform );
	}

	@Test
	void newLocaleIsAddedAndShownThenDeleted() throws Exception {
		FormContainer panel = new FormContainer( "javax.swing.JPanel" );
		panel.setName( "this" );
		panel.setLayout( new FormLayoutManager( null ) );
		FormRoot root = new FormRoot();
		root.add( panel );
		FormModel model = new FormModel();
		model.setRoot( root );
		// the canvas is left out of this job: no form change reaches it
		FormEventDispatcher.forModel( model ).setSuppressed( true );

		File dir = Files.createTempDirectory( "i18n" ).toFile();
		DesignContext designer = new DesignContext( null );
		designer.setContext( new DesignerContext2( null, new LocalFileEntry( new File( dir, "Login.jfd" ) ), model ) );
		I18nManager i18n = designer.getI18nManager();
		i18n.setBundleBaseName( "Login" );
		i18n.addLocaleFrom( BundleUtils.DEFAULT_LOCALE, null, true );

		ChangeLocaleAction newLocale = new ChangeLocaleAction();
		LocaleChangeAction deleteLocale = new LocaleChangeAction();
		SwingUtilities.invokeAndWait( () -> {
			newLocale.setModel( designer );
			deleteLocale.setModel( designer );
		} );
		assertTrue( newLocale.isEnabled() );
		// one locale only: nothing to delete
		assertFalse( deleteLocale.isEnabled() );

		// "New Locale": German chosen in the dialog, OK
		answerDialogs( dialog -> choose( dialog, 0, Locale.GERMAN ) );
		SwingUtilities.invokeAndWait( () -> newLocale.actionPerformed( null ) );
		SwingUtilities.invokeAndWait( () -> {} );
		assertTrue( Arrays.asList( i18n.getLocales() ).contains( Locale.GERMAN ) );
		assertTrue( new File( dir, "Login_de.properties" ).isFile() );
		assertEquals( Locale.GERMAN, designer.getCurrentLocale() );
		assertTrue( deleteLocale.isEnabled() );

		// "Delete Locale": German chosen, OK - the shown locale falls back to the default one
		answerDialogs( dialog -> choose( dialog, 0, Locale.GERMAN ) );
		SwingUtilities.invokeAndWait( () -> deleteLocale.actionPerformed( null ) );
		SwingUtilities.invokeAndWait( () -> {} );
		assertEquals( Arrays.asList( BundleUtils.DEFAULT_LOCALE ), Arrays.asList( i18n.getLocales() ) );
		assertFalse( new File( dir, "Login_de.properties" ).exists() );
		assertEquals( BundleUtils.DEFAULT_LOCALE, designer.getCurrentLocale() );
		assertFalse( deleteLocale.isEnabled() );
	}

	/** Lets each modal dialog shown from now on be filled in and accepted with OK. */
	private static void answerDialogs( Consumer<BasicDialog> fillIn ) {
		DialogDefaults.setInterceptor( new DialogInterceptor<Object>() {
			@Override public Window resolveOwner( Window proposed ) { return proposed; }
			@Override public void bindOwner( JDialog dialog, Window newOwner ) {}
			@Override public boolean locateRelativeTo( JDialog dialog, Component c ) { return false; }
			@Override public Object beforeShow( JDialog dialog ) {
				// the delete dialog's question ("delete the locale?") is answered with OK too
				if( !(dialog instanceof MessageDialog) )
					fillIn.accept( (BasicDialog) dialog );
				SwingUtilities.invokeLater( ((BasicDialog) dialog)::accept );
				return null;
			}
			@Override public void afterShow( JDialog dialog, Object ref ) {}
		} );
	}

	/** Selects the locale in the index-th combo box of the dialog. */
	private static void choose( BasicDialog dialog, int index, Locale locale ) {
		JComboBox<?> combo = combos( dialog.getContentPane() )[index];
		for( int i = 0; i < combo.getItemCount(); i++ ) {
			if( locale.equals( ((LabeledValue) combo.getItemAt( i )).value ) ) {
				combo.setSelectedIndex( i );
				return;
			}
		}
		fail( "no item for " + locale );
	}

	private static JComboBox<?>[] combos( Container container ) {
		ArrayList<JComboBox<?>> found = new ArrayList<>();
		collect( container, found );
		return found.toArray( new JComboBox<?>[0] );
	}

	private static void collect( Container container, ArrayList<JComboBox<?>> found ) {
		for( Component c : container.getComponents() ) {
			if( c instanceof JComboBox )
				found.add( (JComboBox<?>) c );
			else if( c instanceof Container )
				collect( (Container) c, found );
		}
	}
}
