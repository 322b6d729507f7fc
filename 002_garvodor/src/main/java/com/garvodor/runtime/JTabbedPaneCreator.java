/*
 * Turns each child of a tabbed pane into a tab. The tab's title, icon, tool tip and further
 * per-tab settings come from the child's form constraints, and each raw property value passes
 * through the form creator's convertValue before use. createLayoutManager returns null rather than
 * a layout manager. A container that is not a tabbed pane just gets an indexed add.
 */
package com.garvodor.runtime;

import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.LayoutManager;

import javax.swing.Icon;
import javax.swing.JTabbedPane;

/**
 * Layout creator for JTabbedPane: each child becomes a tab.
 * Constraints properties: "title", "toolTipText", "icon", "disabledIcon",
 * "mnemonic", "mnemonicIndex", "enabled", "background", "foreground".
 */
class JTabbedPaneCreator
	extends AbstractLayoutCreator
{
	@Override
	public LayoutManager createLayoutManager( Container container, FormLayoutManager layoutManager ) {
		return null;
	}

	@Override
	public void addComponentToContainer( Container container, Component comp, Object constraints, int index, FormLayoutConstraints formConstraints ) {
		if( !(container instanceof JTabbedPane) ) {
			container.add( comp, index );
			return;
		}

		JTabbedPane tabbedPane = (JTabbedPane) container;
		// Without form constraints the tab gets no title, icon or tool tip. In both tab branches
		// the index argument is unused, because addTab appends the tab.
		if( formConstraints == null ) {
			tabbedPane.addTab( null, comp );
			return;
		}

		String title = (String) value( formConstraints, "title" );
		Icon icon = (Icon) value( formConstraints, "icon" );
		String toolTip = (String) value( formConstraints, "toolTipText" );
		tabbedPane.addTab( title, icon, comp, toolTip );

		// The tab index is looked up after addTab because the tab was appended at the end, and
		// every per-tab setter below needs that index.
		int tab = tabbedPane.indexOfComponent( comp );
		Object disabledIcon = value( formConstraints, "disabledIcon" );
		if( disabledIcon instanceof Icon )
			tabbedPane.setDisabledIconAt( tab, (Icon) disabledIcon );
		// a localized mnemonic is the first char of its text, its index the number in its text
		Object mnemonic = value( formConstraints, "mnemonic" );
		// An Integer is used directly as the key code, while a String contributes only its first
		// char, so "T" becomes 'T'.
		if( mnemonic instanceof Integer )
			tabbedPane.setMnemonicAt( tab, (Integer) mnemonic );
		else if( mnemonic instanceof String )
			tabbedPane.setMnemonicAt( tab, ((String) mnemonic).charAt( 0 ) );
		Object mnemonicIndex = value( formConstraints, "mnemonicIndex" );
		// A String index is parsed as a decimal number, so "2" underlines the third char of the
		// title.
		if( mnemonicIndex instanceof Integer )
			tabbedPane.setDisplayedMnemonicIndexAt( tab, (Integer) mnemonicIndex );
		else if( mnemonicIndex instanceof String )
			tabbedPane.setDisplayedMnemonicIndexAt( tab, Integer.parseInt( (String) mnemonicIndex ) );
		// Tabs stay enabled unless the "enabled" property says otherwise, since true is passed as
		// the fallback.
		tabbedPane.setEnabledAt( tab, formConstraints.getPropertyBoolean( "enabled", true ) );
		Object background = value( formConstraints, "background" );
		if( background instanceof Color )
			tabbedPane.setBackgroundAt( tab, (Color) background );
		Object foreground = value( formConstraints, "foreground" );
		if( foreground instanceof Color )
			tabbedPane.setForegroundAt( tab, (Color) foreground );
	}

	/**
	 * An absent property yields null without calling convertValue, so the instanceof checks above
	 * simply skip it.
	 */
	private Object value( FormLayoutConstraints formConstraints, String name ) {
		Object value = formConstraints.getProperty( name );
		return (value != null) ? formCreator.convertValue( value ) : null;
	}
}
