/*
 * Panel that edits a SpinnerListModel: each line of the text area is one item, and the combo box
 * picks the initial value. Keystrokes only record lastEditTime. While the panel is displayed, a
 * Swing timer polls and, once the text has been quiet long enough, rebuilds the combo from the
 * parsed text and pushes the new model to the owner. A combo selection pushes at once.
 * updatingEnabled blocks those pushes while setValue fills the widgets from an existing model.
 */
package com.garvodor;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SpinnerListModel;
import javax.swing.SpinnerModel;
import javax.swing.Timer;

import net.miginfocom.swing.MigLayout;

/**
 * Editor for list models ({@link SpinnerListModel}).
 */
class ListModelEditor
	extends JPanel
	implements SpinnerModelPanel
{
	/**
	 * This is both the timer period and the required quiet interval. An edit at t=0 is not yet due
	 * at a tick at t=199, so it commits at t=399, between 200 and just under 400 ms after the last
	 * change.
	 */
	private static final int REFRESH_DELAY_MS = 200;

	final SpinnerModelEditor owner;
	private Timer refreshTimer;
	/**
	 * Zero means that no text edit is waiting to be committed.
	 */
	private long lastEditTime;
	private boolean updatingEnabled = true;

	ListModelEditor(SpinnerModelEditor owner) {
		this.owner = owner;

		initComponents();

		itemsTextArea.addChangeListener(e -> {
			lastEditTime = System.currentTimeMillis();
		});

		initialValueCombo.addActionListener(e -> updateOwnerValue());
	}

	@Override
	public String toString() {
		return "List";
	}

	@Override
	public Class<? extends SpinnerModel> getValueClass() {
		return SpinnerListModel.class;
	}

	@Override
	public SpinnerModel getValue() {
		// parse lines
		String text = itemsTextArea.getText();
		// Consecutive delimiters are skipped, so "a\n\nb" gives [a, b] and blank lines never
		// become items.
		StringTokenizer st = new StringTokenizer(text, "\n");
		ArrayList<Object> list = new ArrayList<>();
		while (st.hasMoreTokens())
			list.add(st.nextToken());

		// With no items, the no-argument model is returned, because SpinnerListModel rejects an
		// empty list.
		if (list.size() == 0)
			return new SpinnerListModel();

		SpinnerListModel model = new SpinnerListModel(list);

		// set initial value
		Object initialValue = initialValueCombo.getSelectedItem();
		// Example: the combo shows "b" at index 1 and the text now parses to [a, x, c]; "b" is
		// missing, so index 1 gives "x". An out-of-range index leaves the model on its first
		// element.
		if (list.contains(initialValue))
			model.setValue(initialValue);
		else {
			// if initial value is not part of list
			// then use value with same index or first value
			int index = initialValueCombo.getSelectedIndex();
			if (index >= 0 && index < list.size())
				model.setValue(list.get(index));
		}

		return model;
	}

	@Override
	public void setValue(SpinnerModel model) {
		// The previous flag is restored afterwards rather than forced to true, so an outer
		// suppression survives this call.
		boolean oldUpdatingEnabled = updatingEnabled;
		updatingEnabled = false;

		SpinnerListModel listModel = (SpinnerListModel) model;
		List<?> list = listModel.getList();

		// set text
		StringBuilder buf = new StringBuilder();
		// Items are written with their string form, so non-string elements come back as strings
		// when getValue parses the text.
		for (int count = list.size(), i = 0; i < count; i++) {
			if (i > 0)
				buf.append('\n');
			buf.append(list.get(i));
		}
		// Any edit stamp left by setText through the change listener is cleared below, so loading
		// a model is not committed as a user edit.
		itemsTextArea.setText(buf.toString());
		itemsTextArea.select(0, 0);

		// update combo
		updateComboModel(listModel);

		// reset edit time
		lastEditTime = 0;
		updatingEnabled = oldUpdatingEnabled;
	}

	private void updateComboModel(SpinnerListModel listModel) {
		DefaultComboBoxModel<Object> comboModel = new DefaultComboBoxModel<>(listModel.getList().toArray());
		comboModel.setSelectedItem(listModel.getValue());
		initialValueCombo.setModel(comboModel);
	}

	// called when editing of text is finished (after delay)
	private void commitTextChanges() {
		// The combo is rebuilt from the fresh parse first, so the second parse inside
		// updateOwnerValue sees a selection taken from the current items.
		updateComboModel((SpinnerListModel) getValue());
		updateOwnerValue();
	}

	private void updateOwnerValue() {
		if (!updatingEnabled)
			return;

		owner.setValue(getValue());
	}

	// refresh spinner model and update owner value some time after last change in text area
	@Override
	public void addNotify() {
		super.addNotify();

		// Runs on the event thread. It is created on each addNotify and dropped on removeNotify,
		// so the panel can be removed and re-added.
		refreshTimer = new Timer(REFRESH_DELAY_MS, e -> {
			// Skips ticks when nothing is pending or the last edit is under 200 ms old.
			if (lastEditTime == 0 || System.currentTimeMillis() < lastEditTime + REFRESH_DELAY_MS)
				return;

			lastEditTime = 0;
			commitTextChanges();
		});
		refreshTimer.start();
	}

	@Override
	public void removeNotify() {
		super.removeNotify();

		refreshTimer.stop();
		refreshTimer = null;
	}

	private void initComponents() {
		MnemonicLabel label1 = new MnemonicLabel();
		JScrollPane scrollPane1 = new JScrollPane();
		itemsTextArea = new LogTextArea();
		MnemonicLabel label2 = new MnemonicLabel();
		MnemonicLabel label3 = new MnemonicLabel();
		initialValueLabel = new MnemonicLabel();
		initialValueCombo = new ExtendedComboBox<>();

		// Two columns (labels at least 80, fields at least 100 and growing) and five rows, where
		// only the text area row grows.
		setLayout(new MigLayout(
			"insets 0",
			// columns
			"[80:n,fill]" +
			"[100:n,grow,fill]",
			// rows
			"[center]" +
			"[grow,fill]" +
			"[center]0" +
			"[center]" +
			"[center]"));

		// ---- label1 ----
		label1.setTextWithMnemonic("&List model items:");
		label1.setLabelFor(itemsTextArea);
		add(label1, "cell 0 0 2 1");

		// ---- itemsTextArea ----
		itemsTextArea.setColumns(10);
		itemsTextArea.setRows(5);
		itemsTextArea.setTabSize(4);
		scrollPane1.setViewportView(itemsTextArea);
		add(scrollPane1, "cell 0 1 2 1");

		// ---- label2 ----
		label2.setTextWithMnemonic("Each line in the above text field represents");
		add(label2, "cell 0 2 2 1");

		// ---- label3 ----
		label3.setTextWithMnemonic("a value in the model.");
		add(label3, "cell 0 3 2 1");

		// ---- initialValueLabel ----
		initialValueLabel.setTextWithMnemonic("Initial &value:");
		initialValueLabel.setLabelFor(initialValueCombo);
		add(initialValueLabel, "cell 0 4");

		// ---- initialValueCombo ----
		initialValueCombo.setPrototypeDisplayValue("dummy");
		add(initialValueCombo, "cell 1 4");
	}

	private LogTextArea itemsTextArea;
	private MnemonicLabel initialValueLabel;
	private ExtendedComboBox<Object> initialValueCombo;
}
