package com.garvodor;

import java.awt.EventQueue;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Predicate;

/**
 * Collects which components must get a new class name when classes or packages are renamed.
 * The keys of the map are the components and the values are the new class names of the respective components.
 *
 */
public class RenameCollector implements RenameParticipant {
	/**
	 * Model whose collections are searched for components to rename.
	 */
	public final PaletteCategory root;
	public final HashMap<ChoiceResult, String> newNames = new HashMap<ChoiceResult, String>();

	RenameCollector(PaletteCategory root) {
		this.root = root;
	}

	@Override
	public void classRenamed(String oldName, String newName) {
		// An exact match gets newName; a nested class keeps everything after oldName unchanged,
		// appended to newName.
		forEachComponent(component -> {
			String name = component.getClassName();
			if(oldName.equals(name))
				addNewName(component, newName);
			else if(ClassNameUtils.isNestedClassOf(name, oldName))
				addNewName(component, newName.concat(name.substring(oldName.length())));
		});
	}

	@Override
	public void packageRenamed(String oldPrefix, String newPrefix, boolean matchCase) {
		forEachComponent(component -> {
			String name = component.getClassName();
			// Only the prefix is swapped: "com.old.ui.Panel" with "com.old" renamed to "org.new"
			// gives "org.new.ui.Panel". With matchCase false, only the prefix's length is used, so
			// case differences don't matter.
			if(ClassNameUtils.isInPackage(name, oldPrefix, matchCase))
				addNewName(component, newPrefix.concat(name.substring(oldPrefix.length())));
		});
	}

	private void addNewName(ChoiceResult component, String newName) {
		// A later rename of the same component replaces the earlier entry.
		newNames.put(component, newName);
	}

	@Override
	public boolean hasChanges() {
		return !newNames.isEmpty();
	}

	private void forEachComponent(Consumer<ChoiceResult> action) {
		for(PaletteBean col : root.getBeans())
			for(ChoiceResult node : col.getItems())
				action.accept(node);
	}

	/**
	 * Checks if the class name of any component in the root model satisfies given condition.
	 *
	 * @param x The root model.
	 * @param check The check condition.
	 * @return {@code true} if the check was passed at least once
	 */
	static boolean anyComponentMatches(PaletteCategory x, Predicate<String> check) {
		for(PaletteBean col : x.getBeans())
			for(ChoiceResult node : col.getItems())
				if(check.test(node.getClassName()))
					return true;
		return false;
	}

	/**
	 * Applies a {@link RenameCollector} map.
	 *
	 * @param map Key-value pairs (component -&gt; new class name) collected by a {@link RenameCollector}.
	 */
	public static void applyRenames(HashMap<ChoiceResult, String> map) {
		// Must run on the AWT event thread; the assertion is checked only when assertions are
		// enabled.
		assert EventQueue.isDispatchThread();

		// The name check reads the class name before setClassName, so the two steps must stay in
		// this order. Only names still equal to the old simple class name follow the rename.
		for(Map.Entry<ChoiceResult, String> entry : map.entrySet()) {
			ChoiceResult component = entry.getKey();
			String newName = entry.getValue();

			// rename name (if old name matches the name derived from the old class name)
			if(StringUtils2.safeEquals(component.getName(), StringUtils2.unqualifiedClassName(component.getClassName())))
				component.setName(StringUtils2.unqualifiedClassName(newName));

			// rename class name
			component.setClassName(newName);
		}
	}

	/**
	 * Creates a copy of class names for a given {@link RenameCollector} map.
	 *
	 * @param map A {@link RenameCollector} map
	 * @return The map where all values are replaced by corresponding
	 * {@linkplain ChoiceResult#getClassName current class names}.
	 */
	public static HashMap<ChoiceResult, String> copyNames(HashMap<ChoiceResult, String> map) {
		// A copy taken before applyRenames keeps the old class names; passing it back to
		// applyRenames restores them.
		HashMap<ChoiceResult, String> copy = new HashMap<ChoiceResult, String>();
		for(ChoiceResult component : map.keySet())
			copy.put(component, component.getClassName());
		return copy;
	}
}
