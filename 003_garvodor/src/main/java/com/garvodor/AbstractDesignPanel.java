package com.garvodor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.UIManager;

/*
 * Common base of the edge panels with a shared, cached font.
 */
abstract class AbstractDesignPanel
	extends DesignPanel
{
	/**
	 * Shared by all panels. The font is recomputed only when the size of Label.font changes.
	 */
	private static int cachedFontSize;
	private static Font labelFont;
	protected static int fontHeight;

	protected Component component;

	AbstractDesignPanel( Component component ) {
		this.component = component;
		applyShadowForeground( this );

		setFocusable( true );
		setOpaque( true );

		// initialize tools
		DesignCanvas controller = getController();
		controller.getToolDispatcher().setTools( new AbstractMouseHandler[] {
			new SelectionTool( controller ),
			new DragTool2( controller ),
			new PopupTool( controller ),
			new LayerMouseHandler( controller )
		} );

		// repaint on selection changes
		controller.getSelection().addSelectionListener( e -> repaint() );

		// observe handle changes
		controller.getHandleLayer().setListener( new FigureTracker() );
	}

	@Override
	public void updateUI() {
		super.updateUI();
		applyShadowForeground( this );

		// detect change of look and feel (by checking font size)
		Font lafFont = UIManager.getFont( "Label.font" );
		int fontSize = lafFont.getSize();
		if( cachedFontSize != fontSize ) {
			cachedFontSize = fontSize;

			// reduce size by about 10%, at most UI-font size - 1, at least 10
			int newFontSize = Math.min( Math.round( cachedFontSize / 1.1f ), cachedFontSize - 1 );
			labelFont = lafFont.deriveFont( Font.PLAIN, Math.max( newFontSize, 10 ) );
			fontHeight = getFontMetrics( labelFont ).getHeight();
		}

		setFont( labelFont );
	}

	static void applyShadowForeground( JComponent c ) {
		c.setForeground( LookAndFeelUtils.isDarkLaf()
			? Color.gray
			: UIManager.getColor( "controlShadow" ) );
	}

	/**
	 * Selection is saved as indices and restored on the new form. With a null form the selection
	 * stays cleared.
	 */
	void setFormElement( FormElement form ) {
		DesignCanvas controller = getController();
		ComponentSelection selection = controller.getSelection();

		// save selection
		int[] selIndices = selection.getSelectedIndices();

		// clear selection
		selection.clearSelection();

		// remove all handles
		LayerNames handleLayer = controller.getHandleLayer();
		handleLayer.removeAllChildren();

		// add form to handle layer
		if( form != null ) {
			form.setController( controller );
			form.onAdded();
			handleLayer.add( form );
			handleLayer.validate();

			// restore selection
			selection.selectByIndices( form, selIndices );
		}
	}
}
