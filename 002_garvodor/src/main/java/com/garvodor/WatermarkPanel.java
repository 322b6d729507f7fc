/*
 * Content-pane background that hosts the designed form. Layout, painting, validation and notify
 * calls run under the form's look and feel and report any Throwable to the form's error handler
 * instead of propagating it. Each themed call follows the same order: prepare the switch, refresh
 * the form theme, call super, then in finally refresh the current theme and restore the previous
 * look and feel. A watermark icon is painted at the bottom-right, and the designer is notified on
 * UI updates, invalidation and validation.
 */
package com.garvodor;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.LayoutManager;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.LookAndFeel;
import javax.swing.border.Border;

/**
 * Used as content pane background.
 */
@SuppressWarnings("serial")
class WatermarkPanel
	extends JPanel
{
	/**
	 * Inside IntelliJ the last two insets are 16 instead of 10.
	 */
	private static final int borderSize = SwingHelper.isRunningInIntelliJ()
		? Math.max( 10 + 6, 10 )
		: 10;
	private static final Border panelBorder = new EmptyBorderFactory( 10, 10, borderSize, borderSize );
	private final DesignerPanel designer;
	private final DesignContext errorHandler;
	private Icon watermark;
	boolean treeValidated;

	WatermarkPanel( DesignerPanel designer, LayoutManager layout ) {
		this( designer, layout, true );
	}

	protected WatermarkPanel( DesignerPanel designer, LayoutManager layout, boolean watermarkVisible ) {
		super( layout );
		setBorder( panelBorder );
		setOpaque( false );
		this.designer = designer;
		// Errors and the look and feel both come from the designer's form designer.
		this.errorHandler = designer.formDesigner;
		if ( watermarkVisible )
			this.watermark = IconLoader.loadIcon( "com/garvodor/designer/resources/watermark.svg;340x70" );
	}

	@Override
	public void updateUI() {
		super.updateUI();
		// JPanel's constructor calls updateUI before designer is assigned, so designer can be null
		// here.
		if( this.designer != null ) {
			this.designer.uiUpdated();
		}
	}

	@Override
	public void invalidate() {
		this.designer.formInvalidated();
		super.invalidate();
	}

	@Override
	public void addNotify() {
		Object oldLaf = ComponentUtils.prepareSwitch( this.errorHandler.getLookAndFeel() );
		try {
			ComponentUtils.refreshTheme( this.errorHandler.getLookAndFeel() );
			super.addNotify();
		} catch( Throwable e ) {
			this.errorHandler.reportError( null, "addNotify", e );
		} finally {
			ComponentUtils.refreshCurrentTheme();
			ComponentUtils.restoreSwitch( oldLaf );
		}
	}

	@Override
	public void removeNotify() {
		try {
			super.removeNotify();
		} catch( Throwable e ) {
			this.errorHandler.reportError( null, "removeNotify", e );
		}
	}

	@Override
	public void layout() {
		try {
			super.layout();
		} catch( Throwable e ) {
			this.errorHandler.reportError( null, "layout", e );
		}
	}

	@Override
	public void paint( Graphics g ) {
		// Until the error handler is ready, painting is skipped and a repaint is rescheduled, so
		// the form paints once it is ready.
		if( !this.errorHandler.isReady() ) {
			repaint();
			return;
		}

		Object oldLaf = ComponentUtils.prepareSwitch( this.errorHandler.getLookAndFeel() );
		try {
			ComponentUtils.refreshTheme( this.errorHandler.getLookAndFeel() );
			super.paint( g );
		} catch( Throwable e ) {
			this.errorHandler.reportError( null, "paint", e );
		} finally {
			ComponentUtils.refreshCurrentTheme();
			ComponentUtils.restoreSwitch( oldLaf );
		}
	}

	@Override
	protected void paintComponent( Graphics g ) {
		if( !this.errorHandler.isReady() ) {
			repaint();
			return;
		}

		super.paintComponent( g );

		if( this.watermark != null ) {
			// The watermark is placed at the bottom-right and pinned to 0 when the panel is
			// smaller than the icon.
			watermark.paintIcon( this, g,
				Math.max( (getWidth() - watermark.getIconWidth()), 0 ),
				Math.max( (getHeight() - watermark.getIconHeight()), 0 ));
		}
	}

	@Override
	protected void validateTree() {
		if( !this.errorHandler.isReady() ) {
			// Validation is postponed the same way by revalidating until the handler is ready.
			revalidate();
			return;
		}

		LookAndFeel laf = this.errorHandler.getLookAndFeel();
		Object oldLaf = ComponentUtils.prepareSwitch( laf );
		try {
			ComponentUtils.refreshTheme( laf );

			super.validateTree();
		} catch( Throwable e ) {
			this.errorHandler.reportError( null, "validateTree", e );
		} finally {
			ComponentUtils.refreshCurrentTheme();
			ComponentUtils.restoreSwitch( oldLaf );
		}

		// notify the designer as long as the tree is not marked as validated
		if( !this.treeValidated ) {
			try {
				this.designer.formValidated();
			} catch( Throwable e ) {
				this.errorHandler.reportError( null, "validateTree2", e );
			}
		}
	}

	@Override
	public Dimension getPreferredSize() {
		// Size queries switch the look and feel without refreshing the theme, and they do not
		// catch exceptions.
		Object oldLaf = ComponentUtils.prepareSwitch( this.errorHandler.getLookAndFeel() );
		try {
			return super.getPreferredSize();
		} finally {
			ComponentUtils.restoreSwitch( oldLaf );
		}
	}

	@Override
	public Dimension getMinimumSize() {
		Object oldLaf = ComponentUtils.prepareSwitch( this.errorHandler.getLookAndFeel() );
		try {
			return super.getMinimumSize();
		} finally {
			ComponentUtils.restoreSwitch( oldLaf );
		}
	}

	@Override
	public Dimension getMaximumSize() {
		Object oldLaf = ComponentUtils.prepareSwitch( this.errorHandler.getLookAndFeel() );
		try {
			return super.getMaximumSize();
		} finally {
			ComponentUtils.restoreSwitch( oldLaf );
		}
	}
}
