package com.garvodor;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.WeakHashMap;

/**
 * Helps to load project classes.
 * Handles class path and package resources.
 */
class ClassPathClassLoader extends DesignClassLoader {

	/**
	 * Paths are kept by reference or clone as set by the constructor and setters; any change must
	 * go through the setters so that invalidate() runs.
	 */
	private String[] classPath;
	private String extraPath;
	private String[] dirPaths;
	private String[] dirPackages;

	private final HashMap<File,ClassPathEntry> fileEntries = new HashMap<>();
	private ClassPathEntry[] entries;
	private boolean stale;

	private WeakHashMap<Class<?>,String> definedNames;

	// class file version of the running JVM (major << 16 + minor), or 0 if unknown
	private static final int classVersion;

	static {
		// Stays 0 if the property is missing or not "major.minor", which turns off the version
		// rewrite in defineFromResource. E.g. "52.0" gives (52 << 16) + 0 = 3407872.
		int version = 0;
		try {
			StringTokenizer st = new StringTokenizer(System.getProperty("java.class.version"), ".");
			version = (Integer.parseInt(st.nextToken()) << 16) + Integer.parseInt(st.nextToken());
		} catch (Exception ex) {
			// ignore
		}
		classVersion = version;
	}


	ClassPathClassLoader(String[] classPath, String[] dirPaths, String[] dirPackages, ClassLoader parent) {
		super(parent);

		// The class path is cloned, so later edits to the caller's array have no effect. dirPaths
		// and dirPackages are kept by reference.
		this.classPath = classPath.clone();
		this.dirPaths = dirPaths;
		this.dirPackages = dirPackages;

		// before we open jars, clean up old closed entries in jar file cache
		JarFileCache.purgeCache();
	}

	/**
	 * @return cloned array of the class path file names
	 */
	String[] getClassPath() {
		return classPath.clone();
	}

	synchronized void setClassPath(String[] classPath) {
		// An equal path keeps the current entries and leaves the loader not stale.
		if (Arrays.equals(this.classPath, classPath))
			return;

		this.classPath = classPath.clone();
		invalidate();
	}

	synchronized void setExtraPath(String extraPath) {
		this.extraPath = extraPath;
		invalidate();
	}

	/**
	 * Set a new list of class directories.
	 * Nothing happens if the lists are equal to the current lists.
	 *
	 * @param dirPaths not cloned - must not be modified after this call
	 * @param dirPackages not cloned - must not be modified after this call
	 */
	public void setDirectories(String[] dirPaths, String[] dirPackages) {
		if (Arrays.equals(this.dirPaths, dirPaths) &&
				Arrays.equals(this.dirPackages, dirPackages))
			return;

		this.dirPaths = dirPaths;
		this.dirPackages = dirPackages;
		invalidate();
	}

	/**
	 * Does nothing until entries were first built. Otherwise the loader stays stale from now on,
	 * entries are rebuilt at once, and cached entries for files no longer on the path are dropped.
	 */
	private synchronized void invalidate() {
		if (entries == null)
			return;

		stale = true;
		entries = null;

		rebuildEntries();

		// remove unused entries
		fileEntries.values().removeIf(entry -> !StringUtils.contains(entries, entry));
	}

	/**
	 * Build the list of ClassPathEntry entries.
	 * Calling this method while the list exists does nothing.
	 */
	private synchronized void rebuildEntries() {
		if (entries != null)
			return;

		ArrayList<ClassPathEntry> list = new ArrayList<>(classPath.length + 10);

		// add class directories as PrefixedFileRoot
		if (dirPaths != null) {
			// dirPackages must be at least as long as dirPaths; index i pairs a directory with its
			// package prefix.
			for (int i = 0; i < dirPaths.length; i++)
				list.add(new PrefixedFileRoot(new File(dirPaths[i]), dirPackages[i]));
		}

		File[] files = new File[classPath.length];
		for (int i = 0; i < classPath.length; i++)
			files[i] = new File(classPath[i]);

		// add class path and manifest class paths to list
		addEntries(list, files);

		// add extra file
		if (extraPath != null)
			addEntries(list, new File[] { new File(extraPath) });

		entries = list.toArray(new ClassPathEntry[list.size()]);
	}

	/**
	 * Add class and resource roots to list of ClassPathEntry for passed files.
	 * Also adds paths from manifest Class-Path. 
	 */
	private void addEntries(ArrayList<ClassPathEntry> list, File[] files) {
		// fileEntries survives rebuilds, so an unchanged file keeps its entry and stamps. The
		// contains check skips duplicates and stops manifest Class-Path cycles from recursing
		// forever.
		for (File file : files) {
			ClassPathEntry entry = fileEntries.get(file);
			if (entry == null) {
				entry = new ClassPathEntry(file);
				fileEntries.put(file, entry);
			}  else if (list.contains(entry))
				continue; // entry already exists

			list.add(entry);

			// add entries from manifest Class-Path
			File[] more = entry.getManifestClassPath();
			if (more != null)
				addEntries(list, more);
		}
	}

	/**
	 * Checks whether any entry of the class path has been modified.
	 * Once stale is set, it stays set and this method returns true.
	 */
	boolean isModified() {
		if (stale)
			return true;

		if (entries == null)
			return false;

		// check if modified
		for (ClassPathEntry entry : entries)
			if (entry.isValid())
				return (stale = true);

		return false;
	}

	@Override
	protected synchronized Class<?> loadClass(String name, boolean resolve)
		throws ClassNotFoundException
	{
		// Names accepted by ProjectClassLoaders are searched in this loader chain. All other names
		// go to normal parent delegation after listeners are told.
		if (ProjectClassLoaders.shouldHandle(name))
			return loadClassWithParent(name, resolve);
		else {
			// notify listeners that we have blocked a class
			ProjectClassLoaders.notifyListeners(this, name);

			// delegate to parent
			return super.loadClass(name, resolve);
		}
	}

	/** loads class from a parent ClassPathClassLoader first, then from this loader */
	private Class<?> loadClassWithParent(String name, boolean resolve)
		throws ClassNotFoundException
	{
		Class<?> c = findLoadedClass(name);
		if(c != null)
			return c;

		try {
			// A parent ClassPathClassLoader is asked first, so a class it can load is shared
			// rather than defined twice here. A miss there falls through to findClass.
			ClassLoader parent = getParent();
			if(parent instanceof ClassPathClassLoader)
				c = ((ClassPathClassLoader)parent).loadClassWithParent(name, resolve);
		} catch (ClassNotFoundException e) {
			// ignore
		}

		if(c == null)
			c = findClass(name);

		if(resolve)
			resolveClass(c);

		return c;
	}

	@Override
	protected Class<?> findClass(String name) throws ClassNotFoundException {
		// open class file
		String classFileName = name.replace('.', '/').concat(".class");
		// Class files under class directories are skipped, so classes come only from class path
		// and extra path entries.
		Resource resource = findResourceEntry(classFileName);
		if (resource == null)
			throw new ClassNotFoundException(name);

		try {
			return defineFromResource(name, resource);
		} catch (IOException ex) {
			throw new ClassNotFoundException(name, ex);
		}
	}

	private Class<?> defineFromResource(String className, Resource resource)
			throws IOException
	{
		// read class
		byte[] b = ClassTransformer.transform(className, resource.getBytes());

		// fix class version
		if (b.length >= 8 && classVersion != 0) {
			// Class file bytes 4-5 hold the minor version and 6-7 the major, combined as major <<
			// 16 | minor. A newer class is relabelled with the running JVM's version. E.g. 55.0 on
			// a 52.0 JVM gets bytes 6-7 = 0,52 and 4-5 = 0,0.
			int version = ((b[6] & 0xff) << 24) | ((b[7] & 0xff) << 16) |
					      ((b[4] & 0xff) << 8)  | ( b[5] & 0xff);
			if (version > classVersion) {
				b[6] = (byte) ((classVersion >> 24) & 0xff);
				b[7] = (byte) ((classVersion >> 16) & 0xff);
				b[4] = (byte) ((classVersion >> 8) & 0xff);
				b[5] = (byte) (classVersion & 0xff);
			}
		}

		// define package if not yet defined
		int pos = className.lastIndexOf('.');
		if (pos >= 0) {
			String packageName = className.substring(0, pos);
			if (getPackage(packageName) == null) {
                // Defined without spec or implementation attributes, so getPackage returns a
                // package for these classes.
                definePackage(packageName, null, null, null, null, null, null, null);
			}
		}

		// define class
		return defineClass(className, b, 0, b.length);
	}

	@Override
	protected URL findResource(String name) {
		Resource resource = findResourceEntry(name);
		return (resource != null) ? resource.getURL() : null;
	}

	@Override
	protected Enumeration<URL> findResources(String name) {
		boolean isClass = name.endsWith(".class");

		// find resources one by one
		ArrayList<URL> resources = new ArrayList<>();

		rebuildEntries();

		// Uses the same order and skip rule as findResourceEntry, but collects every match, not
		// just the first.
		for (ClassPathEntry entry : entries) {
			// ignore class files in class directories
			if(isClass && entry instanceof PrefixedFileRoot)
				continue;

			Resource resource = entry.getResource(name);
			if(resource == null)
				continue;

			URL u = resource.getURL();
			if (u != null)
				resources.add(u);
		}

		return Collections.enumeration(resources);
	}

	boolean hasResource(String name) {
		return findResourceEntry(name) != null;
	}

	private Resource findResourceEntry(String name) {
		// Entries are built lazily; the first entry holding the name wins, and class directories
		// come first.
		rebuildEntries();

		// test class
		boolean isClass = name.endsWith(".class");

		// find resource
		for (ClassPathEntry entry : entries) {
			// ignore class files in class directories
			if(isClass && entry instanceof PrefixedFileRoot)
				continue;

			Resource resource = entry.getResource(name);
			if(resource != null)
				return resource;
		}

		return null;
	}

	/**
	 * Define a new class generated from the given class under a new unique name.
	 * The generated class is remembered and reused on subsequent calls.
	 */
	synchronized Class<?> defineRenamedClass(Class<?> c) {
		if(definedNames == null)
			definedNames = new WeakHashMap<>();

		// return already defined class
		String newName = definedNames.get(c);
		// A remembered name that no longer loads is generated again below.
		if(newName != null) {
			try {
				return loadClass(newName);
			} catch (ClassNotFoundException ex) {
				// ignore
			}
		}

		// generate a non-existing class name
		long tim = System.currentTimeMillis();
		// Suffixes are millisecond stamps tim to tim+999; the loop stops at the first name this
		// loader cannot load.
		for(int i = 0; i < 1000; i++) {
			newName = c.getName() + '_' + (tim + i);
			if(!classExists(newName))
				break;
		}

		byte[] b = ProxyGenerator.generateProxy(c, newName);
		// A null name lets defineClass take the name from the generated bytes.
		Class<?> cls = defineClass(null, b, 0, b.length);
		// Keys are weak, so the mapping disappears together with the source class.
		definedNames.put(c, newName);
		return cls;
	}

	private boolean classExists(String name) {
		try {
			loadClass(name);
			return true;
		} catch(ClassNotFoundException ex) {
			return false;
		}
	}

	/**
	 * Load a class from this loader or, if not able to find the class,
	 * generate and define it.
	 */
	Class<?> loadClassOrGenerate(String className) {
		try {
			return loadClass(className);
		} catch(ClassNotFoundException ex) {
			// A class that cannot be found is replaced by an empty generated class of the same
			// name, so callers always get a Class.
			byte[] b = ProxyGenerator.createEmptyClass(className);
			return defineClass(className, b, 0, b.length);
		}
	}
}
