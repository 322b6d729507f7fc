package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.util.prefs.Preferences;

import org.junit.jupiter.api.Test;

import com.garvodor.runtime.FormSpecCoder;
import com.jgoodies.forms.layout.FormSpecs;

/**
 * The FormLayout settings of a workspace: the default gap column/row specs on a fresh node
 * (the designer's gap names "labelcompgap"/"linegap"), a changed gap spec that is stored and read
 * back, and a default that removes the stored key again.
 */
class FormLayoutSettingsTest
{
	private static DataSource workspace( Preferences prefs ) {
		return new DataSource() {
			@Override public DataSource getParent() { return null; }
			@Override public Preferences getPreferences() { return prefs; }
		};
	}

	@Test
	void defaultGapSpecsAreStoredOnlyWhenChanged() throws Exception {
		Preferences prefs = Preferences.userRoot().node( "garvodor-test/FormLayoutSettingsTest" );
		prefs.removeNode();
		prefs = Preferences.userRoot().node( "garvodor-test/FormLayoutSettingsTest" );
		Preferences node = prefs.node( "designer/formlayout" );

		FormLayoutSettings settings = FormLayoutSettings.getInstance( workspace( prefs ) );
		assertSame( FormSpecs.LABEL_COMPONENT_GAP_COLSPEC, settings.getDefaultGapColumnSpec() );
		assertSame( FormSpecs.LINE_GAP_ROWSPEC, settings.getDefaultGapRowSpec() );

		settings.setDefaultGapColumnSpec( FormSpecs.RELATED_GAP_COLSPEC );
		assertNotNull( node.get( "defaultgapcolumnspec", null ) );
		FormLayoutSettings reread = FormLayoutSettings.getInstance( workspace( prefs ) );
		assertNotSame( settings, reread );
		assertEquals( FormSpecCoder.encodeColumnSpec( FormSpecs.RELATED_GAP_COLSPEC ),
			FormSpecCoder.encodeColumnSpec( reread.getDefaultGapColumnSpec() ) );

		settings.setDefaultGapColumnSpec( FormSpecs.LABEL_COMPONENT_GAP_COLSPEC );
		assertNull( node.get( "defaultgapcolumnspec", null ) );

		prefs.removeNode();
	}
}
