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
    public final ChangeSet project;

    /**
     * The changes we've collected that might need to be made.
     */
    public final HashMap<ChoiceResult, String> changes = new HashMap<>();

    CollectedChanges(ChangeSet project) {
        this.project = project;
    }

    @Override
    public void classRenamed(String oldName, String newName) {
        forEachSpec(spec -> {
            String name = spec.getName();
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
            String name = spec.getName();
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
        for(ChangeGroup group : project.getGroups())
            for(ChoiceResult spec : group.getChanges())
                consumer.accept(spec);
    }

    /**
     * Get whether any of the references in the given ChangeSet match the
     * predicate.
     */
    static boolean anyMatch(ChangeSet changeSet, Predicate<String> predicate) {
        for(ChangeGroup group : changeSet.getGroups())
            for(ChoiceResult spec : group.getChanges())
                if (predicate.test(spec.getName()))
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
            // The old name is advanced only when it still equals the normalized current name. A
            // differing old name is left as it was.
            if (StringUtils.equal(spec.getOldName(),
                                  StringUtils.normalize(spec.getName())))
                spec.setOldName(StringUtils.normalize(newName));
            spec.setName(newName);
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
            result.put(spec, spec.getName());
        return result;
    }
}
