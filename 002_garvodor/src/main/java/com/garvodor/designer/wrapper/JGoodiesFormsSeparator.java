/*
 * A separator bean that shows a plain JSeparator when its text is null or empty, and otherwise a
 * JGoodies titled separator whose label shows the text. The children are built once in the
 * constructor and swapped by refreshLayout. Both setters call refreshLayout before they fire their
 * property change. The line beside the title is kept only for CENTER alignment.
 */
package com.garvodor.designer.wrapper;

import com.jgoodies.forms.factories.DefaultComponentFactory;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class JGoodiesFormsSeparator
	extends JComponent
	implements WrapperBean
{
	private String text;
	private int alignment = SwingConstants.LEFT;

	private final JComponent separatorPanel;
	private final JLabel separatorLabel;
	private final JSeparator separatorLine;
	private final JSeparator plainLine;

	public JGoodiesFormsSeparator() {
		setLayout( new BorderLayout() );

		// create title separator
		DefaultComponentFactory cf = DefaultComponentFactory.getInstance();
		separatorPanel = cf.createSeparator( "dummy", SwingConstants.HORIZONTAL );
		// Relies on the factory panel holding the label at index 0 and the line at index 2; any
		// other child order makes these casts fail.
		separatorLabel = (JLabel) separatorPanel.getComponent( 0 );
		separatorLine = (JSeparator) separatorPanel.getComponent( 2 );

		// create plain separator
		plainLine = new JSeparator();

		refreshLayout();
	}

	private void refreshLayout() {
		removeAll();

		if( text == null || text.length() <= 0 ) {
			add( plainLine, BorderLayout.CENTER );
		} else {
			separatorLabel.setText( text );
			separatorLabel.setHorizontalAlignment( alignment );

			// determine whether line is needed or not
			separatorPanel.remove( separatorLine );
			if( alignment == SwingConstants.CENTER )
				separatorPanel.add( separatorLine );
			add( separatorPanel, BorderLayout.CENTER );
		}
	}

	public String getText() {
		return text;
	}

	public void setText( String text ) {
		String oldValue = this.text;
		this.text = text;
		refreshLayout();
		firePropertyChange( "text", oldValue, text );
	}

	public int getAlignment() {
		return alignment;
	}

	public void setAlignment( int alignment ) {
		int oldValue = this.alignment;
		this.alignment = alignment;
		refreshLayout();
		firePropertyChange( "alignment", oldValue, alignment );
	}

	@Override
	public void updateUI() {
		super.updateUI();
		// A component-tree UI update reaches only attached children, so each child not in the
		// hierarchy is updated here. Examples are the plain line while a title shows, or the title
		// line under non-centre alignment. This keeps each one in step with the look and feel when
		// it is added back.
		if( separatorPanel.getParent() == null )
			SwingUtilities.updateComponentTreeUI( separatorPanel );
		if( separatorLine.getParent() == null )
			SwingUtilities.updateComponentTreeUI( separatorLine );
		if( plainLine.getParent() == null )
			SwingUtilities.updateComponentTreeUI( plainLine );
	}
}
