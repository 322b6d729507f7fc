/*
 * Settings page that ties a buffer checkbox, an undo size spinner and a string-backed setting
 * value to Platform. They are loaded in loadSettings, written in saveSettings and compared in
 * isModified.
 */
package com.garvodor;

public class SettingsPage
	extends SettingsPageBase
{
	public SettingsPage() {
		super( VersionInfo.isBeta() );

		// When the inherited limited flag is set, the buffer and undo controls stay visible but
		// cannot be changed.
		if( limited ) {
			bufferCheckBox.setEnabled( false );
			undoSizeSpinner.setEnabled( false );
		}

		if( AppEnvironment.getInstance().isRestricted() )
			hiddenComponent.setVisible( false );
	}

	@Override
	protected void initConfig( PageConfig config ) {
		PageService.prepareConfig( config );
		PageService.finishConfig( config );
	}

	@Override
	public boolean isModified() {
		// The setting value is compared through its toString(), the same form that saveSettings
		// stores.
		return(bufferCheckBox.isSelected() != Platform.isBufferEnabled() ) ||
			(undoSizeSpinner.intValue() != Platform.getUndoSize() ) ||
			!StringUtils.equals( (Object) getSettingValue().toString(), (Object) Platform.getOptionString() );
	}

	@Override
	protected void loadSettings() {
		bufferCheckBox.setSelected( Platform.isBufferEnabled() );
		undoSizeSpinner.setIntValue( Platform.getUndoSize() );
		// Round trip: the stored option string is wrapped in a SettingValue here, and saveSettings
		// reads it back with toString().
		setSettingValue( new SettingValue( Platform.getOptionString() ) );
	}

	@Override
	protected void saveSettings() {
		Platform.setBufferEnabled( bufferCheckBox.isSelected() );
		Platform.setUndoSize( undoSizeSpinner.intValue() );
		Platform.setOptionString( getSettingValue().toString() );
	}

	@Override
	protected String encode( String key ) {
		return StringCodec.encode( key );
	}

	@Override
	protected String decode( String key ) {
		return StringCodec.decode( key );
	}

	@Override
	protected void runTask( PageConfig config, Runnable daemonRunnable) {
		PageService.runTask( false, config, daemonRunnable, getSettingValue());
	}

	@Override
	protected long getLastRunTime() {
		return PageService.getLastRunTime();
	}
}
