package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import com.garvodor.model.FormObject;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import org.junit.jupiter.api.Test;

/**
 * The tree model property editor (JTree "model"): the tab-indented text of its custom editor
 * becomes a DefaultTreeModel when the text area loses the focus, which generates its Java code;
 * skipped levels get "(empty)" nodes and blank text stores no model.
 */
class TreeModelPropertyTest
{
	private static JTextArea findTextArea( Container container ) {
		for( Component c : container.getComponents() ) {
			if( c instanceof JTextArea )
				return (JTextArea) c;
			if( c instanceof Container ) {
				JTextArea textArea = findTextArea( (Container) c );
				if( textArea != null )
					return textArea;
			}
		}
		return null;
	}

	@Test
	void indentedTextToModelAndCode() throws Exception {
		SwingUtilities.invokeAndWait( () -> {
			TreeModelProperty editor = new TreeModelProperty();
			editor.setContext( new PropertyEditContext( null, null, null, null, "model", true, true ) );
			TreeModelEditorPanel panel = (TreeModelEditorPanel) editor.getCustomEditor();
			JTextArea textArea = findTextArea( panel );

			textArea.setText( "colors\n\tred\n\tblue\n\t\tnavy\nsports" );
			panel.focusLost( null );
			assertEquals( "(root), +colors, ++red, ++blue, +++navy, +sports", editor.getAsText() );
			assertEquals( "new DefaultTreeModel(\n"
				+ "\tnew DefaultMutableTreeNode(\"(root)\") {\n"
				+ "\t\t{\n"
				+ "\t\t\tDefaultMutableTreeNode node1 = new DefaultMutableTreeNode(\"colors\");\n"
				+ "\t\t\t\tnode1.add(new DefaultMutableTreeNode(\"red\"));\n"
				+ "\t\t\t\tDefaultMutableTreeNode node2 = new DefaultMutableTreeNode(\"blue\");\n"
				+ "\t\t\t\t\tnode2.add(new DefaultMutableTreeNode(\"navy\"));\n"
				+ "\t\t\t\tnode1.add(node2);\n"
				+ "\t\t\tadd(node1);\n"
				+ "\t\t\tadd(new DefaultMutableTreeNode(\"sports\"));\n"
				+ "\t\t}\n"
				+ "\t})", editor.getJavaInitializationString() );

			// a single top-level line is the root; a jump of three levels adds two "(empty)" nodes
			textArea.setText( "colors\n\t\t\tdeep" );
			panel.focusLost( null );
			assertEquals( "colors, +(empty), ++(empty), +++deep", editor.getAsText() );

			textArea.setText( "\n\t\n" );
			panel.focusLost( null );
			assertSame( FormObject.NULL_VALUE, editor.getValue() );
			assertEquals( "null", editor.getJavaInitializationString() );

			// an existing model is shown as indented text
			editor.setValue( new DefaultTreeModel( new DefaultMutableTreeNode( "x" ) ) );
			assertEquals( "x", findTextArea( new TreeModelEditorPanel( editor ) ).getText() );
		} );
	}
}
