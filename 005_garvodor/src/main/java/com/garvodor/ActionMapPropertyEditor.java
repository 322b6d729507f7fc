/*
 * Read-only property editor for ActionMap values: text editing does nothing, and the editor offers
 * a summary string plus a custom table panel. The static helpers are used by ActionMapEditorPanel.
 * collectKeys first maps each action key to its keystroke texts, and collectActions then turns
 * every action into a KeyBindingEntry carrying those texts.
 */
package com.garvodor;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.KeyStroke;

public class ActionMapPropertyEditor
	extends BaseEditor
{
	public ActionMapPropertyEditor(){
	}

	final ActionMap getActionMap() {
		Object o = getValue();
		return (o instanceof ActionMap)
			? (ActionMap) o
			: null;
	}

	@Override
	public String getAsText() {
		ActionMap actionMap = getActionMap();
		return (actionMap != null)
			? String.valueOf( countBindings( actionMap ) ) + " bindings"
			: "";
	}

	@Override
	public void setAsText( String text ) {
		// not supported
	}

	@Override
	public boolean isPaintable() {
		return false;
	}

	@Override
	public boolean isReadOnly() {
		return true;
	}

	/**
	 * Adds the size of the map and of each ancestor recursively. For example, 3 own entries and a
	 * parent with 5 give 8; a key bound at both levels counts twice.
	 */
	private static int countBindings( ActionMap map ) {
		return (map != null) ? map.size() + countBindings( map.getParent() ) : 0;
	}

	/**
	 * Adds one entry per key at each level before recursing into the parent, so an overridden key
	 * yields two rows. Keystroke texts are sorted and joined with ", ", and stay null when no
	 * input map bound the key.
	 */
	static void collectActions( ActionMap actionMap,
		HashMap<Object,ArrayList<String>> keys, ArrayList<KeyBindingEntry> actions )
	{
		if( actionMap == null )
			return;

		Object[] actionMapKeys = actionMap.keys();
		if( actionMapKeys != null ) {
			for( Object actionMapKey : actionMapKeys ) {
				Action action = actionMap.get( actionMapKey );

				KeyBindingEntry entry = new KeyBindingEntry();
				entry.actionKey = String.valueOf( actionMapKey );
				entry.actionClassName = action.getClass().getName();

				ArrayList<String> k = keys.get( actionMapKey );
				if( k != null ) {
					String[] keyArray = k.toArray( new String[k.size()] );
					Arrays.sort( keyArray );
					entry.keyStrokes = StringUtils.join( keyArray, ", " );
				}

				actions.add( entry );
			}
		}

		collectActions( actionMap.getParent(), keys, actions );
	}

	/**
	 * Groups keystroke texts under the action key they map to and skips texts already listed.
	 * Sharing one HashMap across calls merges several input maps and their parents.
	 */
	static void collectKeys( InputMap inputMap,
		HashMap<Object,ArrayList<String>> keys )
	{
		if( inputMap == null )
			return;

		KeyStroke[] allKeys = inputMap.keys();
		if( allKeys != null ) {
			for( KeyStroke key: allKeys ) {
				Object action = inputMap.get( key );
				ArrayList<String> k = keys.get( action );
				if( k == null ) {
					k = new ArrayList<String>();
					keys.put( action, k );
				}

				String keyString = KeyStrokeEditor.toText(key);
				if( !k.contains( keyString ) )
					k.add( keyString );
			}
		}

		collectKeys( inputMap.getParent(), keys );
	}

	@Override
	public boolean supportsCustomEditor() {
		return true;
	}

	@Override
	public Component getCustomEditor() {
		return new ActionMapEditorPanel( this );
	}

	// inputMap ids
	private static final int INPUT_FOCUSED = 0;
	private static final int INPUT_ANCESTOR = 1;
	private static final int INPUT_WINDOW = 2;
}
