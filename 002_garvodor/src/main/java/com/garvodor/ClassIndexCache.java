package com.garvodor;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.objectweb.asm.ClassReader;

public abstract class ClassIndexCache
{
	protected static final String jrtPrefix = "jrt:";
	protected static final boolean debug = false;

	protected final ClassIndexCache parent;
	private final int formatVersion;
	private final int signature;

	/**
	 * Map of all {@link FileIndex}s that belongs to this list.
	 * Does not contain indices that are in the parent lists.
	 * Keys in the map are paths or {@code "jrt:"}.
	 */
	private LinkedHashMap<String, FileIndex> entries;
	private FileIndex[] entryCache;

	protected ClassIndexCache( ClassIndexCache parent, int formatVersion, int signature ) {
		this.parent = parent;
		this.formatVersion = formatVersion;
		this.signature = signature;
	}

	protected boolean isUnloaded() {
		return entries == null;
	}

	public synchronized FileIndex[] getEntries() {
		// The array is rebuilt lazily, and every change to entries clears entryCache. Requires a
		// loaded list, because entries is dereferenced without a null check.
		if( entryCache == null )
			entryCache = entries.values().toArray( new FileIndex[entries.size()] );

		return entryCache;
	}

	public synchronized Map<String, FileIndex> getEntryMap() {
		return (entries != null) ? Collections.unmodifiableMap( entries ) : Collections.emptyMap();
	}

	/**
	 * Enumerate all entries of this {@link ClassIndexCache} by File and FormItem.
	 * Does not enumerate entries of its parents.
	 */
	public synchronized void forEachClass( BiConsumer<FileIndex, FormItem> action ) {
		for( FileIndex info : getEntries() )
			for( FormItem entry : info.getEntries() )
				action.accept( info, entry );
	}

	/**
	 * Filter classes of this {@link ClassIndexCache} and its parents.
	 */
	public synchronized FormItem[] filterClasses( FormFilter filter ) {
		// An unloaded list yields no classes, and its parent is not asked either.
		if( entries == null )
			return FormItem.EMPTY;

		ArrayList<FormItem> filtered = new ArrayList<>();
		if( parent != null )
			parent.collectClasses( filter, filtered );
		collectClasses( filter, filtered );
		return filtered.toArray( new FormItem[filtered.size()] );
	}

	private synchronized void collectClasses( FormFilter filter, ArrayList<FormItem> filtered ) {
		for( FileIndex info : getEntries() ) {
			FormItem[] classFormFiles = info.entries;
			for( int i = 0, size = classFormFiles.length; i < size; i++ ) {
				FormItem classFileInfo = classFormFiles[i];
				if( filter.accept( this, classFileInfo ) )
					filtered.add( classFileInfo );
			}
		}
	}

	/**
	 * Returns FormFiles for classes matching any of the passed names.
	 */
	public synchronized FormItem[] findClassesByName( String[] classNames, FormFilter filter ) {
		if( entries == null )
			return FormItem.EMPTY;

		ArrayList<FormItem> filtered = new ArrayList<>();
		for( String className : classNames ) {
			FormItem classFileInfo = findClass( className );
			if( classFileInfo != null && filter.accept( this, classFileInfo ) )
				filtered.add( classFileInfo );
		}
		return filtered.toArray( new FormItem[filtered.size()] );
	}

	/**
	 * Find a {@link FormItem} of a class in this {@link ClassIndexCache} and all its parents.
	 */
	public synchronized FormItem findClass( String className ) {
		// A class present in both lists resolves to the parent's instance. Here and in findFile
		// and filterClasses, locks are taken child first, then parent.
		if( parent != null ) {
			// If also exists in the parent list, return the one from the parent list
			FormItem ci = parent.findClass( className );
			if( ci != null )
				return ci;
		}

		for( FileIndex info : getEntries() ) {
			FormItem ci = info.findEntry( className );
			if( ci != null )
				return ci;
		}

		return null;
	}

	/**
	 * Find the archive or directory file that contains the passed class
	 * in this {@link ClassIndexCache} and all its parents.
	 */
	public synchronized File findFile( FormItem ci ) {
		if( parent != null ) {
			// If also exists in the parent list, return the one from the parent list
			File file = parent.findFile( ci );
			if( file != null )
				return file;
		}

		for( FileIndex info : getEntries() ) {
			// Matches by identity, so only an instance held by this cache or a parent is found.
			// For the jrt index the file is null, so null is returned.
			for( FormItem ci2 : info.entries )
				if( ci2 == ci )
					return info.file;
		}

		return null;
	}

	/**
	 * If passed array contains non-matching entries, returns a new array that contains only matching entries.
	 */
	public FormItem[] retainMatching( FormItem[] classes, FormFilter filter ) {
		// When every class is accepted, the passed array itself is returned, so callers can
		// compare by identity. If index 2 of 5 is rejected, indices 0 and 1 are copied, then 3 and
		// 4 are added if accepted.
		ArrayList<FormItem> filtered = null;
		for( int i = 0; i < classes.length; i++ ) {
			if( !filter.accept( this, classes[i] ) ) {
				// allocate filtered list only if the first non-matching entry was found
				if( filtered == null ) {
					filtered = new ArrayList<>( classes.length );
					for( int i2 = 0; i2 < i; i2++ )
						filtered.add( classes[i2] );
				}
				continue;
			}

			if( filtered != null )
				filtered.add( classes[i] );
		}

		// return new filtered array, if filter modified it, or use passed array otherwise
		return (filtered != null)
			? filtered.toArray( new FormItem[filtered.size()] )
			: classes;
	}

	/**
	 * Fills this list from the cache file or by scanning all its paths,
	 * after doing the same for its parent lists.
	 *
	 * @param listener    callback for scanned paths or {@code null}
	 * @param entryReader reads a class in an archive or directory
	 */
	private void scanAll( NameListener listener, FormDataLoader entryReader ) {
		synchronized( this ) {
			if( entries != null )
				return;
			// The map is set under the lock before any scanning. A concurrent or repeated call
			// then returns at once instead of scanning twice, and the list no longer counts as
			// unloaded.
			entries = new LinkedHashMap<>();
			entryCache = null;
		}

		// scan parent list first
		if( parent != null )
			parent.scanAll( listener, entryReader );

		// Parents are scanned before this list, so findClass, which prefers the parent, sees their
		// classes. If interrupted, the list keeps what was added so far, and a later refresh scans
		// the paths still missing.
		Thread currentThread = Thread.currentThread();
		if( currentThread.isInterrupted() )
			return;

		// try to load cache
		LinkedHashMap<String, FileIndex> cachedIndices = loadCache( entryReader );
		// A loaded cache is not used as is: refresh compares its timestamps with the disk and
		// rescans whatever changed.
		if( cachedIndices != null ) {
			synchronized( this ) {
				entries = cachedIndices;
				entryCache = null;
			}

			// refresh cached paths (check and update if changed)
			refresh( listener, entryReader );
			return;
		}

		for( String path : existingPaths() ) {
			if( currentThread.isInterrupted() )
				break;

			if( listener != null )
				listener.onNameChanged( path );

			scanPath( path, entryReader );
		}

		// save cache to disk
		saveCache();
	}

	/**
	 * Scans an archive or directory for new or modified classes
	 * and add them to this list.
	 * Creates a timestamp for archives and a checksum for directories.
	 *
	 * @return whether path was added and index changed
	 */
	private boolean scanPath( String path, FormDataLoader entryReader ) {
		// jrt is the only key not checked on the file system. refreshEntry recognizes its index by
		// the null file.
		if( jrtPrefix.equals( path ) ) {
			long timestamp = getJrtTimestamp();

			FormItem[] entries = scanJrt( entryReader );
			if( entries == null )
				return false;

			// create entry index and add it
			FileIndex fileIndex = new FileIndex( entries, timestamp );
			synchronized( this ) {
				this.entries.put( path, fileIndex );
				entryCache = null;
			}
			return true;
		}

		File file = new File( path );
		// The timestamp is read before scanning, so a change during the scan shows up as a
		// mismatch on the next refresh.
		if( file.isFile() ) {
			// remember timestamp of archive before scanning it
			long timestamp = file.lastModified();

			// scan archive for classes
			FormItem[] entries = scanJar( file, entryReader );
			// scanJar returns null only when interrupted; read errors yield the entries read so
			// far.
			if( entries == null )
				return false;

			// create entry index and add it
			FileIndex fileIndex = new FileIndex( file, entries, timestamp );
			synchronized( this ) {
				this.entries.put( path, fileIndex );
				entryCache = null;
			}
			return true;
		}

		if( file.isDirectory() ) {
			// The map stays local until it is stored, so a fresh lock object suffices. Null means
			// the scan was interrupted.
			HashMap<File, FormDataSnapshot> dataMap = scanDirectory( file, entryReader, new Object() );
			if( dataMap == null )
				return false;

			// create entry index and add it
			FileIndex fileIndex = new FileIndex( file, dataMap );
			synchronized( this ) {
				entries.put( path, fileIndex );
				entryCache = null;
			}
			return true;
		}

		return false;
	}

	/**
	 * Refreshes this list by removing paths that no longer exist,
	 * adding new paths and updating changed archives or directories.
	 *
	 * @param listener    callback for scanned paths or {@code null}
	 * @param entryReader reads a class in an archive or directory
	 */
	protected boolean refresh( NameListener listener, FormDataLoader entryReader ) {
		// Returns true when this list or any parent changed. A list that was still unloaded is
		// scanned completely and always reported as changed.
		boolean changed = false;

		// first refresh parent list
		if( parent != null )
			changed |= parent.refresh( listener, entryReader );

		boolean empty;
		synchronized( this ) {
			empty = (entries == null);
		}

		// scan all, if this list is not loaded
		if( empty ) {
			scanAll( listener, entryReader );
			return true;
		}

		Thread currentThread = Thread.currentThread();
		if( currentThread.isInterrupted() )
			return false;

		String[] paths = existingPaths();
		boolean modified = false;

		// get list of registered paths
		Map.Entry<String, FileIndex>[] oldEntries;
		synchronized( this ) {
			// Iterates over a copy, so entries can be removed below while other threads read the
			// map under the lock.
			oldEntries = entries.entrySet().toArray( new Map.Entry[entries.size()] );
		}

		for( Map.Entry<String, FileIndex> entry : oldEntries ) {
			if( currentThread.isInterrupted() )
				break;

			String key = entry.getKey();
			// Paths that getPaths no longer returns, or that no longer exist on disk, are dropped.
			if( !StringUtils.contains( paths, key ) ) {
				// if not in new paths, remove it
				synchronized( this ) {
					entries.remove( key );
					entryCache = null;
				}
				modified = true;
				continue;
			}

			if( listener != null )
				listener.onNameChanged( key );

			// refresh classes in archive or directory
			if( refreshEntry( entry.getValue(), entryReader ) )
				modified = true;
		}

		// scan for new paths
		for( String path : paths ) {
			// skip existing paths
			boolean contains;
			synchronized( this ) {
				contains = entries.containsKey( path );
			}
			if( contains )
				continue;

			if( currentThread.isInterrupted() )
				break;

			if( listener != null )
				listener.onNameChanged( path );

			if( scanPath( path, entryReader ) )
				modified = true;
		}

		// save to disk
		if( modified )
			saveCache();

		changed |= modified;

		return changed;
	}

	/**
	 * Refreshes classes in an archive or directory by
	 * removing deleted classes and updating new or changed classes.
	 */
	private boolean refreshEntry( FileIndex fileIndex, FormDataLoader entryReader ) {
		boolean changed = false;

		File file = fileIndex.file;
		if( file == null ) {
			// refresh jrt url
			long timestamp = getJrtTimestamp();
			// A jrt timestamp of 0 means it could not be read, so only a change to or from 0
			// triggers a rescan.
			if( timestamp != fileIndex.timestamp ) {
				// scan jrt file system for changed or added classes
				FormItem[] entries = scanJrt( entryReader );
				if( entries == null )
					return false;

				synchronized( this ) {
					fileIndex.timestamp = timestamp;
					fileIndex.entries = entries;
					fileIndex.entriesByName = null;
					changed = true;
				}
			}
		} else if( file.isFile() ) {
			// reset timestamp for archive if directory map exists
			if( fileIndex.entriesByFile != null ) {
				synchronized( this ) {
					fileIndex.entriesByFile = null;
					fileIndex.timestamp = -1;
					changed = true;
				}
			}

			// refresh archive url
			if( file.lastModified() != fileIndex.timestamp ) {
				// remember timestamp of archive before scanning it
				long timestamp = file.lastModified();

				// scan archive for changed or added classes
				FormItem[] entries = scanJar( file, entryReader );
				if( entries == null )
					return false;

				synchronized( this ) {
					fileIndex.timestamp = timestamp;
					fileIndex.entries = entries;
					fileIndex.entriesByName = null;
					changed = true;
				}
			}
		} else if( file.isDirectory() ) {
			// refresh directory url

			boolean hasRemoved = false;
			Map.Entry<File, FormDataSnapshot>[] dataEntries;
			String[] ignoredPrefixes = null;
			boolean ignoredPrefixesScanned = false;
			synchronized( this ) {
				// if map does not yet exist, but "file" exists as directory,
				// create a new map for the entries of this directory
				if( fileIndex.entriesByFile == null ) {
					fileIndex.timestamp = 0;
					fileIndex.entriesByFile = new HashMap<>();
					fileIndex.entriesByFile.put( file, new FormDataSnapshot( FormItem.EMPTY, "", 0, 0 ) );
				}

				// Copied because refreshDirectory adds new subdirectories to entriesByFile while
				// this loop runs. Those are freshly scanned and need no refresh here.
				dataEntries = fileIndex.entriesByFile.entrySet().toArray( new Map.Entry[fileIndex.entriesByFile.size()] );
			}

			for( Map.Entry<File, FormDataSnapshot> entry : dataEntries ) {
				File dir = entry.getKey();
				if( !dir.exists() ) {
					// remove if directory does no longer exist
					synchronized( this ) {
						fileIndex.entriesByFile.remove( dir );
						hasRemoved = true;
					}
				} else {
					FormDataSnapshot data = entry.getValue();
					// The directory time alone misses files modified in place, so the checksum of
					// the child times is compared as well.
					if( dir.lastModified() != data.createdTime || directoryTimestamp( dir ) != data.savedTime ) {
						// get package names only once
						if( !ignoredPrefixesScanned ) {
							ignoredPrefixesScanned = true;
							ignoredPrefixes = getIgnoredPrefixes( fileIndex.file );
						}

						refreshDirectory( dir, data, ignoredPrefixes, fileIndex.entriesByFile, entryReader );
						// Also set for every refreshed directory, so the entries are flattened
						// again whenever any directory's items changed.
						hasRemoved = true;
					}
				}
			}

			if( hasRemoved ) {
				synchronized( this ) {
					fileIndex.flattenEntries();
					fileIndex.entriesByName = null;
					changed = true;
				}
			}
		}

		return changed;
	}

	/**
	 * Refreshes classes in a directory by removing deleted classes
	 * and adding/updating new or changed classes.
	 */
	private void refreshDirectory( File parentDir, FormDataSnapshot dirData, String[] ignoredPrefixes, HashMap<File, FormDataSnapshot> dataMap, FormDataLoader entryReader ) {
		// createdTime is read before listing, so a change during the scan is caught on the next
		// refresh.
		long createdTime = parentDir.lastModified();
		String[] files = parentDir.list();
		// A vanished directory keeps its map entry but loses its items. The next refresh removes
		// it once exists() is false.
		if( files == null ) {
			// if directory does not exist (anymore),
			// reset directory data and remember directory as unscanned
			synchronized( this ) {
				dirData.items = FormItem.EMPTY;
				dirData.createdTime = createdTime;
				dirData.savedTime = 0;
			}
			return;
		}

		Thread currentThread = Thread.currentThread();

		TimestampChecksum timestamps = new TimestampChecksum();
		ArrayList<FormItem> entries = null;
		for( int i = 0; i < files.length; i++ ) {
			// Interrupts are checked every 1024 files, starting with the first. Returning here
			// leaves dirData untouched, so its old times still differ and the next refresh tries
			// again.
			if( ((i & 1023) == 0) && currentThread.isInterrupted() )
				return;

			String name = files[i];

			File file = new File( parentDir, name );
			timestamps.addTimestamp( file.lastModified() );

			if( file.isDirectory() ) {
				// ignore ".git"/".hg"/".svn" directories
				if( isVcsDirectory( name ) )
					continue;

				boolean skip;
				synchronized( this ) {
					// Known subdirectories are refreshed through their own map entries, so only
					// new ones are scanned here. scanDirectoryEntries stores them in dataMap under
					// this lock.
					skip = dataMap.containsKey( file );
				}
				if( skip )
					continue;

				// scan new subdirectory
				if( !scanDirectoryEntries( file, joinPath( dirData.name, name ), ignoredPrefixes, dataMap, entryReader, this ) )
					return;
			} else {
				if( entryReader.isKnown( name ) )
					continue;

				// skip excluded entries
				String classResourceName = joinPath( dirData.name, name );
				if( entryReader.isCompatible( classResourceName, this ) )
					continue;

				try {
					FormItem entry = entryReader.readFile( classResourceName, file );

					if( entries == null )
						entries = new ArrayList<>( files.length - i );

					entries.add( entry );
				} catch( IOException | RuntimeException ex ) {
					// ignore unreadable entry
				}
			}
		}

		// update state in directory data
		synchronized( this ) {
			dirData.items = (entries != null) ? entries.toArray( new FormItem[entries.size()] ) : FormItem.EMPTY;
			dirData.createdTime = createdTime;
			dirData.savedTime = timestamps.getValue();
		}
	}

	/**
	 * Get last modification date of "jrt:/" file system.
	 */
	private long getJrtTimestamp() {
		try {
			Path path = Paths.get( URI.create( "jrt:/" ) );
			return Files.getLastModifiedTime( path ).toMillis();
		} catch( Exception ex ) {
			return 0;
		}
	}

	/**
	 * Read all classes in "jrt:/" file system.
	 */
	private FormItem[] scanJrt( FormDataLoader entryReader ) {
		ArrayList<FormItem> entries = new ArrayList<>( 10000 );

		try {
			Path[] jrtRoot;
			// From Java 13 on, modules are listed directly under the jrt root; before that, they
			// are under /modules.
			try( Stream<Path> files = Files.list( Paths.get( new URI( (PlatformInfo.getJavaVersion() >= PlatformInfo.makeVersion( 13, 0, 0, 0 )) ? "jrt:/" : "jrt:/modules" ) ) ) ) {
				jrtRoot = files.toArray( Path[]::new );
			}
			for( Path moduleFile : jrtRoot ) {
				// read names from module-info.class in module directory
				String[] moduleNames = readModuleNames( moduleFile );

				// collect all files in module directory
				Files.walkFileTree( moduleFile, new ClassFileVisitor( this, entryReader, moduleNames, entries ) );
			}
		} catch( Exception ex ) {
			// keep entries collected so far
		}

		// Never returns null; after a failure, whatever was collected before it is returned.
		return entries.toArray( new FormItem[entries.size()] );
	}

	/**
	 * Read all classes in an archive file.
	 */
	private FormItem[] scanJar( File file, FormDataLoader entryReader ) {
		ArrayList<FormItem> entries = new ArrayList<>();

		// scan archive for classes
		try( ZipFile zipFile = new ZipFile( file ) ) {
			entries.ensureCapacity( zipFile.size() );

			// read names in module-info.class
			String[] moduleNames = readModuleNamesFromJar( zipFile );

			int count = 0;

			Thread currentThread = Thread.currentThread();
			for( Enumeration<? extends ZipEntry> e = zipFile.entries(); e.hasMoreElements(); ) {
				// With ++count the first interrupt check happens at the 1024th entry. Returning
				// null discards the partial result, so the archive is not indexed as if complete.
				if( ((++count & 1023) == 0) && currentThread.isInterrupted() )
					return null;

				ZipEntry ze = e.nextElement();

				String classResourceName = ze.getName();
				if( ze.isDirectory()
					|| classResourceName.startsWith( "META-INF/" )
					|| entryReader.isKnown( classResourceName )
					|| entryReader.isCompatible( classResourceName, this ) )
					continue;

				// skip entries whose package is not listed in the module
				if( !matchesPackage( moduleNames, classResourceName ) )
					continue;

				try {
					// read class file and add it to the list
					FormItem entry = entryReader.readZipEntry( classResourceName, zipFile, ze );
					entries.add( entry );
				} catch( IOException | RuntimeException ex ) {
					// ignore unreadable entry
				}
			}
		} catch( Exception ex ) {
			// keep entries collected so far
		}

		return entries.toArray( new FormItem[entries.size()] );
	}

	/**
	 * Scan a directory for classes and for subdirectory entries.
	 */
	private HashMap<File, FormDataSnapshot> scanDirectory( File dir, FormDataLoader entryReader, Object dataLock ) {
		HashMap<File, FormDataSnapshot> dataMap = new HashMap<>();
		if( !dir.isDirectory() )
			return dataMap;

		// Null only when this top-level scan was interrupted. An interrupted subdirectory is just
		// left out of the map.
		if( !scanDirectoryEntries( dir, "", getIgnoredPrefixes( dir ), dataMap, entryReader, dataLock ) )
			return null;

		return dataMap;
	}

	/**
	 * META-INF is skipped only at the top level, where the package name is exactly "META-INF".
	 * Each directory is stored after its subdirectories, together with the timestamps refreshEntry
	 * later compares.
	 */
	private boolean scanDirectoryEntries( File dir, String packageName, String[] ignoredPrefixes, HashMap<File, FormDataSnapshot> dataMap, FormDataLoader entryReader, Object dataLock ) {
		// don't scan "META-INF" directories
		if( packageName.equals( "META-INF" ) )
			return true;

		String[] files = dir.list();
		if( files == null )
			return true;

		Thread currentThread = Thread.currentThread();

		long createdTime = dir.lastModified();
		TimestampChecksum timestamps = new TimestampChecksum();

		ArrayList<FormItem> entries = null;
		for( int i = 0; i < files.length; i++ ) {
			if( ((i & 1023) == 0) && currentThread.isInterrupted() )
				return false;

			String name = files[i];

			File file = new File( dir, name );
			timestamps.addTimestamp( file.lastModified() );

			if( file.isDirectory() ) {
				// ignore ".git"/".hg"/".svn" directories
				if( isVcsDirectory( name ) )
					continue;

				// scan subdirectories recursively
				scanDirectoryEntries( file, joinPath( packageName, name ), ignoredPrefixes, dataMap, entryReader, dataLock );
			} else {
				if( entryReader.isKnown( name ) )
					continue;

				// skip excluded entries
				String classResourceName = joinPath( packageName, name );
				if( entryReader.isCompatible( classResourceName, this ) )
					continue;

				// skip entries whose package is not listed
				if( !matchesPackage( ignoredPrefixes, classResourceName ) )
					continue;

				try {
					// create class file info
					FormItem entry = entryReader.readFile( classResourceName, file );

					if( entries == null )
						entries = new ArrayList<>( files.length - i );

					entries.add( entry );
				} catch( IOException | RuntimeException ex ) {
					// ignore unreadable entry
				}
			}
		}

		// add directory to map
		FormDataSnapshot dirData = new FormDataSnapshot( (entries != null) ? entries.toArray( new FormItem[entries.size()] ) : FormItem.EMPTY, packageName, createdTime, timestamps.getValue() );
		// dataLock is this cache when called from refreshDirectory, whose map is shared.
		// scanDirectory passes a private lock.
		synchronized( dataLock ) {
			dataMap.put( dir, dirData );
		}
		return true;
	}

	private static boolean isVcsDirectory( String name ) {
		if( !name.startsWith( "." ) )
			return false;

		return name.equals( ".git" ) || name.equals( ".hg" ) || name.equals( ".svn" );
	}

	/**
	 * Read list of names in {@code module-info.class} of a module.
	 */
	private static String[] readModuleNames( Path modulePath ) {
		try( InputStream in = Files.newInputStream( modulePath.resolve( "module-info.class" ) ) ) {
			return readClassNames( in );
		} catch( Exception ex ) {
			return null;
		}
	}

	/**
	 * Read list of names in {@code module-info.class} of a module in an archive.
	 */
	private static String[] readModuleNamesFromJar( ZipFile zipFile ) {
		try {
			ZipEntry ze = zipFile.getEntry( "module-info.class" );
			if( ze == null )
				return null;

			try( InputStream in = zipFile.getInputStream( ze ) ) {
				return readClassNames( in );
			}
		} catch( Exception ex ) {
			return null;
		}
	}

	private static String[] getIgnoredPrefixes( File dir ) {
		return null;
	}

	/**
	 * Return the names listed in {@code module-info.class},
	 * sorted by length and then alphabetically.
	 */
	private static String[] readClassNames( InputStream in ) {
		try {
			ArrayList<String> classList = new ArrayList<>();

			ClassReader cfr = new ClassReader( in );
			cfr.accept( new ListItemFactory( 589824, classList ), 0 );

			String[] classArray = classList.toArray( new String[classList.size()] );

			// sort by length and then alphabetically
			// to be able to binary search in matchesPackage()
			Arrays.sort( classArray, (s1, s2) -> {
				int l1 = s1.length();
				int l2 = s2.length();

				// shorter strings come first
				if( l1 != l2 )
					return l1 - l2;

				// sort alphabetically
				return s1.compareTo( s2 );
			} );
			return classArray;
		} catch( Exception ex ) {
			return null;
		}
	}

	/**
	 * With a null list every name matches. Otherwise the package part of the resource name, up to
	 * its last '/', must equal one list entry. For "com/a/B.class" that part is "com/a", with
	 * length 5. Names without a '/' or starting with '/' never match. The list must be sorted the
	 * way readClassNames sorts it.
	 */
	static boolean matchesPackage( String[] ignoredPrefixes, String classResourceName ) {
		if( ignoredPrefixes == null )
			return true;

		int classResourceNameLen = classResourceName.lastIndexOf( '/' );
		if( classResourceNameLen <= 0 )
			return false;

		// binarySearch passes each array element as s1 and the null key as item. This lets the
		// comparator check the package prefix of classResourceName without building a substring.
		// It orders by length first, then by the first differing character, which keeps it
		// consistent with the sort order.
		return Arrays.binarySearch( ignoredPrefixes, null, (s1, item) -> {
			// compare by length (packages with different length are not equal)
			int l1 = s1.length();
			if( l1 != classResourceNameLen )
				return l1 - classResourceNameLen;

			// compare s1 (s1.length == classResourceNameLen) with classResourceName
			for( int i = 0, size = s1.length(); i < size; i++ ) {
				if( s1.charAt( i ) != classResourceName.charAt( i ) )
					return s1.compareTo( classResourceName );
			}

			// both are equal
			return 0;
		} ) >= 0;
	}

	/**
	 * Create a simple checksum for the last modified dates of all files in a directory.
	 */
	private static long directoryTimestamp( File dir ) {
		String[] files = dir.list();
		if( files == null )
			return 0;

		TimestampChecksum dirVal = new TimestampChecksum();

		for( String name : files ) {
			File file = new File( dir, name );
			dirVal.addTimestamp( file.lastModified() );
		}

		return dirVal.getValue();
	}

	/**
	 * An empty first part is the root package, so no leading '/' is added: ("", "a") gives "a",
	 * and ("com", "a") gives "com/a".
	 */
	private static String joinPath( String path1, String path2 ) {
		return path1.isEmpty()
			? path2
			: path1 + '/' + path2;
	}

//---- cache file ---------------------------------------------------------

	private synchronized void saveCache() {
		File cacheFile = getCacheFile();
		try(
			FileOutputStream fileOut = new FileOutputStream( cacheFile );
			ObjectOutputStream out = new ObjectOutputStream( new BufferedOutputStream( fileOut ) )
		) {
			// loadCache reads this layout back in the same order: formatVersion, signature,
			// FileIndex format byte, count, then key and FileIndex pairs. Changing one side
			// requires changing the other. A write failure deletes the file so no partial cache is
			// loaded.
			out.writeInt( formatVersion );
			out.writeInt( signature );
			out.writeByte( 1 ); // format version for FileIndex

			out.writeInt( entries.size() );
			for( Map.Entry<String, FileIndex> entry : entries.entrySet() ) {
				out.writeObject( entry.getKey() );
				entry.getValue().writeTo( out );
			}
		} catch( IOException ex ) {
			// delete invalid cache file
			cacheFile.delete();
		}
	}

	@SuppressWarnings("unchecked")
	private LinkedHashMap<String, FileIndex> loadCache( FormDataLoader entryReader ) {
		File cacheFile = getCacheFile();
		if( !cacheFile.exists() )
			return null;

		try(
			FileInputStream fileIn = new FileInputStream( cacheFile );
			ObjectInputStream in = new ObjectInputStream( new BufferedInputStream( fileIn ) )
		) {
			// A different formatVersion or signature makes the cache ignored, so scanAll rescans
			// all paths.
			if( in.readInt() != formatVersion || in.readInt() != signature )
				return null;

			int fileIndexFormatVersion = in.readByte();
			// An unknown FileIndex format is reported as corruption. Being an IOException, it also
			// ends in null.
			if( fileIndexFormatVersion != 1 )
				throw new StreamCorruptedException();

			int size = in.readInt();
			// size + size/3 keeps the map under its 0.75 load factor. For example, 30 entries give
			// capacity 40, and 40 * 0.75 = 30, so the map never rehashes while filling.
			LinkedHashMap<String, FileIndex> entries = new LinkedHashMap<>( size + size / 3 );
			for( int i = 0; i < size; i++ )
				entries.put( (String) in.readObject(), new FileIndex( in, entryReader ) );

			return entries;
		} catch( IOException | ClassNotFoundException ex ) {
			return null;
		}
	}

	private File getCacheFile() {
		File cacheDir = ApplicationAccess.getInstance().getUserLibraryFolder().getFile();
		return new File( cacheDir, getCacheFileName() );
	}

//---- misc ---------------------------------------------------------------

	/**
	 * Get the paths of this {@link ClassIndexCache} without non-existing paths.
	 */
	protected String[] existingPaths() {
		String[] paths = getPaths();
		if( paths.length == 0 )
			return paths;

		ArrayList<String> existingPaths = new ArrayList<>( paths.length );
		for( String path : paths ) {
			// "jrt:" is not a file path, so it is kept without an existence check.
			if( jrtPrefix.equals( path )
				|| new File( path ).exists() )
				existingPaths.add( path );
		}
		// Returns the same array when nothing was dropped.
		return (existingPaths.size() == paths.length)
			? paths
			: existingPaths.toArray( new String[existingPaths.size()] );
	}

//---- to be overridden / implemented by subclasses -----------------------

	public abstract void clearState();

	protected abstract String[] getPaths();

	protected abstract String getCacheFileName();

	protected abstract String getDisplayName();

//---- debugging stuff ----------------------------------------------------

	private void printPaths( String[] paths ) {
		DateFormat dateFormat = DateFormat.getDateTimeInstance( DateFormat.MEDIUM, DateFormat.MEDIUM );
		System.out.println( "---- " + getDisplayName() + " (" + dateFormat.format( new Date() ) + ") ----" );
		for( int i = 0; i < paths.length; i++ )
			System.out.println( i + ": " + paths[i] );
		System.out.println( "----" );
	}

	private static void printTimestamps( File file, long time, long dirVal ) {
		DateFormat dateFormat = DateFormat.getDateTimeInstance( DateFormat.MEDIUM, DateFormat.MEDIUM );
		long mod = file.lastModified();
		System.out.println( file );
		System.out.println( "  cached:  " + dateFormat.format( new Date( time ) ) );
		System.out.println( "  current: " + dateFormat.format( new Date( mod ) ) );
		System.out.println( (mod == time) ? " equal" : " not equal" );
		if( file.isDirectory() ) {
			long dirVal2 = directoryTimestamp( file );
			System.out.println( "  cached:  " + dirVal );
			System.out.println( "  current: " + dirVal2 );
			System.out.println( (dirVal2 == dirVal) ? " equal" : " not equal" );
		}
	}
}
