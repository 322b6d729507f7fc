/*
 * Produces unique component names for a form model and validates names that are entered by hand.
 * Each class name maps to a cached prefix and a next index, and generateName probes prefix plus
 * index against the model through ComponentCreator.isNameUsed. setModel resets the cache and then
 * names every unnamed component in the tree. checkName rejects a bad name by throwing
 * IllegalArgumentException with a MessageTable message.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormRoot;

import java.util.HashMap;

class ComponentNameGenerator
{
    /**
     * Per-type state whose index is only ever increased, so probing resumes from the last number
     * tried.
     */
    static class NameIndexPair
    {
        String name; // name prefix, e.g. "label"
        int index;   // next number to try, e.g. 1 gives "label1"
    }

    /**
     * Pairs of a fully qualified class name and a name prefix, read two entries at a time; these
     * types get a fixed prefix instead of one derived from the class name.
     */
    private static final String[] typeAliases = {
        "javax.swing.AbstractAction",     "action",
        "com.garvodor.designer.wrapper.JGoodiesFormsLabel", "label",
        "com.garvodor.designer.wrapper.JGoodiesFormsSeparator", "separator",
        "com.garvodor.designer.wrapper.JGoodiesFormsTitle", "title",
    };

    private FormModel model;
    /**
     * Keyed by class name; entries added by generateName last until clear or setModel runs.
     */
    private HashMap<String, NameIndexPair> nameCache = new HashMap<>();

    ComponentNameGenerator() {
        initDefaultNames();
    }

    private void initDefaultNames() {
        for (int i = 0; i < typeAliases.length; i += 2) {
            NameIndexPair nip = new NameIndexPair();
            nip.name = typeAliases[i + 1];
            nip.index = 1;
            nameCache.put(typeAliases[i], nip);
        }
    }

    boolean isValidName(String name) {
        return CodeGenContext2.isJavaIdentifier(name);
    }

    String generateName(String type)
    {
        NameIndexPair nip = nameCache.get(type);
        if (nip == null) {
            String prefix = StringUtils2.unqualifiedClassName(type);
            // for inner classes (e.g. Menu$Item)
            if (prefix.indexOf('$') >= 0)
                prefix = prefix.substring(prefix.lastIndexOf('$')+1);

            // fix casing for class simple name ("JLabel" -> "label", "Label" -> "label")
            if (Character.isUpperCase(prefix.charAt(0))) {
                // The leading J is dropped only when another capital follows it, so JLabel gives
                // label, while Jumper keeps its J and becomes jumper.
                if (prefix.charAt(0) == 'J' && prefix.length() > 1 && Character.isUpperCase(prefix.charAt(1)))
                    prefix = prefix.substring(1);

                char[] array = prefix.toCharArray();
                array[0] = Character.toLowerCase(array[0]);
                prefix = new String(array);
            }

            nip = new NameIndexPair();
            nip.name = prefix;
            nip.index = 1;
            nameCache.put(type, nip);
        }

        String name;
        // If label1 and label2 are already taken, the loop returns label3 and leaves index at 3.
        for (;;) {
            name = nip.name + nip.index;
            if (!ComponentCreator.isNameUsed(model, name))
                break;

            nip.index++;
        }
        return name;
    }

    /**
     * The checks run in this order: empty, already used, not an identifier, keyword. For the root
     * alone, the keyword check is skipped when the name is this.
     */
    void checkName(String name, boolean root) {
        if (name == null || name.length() == 0)
            throw new IllegalArgumentException(MessageTable.getString(0));

        if (ComponentCreator.isNameUsed(model, name))
            throw new IllegalArgumentException(MessageTable.getFormattedString(1, new Object[] { name }));

        if (!isValidName(name))
            throw new IllegalArgumentException(MessageTable.getFormattedString(2, new Object[] { name }));

        // the root may be named "this"
        if (root && "this".equals(name))
            // ok
            ;

        // reserved keywords are not allowed
        else if (CodeGenContext2.isJavaKeyword(name))
            throw new IllegalArgumentException(MessageTable.getFormattedString(3, new Object[] { name }));
    }

    void clear() {
        nameCache = new HashMap<>();
        initDefaultNames();
    }

    /**
     * model must be non-null because getRoot is called on it; clearing first drops the indexes
     * left by any earlier model.
     */
    void setModel(FormModel model) {
        this.model = model;

        clear();
        FormRoot root = model.getRoot();
        if (root != null)
            assignNames(root);
    }

    /**
     * Walks depth-first, the menu bar before the children, and names only components that have no
     * name; the root never gets a generated name.
     */
    private void assignNames(FormComponent component)
    {
        if ( component.getName() == null
          && !(component instanceof FormRoot) )
            component.setName(generateName(component.getClassName()));

        if (component instanceof FormContainer) {
            FormContainer container = (FormContainer) component;
            if (container.getMenuBar() != null)
                assignNames(container.getMenuBar());

            int count = container.getComponentCount();
            for (int i = 0; i < count; i++)
                assignNames(container.getComponent(i));
        }
    }
}
