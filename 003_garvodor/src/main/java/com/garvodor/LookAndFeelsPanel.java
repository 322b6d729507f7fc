/*
 * A preferences page listing user-added and built-in look and feels, with Add, Edit and Remove
 * actions that reach back into listModel and lookAndFeelList. loadItems() merges the user entries
 * from LafPreferences, whose values are ComponentRef, with the defaults from DesignerLookAndFeels,
 * whose values are String class names. getUserLookAndFeels() filters the ComponentRef values back
 * out, and both isModified() and saveSettings() use it. updateButtons() runs on every selection
 * change to keep Edit and Remove consistent with the selection.
 */
package com.garvodor;

import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.ActionMap;
import javax.swing.DefaultListModel;
import javax.swing.InputMap;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;

import net.miginfocom.swing.MigLayout;

/**
 * Panel to add/edit/remove look and feels.
 *
 */
public class LookAndFeelsPanel
        extends JPanel
        implements ConfigurablePage {
    private static final String ADD_KEY = "add";
    private static final String REMOVE_KEY = "remove";
    private static final String ALLOY_LOOK_AND_FEEL_CLASS = "com.incors.plaf.alloy.AlloyLookAndFeel";

    /**
     * User entries hold a ComponentRef value. Defaults hold the class name as a String. Users
     * always come first.
     */
    final DefaultListModel<LabeledValue> listModel;

    /**
     * Field initializers run before the constructor body. The Add and Edit actions only store this
     * panel here and read its list fields when invoked.
     */
    private final AddLookAndFeelAction addAction = new AddLookAndFeelAction(this);
    final EditLookAndFeelAction editAction = new EditLookAndFeelAction(this);
    private final RemoveLookAndFeelAction removeAction = new RemoveLookAndFeelAction(this);

    public LookAndFeelsPanel() {
        initComponents();

        listModel = new SortedListModel<>();
        lookAndFeelList.setModel(listModel);
        lookAndFeelList.setCellRenderer(new LookAndFeelCellRenderer3());

        // The default input map applies only while the list has focus, so Insert and Delete act on
        // the list and not on the whole page.
        InputMap inputMap = lookAndFeelList.getInputMap();
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, 0), ADD_KEY);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), REMOVE_KEY);

        ActionMap actionMap = lookAndFeelList.getActionMap();
        actionMap.put(ADD_KEY, addAction);
        actionMap.put(REMOVE_KEY, removeAction);

        // Mouse handling is delegated to a separate listener that is given this panel.
        lookAndFeelList.addMouseListener(new LookAndFeelListMouseListener(this));
        lookAndFeelList.addListSelectionListener(e -> updateButtons());

        addButton.addActionListener(addAction);
        editButton.addActionListener(editAction);
        removeButton.addActionListener(removeAction);

        loadItems();
        updateButtons();
    }

    @Override
    public boolean apply() {
        saveSettings();
        return true;
    }

    @Override
    public boolean isInputValid() {
        return true;
    }

    @Override
    public boolean isModified() {
        // Arrays.equals is order-sensitive and uses ComponentRef equality. A reordered but
        // otherwise identical user list therefore counts as modified.
        return enableSwitchCheckBox.isSelected() != LafPreferences.isEnabled() ||
                !Arrays.equals(getUserLookAndFeels(), LafPreferences.getLookAndFeels());
    }

    @Override
    public boolean isClosable() {
        return true;
    }

    @Override
    public void resetDefaults() {
        // Resets only the switching checkbox; the list of entries is left untouched.
        enableSwitchCheckBox.setSelected(true);
    }

    @Override
    public void reset() {
        // Reloads both the checkbox and the list from preferences, discarding any unsaved
        // additions, edits or removals.
        loadItems();
    }

    private void loadItems() {
        enableSwitchCheckBox.setSelected(LafPreferences.isEnabled());

        ComponentRef[] userLookAndFeels = LafPreferences.getLookAndFeels();
        LabeledValue[] defaultLookAndFeels = DesignerLookAndFeels.getLafInfos();
        // With 2 user entries and 5 defaults, this holds 7 items: users at indices 0 and 1,
        // defaults at 2 to 6.
        LabeledValue[] allItems = new LabeledValue[defaultLookAndFeels.length + userLookAndFeels.length];
        for (int i = 0; i < userLookAndFeels.length; i++)
            allItems[i] = new LabeledValue(userLookAndFeels[i].name, userLookAndFeels[i]);
        System.arraycopy(defaultLookAndFeels, 0, allItems, userLookAndFeels.length, defaultLookAndFeels.length);
        setItems(allItems);
    }

    private void saveSettings() {
        LafPreferences.setEnabled(enableSwitchCheckBox.isSelected());
        LafPreferences.setLookAndFeels(getUserLookAndFeels());
        // Flushes so the new values are written out immediately and not only held in memory.
        LafPreferences.flushPreferences();
    }

    /**
     * Only ComponentRef values are collected, so defaults are never saved and never compared
     * in isChanged().
     */
    private ComponentRef[] getUserLookAndFeels() {
        java.util.List<ComponentRef> list = new ArrayList<>();

        LabeledValue[] items = getListItems();
        for (LabeledValue item : items) {
            if (item.value instanceof ComponentRef)
                list.add((ComponentRef) item.value);
        }

        return list.toArray(new ComponentRef[list.size()]);
    }

    private LabeledValue[] getListItems() {
        LabeledValue[] items = new LabeledValue[listModel.size()];
        // Takes a snapshot in the model's current order, so later list changes do not affect the
        // returned array.
        listModel.copyInto(items);
        return items;
    }

    private void setItems(LabeledValue[] items) {
        listModel.clear();
        listModel.ensureCapacity(items.length);
        for (LabeledValue item : items)
            listModel.addElement(item);
        lookAndFeelList.setModel(listModel);
        updateButtons();
    }

    boolean containsLookAndFeel(String className) {
        for (int i = 0; i < listModel.size(); i++) {
            LabeledValue item = listModel.get(i);
            // Compares class names for both kinds of entry, so a class can be found whether it was
            // added by the user or is a default. className must be non-null.
            String name2 = (item.value instanceof ComponentRef)
                    ? ((ComponentRef) item.value).type
                    : (String) item.value;
            if (className.equals(name2))
                return true;
        }
        return false;
    }

    private void updateButtons() {
        // Raw type; it is cast to List<LabeledValue> below because every element of listModel is a
        // LabeledValue.
        java.util.List selValues = lookAndFeelList.getSelectedValuesList();

        boolean singleSelection = selValues.size() == 1;

        boolean removeEnabled = false;

        // Remove is enabled when at least one selected item is a user entry, even if defaults are
        // selected alongside it. Edit needs exactly one item of either kind.
        for (LabeledValue item : (java.util.List<LabeledValue>) selValues) {
            if (item.value instanceof ComponentRef) {
                removeEnabled = true;
                break;
            }
        }

        editAction.setEnabled(singleSelection);
        editButton.setEnabled(singleSelection);

        removeAction.setEnabled(removeEnabled);
        removeButton.setEnabled(removeEnabled);
    }

    /**
     * Rows from the top are the switching checkbox, a gap, the list label, the list (at least 150
     * pixels tall and growing), then the button row.
     */
    private void initComponents() {
        enableSwitchCheckBox = new CheckBox();
        MnemonicLabel lookAndFeelsLabel = new MnemonicLabel();
        JScrollPane scrollPane1 = new JScrollPane();
        lookAndFeelList = new ListBase<>();
        JPanel panel1 = new JPanel();
        addButton = new EditButton();
        editButton = new EditButton();
        removeButton = new EditButton();

        //======== this ========
        setLayout(new MigLayout(
                "insets 0",
                // columns
                "[300,grow,fill]",
                // rows
                "[]" +
                        "unrel" +
                        "[]" +
                        "[150,grow,fill]" +
                        "[]"));

        //---- enableSwitchCheckBox ----
        enableSwitchCheckBox.setTextWithMnemonic("Enable Look and Feel &switching (requires restart)");
        add(enableSwitchCheckBox, "cell 0 0,alignx left,growx 0");

        //---- lookAndFeelsLabel ----
        lookAndFeelsLabel.setTextWithMnemonic("&Look and Feels:");
        lookAndFeelsLabel.setLabelFor(lookAndFeelList);
        add(lookAndFeelsLabel, "cell 0 1");

        //======== scrollPane1 ========
        {
            scrollPane1.setViewportView(lookAndFeelList);
        }
        add(scrollPane1, "cell 0 2,growy");

        //======== panel1 ========
        {
            // The empty growing first column pushes the three buttons to the right edge; "0"
            // removes the gap after it.
            panel1.setLayout(new MigLayout(
                    "insets 0",
                    // columns
                    "[grow,fill]" +
                            "0" +
                            "[button,fill]" +
                            "[button,fill]" +
                            "[button,fill]",
                    // rows
                    "[center]"));

            //---- addButton ----
            addButton.setTextWithMnemonic("&Add...");
            panel1.add(addButton, "cell 1 0");

            //---- editButton ----
            editButton.setTextWithMnemonic("&Edit...");
            panel1.add(editButton, "cell 2 0");

            //---- removeButton ----
            removeButton.setTextWithMnemonic("&Remove");
            panel1.add(removeButton, "cell 3 0");
        }
        add(panel1, "cell 0 3");
    }

    private CheckBox enableSwitchCheckBox;
    /**
     * Package-private because the Add and Edit actions read and select in this list.
     */
    ListBase<LabeledValue> lookAndFeelList;
    private EditButton addButton;
    private EditButton editButton;
    private EditButton removeButton;
}
