package com.garvodor;

import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * A panel with a label and an action button.
 * <p>
 * Ensures that the label has a minimum width so that it is shown even when there
 * is not enough width for label and button.
 * <p>
 * Initialized on demand when the panel is made visible the first time.
 */
public class LabeledActionPanel
	extends JPanel
{
	private final FormContext context;
	private       String      text;

	private JLabel     label;
	private EditButton button;

	/**
	 * Creates a panel with a label and an action button using the given context for the action.
	 *
	 * @param context the context for the action
	 * @param text the initial label text
	 */
	public LabeledActionPanel( FormContext context, String text ) {
		this.context = context;
		this.text    = text;
	}

	/**
	 * Sets the label text.
	 *
	 * @param text the label text
	 */
	public void setText( String text ) {
		this.text = text;
		if( label != null )
			label.setText( text );
	}

	/**
	 * Sets the panel visible or not and lazy initializes the UI.
	 *
	 * @param aFlag {@code true} if the panel should be visible and {@code false} if not
	 */
	@Override
	public void setVisible( boolean aFlag ) {
		// lazy UI initialization
		//   initialize label and button only when the panel is made visible the first time
		if( aFlag )
			if( label == null )
				initComponents();

		super.setVisible( aFlag );
	}

	/**
	 * Runs at most once, from the first setVisible(true), because label is non-null afterwards.
	 */
	private void initComponents() {
		buildLayout();

		// Applies text set before initialization, since setText only updates the label once it
		// exists.
		setText( text );

		WindowActionListener windowActionListener = new WindowActionListener( context );
		// The button text is the action's NAME value.
		button.setText( (String) windowActionListener.getValue( Action.NAME ) );
		button.addActionListener( windowActionListener );
	}

	private void buildLayout() {
		label  = new JLabel();
		button = new EditButton();

		//======== this ========
		setLayout( new MigLayout(
			"insets 3",
			// columns
			"[grow,fill][fill]",
			// rows
			"[]" ) );

		// "width 20:20" keeps the label at least 20 wide so it stays visible when the button needs
		// the room; the grow,fill column widens it when there is space.
		add( label, "cell 0 0,width 20:20" );
		add( button, "cell 1 0" );
	}
}
