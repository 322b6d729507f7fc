/*
 * Builds live form components for a design context, reading the model, locale, class loader,
 * message resolver and bean factory from that context. Beans are created through the context's
 * toolkit factory. A window's plain BorderLayout content pane whose name ends in ".contentPane" is
 * swapped for a ThreadSafePanel bound to the context. Dimensions are scaled by UIScaler, and
 * missing message keys turn into error text so that building the form goes on.
 */
package com.garvodor;

import com.garvodor.model.FormMessage;
import com.garvodor.runtime.FormCreator2;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Window;
import java.lang.reflect.InvocationTargetException;
import java.util.Locale;

import javax.swing.JPanel;
import javax.swing.RootPaneContainer;

class ScopedFormCreator
	extends FormCreator2
{
	public final DesignContext host;

	private final I18nManager resourceResolver;
	private final Locale locale;
	private final ObjectFactory beanInstantiator;

	ScopedFormCreator( DesignContext host ) {
		// The same locale and class loader are passed to the base creator and kept here, so
		// messages and component creation use the same settings.
		super( host.getModel(), host.getCurrentLocale(), host.getClassLoader() );

		this.host = host;
		this.resourceResolver = host.getI18nManager();
		this.locale = host.getCurrentLocale();
		this.beanInstantiator = ObjectFactory.create( host.getFormToolkit(), host.getClassLoader() );
	}

	@Override
	public Object newComponentInstance( Class<?> beanClass, String componentName )
		throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException
	{
		Object bean = beanInstantiator.newInstance( beanClass );

		// if the content pane of a JFrame/JDialog is a plain JPanel with a BorderLayout
		// and its name ends with ".contentPane", replace it with a ThreadSafePanel
		// that has the same name
		if( bean instanceof Window && bean instanceof RootPaneContainer ) {
			RootPaneContainer frame = (RootPaneContainer) bean;
			Container contentPane = frame.getContentPane();
			// Exact class equality leaves out JPanel subclasses, so only an untouched
			// default-style content pane is replaced; the copied name keeps name-based lookups
			// working.
			if( contentPane != null &&
				contentPane.getClass() == JPanel.class &&
				contentPane.getLayout() instanceof BorderLayout &&
				contentPane.getName() != null &&
				contentPane.getName().endsWith( ".contentPane" ) )
			{
				Container newContentPane = new ThreadSafePanel(host);
				newContentPane.setName( contentPane.getName() );
				frame.setContentPane( newContentPane );
			}
		}

		return bean;
	}

	@Override
	public Dimension scale( Dimension d ) {
		return UIScaler.scale( d );
	}

	@Override
	public String getString( FormMessage msg ) {
		try {
			return resourceResolver.getMessage( msg, locale );
		} catch( MissingKeyException e ) {
			// A missing key yields error text instead of an exception, so one bad message does not
			// stop creation of the whole form.
			return MessageUtils.getErrorText( e.getMessage() );
		}
	}
}
