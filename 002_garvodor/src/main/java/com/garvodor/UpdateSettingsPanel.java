/*
 * Settings panel for update checks and an HTTPS proxy, leaving storage, password encoding, the
 * check itself and the last-check time to subclasses through abstract hooks. The constructor
 * builds the components, keeps the label text as a date pattern, loads values via refresh and only
 * then wires listeners that keep enabled states in step with the check boxes. getSettings and
 * setSettings move the proxy fields to and from UpdateSettings; as a ResourceStatus, exists
 * commits first and reload resets the fields.
 */
package com.garvodor;

import java.text.MessageFormat;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

public abstract class UpdateSettingsPanel
	extends JPanel
	implements ResourceStatus
{
	/**
	 * The int values are what frequencyCombo stores, so the constructor and reload use 1 to
	 * default to Weekly.
	 */
	private static final LabeledValue[] PERIODS = {
		new LabeledValue( "Daily", 0 ),
		new LabeledValue( "Weekly", 1 ),
		new LabeledValue( "Monthly", 2 ),
	};

	protected final boolean showAtStartup;
	private final String lastCheckedPattern;
	protected MnemonicCheckBox checkUpdatesBox;
	protected ItemComboBox frequencyCombo;
	private ChooseButton checkNowButton;
	private JLabel lastCheckedLabel;
	protected JPanel proxyPanel;
	private MnemonicCheckBox useProxyBox;
	private JPanel proxyDetailsPanel;
	private StyledLabel hostLabel;
	private HintTextField hostField;
	private StyledLabel portLabel;
	private IntSpinner portField;
	private MnemonicCheckBox authBox;
	private StyledLabel userLabel;
	private HintTextField userField;
	private StyledLabel passwordLabel;
	private PasswordField passwordField;
	private UpdatesPanel updateChecker;

	public UpdateSettingsPanel( boolean showAtStartup ) {
		this.showAtStartup = showAtStartup;

		// Must run first: every component used below is created in initComponents.
		initComponents();

		frequencyCombo.setItems( PERIODS );
		frequencyCombo.setDefaultInt( 1 );

		// The label's initial text is kept as a MessageFormat pattern before updateLastChecked
		// replaces it, so later updates format from the {0} pattern rather than from already
		// formatted text.
		lastCheckedPattern = lastCheckedLabel.getText();
		updateLastChecked();
		bindChecker( updateChecker );

		// Listeners are added only after refresh and the first updateEnabledStates, so loading
		// values does not go through them; the enabled states are computed once explicitly.
		refresh();
		updateEnabledStates();

		ChangeListener al = e -> updateEnabledStates();
		checkUpdatesBox.addChangeListener( al );
		useProxyBox.addChangeListener( al );
		authBox.addChangeListener( al );

		checkNowButton.addActionListener( e -> onCheckNow() );
	}

	protected abstract void bindChecker( UpdatesPanel updateChecker );

	@Override
	public boolean exists() {
		// Commits the current field values as a side effect before reporting true.
		commit();
		return true;
	}

	@Override
	public boolean canRead() {
		return true;
	}

	@Override
	public abstract boolean isModified();

	@Override
	public boolean isLoaded() {
		return true;
	}

	@Override
	public void reload() {
		// When not shown at startup, reload also turns update checking on with Weekly frequency;
		// the proxy fields are reset from an UpdateSettings built with a null argument.
		if( !showAtStartup ) {
			checkUpdatesBox.setSelected( true );
			frequencyCombo.setValueAsInt( 1 );
		}

		setSettings( new UpdateSettings( null ) );
	}

	@Override
	public void release() {
		refresh();
	}

	protected abstract void refresh();

	protected abstract void commit();

	public UpdateSettings getSettings() {
		// Text fields are normalized before storing; the password is normalized and then encoded,
		// the reverse of setSettings, which decodes before filling the field.
		return new UpdateSettings(
			useProxyBox.isSelected(),
			TextUtil.normalize( hostField.getText() ),
			TextUtil.normalize( portField.getText() ),
			authBox.isSelected(),
			TextUtil.normalize( userField.getText() ),
			encodePassword( TextUtil.normalize( passwordField.getText() ) ) );
	}

	public void setSettings( UpdateSettings settings ) {
		useProxyBox.setSelected( settings.useProxy );
		hostField.setText( settings.host );
		portField.setText( settings.port );
		authBox.setSelected( settings.auth );
		userField.setText( settings.user );
		passwordField.setText( decodePassword( settings.password ) );
	}

	protected abstract String encodePassword( String password );

	protected abstract String decodePassword( String encoded );

	private void updateEnabledStates() {
		boolean checkUpdates = checkUpdatesBox.isSelected();
		// The combo needs the box both selected and enabled, so a disabled checkUpdatesBox also
		// locks the frequency choice.
		frequencyCombo.setEnabled( checkUpdates && checkUpdatesBox.isEnabled() );

		boolean useProxy = useProxyBox.isSelected();
		// Authentication fields need both the proxy and the auth box on; with the proxy off they
		// stay locked even if authBox remains selected.
		boolean auth = useProxy && authBox.isSelected();

		// Fields are made non-editable rather than disabled, and the details panel is hidden
		// without a proxy; hidemode 3 in the layout then gives it no space.
		proxyDetailsPanel.setVisible( useProxy );
		hostLabel.setEnabled( useProxy );
		hostField.setEditable( useProxy );
		portLabel.setEnabled( useProxy );
		portField.setEditable( useProxy );
		authBox.setEnabled( useProxy );
		userLabel.setEnabled( auth );
		userField.setEditable( auth );
		passwordLabel.setEnabled( auth );
		passwordField.setEditable( auth );
	}

	private void updateLastChecked() {
		long lastCheck = getLastCheckTime();
		// A zero time means no check has run yet: the label keeps its text and is hidden.
		if( lastCheck != 0 )
			lastCheckedLabel.setText( MessageFormat.format( lastCheckedPattern, new Date( lastCheck ) ) );
		lastCheckedLabel.setVisible( lastCheck != 0 );
	}

	private void onCheckNow() {
		// The button stays disabled until the done callback from checkAsync re-enables it, returns
		// focus and refreshes the last-checked label.
		checkNowButton.setEnabled( false );
		checkAsync( updateChecker, () -> {
			checkNowButton.setEnabled( true );
			checkNowButton.requestFocusInWindow();
			updateLastChecked();
		} );
	}

	protected abstract void checkAsync( UpdatesPanel updateChecker, Runnable done );

	protected abstract long getLastCheckTime();

	private void initComponents() {
		checkUpdatesBox = new MnemonicCheckBox();
		frequencyCombo = new ItemComboBox();
		checkNowButton = new ChooseButton();
		lastCheckedLabel = new JLabel();
		proxyPanel = new JPanel();
		useProxyBox = new MnemonicCheckBox();
		proxyDetailsPanel = new JPanel();
		hostLabel = new StyledLabel();
		hostField = new HintTextField();
		portLabel = new StyledLabel();
		portField = new IntSpinner();
		authBox = new MnemonicCheckBox();
		userLabel = new StyledLabel();
		userField = new HintTextField();
		passwordLabel = new StyledLabel();
		passwordField = new PasswordField();
		updateChecker = new UpdatesPanel();

		//======== this ========
		setLayout( new MigLayout(
			"insets fw,hidemode 3",
			// columns
			"[fill]" +
			"[70:n,fill]" +
			"[grow,fill]",
			// rows
			"[center]" +
			"[center]" +
			"unrel" +
			"[center]" +
			"0" +
			"[center]" ) );

		//---- checkUpdatesBox ----
		checkUpdatesBox.setTextWithMnemonic( "&Check for updates and new versions:" );
		add( checkUpdatesBox, "cell 0 0,alignx left,growx 0" );
		add( frequencyCombo, "cell 1 0" );

		//---- checkNowButton ----
		checkNowButton.setTextWithMnemonic( "Check &Now" );
		add( checkNowButton, "cell 2 0,alignx right,growx 0" );

		//---- lastCheckedLabel ----
		lastCheckedLabel.setText( "Last checked for updates on {0,date,long}." );
		// The label font is one point smaller than the default.
		lastCheckedLabel.setFont( lastCheckedLabel.getFont().deriveFont( lastCheckedLabel.getFont().getSize() - 1f ) );
		add( lastCheckedLabel, "cell 0 1 3 1" );

		//======== proxyPanel ========
		{
			// No insets except a paragraph gap at the bottom.
			proxyPanel.setLayout( new MigLayout(
				"insets 0 0 para 0,hidemode 3",
				// columns
				"0[grow,fill]",
				// rows
				"[center]" +
				"0" +
				"[center]" ) );

			//---- useProxyBox ----
			useProxyBox.setTextWithMnemonic( "Use HTTPS &proxy to connect to the update server" );
			proxyPanel.add( useProxyBox, "cell 0 0,alignx left,growx 0" );

			//======== proxyDetailsPanel ========
			{
				proxyDetailsPanel.setLayout( new MigLayout(
					"insets rel indent fw fw",
					// columns
					"[indent!,fill]" +
					"0" +
					"[70:n,fill]" +
					"[grow,fill]",
					// rows
					"[center]" +
					"[center]" +
					"unrel" +
					"[center]" +
					"[center]" +
					"[center]" ) );

				//---- hostLabel ----
				hostLabel.setTextWithMnemonic( "&Host:" );
				hostLabel.setLabelFor( hostField );
				proxyDetailsPanel.add( hostLabel, "cell 0 0 2 1" );

				//---- hostField ----
				hostField.setHighlighted( true );
				hostField.setColumns( 20 );
				proxyDetailsPanel.add( hostField, "cell 2 0" );

				//---- portLabel ----
				portLabel.setTextWithMnemonic( "P&ort:" );
				portLabel.setLabelFor( portField );
				proxyDetailsPanel.add( portLabel, "cell 0 1 2 1" );

				//---- portField ----
				portField.setColumns( 6 );
				// Limits the port to 0 through 65535, the range of TCP port numbers.
				portField.setMinimum( Integer.valueOf( 0 ) );
				portField.setMaximum( Integer.valueOf( 65535 ) );
				proxyDetailsPanel.add( portField, "cell 2 1,alignx left,growx 0" );

				//---- authBox ----
				authBox.setTextWithMnemonic( "Proxy &authentication" );
				proxyDetailsPanel.add( authBox, "cell 0 2 3 1,alignx left,growx 0" );

				//---- userLabel ----
				userLabel.setTextWithMnemonic( "&User:" );
				userLabel.setLabelFor( userField );
				// User and password labels start in column 1, after the indent column, so they sit
				// further right than the host and port labels, which span columns 0 and 1.
				proxyDetailsPanel.add( userLabel, "cell 1 3" );

				//---- userField ----
				userField.setHighlighted( true );
				userField.setColumns( 20 );
				proxyDetailsPanel.add( userField, "cell 2 3" );

				//---- passwordLabel ----
				passwordLabel.setTextWithMnemonic( "Pass&word:" );
				passwordLabel.setLabelFor( passwordField );
				proxyDetailsPanel.add( passwordLabel, "cell 1 4" );

				//---- passwordField ----
				passwordField.setColumns( 20 );
				proxyDetailsPanel.add( passwordField, "cell 2 4" );
			}
			proxyPanel.add( proxyDetailsPanel, "cell 0 1" );
		}
		add( proxyPanel, "cell 0 2 3 1" );
		add( updateChecker, "cell 0 3 3 1" );
	}
}
