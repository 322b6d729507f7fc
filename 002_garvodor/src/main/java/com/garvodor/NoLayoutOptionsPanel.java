/*
 * Options panel for the no-layout choice. There are no settings, so applyLayout ignores every
 * call. The panel only shows a title and a wrapping description, both built once in the
 * constructor.
 */
package com.garvodor;

import com.garvodor.model.FormLayoutManager;

import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

class NoLayoutOptionsPanel
	extends JPanel
	implements FormLayoutListener
{
	private WrappingLabel descriptionLabel;

	NoLayoutOptionsPanel() {
		buildUi();
	}

	@Override
	public void applyLayout( FormLayoutManager layoutManager, boolean newLayout ) {
		// nothing to do
	}

	private void buildUi() {
		final TitleLabel titleLabel = new TitleLabel();
		descriptionLabel = new WrappingLabel();

		// Two columns: a fixed-size indent column and a growing one. The title spans both cells of
		// row 0, and the description sits in column 1 of row 1, indented under the title.
		setLayout( new MigLayout(
			"insets 0",
			"[indent!,fill]0[grow,fill]",
			"[center][center]" ) );

		//---- titleLabel ----
		titleLabel.setText( "no layout (GenericIndexLayout) options" );
		add( titleLabel, "cell 0 0 2 1" );

		//---- descriptionLabel ----
		descriptionLabel.setText( "\"no layout\" means that JFormDesigner does not set the layout manager." +
			" The container can use its own layout manager, which can lay out its children based on child component order." +
			" Because JFormDesigner does know nothing about the really used layout manager, it can not provide good visual feedback." +
			" Components dropped to the Design view will be added to the end." +
			" It is recommended to use the Structure view to drop and reorder components." );
		// wmin 300 keeps the wrapping label at least 300 pixels wide, so its text has room to
		// wrap.
		add( descriptionLabel, "cell 1 1,wmin 300" );
	}
}
