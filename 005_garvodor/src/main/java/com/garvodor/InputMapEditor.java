package com.garvodor;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

/**
 * Property editor for Swing javax.swing.InputMaps.
 */
public class InputMapEditor
	extends BaseEditor
{
	/**
	 * The condition constants of JComponent.
	 */
	private static final int WHEN_FOCUSED = JComponent.WHEN_FOCUSED;
	private static final int WHEN_IN_FOCUSED_WINDOW = JComponent.WHEN_IN_FOCUSED_WINDOW;
	private static final int WHEN_ANCESTOR_OF_FOCUSED_COMPONENT = JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT;

	/**
	 * Format "focused/window/ancestor bindings", for example "3/0/12 bindings". Only the first
	 * count appears when the target isn't a JComponent. Each count includes the parent maps.
	 */
	@Override
	public String getAsText() {
		InputMap value = getInputMap();
		if( value == null )
			return "";

		StringBuilder buf = new StringBuilder();
		buf.append( countBindings( value ) );

		Object bean = getContext().getTargetComponent();
		if( bean instanceof JComponent ) {
			JComponent co = (JComponent) bean;
			buf.append( '/' );
			buf.append( countBindings( co.getInputMap( WHEN_IN_FOCUSED_WINDOW ) ) );
			buf.append( '/' );
			buf.append( countBindings( co.getInputMap( WHEN_ANCESTOR_OF_FOCUSED_COMPONENT ) ) );
		}

		buf.append( " bindings" );
		return buf.toString();
	}

	@Override
	public void setAsText( String text ) {
		// do nothing
	}

	@Override
	public boolean isReadOnly() {
		return false;
	}

	@Override
	public boolean isExpandable() {
		return true;
	}

	@Override
	public String getDisplayText() {
		InputMap value = getInputMap();
		if( value == null )
			return "";

		StringBuilder buf = new StringBuilder( 50 );
		buf.append( "<html>" );

		buf.append( countBindings( value ) ).append( " WHEN_FOCUSED" );

		Object bean = getContext().getTargetComponent();
		if( bean instanceof JComponent ) {
			JComponent co = (JComponent) bean;
			buf.append( "<br>" );
			buf.append( countBindings( co.getInputMap( WHEN_IN_FOCUSED_WINDOW ) ) ).append( " WHEN_IN_FOCUSED_WINDOW" );
			buf.append( "<br>" );
			buf.append( countBindings( co.getInputMap( WHEN_ANCESTOR_OF_FOCUSED_COMPONENT ) ) ).append( " WHEN_ANCESTOR_OF_FOCUSED_COMPONENT" );
		}

		buf.append( "</html>" );
		return buf.toString();
	}

	/**
	 * Return the number of key bindings contained in the provided
	 * <code>InputMap</code>, and all its parents maps.
	 * <p>
	 * @param map InputMap to count key bindings.
	 * @return number of key bindings.
	 */
	private static int countBindings( InputMap map ) {
		// InputMap.size() counts only the map's own keys. Recursing through the parents adds
		// theirs, so a key bound in both child and parent counts twice.
		if( map == null )
			return 0;
		return map.size() + countBindings( map.getParent() );
	}

	/**
	 * Any value that isn't an InputMap, null included, is treated as no map.
	 */
	final InputMap getInputMap() {
		Object value = getValue();
		return (value instanceof InputMap)
			? (InputMap) value
			: null;
	}

	/**
	 * Adds all keys contained in the provided <code>InputMap</code>, and all
	 * its parents maps to the <code>bindingList</code>.
	 * <p>
	 * @param map InputMap to parse.
	 * @param actionMap ActionMap to find bound actions
	 * @param bindingList ArrayList to contain the collect entries.
	 */
	static void collectBindings( InputMap map, ActionMap actionMap, ArrayList<KeyBinding> bindingList ) {
		// Adds the map's own entries before those of its parents, so a key bound at several levels
		// appears once per level. keys() can be null when a map has no own bindings.
		if( map == null )
			return;

		KeyStroke[] keys = map.keys();
		if( keys != null ) {
			for( KeyStroke key : keys ) {
				Object actionKey = map.get( key );

				KeyBinding binding = new KeyBinding();
				binding.keyStroke = KeyStrokeEditor.toText( key );
				// String.valueOf turns a null action key into "null", so KeyBinding comparison
				// never sees a null actionKey.
				binding.actionKey = String.valueOf( actionKey );

				// find bound action
				if( actionMap != null ) {
					Action action = actionMap.get( actionKey );
					// actionClassName stays null when the ActionMap has no action for the key.
					if( action != null )
						binding.actionClassName = action.getClass().getName();
				}

				bindingList.add( binding );
			}
		}

		// add in parent map
		collectBindings( map.getParent(), actionMap, bindingList );
	}

	@Override
	public boolean supportsCustomEditor() {
		return true;
	}

	@Override
	public Component getCustomEditor() {
		return new InputMapPanel( this );
	}
}
