/*
 * A settings page that edits two package lists, the BeanInfo search path and the property editor
 * search path, each in its own text area. The constructor and reset fill the areas from
 * SearchPathSettings, one entry per line. apply splits the text into tokens, stores both lists and
 * then flushes preferences. isModified compares the tokens with the stored arrays, so reformatting
 * alone, such as putting entries on one line separated by commas, does not count as a change.
 */
package com.garvodor;

import java.util.Arrays;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import net.miginfocom.swing.MigLayout;

public class SearchPathPanel
	extends JPanel
	implements ConfigurablePage
{
	public SearchPathPanel() {
		initComponents();
		loadPaths();
	}

	@Override
	public boolean apply() {
		savePaths();
		return true;
	}

	@Override
	public boolean isInputValid() {
		// Any text is accepted because it is only split into tokens and never checked as package
		// names.
		return true;
	}

	@Override
	public boolean isModified() {
		return !Arrays.equals( getBeanInfoPaths(), SearchPathSettings.getBeanInfoSearchPath() ) ||
			!Arrays.equals( getEditorPaths(), SearchPathSettings.getEditorSearchPath() );
	}

	@Override
	public boolean requiresRestart() {
		return false;
	}

	/**
	 * Nothing to undo, since stored settings change only in apply.
	 */
	@Override
	public void cancel() {
	}

	@Override
	public void reset() {
		loadPaths();
	}

	private void loadPaths() {
		setBeanInfoPaths( SearchPathSettings.getBeanInfoSearchPath() );
		setEditorPaths( SearchPathSettings.getEditorSearchPath() );
	}

	private void savePaths() {
		SearchPathSettings.setBeanInfoSearchPath( getBeanInfoPaths() );
		SearchPathSettings.setEditorSearchPath( getEditorPaths() );

		// Flushed once, after both lists are set, so both are persisted by a single call.
		SearchPathSettings.flushPreferences();
	}

	private String[] getBeanInfoPaths() {
		// Commas, spaces, semicolons, tabs and line breaks all separate entries. For example,
		// "a.b, c.d" on one line and "a.b" and "c.d" on two lines give the same two-element array.
		return StringUtils.tokenize( beanInfoPathArea.getText(), ", ;\r\n\t" );
	}

	private void setBeanInfoPaths( String[] paths ) {
		// Entries are joined with newlines, so for entries without separator characters, loading
		// and tokenizing again yields the same array. The page then does not report itself as
		// modified.
		beanInfoPathArea.setText( StringUtils.join( paths, "\n" ) );
	}

	private String[] getEditorPaths() {
		return StringUtils.tokenize( editorPathArea.getText(), ", ;\r\n\t" );
	}

	private void setEditorPaths( String[] paths ) {
		editorPathArea.setText( StringUtils.join( paths, "\n" ) );
	}

	private void initComponents() {
		HintLabel2 infoLabel = new HintLabel2();
		MnemonicLabel bifoPathLabel = new MnemonicLabel();
		JScrollPane bifoPathScrollPane = new JScrollPane();
		beanInfoPathArea = new TextArea();
		MnemonicLabel editorPathLabel = new MnemonicLabel();
		JScrollPane editorPathScrollPane = new JScrollPane();
		editorPathArea = new TextArea();

		//======== this ========
		setLayout(new MigLayout(
			"insets 0",
			"[300,grow,fill]",
			"[top]unrel[][grow,sizegroup 1,fill]para[][grow,sizegroup 1,fill]"));

		//---- infoLabel ----
		infoLabel.setText("<html>Specify package names that will be used for finding BeanInfo classes and property editors. See <a href=\"https://docs.oracle.com/javase/8/docs/api/java/beans/Introspector.html#setBeanInfoSearchPath(java.lang.String[])\">Introspector.setBeanInfoSearchPath()</a> and <a href=\"https://docs.oracle.com/javase/8/docs/api/java/beans/PropertyEditorManager.html#setEditorSearchPath(java.lang.String[])\">PropertyEditorManager.setEditorSearchPath()</a> for details.</html>");
		add(infoLabel, "cell 0 0,width 200");

		//---- bifoPathLabel ----
		bifoPathLabel.setTextWithMnemonic("BeanInfo search path:");
		add(bifoPathLabel, "cell 0 1");

		//======== bifoPathScrollPane ========
		{

			//---- beanInfoPathArea ----
			beanInfoPathArea.setRows(5);
			// The column count sets the preferred width, and wrapping at word boundaries keeps
			// long lists inside the visible width instead of scrolling sideways.
			beanInfoPathArea.setColumns(20);
			beanInfoPathArea.setLineWrap(true);
			beanInfoPathArea.setWrapStyleWord(true);
			bifoPathScrollPane.setViewportView(beanInfoPathArea);
		}
		// Both scroll panes sit in rows of the same size group, so they stay equally tall when the
		// page is resized.
		add(bifoPathScrollPane, "cell 0 2");

		//---- editorPathLabel ----
		editorPathLabel.setTextWithMnemonic("Property editor search path:");
		add(editorPathLabel, "cell 0 3");

		//======== editorPathScrollPane ========
		{

			//---- editorPathArea ----
			editorPathArea.setRows(5);
			editorPathArea.setColumns(20);
			editorPathArea.setLineWrap(true);
			editorPathArea.setWrapStyleWord(true);
			editorPathScrollPane.setViewportView(editorPathArea);
		}
		add(editorPathScrollPane, "cell 0 4");
	}

	private TextArea beanInfoPathArea;
	private TextArea editorPathArea;
}
