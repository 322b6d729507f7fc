package com.garvodor;

import com.garvodor.model.FormMessage;
import com.garvodor.model.FormObject;
import com.garvodor.model.IFormMessage;

import javax.swing.border.Border;

/**
 * Stateless singleton that keeps localized border messages in the message manager in step with
 * changes to a border property.
 */
public class BorderMessageHandler
	implements PropertyProcessor
{
	public static final BorderMessageHandler INSTANCE = new BorderMessageHandler();

	private BorderMessageHandler() { }

	@Override
	public Object process( FormObject component, String propertyName, Object newValue, Object oldValue,
						   DesignContext designer, ObjectHolder<FormMessage> messageHolder )
	{
		// check whether border has message
		TitledKey nv = KeyProviders.getTitledKey( newValue );
		// A titled key in the new border means its title is stored as a message under that key.
		if( nv != null ) {
			String key = nv.getTitle();
			String jsonKey = nv.getKey();

			// create new message
			FormMessage newMessage = new FormMessage( null, jsonKey );

			// if old border has message, replace message in messages dictionary
			IFormMessage oldMessage = FormObjectUtil.getFormMessage( oldValue );
			// Replace only when the key changed. The same key means the existing message already
			// matches.
			if( oldMessage instanceof FormMessage && !jsonKey.equals( oldMessage.getKey() ) )
				designer.getMessageManager().replace( (FormMessage) oldMessage, newMessage );

			// set new value referencing the key
			designer.addMessage( newMessage, key, "TODO" );
			newValue = FormObjectUtil.replaceKey( propertyName, newValue, jsonKey );
		} else {
			// check whether old border has message
			if( oldValue instanceof Border ) {
				IFormMessage oldMessage = FormObjectUtil.getFormMessage( oldValue );
				// Keep the old message only when the new value carries none, so the caller can
				// deal with the dropped message.
				if( oldMessage instanceof FormMessage && FormObjectUtil.getFormMessage( newValue ) == null ) {
					// remember old message
					messageHolder.value = (FormMessage)oldMessage;
				}
			} else if( newValue instanceof Border ) {
				// generate border key if needed
				MessageManager messageManager = designer.getMessageManager();
				// Generate a key only when messages and auto keys are enabled, the border needs
				// one, and the property has no key yet.
				if( messageManager.isEnabled() && messageManager.isAutoKeyEnabled() && FormObjectUtil.needsKey( propertyName, newValue ) && !FormObjectUtil.hasKey( component, propertyName, designer ) ) {
					// create message key
					String key = messageManager.generateKey( component, propertyName );
					String keyTitle = FormObjectUtil.getKeyTitle( propertyName, newValue );

					// add message
					FormMessage newMessage = new FormMessage( null, key );
					designer.addMessage( newMessage, keyTitle, "TODO" );

					// set message key in border
					newValue = FormObjectUtil.replaceKey( propertyName, newValue, key );
				}
			}
		}
		return newValue;
	}
}
