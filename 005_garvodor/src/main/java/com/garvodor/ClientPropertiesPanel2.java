/*
 * Settings panel that edits the client property definitions attached to a bean. setBean fetches
 * the bean's ClassInfoCache, loadList copies the cached properties into the list editor, and
 * saveList writes the edited array back and saves the cache. setBean must run before loadList,
 * saveList or isModified, because clientProperties stays null until then.
 */
package com.garvodor;

import java.awt.Container;
import java.util.Arrays;

import net.miginfocom.swing.MigLayout;

public class ClientPropertiesPanel2
	extends ProjectSpecificPanel
	implements SettingsPanel
{
	private ClassInfoCache clientProperties;
	private ClientPropertiesPanel propertyList;

	public ClientPropertiesPanel2() {
		buildUI();
	}

	protected void setBean( FileEntry bean ) {
		clientProperties = ClassInfoCache.forBean( bean );
	}

	protected boolean canHandleBean( FileEntry bean ) {
		return ClassInfoCache.hasProperties( bean );
	}

	protected void applyBean( FileEntry bean, boolean apply ) {
		ClassInfoCache.apply( apply, bean );
	}

	protected boolean isModified() {
		// Arrays.equals compares element by element with equals, so a reordering also counts as a
		// change.
		return !Arrays.equals( propertyList.getProperties(), clientProperties.getProperties() );
	}

	public boolean isBeanSet() {
		return hasBean();
	}

	/**
	 * Left empty because loadList sets the list content directly from the cache.
	 */
	protected void resetList() {
	}

	protected void loadList() {
		propertyList.setProperties( clientProperties.getProperties() );
	}

	protected void saveList() {
		clientProperties.setProperties( propertyList.getProperties() );
		clientProperties.save();
	}

	protected void setControlsEnabled( boolean enabled ) {
		propertyList.setEnabled( enabled );
	}

    /**
     * Creates the property list and lays it out in the center panel with MigLayout.
     */
    private void buildUI() {
        propertyList = new ClientPropertiesPanel();

        //======== centerPanel ========
        {
            Container centerPanel = getCenterPanel();
            centerPanel.setLayout(new MigLayout(
                "insets 0",
                // columns
                "[grow,fill]",
                // rows
                "[grow,fill]"));

            //---- propertyList ----
            centerPanel.add(propertyList, "cell 0 0");
        }
    }
}
