package com.garvodor;

import com.garvodor.annotations.BeanInfo;

import java.awt.BorderLayout;
import java.awt.Container;
import java.text.MessageFormat;
import java.util.Map;

import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * Page whose settings either inherit from a parent SettingsBean or are overridden per project,
 * switched by the enable checkbox.
 */
@BeanInfo(
	isContainer = true,
	containerDelegate = "getContentPane"
)
public abstract class ProjectSpecificPanel
	extends JPanel
	implements OptionsPage, InitializablePage
{
	/** Hint key that suppresses the link to the project settings. */
	public static final String NO_LINK_KEY = "jformdesigner.nolink";

	/**
	 * Shared by all instances. ProjectSettingsActionListener sets it to null while a project
	 * dialog is open, so panels initialized during that time show no configure link.
	 */
	static ProjectSettingsHandler handler;

	String name;

	private SettingsBean bean;
	private boolean initialized;

	public static void setHandler( ProjectSettingsHandler handler0 ) {
		// May be set only once; this is checked only when assertions are enabled.
		assert handler == null;
		handler = handler0;
	}

	protected ProjectSpecificPanel() {
		initComponents();
	}

	//---- interface InitializablePage ----------------------------------------

	/**
	 * Initializes this panel. May be invoked only once.
	 */
	@Override
    public void initialize( String name, Object object, Map<String, Object> hints ) {
		assert !initialized;

		this.name = name;
		bean = (SettingsBean) object;
		initialized = true;

		ProjectSettingsActionListener listener = new ProjectSettingsActionListener( this );

		// True unless the hints map holds Boolean.TRUE under NO_LINK_KEY; a null map keeps the
		// link.
		boolean providesBean = (hints == null || !Boolean.TRUE.equals( hints.get( NO_LINK_KEY ) ));

		if( hasBean() ) {
			// initialize enable checkbox and "Configure..." button
			enableCheckBox.addActionListener( listener );
			if( handler != null && providesBean ) {
				// The link text is a MessageFormat pattern: "Configure {0} Settings..." with
				// project "Demo" becomes "Configure Demo Settings...". Formatting replaces the
				// placeholder, so a second call would find none.
				configureButton.setLinkText( MessageFormat.format(
					configureButton.getLinkText(), handler.getProjectName() ) );
				configureButton.addLinkListener( listener );
			} else
				configureButton.setVisible( false );
		} else {
			// hide enable checkbox
			enableCheckBox.setVisible( false );
			if( handler != null && providesBean && handler.getDefaultProjectName() != null ) {
				configureButton.setLinkText( MessageFormat.format(
					configureButton.getLinkText(), handler.getDefaultProjectName() ) );
				configureButton.addLinkListener( listener );
			} else
				// hide checkbox and "Configure..." button
				topPanel.setVisible( false );
		}

		refresh();
	}

	final SettingsBean getBean() {
		assert initialized;

		return bean;
	}

	protected boolean hasBean() {
		assert initialized;

		return bean != null;
	}

	protected abstract void loadBean( SettingsBean bean );

	protected abstract boolean isProjectSpecific( SettingsBean bean );

	protected abstract void setProjectSpecific( SettingsBean bean, boolean enabled );

	//---- interface OptionsPage ----------------------------------------------

	@Override
    public final boolean apply() {
		applyChanges();
		return true;
	}

	@Override
    public final boolean checkValid() {
		return true;
	}

	@Override
    public final boolean isModified() {
		if( hasBean() ) {
			boolean isEnabled = enableCheckBox.isSelected();
			// Toggling the checkbox alone counts as a change. When the checkbox is off in both
			// states, the panels show inherited values, so panel edits are not reported.
			boolean wasEnabled = isProjectSpecific( getBean() );
			if( isEnabled != wasEnabled )
				return true;
			if( !isEnabled && !wasEnabled )
				return false;
		}

		return isPanelsModified();
	}

	@Override
    public boolean canRestoreDefaults() {
		return true;
	}

	@Override
    public final void restoreDefaults() {
		if( hasBean() ) {
			enableCheckBox.setSelected( false );
			// Restoring defaults means falling back to the parent bean's values with the panels
			// disabled.
			loadBean( getBean().getParent() );
			refreshPanels();
			updateEnabled( false );
		} else
			restorePanelDefaults();
	}

	@Override
    public void reload() {
		refresh();
	}

	//---- misc -------------------------------------------------------------

	private void refresh() {
		// Receives null when no bean was given, so subclasses must accept a null argument.
		loadBean( getBean() );
		if( hasBean() )
			enableCheckBox.setSelected( isProjectSpecific( getBean() ) );
		refreshPanels();

		// Without a bean, the enabled state of the panels is left untouched here.
		if( hasBean() )
			updateEnabled( shouldEnablePanels() );
	}

	private void applyChanges() {
		if( hasBean() ) {
			boolean isEnabled = enableCheckBox.isSelected();
			// Switches the bean's mode first and reloads the panels from it. When the override
			// ends up off, panel values are not applied.
			if( isEnabled != isProjectSpecific( getBean() ) ) {
				setProjectSpecific( getBean(), isEnabled );
				loadBean( getBean() );
			}

			if( !isEnabled )
				return;
		}

		applyPanels();
	}

	//---- to override ------------------------------------------------------

	/**
	 * Checks whether the settings in the panels have been modified.
	 */
	protected abstract boolean isPanelsModified();

	/**
	 * Restore defaults.
	 */
	protected abstract void restorePanelDefaults();

	/**
	 * Refresh panels.
	 */
	protected abstract void refreshPanels();

	/**
	 * Apply changes.
	 */
	protected abstract void applyPanels();

	/**
	 * Enable or disable specified panels.
	 */
	protected abstract void enablePanels( boolean enabled );

	//---- misc -------------------------------------------------------------

	final void updateEnabled( boolean enabled ) {
		// The configure link is enabled exactly when the panels are disabled.
		configureButton.setEnabled( !enabled );
		enablePanels( enabled );
	}

	/**
	 * Whether the panels specified in {@link #enablePanels} should be enabled.<br>
	 * Default is to enable them if the enable checkbox is selected.<br>
	 * Override this method to enable the panels specified in {@link #enablePanels}
	 * in different situations.
	 */
	protected boolean shouldEnablePanels() {
		// Without a bean there is nothing to inherit, so the panels are always enabled.
		return !hasBean() || enableCheckBox.isSelected();
	}

	public Container getCenterPanel() {
	    return centerPanel;
    }

    public boolean isExtraVisible() {
        return optionsPanel.isVisible();
    }

    public void setExtraVisible(boolean extraVisible) {
        optionsPanel.setVisible( extraVisible );
    }

    private void initComponents() {
        // JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
        topPanel = new JPanel();
        enableCheckBox = new CheckBox();
        configureButton = new ClasspathLink();
        optionsPanel = new ExtraOptionsPanel();
        centerPanel = new JPanel();

        //======== this ========
        setLayout(new BorderLayout());

        //======== topPanel ========
        {
            topPanel.setLayout(new MigLayout(
                "insets 0,hidemode 3",
                // columns
                "[fill][grow,right]",
                // rows
                "[center][]"));

            //---- enableCheckBox ----
            enableCheckBox.setTextWithMnemonic("Enable pr&oject specific settings");
            topPanel.add(enableCheckBox, "cell 0 0");

            //---- configureButton ----
            configureButton.setLinkText("Configure {0} Settings...");
            topPanel.add(configureButton, "cell 1 0");
            topPanel.add(optionsPanel, "cell 0 1 2 1,gapy null rel");
        }
        add(topPanel, BorderLayout.NORTH);
        add(centerPanel, BorderLayout.CENTER);
        // JFormDesigner - End of component initialization  //GEN-END:initComponents
    }

    // JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
    private JPanel topPanel;
    CheckBox enableCheckBox;
    ClasspathLink configureButton;
    private ExtraOptionsPanel optionsPanel;
    private JPanel centerPanel;
    // JFormDesigner - End of variables declaration  //GEN-END:variables
}
