package com.garvodor;

import java.awt.EventQueue;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Predicate;

/**
 * Maintains a set of the changes we encounter that may need to be applied.
 */
public class CollectedChanges implements RefactoringListener {
    /**
     * The change set whose entries are checked.
     */
    public final PaletteCategory project;

    /**
     * The changes we've collected that might need to be made.
     */
    public final HashMap<ChoiceResult, String> changes = new HashMap<>();

    CollectedChanges(PaletteCategory project) {
        this.project = project;
    }

    @Override
    public void classRenamed(String oldName, String newName) {
        forEachSpec(spec -> {
            String name = spec.getClassName();
            if (oldName.equals(name))
                recordChange(spec, newName);
            else if (RefactorManager.isNestedOf(name, oldName)) {
                // A nested class keeps its suffix. For example, old "a.B", spec "a.B$C" and new
                // "x.D" give "x.D$C".
                recordChange(spec, newName.concat(
                    name.substring(oldName.length())));
            }
        });
    }

    @Override
    public void packageRenamed(String oldName, String newName,
                               boolean recursive) {
        forEachSpec(spec -> {
            String name = spec.getClassName();
            if (RefactorManager.isSubpackageOf(name, oldName, recursive)) {
                // The tail after the old package is kept. For example, old "a.b", spec "a.b.C" and
                // new "x.y" give "x.y.C".
                recordChange(spec, newName.concat(
                    name.substring(oldName.length())));
            }
        });
    }

    private void recordChange(ChoiceResult spec, String newName) {
        // A later rename of the same spec replaces the earlier entry, so the last one wins.
        changes.put(spec, newName);
    }

    @Override
    public boolean isChanged() {
        return !changes.isEmpty();
    }

    private void forEachSpec(Consumer<ChoiceResult> consumer) {
        for(PaletteBean group : project.getBeans())
            for(ChoiceResult spec : group.getItems())
                consumer.accept(spec);
    }

    /**
     * Get whether any of the references in the given ChangeSet match the
     * predicate.
     */
    static boolean anyMatch(PaletteCategory changeSet, Predicate<String> predicate) {
        for(PaletteBean group : changeSet.getBeans())
            for(ChoiceResult spec : group.getItems())
                if (predicate.test(spec.getClassName()))
                    return true;
        return false;
    }

    /**
     * Apply the selected actions to a set of pending refactoring elements.
     */
    public static void applyChanges(HashMap<ChoiceResult, String> changes) {
        // Must run on the event dispatch thread. This is checked only when assertions are enabled.
        assert EventQueue.isDispatchThread();
        for(Map.Entry<ChoiceResult, String> entry : changes.entrySet()) {
            ChoiceResult spec = entry.getKey();
            String newName = entry.getValue();
            // The entry's name follows only while it is still the simple name of its class. A
            // name of its own is left as it was.
            if (StringUtils.equal(spec.getName(),
                                  StringUtils2.unqualifiedClassName(spec.getClassName())))
                spec.setName(StringUtils2.unqualifiedClassName(newName));
            spec.setClassName(newName);
        }
    }

    /**
     * Record the current names of the entries in the given set of changes.
     */
    public static HashMap<ChoiceResult, String> snapshotNames(
        HashMap<ChoiceResult, String> changes) {
        // Passing the result back to applyChanges restores the names as they were before a rename
        // was applied.
        HashMap<ChoiceResult, String> result = new HashMap<>();
        for(ChoiceResult spec : changes.keySet())
            result.put(spec, spec.getClassName());
        return result;
    }
}
