/*
 * Keeps resource-bundle messages in step with border property values as they change; resolve picks
 * one of three cases and returns the value to store, possibly rewritten to reference a message
 * key. A border carrying title info registers or renames its message, a border that lost its
 * message is reported back through the holder, and a plain localized border is auto-externalized
 * when the I18n manager allows it.
 */
package com.garvodor;

import com.garvodor.model.FormMessage;
import com.garvodor.model.FormObject;
import com.garvodor.model.IFormMessage;

import javax.swing.border.Border;

/**
 * Handles border messages.
 */
public class BorderMessageProcessor
	implements ValueResolver
{
	/**
	 * Shared stateless instance; the private constructor keeps it the only one.
	 */
	public static final BorderMessageProcessor INSTANCE = new BorderMessageProcessor();

	private BorderMessageProcessor() {
	}

	@Override
	public Object resolve( FormObject obj, String propName, Object value, Object originalValue, DesignContext dc, ObjectHolder<FormMessage> foundMessageHolder ) {
		BorderInfo bi = BorderInfoUtils.getBorderInfo( value );
		if( bi != null ) {
			// title of border was changed
			String title = bi.getTitle();
			String key = bi.getKey();

			FormMessage msg = new FormMessage( null, key );

			// delete old border message (done via renameMessage())
			IFormMessage originalMsg = BundleUtils.findMessage( originalValue );
			// Renaming happens only when the previous value had a message under a different key;
			// an unchanged key just falls through to the update below.
			if( originalMsg instanceof FormMessage && !key.equals( originalMsg.getKey() ) ) {
				I18nManager manager = dc.getI18nManager();
				manager.renameMessage( (FormMessage) originalMsg, msg );
			}

			// add/update message
			dc.addMessage( msg, title, "TODO" );

			// replace title by key
			value = BundleUtils.withKey( propName, value, key );
		} else if( originalValue instanceof Border ) {
			// check whether border message was deleted
			IFormMessage originalMsg = BundleUtils.findMessage( originalValue );
			// The dropped message is handed back to the caller through the holder rather than
			// being deleted here.
			if( originalMsg instanceof FormMessage && BundleUtils.findMessage( value ) == null )
				foundMessageHolder.value = (FormMessage) originalMsg;
		} else if( value instanceof Border ) {
			I18nManager manager = dc.getI18nManager();
			if( manager.isI18nActive() && manager.isAutoExternalize() &&
				BundleUtils.isLocalized( propName, value ) &&
			    !BundleUtils.isExternalized( obj, propName, dc ) )
			{
				// border did not come from externalized bundle
				// -> auto externalize border title
				String key = manager.getLocalizedString( obj, propName );
				String msgValue = BundleUtils.describe( propName, value );
				FormMessage msg = new FormMessage( null, key );
				dc.addMessage( msg, msgValue, "TODO" );
				value = BundleUtils.withKey( propName, value, key );
			}
		}

		return value;
	}
}
