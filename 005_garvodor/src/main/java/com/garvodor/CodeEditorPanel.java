/*
 * Builds the custom editor for a code-snippet property: a description, a code text area, an HTML
 * overview showing where each custom code block ends up, and an Insert Variable drop-down. The
 * constructor lays out the components, restores the saved size, loads the editor's text and
 * registers the listeners. The text returns to the editor through CodeEditorFocusListener when
 * focus leaves the text area. As a DocumentListener, the panel copies the tab indentation of the
 * current line after a typed line break, deferring the insert to InsertIndentRunnable. As an
 * ActionListener, it opens VariablePopupMenu under the button.
 */
package com.garvodor;

import com.garvodor.model.FormAuxiliaryProperties;
import com.garvodor.model.FormComponent;
import com.garvodor.model.FormObject;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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

class CodeEditorPanel
	extends JPanel
	implements ActionListener, DocumentListener
{
	final CodeEditorPropertyEditor editor;

	CodeEditorPanel( CodeEditorPropertyEditor editor ) {
		this.editor = editor;

		initComponents();

		// The size was stored unscaled by CodeEditorFocusListener, so it is scaled back to the
		// current UI scale here.
		Dimension initialSize = UIScaler.scale( PreferencesUtils.getDimension(
				AppContext.getPreferences(), "codeditor.size", (Dimension) null ) );
		// Without a stored size, the panel keeps the preferred size from its layout, which holds a
		// text area of 60 columns by 10 rows.
		if( initialSize != null )
			setPreferredSize( initialSize );

		// set description label
		descriptionLabel.setText( editor.propertyDescriptor.getShortDescription() );

		// initialize text area
		codeTextArea.setText( editor.getAsText() );
		codeTextArea.addFocusListener( new CodeEditorFocusListener( this, editor ) );
		codeTextArea.getDocument().addDocumentListener( this );

		insertVariableButton.addActionListener( this );

		updateOverview();
	}

	/**
	 * The overview label holds a MessageFormat pattern in which {0} and {1} are the component name
	 * and simple class name, and each pair {2}/{3} through {12}/{13} surrounds one code block
	 * caption. Only the pair for the edited property gets the colored font tags; every other pair
	 * becomes empty strings. For example, editing postInitCode colors only the caption between
	 * {10} and {11}.
	 */
	private void updateOverview() {
		String propertyName = editor.propertyDescriptor.getName();

		String text = overviewLabel.getText();

		// get component name and class name
		Object[] args = new Object[14];
		// These sample names stay in place unless the edited object is the auxiliary properties of
		// a component.
		args[0] = "label1";
		args[1] = "JLabel";
		FormObject parentObject = editor.getContext().getFormObject();
		if( parentObject instanceof FormAuxiliaryProperties ) {
			FormComponent component = ((FormAuxiliaryProperties)parentObject).getComponent();
			args[0] = component.getName();
			args[1] = StringUtils.getSimpleClassName( component.getClassName() );
		}

		// highlight text parts for the edited propertyName
		for( int i = 2; i < args.length; i += 2 ) {
			if( (i == 2  && propertyName == "JavaCodeGenerator.preCreateCode") ||
				(i == 4  && propertyName == "JavaCodeGenerator.customCreateCode") ||
				(i == 6  && propertyName == "JavaCodeGenerator.postCreateCode") ||
				(i == 8  && propertyName == "JavaCodeGenerator.preInitCode") ||
				(i == 10 && propertyName == "JavaCodeGenerator.postInitCode") ||
				(i == 12 && propertyName == "JavaCodeGenerator.variableAnnotations") )
			{
				args[i]   = "<font color=#CC3200>";
				args[i+1] = "</font>";
			} else {
				args[i]   = "";
				args[i+1] = "";
			}
		}

		// set text
		String formattedText = MessageFormat.format( text, args );
		overviewLabel.setText( formattedText );
	}

	//---- interface DocumentListener ----------------------------------------

	@Override
	public void changedUpdate( DocumentEvent e ) {}

	/**
	 * Only a single inserted newline triggers auto-indent, so pasted text that contains line
	 * breaks is left untouched.
	 */
	@Override
	public void insertUpdate( DocumentEvent e ) {
		// automatically copy indentation of the current line on line break

		try {
			Document doc = e.getDocument();
			int offs = e.getOffset();
			int len = e.getLength();

			// insert event must be line break
			if( len != 1 )
				return;
			if( !doc.getText( e.getOffset(), e.getLength() ).equals( "\n" ) )
				return;

			// get beginning and end of the line containing the line break
			Element lineElement =
				((PlainDocument)doc).getParagraphElement( e.getOffset() );
			// After the newline is inserted at offs, the paragraph element at offs is the line
			// that newline just ended, and its leading tabs are copied to the new line.
			int lineStart = lineElement.getStartOffset();
			int lineEnd = lineElement.getEndOffset();
			int lineLen = lineEnd - lineStart;

			// get line text
			String lineText = doc.getText( lineStart, lineLen );

			// get indentation
			int i;
			// Only leading tabs count as indentation. For example, "\t\tfoo();\n" stops at i = 2
			// and yields "\t\t", while a line indented with spaces yields nothing.
			for( i = 0; i < lineText.length(); i++ ) {
				char ch = lineText.charAt( i );
				if( ch != '\t' )
					break;
			}
			// A line without leading tabs needs no indent inserted.
			if( i == 0 )
				return;
			// A document cannot be changed from inside its own listener notification, so the
			// indent is captured now and inserted later through the event queue, just after the
			// newline at offs + len.
			String indent = lineText.substring( 0, i );

			// asynchronously insert indentation
			EventQueue.invokeLater( new InsertIndentRunnable( this, doc, offs, len, indent ) );
		} catch( BadLocationException ex ) {
			// ignore
		}
	}

	@Override
	public void removeUpdate( DocumentEvent e ) {}

	//---- interface ActionListener ---------------------------------------------

	@Override
	public void actionPerformed( ActionEvent e ) {
		// A new popup is built on every click and opened directly under the button's lower-left
		// corner.
		VariablePopupMenu popupMenu = new VariablePopupMenu( editor, codeTextArea );
		popupMenu.show( insertVariableButton, 0, insertVariableButton.getHeight() );
	}

	//---- initComponents() --------------------------------------------------------

	private void initComponents() {
		descriptionLabel = new JLabel();
		JScrollPane scrollPane = new JScrollPane();
		codeTextArea = new TextArea();
		overviewLabel = new JLabel();
		insertVariableButton = new EditButton();

		//======== this ========
		setLayout(new MigLayout(
			"insets 0",
			"[grow,fill]",
			"[center][grow,fill]para[center]"));
		// The rows are the description, the growing text area, then, after a paragraph gap, a
		// shared row holding the overview and the button.
		add(descriptionLabel, "cell 0 0");

		//======== scrollPane ========
		{

			//---- codeTextArea ----
			codeTextArea.setColumns(60);
			codeTextArea.setRows(10);
			codeTextArea.setTabSize(4);
			codeTextArea.setCodeMode( true );
			scrollPane.setViewportView(codeTextArea);
		}
		add(scrollPane, "cell 0 1");

		//---- overviewLabel ----
		overviewLabel.setText("<html>\nCustom code overview:\n<p style=\"font-family: monospace; margin-left: 10\">\n...<br>\n<b>{2}&lt;Pre-Creation Code&gt;{3}</b><br>\n<b>{12}&lt;Variable annotations&gt;{13}</b><br>\n{1} {0} = <b>{4}&lt;Custom Creation Code&gt;{5}</b><br>\n<b>{6}&lt;Post-Creation Code&gt;{7}</b><br>\n...<br>\n<b>{8}&lt;Pre-Initialization Code&gt;{9}</b><br>\n{0}.setSomeProperty(someValue);<br> <b>{10}&lt;Post-Initialization Code&gt;{11}</b><br>\n...\n</p>\n</html>");
		// The overview and the button share cell 0 2: the label is left-aligned and not stretched,
		// while the button is aligned right and top.
		add(overviewLabel, "cell 0 2,alignx left,growx 0");

		//---- insertVariableButton ----
		insertVariableButton.setTextWithMnemonic( "Insert &Variable" );
		insertVariableButton.setIcon(IconLoader.loadIcon("com/formdev/toolkit/resources/popup_arrow.png"));
		insertVariableButton.setHorizontalTextPosition(SwingConstants.LEADING);
		insertVariableButton.setDropDown(true);
		add(insertVariableButton, "cell 0 2,align right top,grow 0 0");
	}

	private JLabel descriptionLabel;
	/**
	 * This field is package-visible because CodeEditorFocusListener reads the text area directly.
	 */
	TextArea codeTextArea;
	private JLabel overviewLabel;
	private EditButton insertVariableButton;
}
