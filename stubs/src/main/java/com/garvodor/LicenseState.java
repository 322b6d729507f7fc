// Stand-in for the product's licence state (the licensee file and the checks on it), which no part
// of the first commit holds and which cannot be rebuilt: its keys are hidden strings. Like a licence
// server stand-in it always refuses: there is no licence information, code generation is blocked and
// the generator is not enabled, so FormCodeWriter refuses to generate on every path of the program.
package com.garvodor;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.event.ChangeListener;

class LicenseState
	implements FormSettings
{
	@Override
	public KeyValueFile getFormInfo() {
		return null;
	}

	boolean isComponentHidden( Component c ) {
		return false;
	}

	boolean isComponentLocked( Component c ) {
		return false;
	}

	boolean isGenerationBlocked()
		throws GenerationException
	{
		throw new GenerationBlockedException( "No licence." );
	}

	int indexOfModifiedTemplate( String[] languagesParts ) {
		return -1;
	}

	int indexOfUnmodifiedTemplate( String[] languagesParts ) {
		return -1;
	}

	JComponent getMainPanel() {
		return new JPanel();
	}

	JComponent createSettingsPanel( boolean showHeader, String headerText, boolean showButtons, ChangeListener listener ) {
		return new JPanel();
	}

	JComponent createLabelComponent( String generatorName ) {
		return new JPanel();
	}

	String getGeneratorVersion() {
		return null;
	}

	boolean isGeneratorEnabled() {
		return false;
	}

	boolean isGeneratorVisible() {
		return false;
	}

	boolean isGeneratorActive() {
		return false;
	}
}
