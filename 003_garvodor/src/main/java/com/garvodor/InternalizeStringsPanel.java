package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.util.Locale;

import net.miginfocom.swing.MigLayout;

/**
 * Displays a table of strings to be removed from the resource bundle and added
 * back into the form. The user may deselect specific strings not to go
 * through with this action.
 */
public class InternalizeStringsPanel
	extends StandardDialog
{
	/**
	 * Ids given to createButton and handled in handleAction; any other id goes to the superclass.
	 */
	private static final int ACTION_SELECT_ALL = 100;
	private static final int ACTION_DESELECT_ALL = 101;

	private LocaleComboBox2 localeCombo;
	private I18nTable stringList;

	/**
	 * @param context document context
	 */
	public InternalizeStringsPanel(Component owner, DesignContext context) {
		super(owner);

		// Must run first: localeCombo and stringList are created there and are used right below.
		initComponents();

		setHelpId("ui.localization.internalize_strings");

		localeCombo.populateFrom(context);
		// The table starts on the context's selected locale; the combo listener switches it later.
		stringList.setup(false, context, null, context.getCurrentLocale());

		localeCombo.addActionListener(e -> {
			LabeledValue item = localeCombo.getSelectedItem();
			// A null selection leaves the table on its current locale.
			if (item != null)
				stringList.setMessageLocale((Locale) item.value);
		});
	}

	@Override
	protected void addButtons(MigButtonBar buttonBar) {
		buttonBar.addComponent(createButton(ACTION_SELECT_ALL, BundleMessages.getText(768)));
		buttonBar.gapRelated();
		buttonBar.addComponent(createButton(ACTION_DESELECT_ALL, BundleMessages.getText(769)));
		buttonBar.gapUnrelated();

		// The two selection buttons are added before the superclass's buttons.
		super.addButtons(buttonBar);
	}

	@Override
	protected void handleButton(int actionId) {
		if (actionId == ACTION_SELECT_ALL)
			stringList.checkAll();
		else if (actionId == ACTION_DESELECT_ALL)
			stringList.uncheckAll();
		else
			super.handleButton(actionId);
	}

	@Override
	public void okPressed() {
		// Table edits are applied to the form source before the views of its texts are told, and
		// only then does the dialog close.
		stringList.applyChanges();
		BundleUtils.internalizeAll(stringList.getFormSource().getI18nManager());
		super.okPressed();
	}

	private void initComponents() {
		MnemonicLabel localeLabel = new MnemonicLabel();
		localeCombo = new LocaleComboBox2();
		MnemonicLabel stringsLabel = new MnemonicLabel();
		TableScrollPane scrollPane = new TableScrollPane();
		stringList = new I18nTable();

		//======== this ========
		setTitle("Internalize Strings");
		setHeaderTitle("Internalize Strings to the form");
		setHeaderMessage("Move strings from a resource bundle into the form and remove the strings from the resource bundle.");
		Container contentPane = getContentPanel();
		// Rows: the locale chooser, an unrelated gap, the strings label, then the table, which
		// takes the remaining height.
		contentPane.setLayout(new MigLayout(
			"insets 0",
			"[fill][grow,fill]",
			"[center]" +
			"unrel" +
			"[center]" +
			"[grow,fill]"));

		//---- localeLabel ----
		localeLabel.setTextWithMnemonic("I&nternalize strings from locale:");
		localeLabel.setLabelFor(localeCombo);
		contentPane.add(localeLabel, "cell 0 0");
		contentPane.add(localeCombo, "cell 1 0,alignx left,growx 0");

		//---- stringsLabel ----
		stringsLabel.setTextWithMnemonic("&Strings to internalize:");
		stringsLabel.setLabelFor(stringList);
		contentPane.add(stringsLabel, "cell 0 1 2 1");

		//======== scrollPane ========
		{
			// The table's preferred size gives the scroll pane its initial viewport size.
			stringList.setPreferredViewportSize(new Dimension(650, 250));
			scrollPane.setViewportView(stringList);
		}
		contentPane.add(scrollPane, "cell 0 2 2 1");
	}
}
