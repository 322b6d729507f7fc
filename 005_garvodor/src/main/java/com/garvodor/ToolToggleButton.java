package com.garvodor;

import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JToggleButton;
import javax.swing.UIManager;

/**
 * A toggle button that works on Action objects.
 */
@SuppressWarnings("serial")
public class ToolToggleButton
	extends JToggleButton
{
	/**
	 * Created lazily, then reused for every action set on this button.
	 */
	private PropertyChangeListener actionListener;

	/**
	 * Default Constructor.
	 */
	public ToolToggleButton() {
		initButton();
	}

	/**
	 * Constructor that accepts the Action to work on.
	 *
	 * @param action  Action to work on
	 */
	public ToolToggleButton(Action action) {
		super(action);
		// Starts selected when a BaseAction already reports the selected state.
		if (action instanceof BaseAction && ((BaseAction)action).isSelected())
			setSelected(true);
		initButton();
	}

	/**
	 * Constructor that accepts a label.
	 *
	 * @param text  Text for button label
	 */
	public ToolToggleButton(String text) {
		super(text);
		initButton();
	}

	/**
	 * Constructor that accepts an icon.
	 *
	 * @param icon  Icon to draw button with
	 */
	public ToolToggleButton(Icon icon) {
		super(icon);
		initButton();
	}

	/**
	 * Constructor that accepts the both a label and icon.
	 *
	 * @param text  Text for button label
	 * @param icon  Icon to draw button with
	 */
	public ToolToggleButton(String text, Icon icon) {
		super(text, icon);
		initButton();
	}

	private void initButton() {
		// The Mac button style is applied only when the tool margin is not used.
		if (PlatformUtils.useToolMargin())
			setMargin(ArrowButton.MARGIN);
		else if (PlatformInfo.IS_MAC_OS_X)
			MacSupport.applyMacButtonStyle(this);
	}

	@Override
	public void updateUI() {
		// Windows look and feels without a custom theme get the shared crosshatch UI. The flat UI
		// is the next choice.
		String lafName = UIManager.getLookAndFeel().getName();
		if ((lafName.equals("Windows") || lafName.equals("JGoodies Windows")) &&
			!PlatformUtils.isCustomTheme())
		{
			setUI(CrosshatchToggleButtonUI.createUI(this));
		} else if (PlatformUtils.useFlatButtonUI()) {
			setUI(FlatButtonUI.INSTANCE);
		} else if (PlatformInfo.IS_MAC_JAVA_FIX_OK) {
			// Both Mac client properties are cleared while super.updateUI() runs, so the default
			// UI installs without them. Afterwards their previous values are put back.
			Object buttonType = getClientProperty("JButton.buttonType");
			Object segmentPosition = getClientProperty("JButton.segmentPosition");
			putClientProperty("JButton.buttonType", null);
			putClientProperty("JButton.segmentPosition", null);
			super.updateUI();
			putClientProperty("JButton.buttonType", buttonType);
			putClientProperty("JButton.segmentPosition", segmentPosition);
		} else
			super.updateUI();
	}

	@Override
	public void setAction(Action a) {
		Action oldAction = getAction();

		if (oldAction != null && actionListener != null)
			oldAction.removePropertyChangeListener(actionListener);

		// Each action set here gets its own weak wrapper around the one shared listener.
		if (a != null) {
			if (actionListener == null)
				actionListener = new ToggleSelectionSync(this);

			a.addPropertyChangeListener(new WeakPropertyChangeListener(actionListener));
		}

		super.setAction(a);

		if (a != null) {
			// determine whether to display icon or text
			Object icon = a.getValue(Action.SMALL_ICON);
			// An action with no icon, or with EMPTY_ICON, shows its name as text. An action with a
			// real icon shows the icon only.
			if (icon == null || icon == ActionKeyConstants.EMPTY_ICON) {
				setIcon(null);
				setText((String) a.getValue(Action.NAME));
			} else
				setText(null);
		}
	}

	@Override
	public boolean isFocusable() {
		// The button never takes keyboard focus.
		return false;
	}
}
