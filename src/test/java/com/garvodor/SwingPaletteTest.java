package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The palette of Swing forms: the palette manager starts from the bundled Swing palette (its
 * categories with their components), and a change of the palette is saved to the user's palette
 * file in the settings folder.
 */
class SwingPaletteTest
{
	@TempDir
	Path settingsDir;

	private FormEnvironment oldPlatform;

	@BeforeEach
	void installPlatform() throws Exception {
		// a fresh global palette store (the manager is a singleton that other tests used)
		java.lang.reflect.Field store = PaletteManager.class.getDeclaredField( "defaultStore" );
		store.setAccessible( true );
		store.set( PaletteManager.getInstance(), null );
		// a host whose settings folder is the temporary folder
		oldPlatform = AppContext.getPlatform();
		AppContext.setPlatform( (FormEnvironment) Proxy.newProxyInstance( getClass().getClassLoader(),
			new Class<?>[] { FormEnvironment.class },
			(proxy, method, args) -> method.getName().equals( "getSettingsRoot" )
				? new LocalFileEntry( settingsDir.toFile() )
				: (method.getReturnType() == boolean.class) ? Boolean.FALSE : null ) );
	}

	@AfterEach
	void restorePlatform() {
		AppContext.setPlatform( oldPlatform );
	}

	@Test
	void bundledPaletteIsShownAndChangesAreSaved() throws Exception {
		PaletteCategory palette = PaletteManager.getInstance().getPalette( null, ToolkitRegistry.getSwingToolkit() );
		assertTrue( PaletteManager.getInstance().hasPalette( null, ToolkitRegistry.getSwingToolkit() ) );

		PaletteBean components = palette.getBeanByName( "components" );
		assertEquals( "Components", components.getLabel() );
		assertEquals( "JButton", components.getItem( 1 ).getName() );
		assertEquals( "javax.swing.JButton", components.getItem( 1 ).getClassName() );
		assertEquals( ChoiceResult.TYPE_CONTAINER, palette.getBeanByName( "containers" ).getItem( 0 ).getType() );
		assertEquals( ChoiceResult.TYPE_WINDOW, palette.getBeanByName( "windows" ).getItem( 0 ).getType() );

		components.setLabel( "Controls" );
		File userFile = new File( settingsDir.toFile(), "default.palette" );
		assertTrue( userFile.isFile() );
		try( InputStream in = new FileInputStream( userFile ) ) {
			PaletteCategory saved = PaletteParser.parse( in );
			assertEquals( palette.getBeanCount(), saved.getBeanCount() );
			assertEquals( "Controls", saved.getBeanByName( "components" ).getLabel() );
		}
	}
}
