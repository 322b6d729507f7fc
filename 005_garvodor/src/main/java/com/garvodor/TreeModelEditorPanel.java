/*
 * Custom editor for a tree model property: the tree is edited as text, one node per line with
 * leading tabs giving depth, and shown beside it in a preview tree. Each document change records
 * lastEditTime, and a repeating Swing timer reparses the text into the preview once
 * UPDATE_DELAY_MS passes without edits. Losing focus parses the text and stores the result in the
 * owning TreeModelProperty. Pressing Enter on a tab-indented line copies its tabs to the new line
 * through a queued IndentInsertTask, and the timer runs from construction until removeNotify.
 */
package com.garvodor;

import com.garvodor.model.FormObject;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.Timer;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.PlainDocument;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;

import net.miginfocom.swing.MigLayout;

class TreeModelEditorPanel
	extends JPanel
	implements LocalizedEditor, ActionListener, FocusListener, DocumentListener
{
	private static final int UPDATE_DELAY_MS = 200;

	private final Timer updateTimer;
	/**
	 * Time of the last document change, or 0 when the preview already matches the text.
	 */
	private long lastEditTime;

	final TreeModelProperty editor;

	TreeModelEditorPanel( TreeModelProperty editor ) {
		this.editor = editor;
		initComponents();

		// An existing model is turned into text; otherwise the preview is built from the empty
		// text area, which parses to a null model.
		TreeModel model = editor.getTreeModel();
		if( model != null )
			updateTextFromModel( model );
		else
			updatePreviewTree();

		treeTextArea.addFocusListener( this );
		treeTextArea.getDocument().addDocumentListener( this );
		updateTimer = new Timer( UPDATE_DELAY_MS, this );
		updateTimer.start();
	}

	private void updateTextFromModel( TreeModel model ) {
		StringBuilder buf = new StringBuilder();
		// The model root becomes the first line at depth 0, so a round trip through parseTreeModel
		// keeps a single top-level node as the root.
		appendNodeText( buf, (TreeNode) model.getRoot(), 0 );

		// strip trailing line separator
		if( buf.charAt( buf.length()-1 ) == '\n' )
			buf.deleteCharAt( buf.length()-1 );

		treeTextArea.setText( buf.toString() );
		treeTextArea.select( 0, 0 );

		updatePreviewTree();
		// Marks the preview as current so the timer has nothing pending.
		lastEditTime = 0;
	}

	private void appendNodeText( StringBuilder buf, TreeNode node, int level ) {
		for( int i = 0; i < level; i++ )
			buf.append( '\t' );
		// Each node's line is its toString text.
		buf.append( node );
		buf.append( '\n' );

		for( int i = 0, count = node.getChildCount(); i < count; i++ )
			appendNodeText( buf, node.getChildAt( i ), level + 1 );
	}

	private TreeModel parseTreeModel() {
		String text = treeTextArea.getText();

		StringTokenizer st = new StringTokenizer( text, "\n" );
		DefaultMutableTreeNode root = new DefaultMutableTreeNode( "(root)" );
		// stack.get(k) is the node that receives lines with k leading tabs; before each node is
		// added the stack is brought to the line's depth plus one.
		ArrayList<DefaultMutableTreeNode> stack = new ArrayList<DefaultMutableTreeNode>();
		stack.add( root );
		while( st.hasMoreTokens() ) {
			String line = st.nextToken();
			int i;
			for( i = 0; i < line.length() && line.charAt( i ) == '\t'; i++ )
				;
			String userObject = line.substring( i );
			// Lines holding only tabs are skipped; StringTokenizer already drops empty lines.
			if( userObject.length() == 0 )
				continue;
			DefaultMutableTreeNode node = new DefaultMutableTreeNode( userObject );

			// A shallower line pops the stack back to its parent level.
			if( i < stack.size() -1 ) {
				for( int j = stack.size() -1; j > i; j-- )
					stack.remove( j );
			} else if( i > stack.size() -1 ) {
				// A line indented more than one level deeper gets "(empty)" placeholder parents;
				// e.g. after "A" and "\tB" the stack is [root, A, B], and "\t\t\tC" adds one
				// placeholder under B and puts C below it.
				for( int j = i - (stack.size()-1); j > 0; j-- ) {
					DefaultMutableTreeNode dummyNode = new DefaultMutableTreeNode( "(empty)" );
					stack.get( stack.size() -1 ).add( dummyNode );
					stack.add( dummyNode );
				}
			}
			stack.get( stack.size() -1 ).add( node );
			stack.add( node );
		}

		// Text with no non-empty line yields null; a single top-level line becomes the root
		// itself, while several stay under the synthetic "(root)" node.
		if( root.getChildCount() == 0 )
			return null;

		return new DefaultTreeModel( (root.getChildCount() == 1) ? (TreeNode) root.getChildAt( 0 ) : root );
	}

	private void updatePreviewTree() {
		TreeModel model = parseTreeModel();
		previewTree.setModel( model );

		// expand all
		for( int i = 0; i < previewTree.getRowCount(); i++ )
			previewTree.expandRow( i );
	}

	@Override
	public void focusGained( FocusEvent e ) {}

	// update model and value when leaving text field
	@Override
	public void focusLost( FocusEvent e ) {
		TreeModel model = parseTreeModel();
		// Having no model is stored as FormObject.NULL_VALUE rather than null.
		editor.setValue( (model != null) ? model : FormObject.NULL_VALUE );
	}

	@Override
	public void changedUpdate( DocumentEvent e ) {}

	@Override
	public void insertUpdate( DocumentEvent e ) {
		lastEditTime = System.currentTimeMillis();

		try {
			Document doc = e.getDocument();
			int offset = e.getOffset();
			int length = e.getLength();
			// Only a single typed newline triggers auto-indent; longer inserts just update
			// lastEditTime.
			if( length != 1 )
				return;

			if( !doc.getText( e.getOffset(), e.getLength() ).equals( "\n" ) )
				return;

			// The paragraph at the event offset is the line the new newline ends, so its leading
			// tabs are the current indent; the cast requires the text area to use a PlainDocument.
			Element paragraph = ((PlainDocument)doc).getParagraphElement( e.getOffset() );
			int paraBegin = paragraph.getStartOffset();
			String paraText = doc.getText( paraBegin, paragraph.getEndOffset() - paraBegin );

			int i;
			for( i = 0; i < paraText.length() && paraText.charAt( i ) == '\t'; i++ )
				;
			if( i == 0 ) // no tab at begin of paragraph -> nothing to do
				return;

			// use later because not possible to change document here
			String indentTabs = paraText.substring( 0, i );

			// Swing forbids changing a document from inside its own listener, so the tabs are
			// inserted after the newline on a later event; that insertion fires insertUpdate
			// again, which returns early because it is not a single newline.
			EventQueue.invokeLater( new IndentInsertTask( this, doc, offset, length, indentTabs ) );

		} catch( BadLocationException ex ) {}
	}

	@Override
	public void removeUpdate( DocumentEvent e ) {
		lastEditTime = System.currentTimeMillis();
	}

	// used to update the preview tree after a delay after the last edit
	@Override
	public void actionPerformed( ActionEvent e ) {
		// The timer ticks every UPDATE_DELAY_MS, and the preview is rebuilt only when an edit is
		// pending and that long has passed since it, so continuous typing keeps deferring it; an
		// edit at t=1000 is picked up by the first tick at or after t=1200.
		if( lastEditTime == 0 )
			return;
		if( System.currentTimeMillis() < (lastEditTime + UPDATE_DELAY_MS) )
			return;

		lastEditTime = 0;
		updatePreviewTree();
	}

	@Override
	public String getHelpTopic() {
		return "ui.property_editors.treemodel";
	}

	@Override
	public void removeNotify() {
		super.removeNotify();
		// Stops the repeating timer so it no longer fires once the panel leaves the component
		// hierarchy.
		updateTimer.stop();
	}

	private void initComponents() {
		MnemonicLabel mnemonicLabel1 = new MnemonicLabel();
		treeLabel = new MnemonicLabel();
		treeTextScroll = new JScrollPane();
		treeTextArea = new TextArea();
		previewScroll = new JScrollPane();
		previewTree = new BaseTree();
		JLabel label2 = new JLabel();
		hintLabel = new JLabel();

		// ======== this ========
		setLayout(new MigLayout(
			"insets 0",
			// columns
			"[grow,fill]" +
			"unrel" +
			"[120:n,grow,fill]",
			// rows
			"[center]" +
			"[grow,fill]" +
			"[center]0" +
			"[center]"));

		// ---- mnemonicLabel1 ----
		mnemonicLabel1.setTextWithMnemonic( "&Tree model items:" );
		mnemonicLabel1.setLabelFor( treeTextArea );
		add(mnemonicLabel1, "cell 0 0");

		// ---- treeLabel ----
		treeLabel.setTextWithMnemonic( "&Preview:" );
		treeLabel.setLabelFor( previewTree );
		add(treeLabel, "cell 1 0");

		// ======== treeTextScroll ========
		{

			// ---- treeTextArea ----
			treeTextArea.setColumns(30);
			treeTextArea.setRows(15);
			// Tabs are the indent characters, shown four columns wide.
			treeTextArea.setTabSize(4);
			treeTextScroll.setViewportView(treeTextArea);
		}
		add(treeTextScroll, "cell 0 1");

		// ======== previewScroll ========
		{
			previewScroll.setViewportView(previewTree);
		}
		add(previewScroll, "cell 1 1");

		// ---- label2 ----
		label2.setText("Each line in the above text field represents a node in the model.");
		add(label2, "cell 0 2 2 1");

		// ---- hintLabel ----
		hintLabel.setText("Use tabs to indent a line to deeper levels.");
		add(hintLabel, "cell 0 3 2 1");
	}

	private JScrollPane treeTextScroll;
	private TextArea treeTextArea;
	private JScrollPane previewScroll;
	private BaseTree previewTree;
	private MnemonicLabel treeLabel;
	private JLabel hintLabel;
}
