package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import com.garvodor.idea.Settings$AppConfigurable;
import com.garvodor.idea.Settings$ProjectConfigurable;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.options.SearchableConfigurable;
import com.intellij.standin.StandInHost;

import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeListener;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The IntelliJ plug-in's settings pages as the stand-in host creates them from META-INF/plugin.xml
 * (its Settings action shows them in a modal dialog): below the application page are the
 * designer's pages; a changed option is stored in the designer's preferences on apply (on a project
 * page, in the project's).
 */
class IdeaSettingsTest
{
	private final FormEnvironment oldPlatform = AppContext.getPlatform();

	/**
	 * One IDE per process: the settings pages' link handler that another host's pages set (003
	 * ProjectSettingsPanel, set once) goes with that host, as the IntelliJ platform goes with this one.
	 */
	@BeforeEach
	@AfterEach
	void resetPlatform() throws Exception {
		IdeaTestHost.resetPlatform( oldPlatform );
		Field linkHandler = ProjectSettingsPanel.class.getDeclaredField( "linkHandler" );
		linkHandler.setAccessible( true );
		linkHandler.set( null, null );
	}

	@Test
	void pageAppliesToDesignerPreferences( @TempDir Path dir ) throws Exception {
		runInHost( dir, IdeaSettingsTest::changeOption );
	}

	/** A project page of the designer's editor panels stores into the project, not the IDE-wide settings. */
	@Test
	void projectPageStoresInProject( @TempDir Path dir ) throws Exception {
		runInHost( dir, host -> {
			host.openProject( dir.toFile(), false );
			Configurable page = findPage( host, Settings$ProjectConfigurable.class, "project.jformdesigner." + PreferenceKeys2.PREFS_JAVA );
			JComponent component = page.createComponent();
			page.reset();

			boolean explicitImports = CodeGenSettings.load( null ).isExplicitImports();
			findButton( component, "Enable project specific settings" ).doClick();
			findButton( component, "Explicit imports" ).doClick();
			page.apply();

			DataSource projectSettings = JFormProjectConfiguration.getInstance( host.getProject() );
			assertTrue( CodeGenSettings.isGeneralSettingsEnabled( projectSettings ) );
			assertEquals( !explicitImports, CodeGenSettings.load( projectSettings ).isExplicitImports() );
			assertEquals( explicitImports, CodeGenSettings.load( null ).isExplicitImports() );
		} );

		// the next run of the project reads them from the project's stored settings
		runInHost( dir, host -> {
			host.openProject( dir.toFile(), false );
			assertTrue( CodeGenSettings.isGeneralSettingsEnabled( JFormProjectConfiguration.getInstance( host.getProject() ) ) );
		} );
	}

	/** The settings the IDE loads into the plug-in's store are announced to the settings listeners. */
	@Test
	void loadedSettingsReachSettingsListeners( @TempDir Path dir ) throws Exception {
		Path options = Files.createDirectories( dir.resolve( "config/options" ) );
		Files.write( options.resolve( "jformdesigner.xml" ), ("<application><component name=\"JFormDesignerConfigurable\">"
			+ "<node name=\"designer\"><entry key=\"beaninfosearchpath1\" value=\"com.example.beaninfo\"/></node>"
			+ "</component></application>").getBytes( StandardCharsets.UTF_8 ) );

		AtomicReference<String[]> told = new AtomicReference<>();
		ChangeListener listener = e -> told.set( PreferencesUtils.getStringList(
			PreferencesStore.getInstance().getPreferences().node( "designer" ), "beaninfosearchpath" ) );
		SettingsRegistry.getInstance().addChangeListener( listener );
		try {
			// the listeners are told on the event queue, before the host's exit
			runInHost( dir, host -> PreferencesStore.getInstance() );
		} finally {
			SettingsRegistry.getInstance().removeChangeListener( listener );
		}
		assertArrayEquals( new String[] { "com.example.beaninfo" }, told.get() );
	}

	/** A damaged settings file is reported; the plug-in starts with the default settings and its pages work. */
	@Test
	void damagedSettingsFileGivesDefaults( @TempDir Path dir ) throws Exception {
		Path options = Files.createDirectories( dir.resolve( "config/options" ) );
		Files.write( options.resolve( "jformdesigner.xml" ), "<application><component".getBytes( StandardCharsets.UTF_8 ) );
		runInHost( dir, IdeaSettingsTest::changeOption );
	}

	private interface HostTask {
		void run( StandInHost host ) throws Exception;
	}

	private static void runInHost( Path dir, HostTask task ) throws Exception {
		System.setProperty( "idea.config.path", dir.resolve( "config" ).toString() );
		StandInHost host = new StandInHost();
		SwingUtilities.invokeAndWait( host::start );

		AtomicReference<Throwable> failure = new AtomicReference<>();
		SwingUtilities.invokeAndWait( () -> {
			try {
				task.run( host );
			} catch( Throwable ex ) {
				failure.set( ex );
			}
		} );
		SwingUtilities.invokeAndWait( host::exit );
		if( failure.get() instanceof Error )
			throw (Error) failure.get();
		if( failure.get() != null )
			throw new AssertionError( failure.get() );
	}

	/** The page below the configurable that the host created from the descriptor. */
	private static Configurable findPage( StandInHost host, Class<?> configurableClass, String id ) {
		Configurable group = host.createConfigurables().stream()
			.filter( configurableClass::isInstance ).findFirst().get();
		return Arrays.stream( ((SearchableConfigurable.Parent) group).getConfigurables() )
			.filter( c -> id.equals( ((SearchableConfigurable) c).getId() ) ).findFirst().get();
	}

	private static void changeOption( StandInHost host ) throws Exception {
		Configurable app = host.createConfigurables().stream()
			.filter( c -> c instanceof Settings$AppConfigurable ).findFirst().get();
		assertNotNull( findButton( app.createComponent(), "Export..." ) );

		Configurable page = findPage( host, Settings$AppConfigurable.class, "jformdesigner." + PreferenceKeys2.PREFS_NULLLAYOUT );
		assertEquals( "null Layout", page.getDisplayName() );

		JComponent component = page.createComponent();
		page.reset();
		assertFalse( page.isModified() );

		boolean snapToGrid = LayoutSettings.load( null ).isSnapToGrid();
		findButton( component, "Snap to grid" ).doClick();
		assertTrue( page.isModified() );
		page.apply();

		assertFalse( page.isModified() );
		assertEquals( !snapToGrid, IdeaPlatform.getInstance().getPreferences()
			.node( "designer/nulllayout" ).getBoolean( "snaptogrid", LayoutSettings.DEFAULT_SNAP_TO_GRID ) );
	}

	private static AbstractButton findButton( Container container, String text ) {
		for( Component c : container.getComponents() ) {
			if( c instanceof AbstractButton && text.equals( ((AbstractButton) c).getText() ) )
				return (AbstractButton) c;
			if( c instanceof Container ) {
				AbstractButton button = findButton( (Container) c, text );
				if( button != null )
					return button;
			}
		}
		return null;
	}
}
