package com.garvodor;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;

import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;

/**
 * Base of the pages of the border property editor that edit one border type. A page tells the
 * editor about changes with the property "borderChanged".
 */
@SuppressWarnings("serial")
public abstract class BorderEditorBase
	extends JPanel
	implements BorderEditor
{
	protected BorderEditorBase() {
	}

	/**
	 * A size of the border was changed in its editor (spinner): fires the border change.
	 */
	protected void onSizeChanged( ChangeEvent e ) {
		fireBorderChanged();
	}

	/**
	 * A size option of the border was picked in its editor (button, combo box): fires the border
	 * change.
	 */
	protected void onSizeActionChanged( ActionEvent e ) {
		fireBorderChanged();
	}

	/**
	 * A colour of the border was changed in its editor (property "color"): fires the border change.
	 */
	protected void onColorChanged( PropertyChangeEvent e ) {
		fireBorderChanged();
	}

	/**
	 * The edited border changed: the border property panel takes the new border.
	 */
	protected void fireBorderChanged() {
		firePropertyChange( "borderChanged", false, true );
	}
}
