/*
 * Shows a confirmation dialog for converting form files, with four option check boxes whose states
 * are read from the stored preferences and written back on OK. A caller can show only the count
 * message through setFormCount, or call setForms to also show a checkable table of files, which
 * installs a table model and starts a ConvertFormsWorker in the background. startLoading disables
 * the options and buttons and runs the progress bar indeterminate, and setControlsEnabled is the
 * package-visible way to switch them back. closeWith cancels the worker if one was created.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.prefs.Preferences;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.KeyStroke;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import net.miginfocom.swing.MigLayout;

/**
 * Provides a user interface to convert forms to JFormDesigner.
 */
public class ConvertFormsDialog
  extends BasicDialog
{
  /**
   * Created in both constructors before initialize, so it exists when fillButtonBar places it
   * beside the selection buttons.
   */
  final JProgressBar progressBar;
  private JButton selectAllButton;
  private JButton deselectAllButton;
  /**
   * Stays null until fillButtonBar runs; setControlsEnabled tests it to know whether the button
   * bar has been built.
   */
  JButton okButton;

  private JLabel messageLabel;
  private CheckBox generateCodeCheckBox;
  private CheckBox extendContainerCheckBox;
  private CheckBox deleteOldCheckBox;
  private CheckBox openFormsCheckBox;
  private JPanel tablePanel;
  private MnemonicLabel formLabel;
  TableScrollPane scrollPane;
  KeyAwareTable formTable;

  /**
   * Each key holds one check box state, read in initialize and saved through
   * PreferencesUtils.putBooleanOrRemove in dispatchButton with matching defaults.
   */
  private static final String GENERATE_CODE_KEY = "convertforms.generatecode";
  private static final String EXTEND_CONTAINER_KEY = "convertforms.extendcontainer";
  private static final String DELETE_OLD_FORMS_KEY = "convertforms.deleteoldforms";
  private static final String OPEN_FORMS_KEY = "convertforms.openforms";

  /**
   * Kept apart from 0 and 1, the ids fillButtonBar gives to OK and Cancel and that dispatchButton
   * tests for.
   */
  private static final int SELECT_ALL_BUTTON_ID = 100;
  private static final int DESELECT_ALL_BUTTON_ID = 101;

  /**
   * The unformatted label text, captured once in initialize because setFormCount overwrites the
   * label itself on each call.
   */
  private String messagePattern;
  FormsTableModel formTableModel;

  /**
   * Non-null once startLoading has run; fillButtonBar then builds its buttons disabled, and
   * closeWith cancels it.
   */
  BackgroundTask<Object> loader;

  /**
   * Uses the window that holds t as owner, choosing the Dialog constructor for a dialog and
   * treating any other window as a Frame.
   */
  public static ConvertFormsDialog create(Component t) {
    final Window w = windowOf(t);
    return (w instanceof Dialog)
             ? new ConvertFormsDialog((Dialog) w)
             : new ConvertFormsDialog((Frame) w);
  }

  private ConvertFormsDialog( final Frame owner ) {
    super(owner);
    progressBar = new JProgressBar();
    initialize();
  }

  private ConvertFormsDialog( final Dialog owner ) {
    super(owner);
    progressBar = new JProgressBar();
    initialize();
  }

  /**
   * Needs initComponents first, because it hides the table panel and reads the label text that
   * call creates.
   */
  private void initialize() {
    initComponents();
    tablePanel.setVisible(false);
    messagePattern = messageLabel.getText();

    final Preferences pref = ApplicationAccess.getInstance().getStoredPreferences();
    // These defaults must match the defaults passed to PreferencesUtils.putBooleanOrRemove in
    // dispatchButton.
    generateCodeCheckBox.setSelected(pref.getBoolean(GENERATE_CODE_KEY, true));
    extendContainerCheckBox.setSelected(pref.getBoolean(EXTEND_CONTAINER_KEY, false));
    deleteOldCheckBox.setSelected(pref.getBoolean(DELETE_OLD_FORMS_KEY, false));
    openFormsCheckBox.setSelected(pref.getBoolean(OPEN_FORMS_KEY, true));

    // Brings the extend option's enabled state in line with the code-generation state just loaded.
    updateExtendEnabled();
  }

  public void setFormCount( int formCount ) {
    // With the pattern from initComponents, 1 yields "Convert 1 form to JFormDesigner form?",
    // while 0 or 3 take the plural "forms" branch of each choice.
    messageLabel.setText(MessageFormat.format(messagePattern, formCount));
  }

  /**
   * Shows the table panel, then wires the renderers, a Space key binding that toggles the checked
   * state, and a fresh FormsTableModel with a change listener, all before loading starts.
   */
  public void setForms( final FileEntry[] forms ) {
    tablePanel.setVisible(true);
    formTable.setDefaultRenderer(Object.class, new FormTableCellRenderer(true));
    formTable.getTableHeader().setDefaultRenderer(new TableHeaderRenderer());
    formTable.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0), "toggleChecked");
    formTable.getActionMap().put("toggleChecked", new ToggleCheckedAction(this));
    formTableModel = new FormsTableModel();
    formTable.setModel(formTableModel);
    formTableModel.addTableModelListener(new TableChangeListener(this));
    TableColumnModel columnModel = formTable.getColumnModel();
    // Column 0 is fixed at 25 scaled pixels. All widths go through UIScaler.scale2.
    TableColumn column = columnModel.getColumn(0);
    column.setPreferredWidth(UIScaler.scale2(25));
    column.setMinWidth(UIScaler.scale2(25));
    column.setMaxWidth(UIScaler.scale2(25));
    column.setResizable(false);
    columnModel.getColumn(1).setPreferredWidth(UIScaler.scale2(150));
    columnModel.getColumn(2).setPreferredWidth(UIScaler.scale2(260));
    // Column 3 can grow only up to 100 scaled pixels; columns 1 and 2 get preferred widths with no
    // upper limit.
    column = columnModel.getColumn(3);
    column.setPreferredWidth(UIScaler.scale2(65));
    column.setMaxWidth(UIScaler.scale2(100));

    // Runs last, so the model and its listener exist before the worker is started.
    startLoading(forms);
  }

  @SuppressWarnings("unchecked")
  private void startLoading( final FileEntry[] forms ) {
    // Shows the count at once, before the worker has looked at any file, and puts a busy message
    // in the table area.
    setFormCount(forms.length);
    scrollPane.setMessage(new BindingExpression("Please wait...", 0, -1, TextStyle.BUSY));
    setControlsEnabled(false);
    progressBar.setIndeterminate(true);

    // Both lists start empty with room for every form and are handed to the worker together with
    // the forms.
    ArrayList convertedForms = new ArrayList<>(forms.length);
    ArrayList convertingForms = new ArrayList<>(forms.length);
    loader = new ConvertFormsWorker(this, forms, convertedForms, convertingForms);
    loader.execute();
  }

  /**
   * The button bar buttons are touched only once fillButtonBar has created OK.
   */
  void setControlsEnabled( boolean enabled ) {
    generateCodeCheckBox.setEnabled(enabled);
    extendContainerCheckBox.setEnabled(enabled);
    deleteOldCheckBox.setEnabled(enabled);
    openFormsCheckBox.setEnabled(enabled);
    if (okButton != null) {
      selectAllButton.setEnabled(enabled);
      deselectAllButton.setEnabled(enabled);
      okButton.setEnabled(enabled);
    }
  }

  /**
   * Called from initialize and on each action of the Generate Java code box, so the extend option
   * is enabled only while that box is checked.
   */
  final void updateExtendEnabled() {
    extendContainerCheckBox.setEnabled(generateCodeCheckBox.isSelected());
  }


  //---- query methods ---------------------------------------------------------

  public boolean isGenerateCode() {
    return generateCodeCheckBox.isSelected();
  }

  public boolean isExtendContainer() {
    return extendContainerCheckBox.isSelected();
  }

  public boolean isDeleteOldForms() {
    return deleteOldCheckBox.isSelected();
  }

  public boolean isOpenForms() {
    return openFormsCheckBox.isSelected();
  }

  public void setOptionsVisible( boolean visible ) {
    generateCodeCheckBox.setVisible(visible);
    extendContainerCheckBox.setVisible(visible);
  }

  public void setDeleteOptionVisible( boolean visible ) {
    deleteOldCheckBox.setVisible(visible);
  }

  /**
   * Delegates to the table model, so setForms must have run first; before that the model is null.
   */
  public FileEntry[] getSelectedForms() {
    return formTableModel.getSelectedForms();
  }

  @Override
  protected void fillButtonBar( final ButtonBar buttonBar ) {
    // The selection buttons and progress bar appear only when setForms has shown the table;
    // otherwise glue alone pushes OK and Cancel to the right.
    if (tablePanel.isVisible()) {
      selectAllButton = createButton(SELECT_ALL_BUTTON_ID, "&Select All");
      deselectAllButton = createButton(DESELECT_ALL_BUTTON_ID, "&Deselect All");
      // A worker already exists, so the new buttons start disabled to match
      // setControlsEnabled(false) in startLoading.
      if (loader != null) {
        selectAllButton.setEnabled(false);
        deselectAllButton.setEnabled(false);
      }
      buttonBar.addButton(selectAllButton);
      buttonBar.addGap();
      buttonBar.addButton(deselectAllButton);
      buttonBar.addGap();
      buttonBar.addComponent(progressBar);
      buttonBar.addGap();
      buttonBar.addGlue();
    } else {
      buttonBar.addGlue();
    }
    okButton = createButton(0, OK_TEXT);
    if (loader != null)
      okButton.setEnabled(false);
    buttonBar.addOkCancel(
      okButton,
      createButton(1, CANCEL_TEXT));
  }

  @Override
  protected void dispatchButton( final int id ) {
    if (id == SELECT_ALL_BUTTON_ID)
      formTableModel.selectAll();
    else if (id == DESELECT_ALL_BUTTON_ID)
      formTableModel.selectNone();
    // Id 0 is OK, so the check box states are saved only on OK, each with the same default that
    // initialize reads with; Cancel leaves the preferences as they were.
    if (id == 0) {
      final Preferences pref = ApplicationAccess.getInstance().getStoredPreferences();
      PreferencesUtils.putBooleanOrRemove(pref, GENERATE_CODE_KEY, generateCodeCheckBox.isSelected(), true);
      PreferencesUtils.putBooleanOrRemove(pref, EXTEND_CONTAINER_KEY, extendContainerCheckBox.isSelected(), false);
      PreferencesUtils.putBooleanOrRemove(pref, DELETE_OLD_FORMS_KEY, deleteOldCheckBox.isSelected(), false);
      PreferencesUtils.putBooleanOrRemove(pref, OPEN_FORMS_KEY, openFormsCheckBox.isSelected(), true);
    }
    // Every id, including the two selection ids, is also passed on to the base dialog.
    super.dispatchButton(id);
  }

  @Override
  public void closeWith( final int option ) {
    // Cancels the worker before the base close, so a load still in progress is stopped whichever
    // option closes the dialog.
    if (loader != null)
      loader.cancel();
    super.closeWith(option);
  }

  private void initComponents() {
    messageLabel = new JLabel();
    generateCodeCheckBox = new CheckBox();
    extendContainerCheckBox = new CheckBox();
    deleteOldCheckBox = new CheckBox();
    openFormsCheckBox = new CheckBox();
    tablePanel = new JPanel();
    formLabel = new MnemonicLabel();
    scrollPane = new TableScrollPane();
    formTable = new KeyAwareTable();

    //======== this ========
    setTitle("Convert to JFormDesigner Form");
    Container contentPane = getContentContainer();
    // Six rows hold the message, the four check boxes and the table panel; the zero gap before the
    // last row leaves the spacing to the panel's own top inset of para.
    contentPane.setLayout(new MigLayout(
        "insets 0",
        // columns
        "[grow,fill]",
        // rows
        "[]para" +
        "[]" +
        "[]" +
        "[]" +
        "[]0" +
        "[grow,fill]"));

    //---- messageLabel ----
    messageLabel.setText("Convert {0} form{0,choice,0#s|1#|1<s} to JFormDesigner form{0,choice,0#s|1#|1<s}?");
    // Each cell is column 0 and row n, matching the six row specs above.
    contentPane.add(messageLabel, "cell 0 0");

    //---- generateCodeCheckBox ----
    generateCodeCheckBox.setTextWithMnemonic("&Generate Java code");
    generateCodeCheckBox.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        updateExtendEnabled();
      }
    });
    contentPane.add(generateCodeCheckBox, "cell 0 1,alignx left,growx 0");

    //---- extendContainerCheckBox ----
    extendContainerCheckBox.setTextWithMnemonic("&Form class extends top-level container (IntelliJ IDEA forms only)");
    contentPane.add(extendContainerCheckBox, "cell 0 2,alignx left,growx 0");

    //---- deleteOldCheckBox ----
    deleteOldCheckBox.setTextWithMnemonic("D&elete old form files");
    contentPane.add(deleteOldCheckBox, "cell 0 3,alignx left,growx 0");

    //---- openFormsCheckBox ----
    openFormsCheckBox.setTextWithMnemonic("&Open converted forms");
    contentPane.add(openFormsCheckBox, "cell 0 4,alignx left,growx 0");

    //======== tablePanel ========
    {
      // The paragraph top inset separates the table from the check boxes, and it only takes space
      // while the panel is visible.
      tablePanel.setLayout(new MigLayout(
          "insets para 0 0 0",
          // columns
          "[grow,fill]",
          // rows
          "[]" +
          "[grow,fill]"));

      //---- formLabel ----
      formLabel.setLabelFor(formTable);
      formLabel.setTextWithMnemonic("For&m files:");
      tablePanel.add(formLabel, "cell 0 0");

      //======== scrollPane ========
      {
        //---- formTable ----
        formTable.setPreferredViewportSize(new Dimension(500, 150));
        scrollPane.setViewportView(formTable);
      }
      tablePanel.add(scrollPane, "cell 0 1");
    }
    contentPane.add(tablePanel, "cell 0 5");
    // JFormDesigner - End of component initialization  //GEN-END:initComponents
  }
}
