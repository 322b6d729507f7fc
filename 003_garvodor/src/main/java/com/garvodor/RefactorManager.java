package com.garvodor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Collect information about the projects we're going to refactor.
 */
public class RefactorManager {
    /**
     * Debugging flag.
     */
    static final boolean DEBUG = false;

    /**
     * A value that indicates we should scan all the forms.
     */
    public static final int SCOPE_FILE = 1;

    /**
     * A value that indicates we should scan all class references.
     */
    public static final int SCOPE_PACKAGE = 2;

    /**
     * Indicates which files need to be scanned.
     */
    private final int flags;

    /**
     * Cache of the form files in each project.
     */
    private final HashMap<FormProject, EntryCache> entryCache = new HashMap<>();

    /**
     * The list of nodes we found.
     */
    private final LinkedHashMap<FileEntry, RefactoringBase> nodes =
        new LinkedHashMap<>();

    /**
     * The list of changes we've found.
     */
    private final LinkedHashMap<PaletteCategory,
        CollectedChanges> windows = new LinkedHashMap<>();

    /**
     * Any warning messages we may want to report to the user.
     */
    private final MessageLog messages = new MessageLog();

    /**
     * A mapping from component file to FormEntry, for quick location of
     * already-loaded instances.
     */
    private HashMap<FileEntry, DesignerContext2> typeMap;

    /**
     * Find all changes, including forms and class-name references.
     */
    public RefactorManager() {
        // The flags are a bit mask. The default scans both form files and change-set class
        // references.
        this(SCOPE_FILE | SCOPE_PACKAGE);
    }

    /**
     * Find a specific set of changes.
     *
     * @param flags One or more integer constants that define the changes to
     *              include.
     */
    public RefactorManager(int flags) {
        this.flags = flags;
    }

    /**
     * Get a list of the non-critical issues that came up during the scan.
     */
    public MessageLog getMessages() {
        return messages;
    }

    /**
     * Get all the Forms that need to be updated.
     */
    public RefactoringBase[] getNodes() {
        // Only nodes that recorded a change are returned, in the order they were first created.
        return FluentStream.ofCollectionTyped(nodes.values(), RefactoringBase[]::new)
            .filter(RefactoringBase::isChanged)
            .toArray();
    }

    /**
     * Get all the non-UI changes that need to be made.
     */
    public CollectedChanges[] getWindows() {
        return FluentStream.ofCollectionTyped(windows.values(), CollectedChanges[]::new)
            .filter(CollectedChanges::isChanged)
            .toArray();
    }

    public void renameClass(FormProject project, String oldName,
                            String newName) {
        // The predicate matches the class itself, its nested classes, and a bare "$Inner" suffix
        // that ends oldName.
        RefactoringListener[] entries = collectTargets(
            project, true, name -> name.equals(oldName)
                || isNestedOf(name, oldName) || isOuterOf(name, oldName));
        for(RefactoringListener entry : entries)
            entry.classRenamed(oldName, newName);
    }

    public void renamePackage(FormProject project, String oldName,
                              String newName, boolean isRecursive) {
        RefactoringListener[] entries = collectTargets(
            project, true, name -> isSubpackageOf(name, oldName, isRecursive));
        for(RefactoringListener entry : entries)
            entry.packageRenamed(oldName, newName, isRecursive);
    }

    /**
     * Records a field reference for the given form. Names containing '$'
     * are skipped.
     *
     * @param project       The project whose source folder contains the form.
     * @param referencedBy  The location of the form file.
     * @param name          The name associated with the field reference.
     * @param internalName  The name of the class that contains the field.
     * @param internalField The field name.
     */
    public void addField(FormProject project, FileEntry referencedBy,
                         String name, String internalName,
                         String internalField) {
        // A null name passes through. Only names containing '$' are dropped.
        if (name != null && name.indexOf('$') >= 0)
            return;
        getNode(referencedBy, project)
            .variableRenamed(name, internalName, internalField, messages);
    }

    /**
     * Records a method reference for the given form. Names containing '$'
     * are skipped.
     *
     * @param project       The project whose source folder contains the form.
     * @param referencedBy  The location of the form file.
     * @param name          The name associated with the method reference.
     * @param internalName  The name of the class that contains the method.
     * @param internalField The method name.
     * @param types         The types of the parameters.
     */
    public void addMethod(FormProject project, FileEntry referencedBy,
                          String name, String internalName,
                          String internalField, String[] types) {
        if (name != null && name.indexOf('$') >= 0)
            return;
        getNode(referencedBy, project)
            .handlerRenamed(name, internalName, internalField, types);
    }

    public void renameField(FormProject project, String oldName,
                            String newName) {
        // Passing false excludes change sets, so only form files are scanned.
        RefactoringListener[] entries = collectTargets(
            project, false, name -> name.equals(oldName));
        for(RefactoringListener entry : entries)
            entry.classRefactored(oldName, newName);
    }

    public void renameDirectory(FormProject project, String oldName,
                                String newName) {
        RefactoringListener[] entries = collectTargets(
            project, false, name -> isPathPrefix(name, oldName));
        for(RefactoringListener entry : entries)
            entry.packageRefactored(oldName, newName);
    }

    /**
     * Collect all listeners that may need to be updated.
     */
    private RefactoringListener[] collectTargets(FormProject project,
                                                 boolean classes,
                                                 Predicate<String> predicate) {
        ArrayList<RefactoringListener> targets = new ArrayList<>();
        // Every project returned by collectProjects is scanned, not only the given one.
        for(FormProject child :
            FormFileUtils.collectProjects(project, true)) {
            if ((flags & SCOPE_FILE) != 0) {
                FileEntry[] entries = findEntries(child, classes, predicate);
                for(FileEntry entry : entries)
                    targets.add(getNode(entry, child));
            }
            if ((flags & SCOPE_PACKAGE) != 0 && classes) {
                PaletteManager registry = PaletteManager.getInstance();
                // Several toolkits can map to the same change set. The seen set makes sure each
                // set is tested only once per project.
                HashSet<PaletteCategory> seen = new HashSet<>();
                for(Toolkit2 kit : ToolkitRegistry.getToolkits()) {
                    PaletteCategory changeSet = registry.getPalette(child, kit);
                    if (!seen.contains(changeSet)) {
                        seen.add(changeSet);
                        if (CollectedChanges.anyMatch(changeSet, predicate))
                            targets.add(getChangeSet(changeSet));
                    }
                }
            }
        }
        return targets.toArray(new RefactoringListener[targets.size()]);
    }

    /**
     * Get the list of all forms in a project that contain a class with a
     * name that matches the predicate.
     */
    private FileEntry[] findEntries(FormProject project, boolean classes,
                                    Predicate<String> predicate) {
        // The cache reflects files on disk. Forms already open are removed from its result and
        // matched again against their live models instead.
        FileEntry[] entries = getEntryCache(project)
            .findEntries(classes, predicate);
        HashMap<FileEntry, DesignerContext2> typeMap = getTypeMap();
        // When no forms are loaded, the cached result is used as it is.
        if (typeMap.isEmpty())
            return entries;
        ArrayList<FileEntry> matches = new ArrayList<>(entries.length
            + typeMap.size());
        for(FileEntry entry : entries)
            if (!typeMap.containsKey(entry))
                matches.add(entry);
        for(Map.Entry<FileEntry, DesignerContext2> entry : typeMap.entrySet())
            if (EntryCache.matches(entry.getValue().getModel().getRoot(),
                                   classes, predicate))
                matches.add(entry.getKey());
        return matches.toArray(new FileEntry[matches.size()]);
    }

    /**
     * Create or retrieve a cache of all the form files that exist in the
     * given project.
     */
    private EntryCache getEntryCache(FormProject project) {
        return entryCache.computeIfAbsent(project, project1 -> {
            EntryCache cache = EntryCache.create(project1);
            cache.load();
            // The name consumer is cleared once loading has finished.
            cache.setNameConsumer(null);
            return cache;
        });
    }

    /**
     * Get the node for a given location, creating one if necessary.
     */
    private RefactoringBase getNode(FileEntry location, FormProject project) {
        // There is one node per file. A loaded form is edited through its session, and any other
        // form is edited through its text.
        return nodes.computeIfAbsent(location, location1 -> {
            DesignerContext2 loaded = findLoaded(location1);
            return loaded != null ? new RefactoringSession(loaded) :
                new FormTextSource(project, location1);
        });
    }

    /**
     * Given a file location, determine if there's already a loaded FormEntry
     * for the given file.
     */
    private DesignerContext2 findLoaded(FileEntry location) {
        return getTypeMap().get(location);
    }

    /**
     * Create a collection used for quickly locating an already-loaded form,
     * based on its filename.
     */
    private HashMap<FileEntry, DesignerContext2> getTypeMap() {
        // The map is built once, on first use. Forms opened afterwards are not added.
        if (typeMap == null) {
            typeMap = new HashMap<>();
            for(DesignerContext2 entry :
                DesignerContext2.getOpenContexts())
                typeMap.put(entry.getFormLocation(), entry);
        }
        return typeMap;
    }

    /**
     * Get the collected changes for a specific change set.
     */
    private CollectedChanges getChangeSet(PaletteCategory changeSet) {
        // There is one CollectedChanges per change set, no matter how many projects reach it.
        return windows.computeIfAbsent(changeSet, CollectedChanges::new);
    }

    /**
     * Get whether the given class is nested within this one.
     */
    public static boolean isNestedOf(String newName, String oldName) {
        // At least one character must follow the '$'. For example, "a.B$C" is nested in "a.B", but
        // "a.B$" and "a.BC" are not.
        return newName.length() > oldName.length() + 1
            && newName.charAt(oldName.length()) == '$'
            && newName.startsWith(oldName);
    }

    /**
     * Get whether the given class is nested in the other one.
     */
    public static boolean isOuterOf(String newName, String oldName) {
        // For example, "$Inner" matches "a.B$Inner": the name is a suffix, and the first '$' of
        // oldName is at 9 - 6 = 3.
        return newName.startsWith("$") && oldName.endsWith(newName)
            && oldName.indexOf('$') == oldName.length() - newName.length();
    }

    /**
     * Get whether the given package is a subpackage of this one.
     */
    public static boolean isSubpackageOf(String newName, String oldName,
                                         boolean isRecursive) {
        // When recursive, "a.b.c.D" is under "a.b". When not recursive, only names with no further
        // '.' match, such as "a.b.D".
        return newName.length() > oldName.length() + 1
            && newName.charAt(oldName.length()) == '.'
            && (isRecursive || newName.indexOf('.', oldName.length() + 1) < 0)
            && newName.startsWith(oldName);
    }

    /**
     * Get whether the given path is a subdirectory of this one.
     */
    public static boolean isPathPrefix(String newName, String oldName) {
        // The '/' check keeps siblings out. For example, "src/ui/F" is under "src/ui", but
        // "src/uix/F" is not.
        return newName.length() > oldName.length() + 1
            && newName.charAt(oldName.length()) == '/'
            && newName.startsWith(oldName);
    }
}
