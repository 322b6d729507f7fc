/*
 * Shows the hint text of a property as a label in a hint panel anchored at the owner's editor
 * panel.
 */
package com.garvodor;

import javax.swing.JLabel;

class ShowHintTask
	implements Runnable
{
	final CellEditorContext owner;
	final String text;

	ShowHintTask( CellEditorContext owner, String text ) {
		this.owner = owner;
		this.text = text;
	}

	@Override
	public void run() {
		HintPanel hintPanel = new HintPanel( 8, false );
		hintPanel.add( new JLabel( text ) );
		HintManager.show( hintPanel, owner.editorPanel, false, 3000 );
	}
}
