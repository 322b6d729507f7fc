package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.FlowLayout;
import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.intellij.standin.StandInHost;

/**
 * The IntelliJ plug-in's form editor saves its form (behind the licence gate): after New Locale on a
 * form without a resource bundle (a locale with no bundle file), the host's save writes the form
 * and reports no save failure.
 */
class IdeaFormSaveTest
{
	private final FormEnvironment oldPlatform = AppContext.getPlatform();

	@AfterEach
	void resetPlatform() {
		IdeaTestHost.resetPlatform( oldPlatform );
	}

	@Test
	void newLocaleWithoutBundleSaves( @TempDir Path dir ) throws Exception {
		File form = dir.resolve( "Sample.jfd" ).toFile();
		IdeaTestHost.saveForm( DesignerTestSetup.newRootForm( DesignerTestSetup.newPanel( "this", FlowLayout.class ) ), form );
		StandInHost host = IdeaTestHost.startHost( dir, dir.toFile(), form );
		DesignerPanel designerPanel = IdeaTestHost.formEditor( host ).getDesignerPanel();
		SwingUtilities.invokeAndWait( () -> IdeaTestHost.loadDesigner( designerPanel ) );
		I18nManager i18n = designerPanel.getDesigner().getI18nManager();

		// New Locale by its id, the dialog answered with OK
		List<String> titles = new ArrayList<>();
		IdeaTestHost.acceptingDialogs( titles, () -> SwingUtilities.invokeAndWait(
			() -> assertTrue( host.performAction( "JFormDesigner.NewLocaleAction" ) ) ) );
		SwingUtilities.invokeAndWait( () -> {} );
		// the new locale's bundle has no file (the form names no bundle)
		assertTrue( i18n.hasUnsavedBundles() );

		// the form edited
		SwingUtilities.invokeAndWait( () -> designerPanel.getDesigner().setModified( true ) );

		// the host's exit saves: the code writer refuses (licence), the form itself is saved
		titles.clear();
		IdeaTestHost.acceptingDialogs( titles, () -> {
			SwingUtilities.invokeAndWait( host::exit );
			SwingUtilities.invokeAndWait( () -> {} );
		} );
		assertFalse( titles.contains( "Save Failed" ), titles.toString() );
		assertFalse( designerPanel.getDesigner().isModified() );
	}
}
