/*
 * Builds a JPanel button bar with MigLayout. Gap, push and alignment calls collect settings in a
 * pending constraint, and the next add call applies it to its component and then starts a fresh
 * one. Component lists treat a null entry as a separator that puts an unrelated gap before the
 * following component.
 */
package com.garvodor;

import javax.swing.JComponent;
import javax.swing.JPanel;

import net.miginfocom.layout.CC;
import net.miginfocom.layout.PlatformDefaults;
import net.miginfocom.swing.MigLayout;

/**
 * Builds a button bar panel using MigLayout.
 */
public class MigButtonBar
{
	private final JPanel panel;
	private CC constraints = new CC();

	public MigButtonBar() {
		// "hidemode 3": invisible components take no space
		panel = new JPanel( new MigLayout( "insets 0,gap 0 0,hidemode 3", "", "[center]" ) );
	}

	public MigButtonBar addComponent( JComponent component ) {
		// Buttons get at least the platform button width or their preferred width, whichever is
		// larger.
		panel.add( component, constraints.minWidth( "max(button,pref)" ) );
		constraints = new CC();
		return this;
	}

	public MigButtonBar addComponents( JComponent... components ) {
		boolean first = true;
		for( JComponent component : components ) {
			if( component == null ) {
				gapUnrelated();
				first = true;
			} else {
				if( !first )
					gapRelated();

				addComponent( component );
				first = false;
			}
		}
		return this;
	}

	public MigButtonBar addComponentsPlatformOrder( JComponent... components ) {
		// On macOS the order is reversed, so the first component passed ends up last in the bar.
		if( PlatformDefaults.getCurrentPlatform() == PlatformDefaults.MAC_OSX ) {
			JComponent[] comps2 = new JComponent[components.length];
			for( int i = 0, j = comps2.length - 1; i < components.length; i++, j-- )
				comps2[j] = components[i];
			components = comps2;
		}

		addComponents( components );
		return this;
	}

	public MigButtonBar addNoGrow( JComponent component ) {
		panel.add( component, constraints );
		constraints = new CC();
		return this;
	}

	public MigButtonBar addGrow( JComponent component ) {
		panel.add( component, constraints.pushX().growX() );
		constraints = new CC();
		return this;
	}

	/**
	 * Applies only to the next added component, which pushes with weight 0.1 and aligns right.
	 */
	public MigButtonBar pushXAlignRight() {
		constraints.pushX( 0.1f ).alignX( "right" );
		return this;
	}

	public MigButtonBar gapRelated() {
		constraints.gapBefore( "rel" );
		return this;
	}

	public MigButtonBar gapUnrelated() {
		constraints.gapBefore( "unrel" );
		return this;
	}

	public MigButtonBar gapBefore( String gap ) {
		constraints.gapBefore( gap );
		return this;
	}

	public JPanel getPanel() {
		return panel;
	}
}
