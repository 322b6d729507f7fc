/*
 * Builds a panel for editing one custom code property of a form component: a short description, a
 * code text area with tab auto-indent, an Insert Variable popup button and an HTML sketch of the
 * generated code. The constructor lays out the widgets, restores a saved preferred size and loads
 * the property's current text. It then registers a focus listener holding the editor, and the
 * panel itself as document listener. The sketch highlights the slot where the edited property's
 * code is placed.
 */
package com.garvodor;

import com.garvodor.model.FormAuxiliaryProperties;
import com.garvodor.model.FormComponent;
import com.garvodor.model.FormObject;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.text.MessageFormat;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.PlainDocument;

import net.miginfocom.swing.MigLayout;

/**
 * Panel to edit custom Java code of a component,
 * with an overview of where the code is placed.
 */
class CodeOverviewPanel
	extends JPanel
	implements DocumentListener
{
	final MultiLineTextEditor codeModel;

	CodeOverviewPanel( MultiLineTextEditor codeModel ) {
		this.codeModel = codeModel;

		initComponents();

		// The size is read under "codeditor.size" with null as fallback, so without a stored value
		// the layout's own preferred size stays.
		Dimension dim = UIScaler.scale( PreferencesUtils.getDimension( AppContext.getPreferences(), "codeditor.size", (Dimension) null ) );
		if( dim != null )
			setPreferredSize( dim );

		shortDescLabel.setText(codeModel.propertyDescriptor.getShortDescription());

		codeEditor.setText(codeModel.getAsText());
		codeEditor.addFocusListener(new CodeEditorFocusListener(this, codeModel));
		codeEditor.getDocument().addDocumentListener(this);

		insertVariableButton.addActionListener(e -> {
			FieldInsertMenu menu = new FieldInsertMenu(codeEditor);
			menu.show(insertVariableButton, 0, insertVariableButton.getHeight());
		});

		updateOverviewText();
	}

	private void updateOverviewText() {
		String key = codeModel.propertyDescriptor.getName();

		String text = overviewLabel.getText();
		// Index 0 is the variable name and 1 its unqualified class; the defaults stay when the
		// form object is not auxiliary properties. Indexes 2 to 13 are six open/close tag pairs
		// filled by the loop below.
		Object[] args = { "label1", "JLabel", "", "", "", "", "", "", "", "", "", "", "", "" };

		FormObject object = codeModel.getEditorContext().getFormObject();
		if(object instanceof FormAuxiliaryProperties) {
			FormComponent component = ((FormAuxiliaryProperties)object).getComponent();
			args[0] = component.getName();
			args[1] = StringUtils2.unqualifiedClassName(component.getClassName());
		}

		// highlight the code section that belongs to the edited property
		for(int i = 2; i < args.length; i += 2) {
			// Each even index i opens and i + 1 closes one template pair, e.g. i = 4 wraps {4}…{5}
			// around Custom Creation Code for customCreateCode. Only the pair matching the key
			// gets the colored font tag, and all others are blanked.
			if((i == 2  && key == "JavaCodeGenerator.preCreateCode"      ) ||
			   (i == 4  && key == "JavaCodeGenerator.customCreateCode"   ) ||
			   (i == 6  && key == "JavaCodeGenerator.postCreateCode"     ) ||
			   (i == 8  && key == "JavaCodeGenerator.preInitCode"        ) ||
			   (i == 10 && key == "JavaCodeGenerator.postInitCode"       ) ||
			   (i == 12 && key == "JavaCodeGenerator.variableAnnotations" ))
			{
				args[i] = "<font color=#CC3200>";
				args[i + 1] = "</font>";
			} else {
				args[i] = "";
				args[i + 1] = "";
			}
		}

		// Formatting replaces the placeholders in the label's own text, so this runs just once,
		// from the constructor.
		text = MessageFormat.format(text, args);

		overviewLabel.setText(text);
	}

	@Override
	public void changedUpdate( DocumentEvent e ) {
		// ignore style changes
	}

	/**
	 * Keep same indent as previous line on newly added lines.
	 */
	@Override
	public void insertUpdate( DocumentEvent e ) {
		try {
			Document doc = e.getDocument();
			int offset = e.getOffset();
			int length = e.getLength();

			// check whether newly added text is a single newline
			if( length != 1 )
				return; // no, not a single newline
			if( !doc.getText( e.getOffset(), e.getLength() ).equals( "\n" ) )
				return; // no, not a newline

			// get indent of previous line
			Element paragraph = ((PlainDocument)doc).getParagraphElement( e.getOffset() );
			// The cast assumes the editor holds a PlainDocument. The paragraph at the newline's
			// offset is the line that the newline ends, i.e. the line before the new one. Only
			// leading tabs count, e.g. "\t\tx();" gives indent 2.
			int startOffset = paragraph.getStartOffset();
			String prevLine = doc.getText( startOffset, paragraph.getEndOffset() - startOffset );
			int indent = 0;
			while( indent < prevLine.length() && prevLine.charAt( indent ) == '\t' )
				indent++;
			if( indent == 0 )
				return; // no indent
			String indentStr = prevLine.substring( 0, indent );

			// indent the new line
			EventQueue.invokeLater( () -> {
				// This runs later on the event queue because a Swing document cannot be changed
				// during its own listener notification; the tabs go right after the inserted
				// newline.
				try {
					doc.insertString( offset + length, indentStr, null );
				} catch( BadLocationException ex ) {
					// ignore
				}
			} );
		} catch( BadLocationException ex ) {
			// ignore
		}
	}

	@Override
	public void removeUpdate( DocumentEvent e ) {
		// ignore delete changes
	}

	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		shortDescLabel = new JLabel();
		JScrollPane scrollPane2 = new JScrollPane();
		codeEditor = new HintTextArea();
		overviewLabel = new JLabel();
		insertVariableButton = new ChooseButton();

		//======== this ========
		setLayout(new MigLayout(
			"insets 0 fw 0 fw",
			// columns
			"[grow,fill]",
			// rows
			"[center]"
			+ "[grow,fill]para"
			+ "[center]"));
		// One filling column and three rows: description, growing code area, then a shared last
		// row with the overview label on the left and the button on the right.
		add(shortDescLabel, "cell 0 0");

		//======== scrollPane2 ========
		{

			//---- codeEditor ----
			codeEditor.setColumns(60);
			codeEditor.setRows(10);
			codeEditor.setTabSize(4);
			codeEditor.setCompact(true);
			scrollPane2.setViewportView(codeEditor);
		}
		add(scrollPane2, "cell 0 1");

		//---- overviewLabel ----
		overviewLabel.setText(
			"<html>\n" +
			"Custom code overview:\n" +
			"<p style=\"font-family: monospace; margin-left: 10\">\n" +
			"...<br>\n" +
			"<b>{2}&lt;Pre-Creation Code&gt;{3}</b><br>\n" +
			"<b>{12}&lt;Variable annotations&gt;{13}</b><br>\n" +
			"{1} {0} = <b>{4}&lt;Custom Creation Code&gt;{5}</b><br>\n" +
			"<b>{6}&lt;Post-Creation Code&gt;{7}</b><br>\n" +
			"...<br>\n" +
			"<b>{8}&lt;Pre-Initialization Code&gt;{9}</b><br>\n" +
			"{0}.setSomeProperty(someValue);<br>" +
			" <b>{10}&lt;Post-Initialization Code&gt;{11}</b><br>\n" +
			"...\n" +
			"</p>\n" +
			"</html>");
		add(overviewLabel, "cell 0 2,alignx left,growx 0");

		//---- insertVariableButton ----
		insertVariableButton.setTextWithMnemonic("Insert &Variable");
		insertVariableButton.setIcon(IconLoader.loadIcon("com/formdev/toolkit/resources/popup_arrow.svg;7x7"));
		insertVariableButton.setHorizontalTextPosition(SwingConstants.LEADING);
		insertVariableButton.setToggleModel(true);
		add(insertVariableButton, "cell 0 2,align right top,grow 0 0");
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}

	// JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
	private JLabel shortDescLabel;
	/**
	 * Package-private unlike the other widgets, so other classes in the package can reach the
	 * editor.
	 */
	HintTextArea codeEditor;
	private JLabel overviewLabel;
	private ChooseButton insertVariableButton;
	// JFormDesigner - End of variables declaration  //GEN-END:variables
}
