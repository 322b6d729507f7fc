package com.garvodor;

import com.garvodor.annotations.BeanInfo;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.Map;

import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * Panel to edit project specific settings.
 */
@BeanInfo(isContainer=true,containerDelegate="getContentPane")
public abstract class ProjectSettingsPanel
	extends JPanel
	implements ResourceStatus, ConfigurableComponent
{
	/**
	 * Set to {@code true} (a {@link Boolean}) if the panel should not show the
	 * {@code "Configure <project/default> Settings..."} button.
	 */
	public static final String NOLINK_PROPERTY = "jformdesigner.nolink";

	/**
	 * There is one handler per process, shared by all panels, and it may be null.
	 */
	private static SettingsLinkHandler linkHandler;

	public static void setLinkHandler( SettingsLinkHandler handler ) {
		// The handler is meant to be set only once.
		assert (ProjectSettingsPanel.linkHandler == null);
		ProjectSettingsPanel.linkHandler = handler;
	}

	protected ProjectSettingsPanel() {
		initComponents();
	}

	@Override
	public void configure( String formName, Object model, Map<String,Object> options ) {
		// configure may be called only once per panel. A null model means there are no project
		// settings, and only the unlinked settings are edited.
		assert (!modelLoaded);

		this.formName = formName;
		this.formModel = (ProjectContext) model;
		this.modelLoaded = true;

		// add listeners
		ActionListener listener = ( e ) -> {
			Object source = e.getSource();
			if( source == enableCheckBox ) {
				applyModel( enableCheckBox.isSelected() ? getModel() : getModel().getDefaults() );
				updateLinkState( isLinked() );
			} else if( source == configureLink ) {
				// temporarily clear the handler while it opens the settings
				SettingsLinkHandler handler = linkHandler;
				linkHandler = null;
				try {
					if( hasModel() )
						handler.openProjectSettings( this, this.formName );
					else
						handler.openDefaultSettings( this, this.formName );
				} finally {
					linkHandler = handler;
				}
			}
		};

		// initialize
		boolean allowNoLink = (options == null || !Boolean.TRUE.equals( options.get( NOLINK_PROPERTY ) ));
		if( hasModel() ) {
			enableCheckBox.addActionListener( listener );

			if( linkHandler != null && allowNoLink ) {
				// The link text is a MessageFormat pattern, so {0} is replaced by the project
				// title.
				configureLink.setLinkText( MessageFormat.format( configureLink.getLinkText(), linkHandler.getProjectTitle() ) );
				configureLink.addLinkListener( listener );
			} else
				configureLink.setVisible( false );
		} else {
			enableCheckBox.setVisible( false );

			// A null default title hides the whole top panel when there is no model.
			if( linkHandler != null && allowNoLink && linkHandler.getDefaultTitle() != null ) {
				configureLink.setLinkText( MessageFormat.format( configureLink.getLinkText(), linkHandler.getDefaultTitle() ) );
				configureLink.addLinkListener( listener );
			} else
				topPanel.setVisible( false );
		}

		loadModel();
	}

	private final ProjectContext getModel() {
		assert (modelLoaded);

		return formModel;
	}

	protected boolean hasModel() {
		assert (modelLoaded);

		return formModel != null;
	}

	/**
	 * Apply the given model data on the panel.
	 */
	protected abstract void applyModel( ProjectContext model );

	/**
	 * Get the enabled state of the given model.
	 */
	protected abstract boolean isModelEnabled( ProjectContext model );

	/**
	 * Set the enabled state in the given model.
	 */
	protected abstract void setModelEnabled( ProjectContext model, boolean enabled );


	@Override
	public final boolean exists() {
		applyChanges();
		return true;
	}

	@Override
	public final boolean canRead() {
		return true;
	}

	@Override
	public final boolean isModified() {
		// If project settings are switched on or off, that alone counts as a change. If they stay
		// off, edits in the panel are ignored.
		if( hasModel() ) {
			boolean panelEnabled = enableCheckBox.isSelected();
			boolean modelEnabled = isModelEnabled( getModel() );
			if( panelEnabled != modelEnabled )
				return true;

			// model is disabled --> not changed
			if( !panelEnabled && !modelEnabled )
				return false;
		}

		return hasUnlinkedChanges();
	}

	@Override
	public boolean isLoaded() {
		return true;
	}

	/**
	 * With a model, the project-specific override is switched off and the defaults are shown in a
	 * disabled state. Without a model, the subclass reloads its unlinked settings.
	 */
	@Override
	public final void reload() {
		if( hasModel() ) {
			enableCheckBox.setSelected( false );
			applyModel( getModel().getDefaults() );

			updateState();
			updateLinkState( false );
		} else
			loadUnlinkedSettings();
	}

	/**
	 * The default implementation calls {@link #loadModel()}.
	 */
	@Override
	public void release() {
		loadModel();
	}

	/**
	 * With no model, applyModel receives null.
	 */
	private void loadModel() {
		applyModel( getModel() );

		if( hasModel() )
			enableCheckBox.setSelected( isModelEnabled( getModel() ) );

		updateState();

		if( hasModel() )
			updateLinkState( isLinked() );
	}

	private void applyChanges() {
		// update model data
		if( hasModel() ) {
			boolean panelEnabled = enableCheckBox.isSelected();
			boolean modelEnabled = isModelEnabled( getModel() );
			// The enabled flag is stored first, then applyModel refreshes the panel from the model
			// using the new state.
			if( panelEnabled != modelEnabled ) {
				setModelEnabled( getModel(), panelEnabled );
				applyModel( getModel() );
			}

			// project specific settings disabled --> nothing else to save
			if( !panelEnabled )
				return;
		}

		saveUnlinkedSettings();
	}

	/**
	 * Additional dirty state for data that is not (or not fully) linked.
	 */
	protected abstract boolean hasUnlinkedChanges();

	/**
	 * Called by {@link #reload()} if there is no model.
	 */
	protected abstract void loadUnlinkedSettings();

	protected abstract void updateState();

	/**
	 * Called by {@link #applyChanges()} if there is no model or project specific settings are enabled.
	 */
	protected abstract void saveUnlinkedSettings();

	/**
	 * Called by {@link #updateLinkState(boolean)} to enable/disable the controls of the panel.
	 */
	protected abstract void setOverridesEnabled( boolean enabled );

	/**
	 * When linked, the override controls are enabled and the configure link is disabled; when not
	 * linked, it is the reverse.
	 */
	private void updateLinkState( boolean linked ) {
		configureLink.setEnabled( !linked );
		setOverridesEnabled( linked );
	}

	/**
	 * True if there is no model or project specific settings are enabled.
	 */
	protected boolean isLinked() {
		return !hasModel() || enableCheckBox.isSelected();
	}


	/**
	 * Returns the container that holds the content of this panel.
	 */
	public Container getContentPane() {
		return contentPanel;
	}

	public boolean isSettingsVisible() {
		return settingsPanel.isVisible();
	}

	public void setSettingsVisible( boolean visible ) {
		settingsPanel.setVisible( visible );
	}


	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		topPanel = new JPanel();
		enableCheckBox = new CheckBox();
		configureLink = new CodeButton();
		settingsPanel = new SettingsInfoPanel();
		contentPanel = new JPanel();

		//======== this ========
		setLayout(new BorderLayout());

		//======== topPanel ========
		{
			topPanel.setLayout(new MigLayout(
				"insets 0,hidemode 3",
				"[fill][grow,right]",
				"[center][]"));

			//---- enableCheckBox ----
			enableCheckBox.setMnemonicText("Enable pr&oject specific settings");
			topPanel.add(enableCheckBox, "cell 0 0");

			//---- configureLink ----
			configureLink.setLinkText("Configure {0} Settings...");
			topPanel.add(configureLink, "cell 1 0");
			topPanel.add(settingsPanel, "cell 0 1 2 1,gapy null rel");
		}
		add(topPanel, BorderLayout.NORTH);
		add(contentPanel, BorderLayout.CENTER);
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}

	// JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
	private JPanel topPanel;
	private CheckBox enableCheckBox;
	private CodeButton configureLink;
	private SettingsInfoPanel settingsPanel;
	private JPanel contentPanel;
	// JFormDesigner - End of variables declaration  //GEN-END:variables

	private String formName;
	private ProjectContext formModel;
	private boolean modelLoaded;
}
