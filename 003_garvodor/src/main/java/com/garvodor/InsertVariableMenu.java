package com.garvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;

/**
 * The "Insert Variable" popup of the templates page: offers the variables ("${name}") that the
 * built-in text of the selected template uses and inserts the chosen one at the caret.
 */
class InsertVariableMenu
	extends JPopupMenu
	implements ActionListener
{
	private static final Pattern VARIABLE = Pattern.compile( "\\$\\{([^}]+)\\}" );

	final TemplatesPanel owner;
	private final JTextArea textArea;

	InsertVariableMenu( TemplatesPanel owner, String templateName, JTextArea textArea ) {
		this.owner = owner;
		this.textArea = textArea;

		String defaultText = owner.templateStore.getDefaultTemplate( templateName );
		TreeSet<String> variables = new TreeSet<>();
		if( defaultText != null ) {
			for( Matcher m = VARIABLE.matcher( defaultText ); m.find(); )
				variables.add( m.group( 1 ) );
		}

		for( String variable : variables ) {
			JMenuItem item = new JMenuItem( variable );
			item.setActionCommand( variable );
			item.addActionListener( this );
			add( item );
		}
	}

	//---- interface ActionListener ---------------------------------------------

	@Override
	public void actionPerformed( ActionEvent e ) {
		String text = "${" + e.getActionCommand() + '}';
		textArea.insert( text, textArea.getCaretPosition() );
		textArea.requestFocusInWindow();
	}
}
