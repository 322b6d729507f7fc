package com.garvodor;

import static com.garvodor.DesignerTestSetup.find;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.prefs.Preferences;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.Timer;
import javax.swing.UIManager;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The palette panel: it lists the categories and beans of the form's palette (here the project's
 * own palette file beside the form), pressing a bean arms the designer's creation tool with it, the
 * designer's select mode takes the palette back to the select tool, a bean added to a category gets
 * its button, the beans wrap into the columns that fit, the context menu moves, removes and adds a category,
 * and the palette edited in the panel's Palette Manager is shown and saved.
 */
class PalettePanelTest
{
	@TempDir
	Path dir;

	private FormEnvironment oldPlatform;
	private FormProject project;

	@BeforeEach
	void installPlatform() throws Exception {
		// a fresh global palette store (the manager is a singleton that other tests used)
		java.lang.reflect.Field store = PaletteManager.class.getDeclaredField( "defaultStore" );
		store.setAccessible( true );
		store.set( PaletteManager.getInstance(), null );
		Preferences prefs = Preferences.userRoot().node( "com/garvodor/test/palette" + System.nanoTime() );
		oldPlatform = AppContext.getPlatform();
		AppContext.setPlatform( (FormEnvironment) Proxy.newProxyInstance( getClass().getClassLoader(),
			new Class<?>[] { FormEnvironment.class },
			(proxy, method, args) -> {
				switch( method.getName() ) {
					case "getSettingsRoot": return new LocalFileEntry( dir.toFile() );
					case "getPreferences": return prefs;
					case "getDialogFactory": return new SwingDialogFactory();
					default: return (method.getReturnType() == boolean.class) ? Boolean.FALSE : null;
				}
			} ) );

		// a project whose form has its own palette file beside it (a copy of the bundled Swing palette)
		File form = dir.resolve( "Form.jfd" ).toFile();
		try( InputStream in = getClass().getClassLoader().getResourceAsStream( "com/garvodor/swing/swing.palette" ) ) {
			Files.copy( in, dir.resolve( "default.palette" ) );
		}
		HashMap<Object, Object> properties = new HashMap<>();
		project = (FormProject) Proxy.newProxyInstance( getClass().getClassLoader(),
			new Class<?>[] { FormProject.class },
			(proxy, method, args) -> {
				switch( method.getName() ) {
					case "getFormFile": return new LocalFileEntry( form );
					case "getProperty": return properties.get( args[0] );
					case "setProperty": properties.put( args[0], args[1] ); return null;
					case "hashCode": return System.identityHashCode( proxy );
					case "equals": return proxy == args[0];
					default: return (method.getReturnType() == boolean.class) ? Boolean.FALSE : null;
				}
			} );
	}

	@AfterEach
	void restorePlatform() {
		AppContext.setPlatform( oldPlatform );
	}

	private ItemListOwner openPalette( DesignContext designer ) throws Exception {
		ItemListOwner[] palettePanel = new ItemListOwner[1];
		EventQueue.invokeAndWait( () -> palettePanel[0] = new ItemListOwner( designer ) );
		// the palette is loaded in the background and shown when it is there
		for( int i = 0; i < 100 && palettePanel[0].getDesignPane() == null; i++ )
			Thread.sleep( 50 );
		return palettePanel[0];
	}

	@Test
	void listsPaletteBeansAndArmsCreationTool() throws Exception {
		DesignContext designer = new DesignContext( project );
		ItemListOwner panel = openPalette( designer );
		EventQueue.invokeAndWait( () -> {
			PaletteCategory palette = panel.getDesignPane();
			assertSame( PaletteManager.getInstance().getPalette( project, designer.getFormToolkit() ), palette );

			// one category panel per category, with a button per bean; the first category expanded
			PaletteBean components = palette.getBeanByName( "components" );
			MenuItemModel category = panel.itemList.getCategoryPanel( components );
			assertEquals( components.getItemCount(), category.items.getItemCount() );
			assertTrue( panel.itemList.getCategoryPanel( palette.getBean( 0 ) ).isExpanded() );

			// pressing the JButton item arms the creation tool
			ChoiceResult jbutton = components.getItem( 1 );
			PaletteItemButton button = category.getLabel( jbutton );
			assertEquals( "JButton", button.getText() );
			button.doClick();
			assertEquals( 2, designer.getMode() );
			assertSame( jbutton, designer.getItemToAdd() );

			// back to the select tool from the designer
			designer.setMode( 0 );
			assertFalse( button.isSelected() );

			// a bean added to the category gets its button
			components.addItem( new ChoiceResult( "Label", null, null, 0, "javax.swing.JLabel" ), -1 );
			assertEquals( components.getItemCount(), category.items.getItemCount() );

			// expanding a category by its header is remembered
			panel.itemList.getCategoryPanel( palette.getBeanByName( "menus" ) ).header.doClick();
			assertTrue( designer.getFormSetting( "paletteexpanded" ).contains( palette.getBeanByName( "menus" ).getLabel() ) );
			panel.dispose();
		} );
	}

	@Test
	void contextMenuEditsCategories() throws Exception {
		DesignContext designer = new DesignContext( project );
		ItemListOwner panel = openPalette( designer );
		EventQueue.invokeAndWait( () -> {
			JFrame frame = new JFrame();
			frame.add( panel );
			frame.pack();
			frame.setVisible( true );
			try {
				PaletteCategory palette = panel.getDesignPane();
				PaletteBean first = palette.getBean( 0 );
				PaletteBean second = palette.getBean( 1 );
				MenuToggleButton header = panel.itemList.getCategoryPanel( first ).header;

				// right click on the first (expanded) category's header: Move Up is disabled, Move Down moves it
				header.dispatchEvent( new MouseEvent( header, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, true ) );
				assertFalse( findMenuItem( frame, "Move Up" ).isEnabled() );
				findMenuItem( frame, "Move Down" ).doClick();

				assertSame( second, palette.getBean( 0 ) );
				assertSame( first, palette.getBean( 1 ) );
				assertTrue( panel.itemList.getCategoryPanel( first ).isExpanded(), "the moved category stays expanded" );

				// Remove asks first, then the category leaves the palette and the panel
				Timer yes = new Timer( 100, null );
				yes.addActionListener( e -> {
					for( Window w : Window.getWindows() ) {
						JButton button = (w.isShowing() && w != frame) ? findButton( w, UIManager.getString( "OptionPane.yesButtonText" ) ) : null;
						if( button != null ) {
							yes.stop();
							button.doClick();
						}
					}
				} );
				yes.start();
				MenuToggleButton movedHeader = panel.itemList.getCategoryPanel( first ).header;
				movedHeader.dispatchEvent( new MouseEvent( movedHeader, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, true ) );
				findMenuItem( frame, "Remove" ).doClick();
				assertEquals( -1, palette.indexOfBean( first ) );
				assertNull( panel.itemList.getCategoryPanel( first ) );

				// New Category... adds the category named in the dialog before the clicked one
				Timer ok = new Timer( 100, null );
				ok.addActionListener( e -> {
					for( Window w : Window.getWindows() ) {
						if( w instanceof NewCategoryDialog && w.isShowing() ) {
							ok.stop();
							find( w, JTextField.class ).setText( "Extra" );
							findButton( w, UIManager.getString( "OptionPane.okButtonText" ) ).doClick();
						}
					}
				} );
				ok.start();
				MenuToggleButton secondHeader = panel.itemList.getCategoryPanel( second ).header;
				secondHeader.dispatchEvent( new MouseEvent( secondHeader, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, true ) );
				findMenuItem( frame, "New Category..." ).doClick();
				PaletteBean added = palette.getBean( 0 );
				assertEquals( "Extra", added.getLabel() );
				assertSame( second, palette.getBean( 1 ) );
				assertNotNull( panel.itemList.getCategoryPanel( added ) );
			} finally {
				frame.dispose();
				panel.dispose();
			}
		} );
	}

	@Test
	void itemsWrapIntoTheColumnsThatFit() throws Exception {
		// wide: the first category's buttons stand side by side; narrow: one below the other
		// (each on its first layout: later column changes are animated)
		Component[] wide = layOutFirstTwoItems( 4 );
		assertEquals( wide[0].getY(), wide[1].getY() );
		assertTrue( wide[1].getX() > wide[0].getX() );
		Component[] narrow = layOutFirstTwoItems( 1 );
		assertEquals( narrow[0].getX(), narrow[1].getX() );
		assertTrue( narrow[1].getY() > narrow[0].getY() );
	}

	/**
	 * The first two item buttons of the first category after the palette is laid out in a window as
	 * wide as the given number of buttons.
	 */
	private Component[] layOutFirstTwoItems( int buttonsWide ) throws Exception {
		ItemListOwner panel = openPalette( new DesignContext( project ) );
		Component[] buttons = new Component[2];
		EventQueue.invokeAndWait( () -> {
			JFrame frame = new JFrame();
			frame.add( panel );
			ItemListPanel items = panel.itemList.getCategoryPanel( panel.getDesignPane().getBean( 0 ) ).items;
			buttons[0] = items.getComponent( 0 );
			buttons[1] = items.getComponent( 1 );
			frame.setSize( buttonsWide * buttons[0].getPreferredSize().width + 30, 600 );
			frame.setVisible( true );
			frame.validate();
			frame.validate();
			frame.dispose();
			panel.dispose();
		} );
		return buttons;
	}

	private static JMenuItem findMenuItem( JFrame frame, String text ) {
		for( Window w : Window.getWindows() ) {
			JMenuItem item = findMenuItem( w, text );
			if( item != null )
				return item;
		}
		fail( "no menu item " + text );
		return null;
	}

	private static JButton findButton( Container container, String text ) {
		for( Component c : container.getComponents() ) {
			if( c instanceof JButton && text.equals( ((JButton) c).getText() ) )
				return (JButton) c;
			JButton button = (c instanceof Container) ? findButton( (Container) c, text ) : null;
			if( button != null )
				return button;
		}
		return null;
	}

	private static JMenuItem findMenuItem( Container container, String text ) {
		for( Component c : container.getComponents() ) {
			if( c instanceof JMenuItem && c.isShowing() && text.equals( ((JMenuItem) c).getText() ) )
				return (JMenuItem) c;
			JMenuItem item = (c instanceof Container) ? findMenuItem( (Container) c, text ) : null;
			if( item != null )
				return item;
		}
		return null;
	}

	@Test
	void paletteManagerChangesShownPalette() throws Exception {
		DesignContext designer = new DesignContext( project );
		ItemListOwner panel = openPalette( designer );
		EventQueue.invokeAndWait( () -> {
			// in the Palette Manager: remove the "menus" category and press OK
			Timer closer = new Timer( 100, e -> {
				for( Window w : Window.getWindows() ) {
					if( w instanceof PaletteManagerDialog && w.isShowing() ) {
						PaletteManagerDialog dialog = (PaletteManagerDialog) w;
						dialog.selectCategories( new PaletteBean[] { dialog.getPaletteRoot().getBeanByName( "menus" ) } );
						new RemoveAction2( dialog ).actionPerformed( null );
						dialog.okPressed();
					}
				}
			} );
			closer.setRepeats( false );
			closer.start();
			panel.getPaletteAction().actionPerformed( null );

			PaletteCategory palette = panel.getDesignPane();
			assertNull( palette.getBeanByName( "menus" ) );
			assertSame( PaletteManager.getInstance().getPalette( project, designer.getFormToolkit() ), palette );
			for( PaletteBean category : palette.getBeans() )
				assertNotNull( panel.itemList.getCategoryPanel( category ) );
			panel.dispose();
		} );

		// saved in the project's palette file
		try( InputStream in = new FileInputStream( dir.resolve( "default.palette" ).toFile() ) ) {
			PaletteCategory saved = PaletteParser.parse( in );
			assertNull( saved.getBeanByName( "menus" ) );
			assertNotNull( saved.getBeanByName( "components" ) );
		}
	}
}
