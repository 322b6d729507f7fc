/*
 * A dialog for choosing which preferences to take part in an export: either all of them, or only
 * the filter names checked in a list. The constructor builds the components and then fills the
 * list from FilterModel, sorted without regard to case. It also wires both radio buttons to
 * updateEnabled, which turns the list and the two select buttons on only while the "selected
 * below" radio is chosen. The caller reads back the radio choice, the checked names, or the filter
 * strings behind those names, which getExpandedFilters gets from the model and flattens into one
 * array.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JScrollPane;

import net.miginfocom.swing.MigLayout;

/**
 * Panel for selecting filters.
 *
 */
public class FilterSelectionPanel
    extends StandardDialog
{
    /**
     * Button ids given to createButton and matched in handleButton; any other id is passed on to
     * StandardDialog.
     */
    private static final int selectAllId = 100;
    private static final int deselectAllId = 101;

    /**
     * Supplies the names shown in the list and, per checked name, the filter string that
     * getExpandedFilters splits.
     */
    private final FilterModel pageModel;
    private JButton selectAllButton;
    private JButton deselectAllButton;

    /**
     * Both radios share one ButtonGroup, so exactly one is selected at a time.
     */
    private RadioButton allRadio;
    private RadioButton selectedRadio;
    private SelectableList<String> pageList;

    public FilterSelectionPanel(Component parent, FilterModel filterModel) {
        super(parent);
        pageModel = filterModel;
        // Must run before the listeners and the list model are set, because it creates allRadio,
        // selectedRadio and pageList.
        initComponents();

        ActionListener listener;
        // One shared listener, so a click on either radio re-evaluates the enabled state.
        listener = event -> updateEnabled();

        allRadio.addActionListener( listener );
        selectedRadio.addActionListener(listener);

        String[] names = filterModel.getFilterNames();
        // Keeps names sorted ignoring case, so "beta" and "Alpha" show as Alpha, beta.
        SortedListModel<String> listModel =
            new SortedListModel<>(String.CASE_INSENSITIVE_ORDER);
        listModel.ensureCapacity(names.length);
        for(String name : names) {
            listModel.addElement(name);
        }
        pageList.setModel(listModel);
        initDialog();

        // updateEnabled touches both select buttons, which addButtons creates, so they must exist
        // by this point.
        updateEnabled();
        return;
    }

    private void updateEnabled() {
        // The list and both buttons follow the single radio state, so the user cannot check names
        // while "all" is chosen.
        boolean enabled = selectedRadio.isSelected();
        pageList.setEnabled(enabled);
        selectAllButton.setEnabled(enabled);
        deselectAllButton.setEnabled(enabled);
        return;
    }

    public boolean isAllSelected() {
        return allRadio.isSelected();
    }

    /**
     * Selecting one radio clears the other through the group; updateEnabled is called directly
     * here rather than left to the action listener.
     */
    public void setAllSelected(boolean allSelected) {
        if (allSelected) {
            allRadio.setSelected(true);
        } else {
            selectedRadio.setSelected(true);
        }

        updateEnabled();
        return;
    }

    /**
     * The checked values, in list order, cast to String.
     */
    public String[] getSelectedNames() {
        Object[] checked = pageList.getCheckedValues();
        String[] names = new String[checked.length];
        for (int i = 0; i < checked.length; i++) {
            names[i] = (String) checked[i];
        }

        return names;
    }

    public void setSelectedNames( String[] names ) {
        // Clears all checks first, so the result holds only the given names; null leaves nothing
        // checked.
        pageList.deselectAll();

        if (names == null) {
            return;
        }

        // The cast needs the list model to be a DefaultListModel; names not found (index -1) are
        // skipped silently.
        DefaultListModel model = (DefaultListModel) pageList.getModel();
        for(String name : names) {
            int index = model.indexOf(name);
            if (index >= 0) {
                // A range from index to the same index checks just that one row.
                pageList.addRange(index, index);
            }
        }

        return;
    }

    public String[] getExpandedFilters() {
        Object[] checked = pageList.getCheckedValues();
        ArrayList<String> filters = new ArrayList<>(checked.length);
        for(Object name : checked) {
            // Each checked name maps to a comma-separated filter string in the model; its pieces
            // are appended in list order, so the result length is the sum of the piece counts.
            String[] parts = StringUtils.split(pageModel.getFilters((String) name), ", ");
            for(String part : parts) {
                filters.add(part);
            }
        }

        return filters.toArray(new String[filters.size()]);
    }

    @Override
    protected void addButtons(MigButtonBar buttonBar) {
        // Both buttons are kept in fields so updateEnabled can enable or disable them.
        selectAllButton = createButton(selectAllId, LocalizedStrings.getString(LocalizedStrings.selectAll));
        deselectAllButton = createButton(deselectAllId, LocalizedStrings.getString(LocalizedStrings.deselectAll));

        buttonBar.addComponent(selectAllButton);
        buttonBar.gapRelated();
        buttonBar.addComponent(deselectAllButton);
        // Five unrelated gaps separate these two buttons from the StandardDialog buttons added
        // next.
        buttonBar.gapUnrelated();
        buttonBar.gapUnrelated();
        buttonBar.gapUnrelated();
        buttonBar.gapUnrelated();
        buttonBar.gapUnrelated();

        super.addButtons(buttonBar);
        // The buttons exist only from here on, so their initial state is set now.
        updateEnabled();
        return;
    }

    @Override
    protected void handleButton(int buttonId) {
        if (buttonId == selectAllId) {
            // Checks every row, from index 0 to size - 1.
            pageList.selectRange(0, pageList.getModel().getSize() - 1);
            return;
        }

        if (buttonId == deselectAllId) {
            pageList.deselectAll();
            return;
        }

        super.handleButton(buttonId);
        return;
    }

    private void initComponents() {
        allRadio = new RadioButton();
        selectedRadio = new RadioButton();
        JScrollPane scrollPane = new JScrollPane();
        pageList = new SelectableList<>();

        Container content = getContentPanel();
        // A single growing column; the two radio rows stay at their natural height, and the third
        // row, holding the list, takes the remaining space.
        content.setLayout(new MigLayout(
            "insets 0", "[grow,fill]", "[center][center][grow,fill]"));

        allRadio.setTextWithMnemonic("&All preferences");
        // Starts on "all", so after updateEnabled the list begins disabled.
        allRadio.setSelected(true);
        content.add(allRadio, "cell 0 0,alignx left,growx 0");

        selectedRadio.setTextWithMnemonic("&Preferences selected below");
        content.add(selectedRadio, "cell 0 1,alignx left,growx 0");

        pageList.setVisibleRowCount(15);
        scrollPane.setViewportView(pageList);
        content.add(scrollPane, "cell 0 2");

        ButtonGroup group = new ButtonGroup();
        group.add(allRadio);
        group.add(selectedRadio);
    }

}
