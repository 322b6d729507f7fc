package com.garvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * This panel shows a label and a pair of action buttons for a single item.
 * <p>
 * The first button invokes a settings action for the item. The second button executes the
 * model action for the item and refreshes the panel.
 * </p>
 */
public class ActionPairPanel
		extends JPanel
		implements ActionListener
{
	private final FormItem model;
	private final ModelAction action;

	private JLabel label;

	private EditButton firstButton;

	private EditButton secondButton;

	public ActionPairPanel( final FormItem model )
	{
		this.model = model;

		// Build a panel with a label and two buttons
		buildComponents();

		final SettingsAction nameAction = new SettingsAction( model );

		action = new ModelAction( model );

		// The buttons exist only after buildComponents, so their text and listeners must be set
		// after it runs.
		firstButton.setText( (String) nameAction.getValue( Action.NAME ) );
		secondButton.setText( (String) action.getValue( Action.NAME ) );

		// add the event listeners
		firstButton.addActionListener( nameAction );
		// The second button goes through this panel rather than straight to the model action, so
		// the label and first button are refreshed after the action runs.
		secondButton.addActionListener( this );

		refreshState();
	}

	private void refreshState()
	{
		// The settings button is enabled only while the item has an owner; the label always shows
		// the formatted owner.
		firstButton.setEnabled( model.getOwner() != null );
		label.setText( TextFormatter.format( model.getOwner() ) );
	}

	@Override
	public void actionPerformed( final ActionEvent e )
	{
		// Perform the action that corresponds with the model
		action.actionPerformed( e );
		refreshState();
	}

	private void buildComponents()
	{
		label = new JLabel();
		firstButton = new EditButton();
		secondButton = new EditButton();

		setLayout( new MigLayout(
			"insets para 0 0 0",
			"[grow]", // columns
			"[center]para[center]" ) ); // rows

		add( label, "cell 0 0,growx" );
		// Both buttons share cell 0 1, so they sit together in the second row below the label.
		add( firstButton, "cell 0 1,width button" );
		add( secondButton, "cell 0 1,width button" );
	}
}
