/*
 * Read-only text area that collects conversion problems. Each appendProblems call adds a header
 * with the file path, one line per problem and a trailing blank line.
 */
package com.garvodor;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class ProblemsTextPanel
	extends JPanel
{
	private final JTextArea textArea;

	public ProblemsTextPanel() {
		super( new BorderLayout() );

		textArea = new JTextArea();
		textArea.setEditable( false );
		textArea.setBackground( Color.WHITE );

		add( new JScrollPane( textArea ) );
	}

	public void appendProblems( FileEntry file, ConversionProblem[] problems ) {
		String formName = file.getPath();
		textArea.append( "Problems in " + formName + ":\n" );

		for( ConversionProblem problem : problems ) {
			String componentName = problem.getComponentName();
			// Continuation lines are tab-indented so a multi-line detail stays under its entry:
			// "a\nb" becomes "a\n\tb".
			String detail = problem.getDetail().replaceAll( "\n", "\n\t" );
			String line = "  Component: " + componentName + ": " + detail + "\n";
			textArea.append( line );
		}

		textArea.append( "\n" );
	}
}
