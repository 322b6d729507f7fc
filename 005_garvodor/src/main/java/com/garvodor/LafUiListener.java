package com.garvodor;

import com.jgoodies.looks.LookSwitchUtils;

import java.awt.EventQueue;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.UIManager;

/*
 * Listener to update LookAndFeelSupport
 * if the LaF has changed in UIManager.
 */
final class LafUiListener
	implements PropertyChangeListener
{
	/**
	 * A LaF set directly on UIManager becomes the new initial LaF and, after this event, the
	 * current one. Switches made by LookAndFeelManager are skipped.
	 */
	public void propertyChange( PropertyChangeEvent e ) {
		// react on LaF changes of UIManager, but not while LookAndFeelManager has switched the LaF
		if( "lookAndFeel".equals( e.getPropertyName() ) &&
			!LookAndFeelManager.isSwitched() )
		{
			// remember system Look and Feel
			LookAndFeelSupport.initialLookAndFeel = UIManager.getLookAndFeel();
			LookAndFeelSupport.initialLafName = LookAndFeelSupport.initialLookAndFeel.getClass().getName();

			// update JGoodies Looks resolver data
			if( LookAndFeelSupport.jgoodiesAvailable )
				LookSwitchUtils.setDefaultLookAndFeel( LookAndFeelSupport.initialLookAndFeel );

			// Marks the name as known, which updatePluginLafs uses to decide whether to announce
			// plugin changes.
			LookAndFeelSupport.knownLafNames.add( LookAndFeelSupport.initialLafName );

			LookAndFeelManager.ensureLayoutStyle();

			// set current LaF later on event queue
			EventQueue.invokeLater( new LafUiRefresh( this ) );
		}
	}
}
