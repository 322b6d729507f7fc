/*
 * Hands out one shared factory that maps each FormProject, or the null context, to a PaletteStore,
 * and gives those stores the routines to read, write and merge palettes and to add custom items.
 * storeFor asks the project for a store and creates and hands one back on first use, so later
 * calls reuse it. The null context gets a global store that is built when first needed.
 * loadPalette reads the bundled default palette once per PaletteSource. Read failures are reported
 * later on the event thread and write failures at once. Listeners added here receive the
 * activePalette events that PaletteStore fires.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.EventQueue;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.StringTokenizer;

/**
 * Factory to get bean palettes from the various sources
 * (global or per design context).
 */
public class BeanSpecFactory
{
	public static final String CUSTOM_CATEGORY_NAME = "custom";
	public static final String ACTIVE_PALETTE_PROPERTY = "activePalette";

	/**
	 * Created lazily by getInstance, whose class-level lock keeps two concurrent first calls from
	 * building two factories.
	 */
	private static BeanSpecFactory instance;

	/**
	 * Store for the null context, built by the first getDefaultStore call.
	 */
	private PaletteStore globalStore;
	/**
	 * Held weakly so the factory does not keep the component reachable; getOwner gives null if it
	 * was never set or has been collected.
	 */
	private WeakReference<Component> owner;

	/**
	 * Package-visible so PaletteStore can fire activePalette changes to the listeners registered
	 * here.
	 */
	final PropertyChangeSupport changeSupport = new PropertyChangeSupport( this );

	/**
	 * Key passed with ColorScheme.b() to PreferenceUtils.a to fetch the item names that
	 * addCustomItems adds.
	 */
	private static final String CUSTOM_PALETTE_KEY = "palette.custom";

	/**
	 * Get the singleton instance.
	 */
	public static synchronized BeanSpecFactory getInstance() {
		if( instance == null )
			instance = new BeanSpecFactory();
		return instance;
	}

	/**
	 * Not instantiated outside.
	 */
	private BeanSpecFactory() {}

	/**
	 * Global store is used if no palette is bound to a project.
	 */
	final synchronized PaletteStore getDefaultStore() {
		if( globalStore == null )
			globalStore = new PaletteStore( this, null );
		return globalStore;
	}

	private synchronized PaletteStore storeFor( FormProject context )
	{
		if( context == null )
			return getDefaultStore();
		PaletteStore store = (PaletteStore) context.a( PaletteStore.class );
		// On the first request for a project, a new store is created and passed back through
		// a(PaletteStore.class, store), so the next lookup finds it.
		if( store == null ) {
			store = new PaletteStore( this, context );
			context.a( PaletteStore.class, store );
		}
		return store;
	}

	synchronized BeanSpec loadPalette( Toolkit2 serviceRegistry ) {
		PaletteSource paletteSource = serviceRegistry.a( PaletteSource.class );
		// Read only once per PaletteSource and cached on it; if parsing throws, the trace is
		// printed and an empty BeanSpec is cached, so the read is not retried.
		if( paletteSource.palette == null ) {
			InputStream in = BeanSpecFactory.class.getClassLoader().getResourceAsStream( paletteSource.getResourcePath() );
			try {
				paletteSource.palette = BeanSpecReader.a( in );
			} catch( Exception ex ) {
				ex.printStackTrace();
				paletteSource.palette = new BeanSpec();
			}
		}
		return paletteSource.palette;
	}

	/**
	 * A project with no palette file of its own falls back to the global store inside
	 * PaletteStore.
	 */
	public synchronized BeanSpec getPalette( FormProject context, Toolkit2 sr ) {
		return storeFor( context ).getPalette( sr );
	}

	public void setPalette( FormProject context, Toolkit2 sr, BeanSpec bs ) {
		storeFor( context ).setPalette( sr, bs );
	}

	public synchronized boolean hasPalette( FormProject context, Toolkit2 sr ) {
		return storeFor( context ).hasPalette( sr );
	}

	public Component getOwner() {
		return (owner != null) ? owner.get() : null;
	}

	public void setOwner( Component owner ) {
		this.owner = new WeakReference<Component>( owner );
	}

	public void addPropertyChangeListener( PropertyChangeListener listener ) {
		changeSupport.addPropertyChangeListener( listener );
	}

	public void removePropertyChangeListener( PropertyChangeListener listener ) {
		changeSupport.removePropertyChangeListener( listener );
	}

	/**
	 * Any exception yields null and queues a LoadErrorReporter on the event thread instead of
	 * showing a dialog here; the stream is closed in finally on every path.
	 */
	BeanSpec readPalette( FileEntry source ) {
		InputStream in = null;
		try {
			// read palette file
			in = source.openInputStream();
			BeanSpec palette = BeanSpecReader.a( in );
			palette.e();

			return palette;
		} catch( Exception ex ) {
			// report error later
			EventQueue.invokeLater( new LoadErrorReporter( this, source, ex ) );
			return null;
		} finally {
			IoUtils.closeQuietly( (Closeable) in );
		}
	}

	void writePalette( FileEntry source, BeanSpec palette ) {
		OutputStream out = null;
		try {
			// write palette to memory first, so that the file is only opened if that succeeded
			ByteArrayOutputStream byteOut = new ByteArrayOutputStream( 1024*4 );
			BeanSpecWriter.a( palette, byteOut );

			// write file
			out = source.openOutputStream();
			byteOut.writeTo( out );
			// Closing explicitly lets a close failure reach the error dialog; setting out to null
			// keeps finally from closing it a second time.
			out.close();
			out = null;
		} catch( Exception ex ) {
			MessageDialog.showErrorMessage( getOwner(), Messages.a( 258 ), Messages.a( 259, source.getPath(), ex.toString() ) );
		} finally {
			IoUtils.closeQuietly( out );
		}
	}

	/**
	 * Copies into userPalette what itemsPalette gained after userPaletteVersion. A category whose
	 * g() is newer is copied whole; otherwise each newer item is appended to the user category
	 * with the same name, which is created if missing. Example: user version 3, items version 5. A
	 * category with g() 4 is copied entirely, while in a category with g() 2 only items whose f()
	 * is 4 or 5 are copied. True means something was added.
	 */
	boolean mergePalette( BeanSpec userPalette, BeanSpec itemsPalette )
	{
		int itemsPaletteVersion = itemsPalette.b();
		int userPaletteVersion = userPalette.b();
		// An equal or newer user version means nothing to merge, and the version stays unchanged.
		if( userPaletteVersion >= itemsPaletteVersion )
			return false;

		boolean changed = false;
		int catCount = itemsPalette.c();
		for( int catIndex = 0; catIndex < catCount; catIndex++ ) {
			BeanCategory category = itemsPalette.b( catIndex );
			if( category.g() > userPaletteVersion ) {
				int insertIndex = findInsertIndex( userPalette, itemsPalette, category.a() );
				userPalette.a( new BeanCategory( category ), insertIndex );

				changed = true;
			} else {
				int itemCount = category.h();
				for( int itemIndex = 0; itemIndex < itemCount; itemIndex++ ) {
					ChoiceResult beanDescriptor = category.b( itemIndex );
					if( beanDescriptor.f() > userPaletteVersion ) {
						// get category (with same name)
						BeanCategory userCategory = userPalette.b( category.a() );
						if( userCategory == null ) {
							// new category
							userCategory = new BeanCategory( category.a(), category.b(), category.d(), category.e() );
							int insertIndex = findInsertIndex( userPalette, itemsPalette, category.a() );
							userPalette.a( userCategory, insertIndex );
						}

						// add element (copy of original)
						userCategory.a( new ChoiceResult( beanDescriptor ), -1 );

						changed = true;
					}
				}
			}
		}

		// Stored whenever a merge ran, even when nothing was added.
		userPalette.a( itemsPaletteVersion );

		return changed;
	}

	/**
	 * Places a category right after the user's copy of the category that precedes it in
	 * itemsPalette. Example: itemsPalette has A, B, C and catName is C; if the user palette has B
	 * at 4, the result is 5. The result is 0 when the category is first in itemsPalette, and -1
	 * when it is missing there or its predecessor is missing from userPalette.
	 */
	private int findInsertIndex( BeanSpec userPalette, BeanSpec itemsPalette, String catName )
	{
		// find category in items palette
		int templateCatIndex = itemsPalette.c( catName );
		if( templateCatIndex < 0 )
			return -1;
		if( templateCatIndex == 0 )
			return 0;

		String prevCatName = itemsPalette.b( templateCatIndex - 1 ).a();
		int prevUserCatIndex = userPalette.c( prevCatName );
		if( prevUserCatIndex >= 0 )
			return prevUserCatIndex + 1;
		return -1;
	}

	/**
	 * Returns false without touching the palette when the preference list is empty; otherwise it
	 * makes sure a "custom" category exists, inserts every listed item and returns true.
	 */
	boolean addCustomItems( BeanSpec palette )
	{
		// get items from preferences
		String[] itemNames = PreferenceUtils.a( ColorScheme.b(), CUSTOM_PALETTE_KEY );
		if( itemNames.length == 0 )
			return false;

		// get custom category
		BeanCategory customCategory = palette.b( CUSTOM_CATEGORY_NAME );
		if( customCategory == null ) {
			// create custom category
			String displayName = Messages.a( 260 );
			customCategory = new BeanCategory( CUSTOM_CATEGORY_NAME, displayName, null, Messages.a( 261 ) );
			palette.a( customCategory, -1 );
		}

		// add all items to custom category
		for( String itemName : itemNames ) {
			// item type: 0 component, 1 container, 2 window, 3 non-visual
			int type = 0;
			// An entry may name a kind after a comma, e.g. "a.b.MyPanel,container" gives type 1. A
			// missing or unknown kind keeps 0, and tokens after the second are ignored.
			if( itemName.indexOf( ',' ) >= 0 ) {
				StringTokenizer st = new StringTokenizer( itemName, "," );
				itemName = st.nextToken();

				if( st.hasMoreTokens() ) {
					String token = st.nextToken();
					if( token.equals( "container" ) )
						type = 1;
					else if( token.equals( "window" ) )
						type = 2;
					else if( token.equals( "nonvisual" ) )
						type = 3;
				}
			}

			String displayName = StringUtils.b( itemName );
			ChoiceResult item = new ChoiceResult( displayName, null, null, type, itemName );
			// Inserting at this index keeps the category sorted by display name, provided it was
			// already sorted.
			int index = findItemIndex( customCategory, displayName );
			customCategory.a( item, index );
		}

		return true;
	}

	/**
	 * Returns the index of the first item whose a() sorts after displayName, ignoring case, or -1
	 * when none does; e.g. "label" goes before an existing "Panel".
	 */
	private int findItemIndex( BeanCategory customCategory, String displayName )
	{
		int itemCount = customCategory.h();
		for( int i = 0; i < itemCount; i++ ) {
			ChoiceResult item = customCategory.b( i );
			if( displayName.compareToIgnoreCase( item.a() ) < 0 )
				return i;
		}
		return -1;
	}
}
