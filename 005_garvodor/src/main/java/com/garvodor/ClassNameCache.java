package com.garvodor;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Special cache for all available class names.
 * Provides searches for named or filtered classes.
 * <p>
 * Supports separate caches for Java runtime boot path and for
 * application/project classes. The latter uses the former as parent.
 * For each design context an application/project cache is created.
 * There is only one boot cache for all design contexts.
 */
abstract class ClassNameCache {
  // static boot cache
  static final BootClassNameCache BOOT_CACHE = new BootClassNameCache();

  // application/project caches (keyed by design context)
  private static WeakHashMap<FormProject, ClassNameCache> loaderCaches;

  /**
   * Returns the project cache for the design context, creating and storing it on first request. A
   * null loader is replaced by the application's design context.
   */
  static ClassNameCache forLoader(FormProject loader) {
    if (loader == null)
      loader = AppContext.getInstance().getContext((Object) null);

    // The map is created lazily on the first call.
    if (loaderCaches == null)
      loaderCaches = new WeakHashMap<FormProject, ClassNameCache>();
    ClassNameCache cache = loaderCaches.get(loader);
    if (cache == null) {
      cache = new ProjectClassNameCache(loader);
      loaderCaches.put(loader, cache);
    }
    return cache;
  }

  private static final boolean verbose = false;
  /**
   * Written first in the cache file. readCache ignores a file whose magic number or version
   * differs, so VERSION must change whenever the stream layout of roots, entries or classes
   * changes.
   */
  private static final int MAGIC_NUMBER = 1967551998;
  private static final int VERSION = 6;

  private final ClassNameCache parent;
  /**
   * Null until load() starts. Keys are class path entries in insertion order, which decides which
   * root wins in findClass.
   */
  private LinkedHashMap<String, ClassPathRoot> roots; // synchronize on this
  /**
   * Snapshot of roots.values() for lookups. It is set to null on every change of roots and rebuilt
   * lazily.
   */
  private ClassPathRoot[] rootArray; // synchronize on this

  protected ClassNameCache(ClassNameCache parent) {
    this.parent = parent;
  }

  protected ClassNameCache getParent() {
    return parent;
  }

  /**
   * Subclasses fill the root list here. getRoots() is iterated without a null check, so this must
   * run before loading or scanning.
   */
  public abstract void prepare();

  protected abstract String[] getRoots();
  protected abstract String getCacheFileName();

  /**
   * Find classes matching the given static filter.
   * For each class in static filter calls the {@link ClassNameFilter#acceptClass(ClassInfo2)}
   * of the transient filter. Returns all matching classes.
   */
  synchronized ClassInfo2[] findClasses(final ClassNameFilter filter)
  {
    // Callers see no classes before loading has begun, instead of failing.
    if (roots == null)
      return ClassInfo2.EMPTY; // for load()

    ArrayList<ClassInfo2> list = new ArrayList<ClassInfo2>();

    // Parent classes are collected first, so boot classes come before project classes in the
    // result.
    if (parent != null)
      parent.collectClasses(filter, list);

    collectClasses(filter, list);

    return list.toArray(new ClassInfo2[list.size()]);
  }

  /**
   * Called on the parent while the child's lock is held, so the child's lock is always taken
   * before the parent's.
   */
  private synchronized void collectClasses(final ClassNameFilter filter, final ArrayList<ClassInfo2> list)
  {
    for (ClassPathRoot root : roots.values()) {
      for (ClassInfo2 cls : root.classes) {
        if (filter.accept(this, cls))
          list.add(cls);
      }
    }
  }

  /**
   * Find classes by the given names and filter them with given transient filter.
   * <p>
   * Always returns classes in given order (which is not necessarily the order of classes returned
   * by {@link #findClasses(ClassNameFilter)}).
   */
  synchronized ClassInfo2[] findNamedClasses(String[] names, ClassNameFilter filter)
  {
    if (roots == null)
      return ClassInfo2.EMPTY; // for load()

    ArrayList<ClassInfo2> list = new ArrayList<ClassInfo2>();

    // Unknown names and rejected classes are skipped, so the result can be shorter than names.
    for (String name : names) {
      ClassInfo2 cls = findClass(name);
      if (cls != null && filter.accept(this, cls))
        list.add(cls);
    }

    return list.toArray(new ClassInfo2[list.size()]);
  }

  /**
   * Check recursively super classes.
   */
  boolean matchesSuperName(ClassInfo2 cls, String superName)
  {
    // A class matches its own name. The walk follows superclasses through findClass and returns
    // false at a superclass not found in this cache or its parent.
    if (superName.equals(cls.className))
      return true;
    if (cls.superName == null)
      return false;
    if (superName.equals(cls.superName))
      return true;

    cls = findClass(cls.superName);
    if (cls == null)
      return false;

    // note: recursive call
    return matchesSuperName(cls, superName);
  }

  /**
   * Checks only interfaces declared directly on the class and its superclasses. Interfaces
   * extended by those interfaces are not followed. A superclass missing from the cache ends the
   * search with false.
   */
  boolean matchesInterfaceName(ClassInfo2 cls, String interfaceName)
  {
    // check interfaces
    if (cls.interfaces != null) {
      for (String ifaceName : cls.interfaces) {
        if (interfaceName.equals(ifaceName))
          return true;
      }
    }

    // check interfaces recursively in super classes
    if (cls.superName != null) {
      cls = findClass(cls.superName);
      if (cls != null)
        // note: recursive call
        return matchesInterfaceName(cls, interfaceName);
    }

    return false;
  }

  /**
   * Find class by name.
   */
  synchronized ClassInfo2 findClass(final String name)
  {
    // The parent is searched first, so a boot class wins over a project class of the same name.
    // Within this cache the first root in class path order wins.
    if (parent != null) {
      ClassInfo2 cls = parent.findClass(name);
      if (cls != null)
        return cls;
    }

    // Rebuilt lazily after any change to roots has set it to null.
    if (rootArray == null)
      rootArray = roots.values().toArray(new ClassPathRoot[roots.size()]);

    for (ClassPathRoot root : rootArray) {
      ClassInfo2 cls = root.findByName(name);
      if (cls != null)
        return cls;
    }

    return null;
  }

  /**
   * Find root directory or jar file containing a given class.
   * Walks up the hierarchy of parent caches.
   */
  synchronized File locateClassFile(final ClassInfo2 cls)
  {
    // Matches by identity, not by name, so only the instance held by a root is found. Returns the
    // jar file or root directory, not the class file.
    if (parent != null) {
      File file = parent.locateClassFile(cls);
      if (file != null)
        return file;
    }

    if (rootArray == null)
      rootArray = roots.values().toArray(new ClassPathRoot[roots.size()]);

    for (ClassPathRoot root : rootArray) {
      for (ClassInfo2 cls2 : root.classes) {
        if (cls2 == cls)
          return root.root;
      }
    }

    return null;
  }

  /**
   * Runs once per cache. A readable cache file replaces the scan and is then refreshed against the
   * file system. Otherwise every root is scanned and the result is saved.
   */
  private void load(final ClassNameListener listener, final ClassFileReader reader)
  {
    // Loading is claimed under the lock by installing an empty map. Later and concurrent callers
    // return here and see only what has been loaded so far.
    synchronized (this) {
      if (roots != null)
        return; // already initialized

      roots = new LinkedHashMap<String, ClassPathRoot>();
      rootArray = null;
    }

    if (parent != null)
      parent.load(listener, reader);

    Thread currentThread = Thread.currentThread();
    if (currentThread.isInterrupted())
      return;

    // read cache
    LinkedHashMap<String, ClassPathRoot> cachedRoots = readCache();
    // The cache file is only a starting point. refresh() rescans the roots whose timestamps no
    // longer match.
    if (cachedRoots != null) {
      synchronized (this) {
        roots = cachedRoots;
        rootArray = null;
      }

      // refresh in memory
      refresh(listener, reader);
      return;
    }

    // scan class path
    for (String path : getRoots()) {
      // An interrupt stops scanning, but the roots scanned so far are still saved.
      if (currentThread.isInterrupted())
        break;

      listener.processingRoot(path);
      scanPath(path, reader);
    }

    save();
  }

  /**
   * Scan path to directory or jar and add to roots
   */
  private boolean scanPath(String path, final ClassFileReader reader)
  {
    // Returns false for a path that is neither file nor directory, or for an interrupted scan. The
    // path is then not added, so the next refresh treats it as new again.
    File root = new File(path);
    if (root.isFile()) {
      // jar file
      long lastModified = root.lastModified();
      ClassInfo2[] classes = scanJar(root, reader);
      if (classes == null)
        return false;

      ClassPathRoot cpr = new ClassPathRoot(root, classes, lastModified);
      synchronized (this) {
        roots.put(path, cpr);
        rootArray = null;
      }
      return true;

    } else if (root.isDirectory()) {
      // directory
      final Object lock = new Object();
      // A fresh lock guards the new map, which no other thread can reach yet.
      HashMap<File, DirectoryCacheEntry> dirEntries = scanDirectoryTree(root, reader, lock);
      if (dirEntries == null)
        return false;

      ClassPathRoot cpr = new ClassPathRoot(root, dirEntries);
      synchronized (this) {
        roots.put(path, cpr);
        rootArray = null;
      }
      return true;
    }

    return false;
  }

  /**
   * Scan class path and refresh cache in memory.
   */
  void scan(final ClassNameListener listener)
  {
    // On a cache that has never loaded, this performs the full load, including reading the cache
    // file.
    refresh(listener, new ClassFileReader());
  }

  /**
   * Read class path, compare with current cache and refresh changed jar
   * files and directories in memory.
   */
  private void refresh(final ClassNameListener listener, final ClassFileReader reader)
  {
    // The parent is refreshed first. A removed class path entry is dropped, a kept one is
    // rechecked by timestamp and a new one is scanned. The cache file is written only if something
    // changed.
    if (parent != null)
      parent.refresh(listener, reader);

    boolean loaded;
    synchronized (this) {
      loaded = roots != null;
    }
    if (!loaded) {
      load(listener, reader);
      return;
    }

    Thread currentThread = Thread.currentThread();
    if (currentThread.isInterrupted())
      return;

    boolean changed = false;

    // get all current roots
    String[] possibleRoots = getRoots();

    Map.Entry<String, ClassPathRoot>[] entries;
    synchronized (this) {
      // The loop iterates a snapshot because entries are removed from roots inside it.
      entries = roots.entrySet().toArray(new Map.Entry[roots.size()]);
    }
    for (Map.Entry<String, ClassPathRoot> entry : entries) {
      if (currentThread.isInterrupted())
        break;

      String path = entry.getKey();

      // skip if current class path does not contain this path anymore
      if (!StringUtils.contains(possibleRoots, path)) {
        synchronized (this) {
          roots.remove(path);
          rootArray = null;
        }
        changed = true;
        continue;
      }

      listener.processingRoot(path);

      ClassPathRoot cpr = entry.getValue();
      if (refreshRoot(cpr, reader))
        changed = true;
    }

    // check new paths
    for (String path : possibleRoots) {
      boolean exists;
      synchronized (this) {
        exists = roots.containsKey(path);
      }
      if (exists)
        continue; // already handled above
      if (currentThread.isInterrupted())
        break;

      listener.processingRoot(path);
      if (scanPath(path, reader))
        changed = true;
    }

    if (changed)
      save();
  }

  /**
   * Check timestamp and refresh root from jar file or directory.
   */
  private boolean refreshRoot(final ClassPathRoot root, final ClassFileReader reader)
  {
    // Returns true if the root's classes or directory entries changed. A root that switched
    // between jar and directory is converted in place. A root that is now neither keeps its old
    // classes.
    boolean changed = false;
    File file = root.root;

    if (file.isFile()) {
      // refresh from single jar file
      // release memory if the file was a directory
      if (root.dirEntries != null) {
        synchronized (this) {
          root.dirEntries = null;
          // -1 makes the timestamp check below rescan the jar.
          root.lastModified = -1;
          changed = true;
        }
      }

      if (file.lastModified() != root.lastModified) {
        // refresh from jar file
        long lastModified = file.lastModified();
        ClassInfo2[] classes = scanJar(file, reader);
        // An interrupted scan leaves the previous classes in place.
        if (classes == null)
          return false;

        synchronized (this) {
          root.lastModified = lastModified;
          root.classes = classes;
          // release index
          root.nameIndex = null;
          changed = true;
        }
      }

    } else if (file.isDirectory()) {
      // refresh from directory or directory tree

      boolean changed2 = false;

      Map.Entry<File, DirectoryCacheEntry>[] entries;
      synchronized (this) {
        if (root.dirEntries == null) {
          // transition from single jar file to directory tree
          root.lastModified = 0;
          root.dirEntries = new HashMap<File, DirectoryCacheEntry>();
          // Seed entry for the root directory with time 0 and checksum 0, so the loop below sees
          // it as changed and scans it.
          root.dirEntries.put(file, new DirectoryCacheEntry(ClassInfo2.EMPTY, "", 0, 0));
        }
        // Iterates a snapshot because scanDirectory can add entries for new sub-directories.
        entries = root.dirEntries.entrySet().toArray(new Map.Entry[root.dirEntries.size()]);
      }

      for (Map.Entry<File, DirectoryCacheEntry> entry : entries) {
        File dir = entry.getKey();

        // check whether directory still exists
        if (!dir.exists()) {
          synchronized (this) {
            root.dirEntries.remove(dir);
            changed2 = true;
          }
          continue;
        }

        // check whether directory has changed
        DirectoryCacheEntry cacheEntry = entry.getValue();
        // The directory's own time can stay the same when a file inside it is rewritten. The
        // checksum over the files' times catches that case.
        if (dir.lastModified() != cacheEntry.lastModified || computeTimestamp(dir) != cacheEntry.checksum) {
          scanDirectory(dir, cacheEntry, root.dirEntries, reader);
          changed2 = true;
        }
      }

      if (changed2) {
        // aggregate cached classes to single array and invalidate name index
        synchronized (this) {
          root.rebuildClasses();
          root.nameIndex = null; // need to be rebuilt lazily on first use
          changed = true;
        }
      }
    }

    return changed;
  }

  /**
   * Scan single directory and update given directory entry.
   */
  private void scanDirectory(final File dir, final DirectoryCacheEntry entry,
    final HashMap<File, DirectoryCacheEntry> dirEntries, final ClassFileReader reader)
  {
    // The time is taken before listing, so a change during the scan leaves a mismatch for the next
    // refresh.
    long lastModified = dir.lastModified();

    String[] fileNames = dir.list();
    // An unlistable directory is stored as empty with checksum 0.
    if (fileNames == null) {
      synchronized (this) {
        entry.classes = ClassInfo2.EMPTY;
        entry.lastModified = lastModified;
        entry.checksum = 0;
      }
      return;
    }

    Thread currentThread = Thread.currentThread();

    TimestampChecksum checksum = new TimestampChecksum();
    ArrayList<ClassInfo2> list = new ArrayList<ClassInfo2>(fileNames.length);
    for (int i = 0; i < fileNames.length; i++) {
      // The interrupt flag is polled every 1024 entries (i = 0, 1024, 2048, ...). Returning here
      // leaves the entry unchanged.
      if ((i & 1023) == 0 && currentThread.isInterrupted())
        return;

      String name = fileNames[i];
      File file = new File(dir, name);

      // Every entry, including sub-directories, .svn and non-class files, feeds the checksum in
      // listing order, the same way computeTimestamp does.
      checksum.addTimestamp(file.lastModified());

      if (file.isDirectory()) {
        // scan recursive
        if (name.equals(".svn"))
          continue; // ignore SVN directories

        // check whether this sub-directory has a nested entry
        boolean hasNestedEntry;
        synchronized (this) {
          hasNestedEntry = dirEntries.containsKey(file);
        }
        // Only sub-directories without an entry are scanned fully. Known ones have their own entry
        // and are checked by refresh.
        if (!hasNestedEntry) {
          if (!scanDirectoryRecursive(file, entry.packagePrefix + name + '.', dirEntries, reader, this))
            return;
        }

      } else if (name.endsWith(".class")) {
        // convert file name into class name
        String className = toClassName(entry.packagePrefix, name);
        if (ClassFileReader.isNumberedInnerName(className) || isExcluded(className))
          continue;

        // read class description
        try {
          list.add(new ClassInfo2(new FileInputStream(file), reader));
        } catch (IOException ex) {
          // ignore invalid class files
        } catch (RuntimeException ex) {
          // ignore invalid class files
        }
      }
    }

    // Classes, time and checksum are published together under the lock.
    synchronized (this) {
      entry.classes = list.toArray(new ClassInfo2[list.size()]);
      entry.lastModified = lastModified;
      entry.checksum = checksum.getValue();
    }
  }

  /**
   * Scan all class files in a jar file.
   * Returns null if interrupted.
   */
  private ClassInfo2[] scanJar(final File file, final ClassFileReader reader)
  {
    // Returns null only when interrupted. An unreadable or missing jar yields an empty or partial
    // array, which is stored like a full result.
    ArrayList<ClassInfo2> list = new ArrayList<ClassInfo2>();
    ZipFile zipFile = null;
    try {
      zipFile = new ZipFile(file);
      list.ensureCapacity(zipFile.size());

      Thread currentThread = Thread.currentThread();
      int count = 0;

      for (Enumeration<? extends ZipEntry> e = zipFile.entries(); e.hasMoreElements();) {
        // count is incremented first, so the first interrupt check comes at the 1024th entry.
        if ((++count & 1023) == 0 && currentThread.isInterrupted())
          return null;

        ZipEntry zipEntry = e.nextElement();
        String name = zipEntry.getName();
        if (!name.endsWith(".class"))
          continue;

        // convert file name into class name
        String className = name.substring(0, name.length() - ".class".length()).replace('/', '.');
        // For example, entry "a/b/C.class" becomes class name "a.b.C".
        if (ClassFileReader.isNumberedInnerName(className) || isExcluded(className))
          continue;

        // read class description
        try {
          list.add(new ClassInfo2(zipFile.getInputStream(zipEntry), reader));
        } catch (IOException ex) {
          // ignore invalid class files
        } catch (RuntimeException ex) {
          // ignore invalid class files
        }
      }

    } catch (Exception ex) {
      // ignore
    } finally {
      IoUtils.closeQuietly(zipFile);
    }

    return list.toArray(new ClassInfo2[list.size()]);
  }

  /**
   * Recursively scan directory and all sub-directories.
   * Creates and returns a directory-cache-entry-map.
   * Returns null if interrupted.
   */
  private HashMap<File, DirectoryCacheEntry> scanDirectoryTree(final File rootDir,
    final ClassFileReader reader, final Object lock)
  {
    // Returns an empty map for a non-directory, and null only when interrupted.
    HashMap<File, DirectoryCacheEntry> dirEntries = new HashMap<File, DirectoryCacheEntry>();

    if (!rootDir.isDirectory())
      return dirEntries;

    if (!scanDirectoryRecursive(rootDir, "", dirEntries, reader, lock))
      return null;

    return dirEntries;
  }

  /**
   * Recursively scan directory and all sub-directories.
   * Creates new cache entries and puts them into given directory-cache-entry-map.
   * Returns false if interrupted.
   */
  private boolean scanDirectoryRecursive(final File dir, final String packagePrefix,
    final HashMap<File, DirectoryCacheEntry> dirEntries, final ClassFileReader reader, final Object lock)
  {
    // An unlistable directory gets no entry and still counts as success.
    String[] fileNames = dir.list();
    if (fileNames == null)
      return true;

    Thread currentThread = Thread.currentThread();

    long lastModified = dir.lastModified();
    TimestampChecksum checksum = new TimestampChecksum();
    ArrayList<ClassInfo2> list = new ArrayList<ClassInfo2>(fileNames.length);
    for (int i = 0; i < fileNames.length; i++) {
      if ((i & 1023) == 0 && currentThread.isInterrupted())
        return false;

      String name = fileNames[i];
      File file = new File(dir, name);

      checksum.addTimestamp(file.lastModified());

      if (file.isDirectory()) {
        // scan recursive
        if (name.equals(".svn"))
          continue; // ignore SVN directories

        // The prefix grows by the directory name and a dot, e.g. "com." and "foo" give "com.foo.".
        // An interrupt inside the sub-tree ends only that sub-tree.
        scanDirectoryRecursive(file, packagePrefix + name + '.', dirEntries, reader, lock);

      } else if (name.endsWith(".class")) {
        // convert file name into class name
        String className = toClassName(packagePrefix, name);
        if (ClassFileReader.isNumberedInnerName(className) || isExcluded(className))
          continue;

        // read class description
        try {
          list.add(new ClassInfo2(new FileInputStream(file), reader));
        } catch (IOException ex) {
          // ignore invalid class files
        } catch (RuntimeException ex) {
          // ignore invalid class files
        }
      }
    }

    DirectoryCacheEntry entry = new DirectoryCacheEntry(
      list.toArray(new ClassInfo2[list.size()]), packagePrefix, lastModified, checksum.getValue());

    // remember directory entry
    synchronized (lock) {
      // Each directory has its own entry keyed by its File. Sub-directories are stored before
      // their parent.
      dirEntries.put(dir, entry);
    }

    return true;
  }

  /**
   * Compute a checksum over the last modification times of all files in a directory.
   * This is used to check whether the content of a directory has changed independent of
   * its own time stamp.
   */
  private static long computeTimestamp(final File dir) {
    // Must add the same times in the same order as the scans do, or every refresh sees a change.
    // An unlistable directory gives 0.
    String[] fileNames = dir.list();
    if (fileNames == null)
      return 0;

    TimestampChecksum checksum = new TimestampChecksum();

    for (String name : fileNames) {
      File file = new File(dir, name);
      checksum.addTimestamp(file.lastModified());
    }

    return checksum.getValue();
  }

  /**
   * For example, prefix "com.foo." and "Bar.class" give "com.foo.Bar".
   */
  private static String toClassName(final String packagePrefix, final String fileName) {
    return packagePrefix.concat(fileName.substring(0, fileName.length() - ".class".length()));
  }

  /**
   * Return whether a class is excluded
   *
   * @param className class
   * @return {@code true} excluded
   */
  protected boolean isExcluded(String className)
  {
    // By default nothing is excluded. Called for every class file found.
    return false;
  }

  //---- java serialization -----------------------------------------------

  private synchronized void save() {
    // Layout: magic number, version, marker byte 1, root count, then for each root its path key
    // and the root's own record. readCache must read in the same order.
    File file = cacheFile();
    FileOutputStream fos = null;
    try {
      fos = new FileOutputStream(file);
      ObjectOutputStream out = new ObjectOutputStream(
          new BufferedOutputStream(fos));

      out.writeInt(MAGIC_NUMBER);
      out.writeInt(VERSION);
      out.writeByte(1); // root marker
      out.writeInt(roots.size());
      for (Map.Entry<String, ClassPathRoot> entry : roots.entrySet()) {
        out.writeObject(entry.getKey());
        entry.getValue().write(out);
      }

      // Closing the object stream flushes its buffer into the file.
      IoUtils.closeQuietly(out);

    } catch (IOException ex) {
      // delete incomplete cache file
      file.delete();
    } finally {
      IoUtils.closeQuietly(fos);
    }
  }

  /**
   * Returns null when the file is missing or unreadable, or when magic number or version differ,
   * so the caller scans instead.
   */
  private LinkedHashMap<String, ClassPathRoot> readCache() {
    File file = cacheFile();
    if (!file.exists())
      return null;

    FileInputStream fis = null;
    try {
      fis = new FileInputStream(file);
      ObjectInputStream in = new ObjectInputStream(new BufferedInputStream(fis));

      LinkedHashMap<String, ClassPathRoot> cachedRoots = null;

      int magicNumber = in.readInt();
      int version = in.readInt();
      if (magicNumber == MAGIC_NUMBER && version == VERSION) {
        // read roots
        if (in.readByte() != 1) throw new StreamCorruptedException();
        int count = in.readInt();
        // Capacity count + count/3 avoids resizing at the default load factor of 0.75, e.g. 30
        // roots give 40.
        cachedRoots = new LinkedHashMap<String, ClassPathRoot>(count + (count / 3));
        for (int i = 0; i < count; i++)
          cachedRoots.put((String) in.readObject(), new ClassPathRoot(in));
      }

      IoUtils.closeQuietly(in);
      return cachedRoots;

    } catch (IOException ex) {
      // ignore (probably invalid cache file)
      return null;
    } catch (ClassNotFoundException ex) {
      // ignore (probably invalid cache file)
      return null;
    } finally {
      IoUtils.closeQuietly(fis);
    }
  }

  /**
   * One file per cache, named by the subclass, in the application's cache directory.
   */
  private File cacheFile() {
    File cacheDir = AppContext.getInstance().getSettingsRoot().getFile();
    return new File(cacheDir, getCacheFileName());
  }

  //---- debug ------------------------------------------------------------

  private static void printClassPath(final String[] roots) {
    DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM);
    System.out.println("---- Classpath (" + dateFormat.format(new Date()) + ") ----");
    for (int i = 0; i < roots.length; i++)
      System.out.println(i + ": " + roots[i]);
    System.out.println("----");
  }

  private static void printCacheStatus(File current, long cached, long cachedChecksum) {
    DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM);

    long currentTimestamp = current.lastModified();
    System.out.println(current);
    System.out.println("  cached:  " + dateFormat.format(new Date(cached)));
    System.out.println("  current: " + dateFormat.format(new Date(currentTimestamp)));
    System.out.println(currentTimestamp == cached ? " equal" : " not equal");

    if (current.isDirectory()) {
      long currentChecksum = computeTimestamp(current);
      System.out.println("  cached:  " + cachedChecksum);
      System.out.println("  current: " + currentChecksum);
      System.out.println(currentChecksum == cachedChecksum ? " equal" : " not equal");
    }
  }
}
