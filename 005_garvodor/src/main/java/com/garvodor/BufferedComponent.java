package com.garvodor;

import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.image.VolatileImage;

import javax.swing.JComponent;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Wraps a component and buffers its painting in a volatile image.
 * Dirty regions of the wrapped component hierarchy are reported by {@link BufferingRepaintManager}.
 */
class BufferedComponent
	extends JComponent
	implements HierarchyListener
{
	static {
		// Install the buffering manager only over the stock RepaintManager class. A subclass
		// already installed is kept, so isManagerInstalled() stays false and paint() never
		// buffers.
		RepaintManager manager = RepaintManager.currentManager( null );
		if( manager.getClass() == RepaintManager.class )
			RepaintManager.setCurrentManager( new BufferingRepaintManager() );
		else {
			UIColors.initRepaintManager();
		}
	}

	/**
	 * Checks whether {@link BufferingRepaintManager} is installed, or not.
	 */
	static boolean isManagerInstalled() {
		// Checked on every paint, so buffering switches off whenever another manager replaces this
		// one.
		return RepaintManager.currentManager( null ) instanceof BufferingRepaintManager;
	}


	/**
	 * Whether painting is buffered (only used if {@link #isManagerInstalled()} returns true).
	 * Enabled by default.
	 */
	private boolean buffered = true;

	/**
	 * Reference to the wrapped component.
	 */
	final Component content;

	/**
	 * Optional hook called before and after painting into the buffer.
	 */
    private final PaintHook painter;

	/**
	 * Buffer for wrapped component.
	 */
	private VolatileImage buffer;

	/**
	 * Flag set to indicate that the buffer needs to be refreshed.
	 */
	private boolean bufferInvalid = true;

	/**
	 * Dirty region (sum of all the dirty regions of this components content).
	 *
	 * @see #markDirty(JComponent, int, int, int, int)
	 */
	private Rectangle dirtyRegion;

	/**
	 * Flag indicating whether a full repaint has already been scheduled.
	 */
	private boolean repaintPending;

	/**
	 * Set while this component paints into its buffer or requests a repaint itself;
	 * dirty regions reported meanwhile are ignored.
	 */
	boolean painting;

	/**
	 * @param content the wrapped content
	 */
	BufferedComponent( Component content ) {
		this( content, null );
	}

	/**
	 * @param content the wrapped content
	 * @param painter optional hook called before and after painting into the buffer
	 */
	BufferedComponent( Component content, PaintHook painter ){
		this.content = content;
		this.painter = painter;

		// Opaque, so Swing never paints anything behind this component. paintComponent() supplies
		// the background when the content does not.
		setDoubleBuffered( true );
		setOpaque( true );

		initColors();

		// add
		setLayout( new BufferedComponentLayout( this ) );
		add( content );
		addHierarchyListener( this );
	}

	/**
	 * Falls back to the Synth background when the look and feel defines no Panel.background.
	 */
	private void initColors() {
		Color background = UIManager.getColor( "Panel.background" );
		if( background == null )
			background = ColorDefaults.getSynthBackground();
		setBackground( background );
	}

	/**
	 * Returns the wrapped component.
	 */
	Component getContent() {
		return content;
	}

	/**
	 * Returns whether the components output is buffered.
	 */
	boolean isBuffered() {
		return buffered;
	}

	/**
	 * Enabled or disables the component output buffer.
	 */
	void setBuffered( boolean buffered ) {
		this.buffered = buffered;
		// Drop the old buffer so the next buffered paint starts from a fresh image.
		flushBuffer();

		if( isShowing() )
			repaint();
	}

	/**
	 * Creates a {@link VolatileImage} which is the buffer to which the components output is rendered first.
	 */
	private void createBuffer( int width, int height ) {
		// The old image is flushed before it is replaced. The new image has undefined contents, so
		// the buffer is marked invalid.
		flushBuffer();
		buffer = createVolatileImage( width, height );
		bufferInvalid = true;
	}

	/**
	 * Releases the resources of the buffer and discards it.
	 */
	private void flushBuffer() {
		if( buffer != null ) {
			buffer.flush();
			buffer = null;
		}
	}

	/**
	 * <ul>
	 * <li>If {@link BufferingRepaintManager} is not installed or buffering is disabled, then this method
	 *     flushes the buffer and simply delegates to super.paint().</li>
	 * <li>If the buffer is invalid or a dirty region exists, then the content is rendered
	 *     into the buffer first.</li>
	 * <li>The buffer is then copied to the given graphics context.</li>
	 * </ul>
	 */
	@Override
	public void paint( Graphics graphics ) {
		if( buffered && isManagerInstalled() ) {
			int requestWidth = getWidth();
			int requestHeight = getHeight();

			if( buffer == null ) {
				// first time paint
				createBuffer( requestWidth, requestHeight );
			} else if( buffer.getWidth() != requestWidth || buffer.getHeight() != requestHeight ) {
				// size changed
				createBuffer( requestWidth, requestHeight );
			}

			// The loop runs at most three times in total, because attempts is incremented before
			// the comparison.
			int attempts = 0;
			do {
				// validates the buffer against this component's graphics configuration
				int validationCode = buffer.validate( getGraphicsConfiguration() );

				// A volatile image must be validated before each use. RESTORED means its contents
				// were lost.
				if( validationCode == VolatileImage.IMAGE_RESTORED ) {
					// contents were lost and must be painted again
					bufferInvalid = true;
				} else if( validationCode == VolatileImage.IMAGE_INCOMPATIBLE ) {
					// buffer does not fit the graphics configuration; recreate it
					createBuffer( requestWidth, requestHeight );
				}

				Rectangle dirtyRegion;
				// Swap the region out under the same lock markDirty() uses, so regions reported
				// during this paint are kept for the next one.
				synchronized( this ) {
					// take the dirty region collected since the last paint
					dirtyRegion = this.dirtyRegion;
					this.dirtyRegion = null;
				}

				if( bufferInvalid || dirtyRegion != null ) {
					// something changed -> render content to buffer
					Object data = null;
					// afterPaint() runs even if painting fails, so the hook always gets back its
					// own data.
					if( painter != null )
						data = painter.beforePaint( this );

					Rectangle clipBounds = graphics.getClipBounds();
					try {
						paintIntoBuffer( clipBounds );
					} finally {
						if( painter != null )
							painter.afterPaint( this, data );
					}

					// Only a clean buffer with no full repaint pending needs this check. Otherwise
					// the buffer is already going to be repainted in full.
					if( !repaintPending && !bufferInvalid && dirtyRegion != null ) {
						if( clipBounds != null && !clipBounds.contains( dirtyRegion ) ) {
							// dirty region exceeds the painted clip, so the buffer is only partly up to date
							bufferInvalid = true;
						}
					}

					// The buffer counts as valid again only after a paint covering the whole
					// component, either with no clip or with clip (0,0,width,height).
					if( bufferInvalid ) {
						if( clipBounds == null ) {
							// whole component was painted
							bufferInvalid = false;
							repaintPending = false;
						} else if( clipBounds.x == 0 && clipBounds.y == 0 && clipBounds.width == getWidth() && clipBounds.height == getHeight() ) {
							// clip covers the whole component
							bufferInvalid = false;
							repaintPending = false;
						} else if( !repaintPending ) {
							// schedule a full repaint later, not within the current paint()
							EventQueue.invokeLater( new RepaintTask( this ) );
							// Prevents queuing more than one RepaintTask while a full repaint is
							// outstanding.
							repaintPending = true;
						}
					}
				}

				// paint buffer
				graphics.drawImage( buffer, 0, 0, this );

				// retry (at most three times) if the buffer contents were lost while drawing
			} while( buffer.contentsLost() && ++attempts < 3 );
		} else {
			flushBuffer();

			super.paint( graphics );
		}
	}

	/**
	 * Fills the background if the wrapped component is not opaque.
	 */
	@Override
	protected void paintComponent( Graphics g ) {
		// Opaque content covers every pixel, so filling here would be wasted work.
		if( !content.isOpaque() ) {
			// if content is opaque, then it paints the background itself
			g.setColor( getBackground() );
			g.fillRect( 0, 0, getWidth(), getHeight() );
		}
	}

	/**
	 * Renders the components output into the {@link #buffer} (called by {@link #paint(java.awt.Graphics)}
	 *
	 * @param bounds the bounds that should be rendered (the clip bounds of the caller), or null
	 */
	private void paintIntoBuffer( Rectangle bounds ) {
		Graphics g = buffer.getGraphics();
		try {
			if( bounds != null )
				g.setClip( bounds );

			// paint
			g.setColor( content.getForeground() );
			g.setFont( content.getFont() );
			try {
				// While painting is set, markDirty() ignores repaints the content requests during
				// its own paint. The old value is restored so nested calls keep the outer state.
				boolean oldPainting = painting;
				painting = true;
				try {
					// Paints the children into the buffer, not onto the screen.
					super.paint( g );
				} finally {
					painting = oldPainting;
				}
			} catch( Throwable ex ) {
				// report painting errors of the content
				DesignContext.logException( this, null, "paint", ex );
			}
		} finally {
			g.dispose();
		}
	}

	/**
	 * Paints this component immediately into its own graphics context.
	 */
	final void paintDirect() {
		// getGraphics() returns null while the component is not displayable, and then nothing is
		// painted.
		Graphics g = getGraphics();
		if( g == null )
			return;

		Graphics g2 = g.create();
		g.dispose();
		try {
			// A full-size clip lets paint() treat this as a complete repaint, which clears
			// bufferInvalid and repaintPending.
			g2.setClip( 0, 0, getWidth(), getHeight() );
			paint( g2 );
		} finally {
			g2.dispose();
		}
	}

	/**
	 * Releases the {@link #flushBuffer() buffer} when the component is removed from its parent.
	 */
	@Override
	public void removeNotify() {
		// The buffer is flushed before the peer goes away. paint() creates a new one on demand.
		flushBuffer();
		super.removeNotify();
	}

	@Override
	public void updateUI() {
		// The look and feel changes how the content paints, so the buffered image is stale.
		bufferInvalid = true;
		initColors();

		super.updateUI();
	}

	/**
	 * Marks the specified region as dirty.
	 * This is called by class {@link BufferingRepaintManager}.
	 *
	 * @param component component that is dirty
	 * @param x         x position of dirty region
	 * @param y         y position of dirty region
	 * @param w         width of dirty region
	 * @param h         height of dirty region
	 */
	static void markDirty( JComponent component, int x, int y, int w, int h ) {
		// do nothing if dirty region is not visible or if size is invalid
		if( !(w > 0 && h > 0 && component != null && component.getWidth() > 0 && component.getHeight() > 0 && component.isShowing()) )
			return;

		// find BufferedComponent
		BufferedComponent buffered = (component instanceof BufferedComponent)
			? (BufferedComponent) component
			: (BufferedComponent) SwingUtilities.getAncestorOfClass( BufferedComponent.class, component );
		// Components outside any BufferedComponent are not tracked.
		if( buffered == null )
			return;

		// skip while the buffered component paints or repaints itself
		if( buffered.painting )
			return;

		// convert dirty region to BufferedComponent coordinates
		Point p = convertToAncestor( component, x, y, buffered );
		x = p.x;
		y = p.y;

		// add dirty region
		synchronized( buffered ) {
			// computeUnion grows the existing rectangle in place. For example, (0,0,10,10) joined
			// with (20,5,5,5) becomes (0,0,25,10).
			if( buffered.dirtyRegion == null )
				buffered.dirtyRegion = new Rectangle( x, y, w, h );
			else
				SwingUtilities.computeUnion( x, y, w, h, buffered.dirtyRegion );
		}
	}

	/**
	 * Adds up component offsets up to the ancestor. For example, point (1,1) in a component at
	 * (5,7) inside a panel at (10,20) gives (16,28).
	 */
	private static Point convertToAncestor( Component component, int x, int y, Component ancestor ) {
		// add up the locations of all components up to the ancestor
		int ax = x;
		int ay = y;
		Component c = component;
		while( c != null && c != ancestor ) {
			ax += c.getX();
			ay += c.getY();
			c = c.getParent();
		}
		// Used when the ancestor is not in the parent chain.
		if( c == null ) {
			// ancestor not found in parent chain
			return SwingUtilities.convertPoint( component, x, y, ancestor );
		}
		return new Point( ax, ay );
	}

	/**
	 * Releases the buffer when this component is no longer showing.
	 */
	@Override
	public void hierarchyChanged( HierarchyEvent e ) {
		// The buffer is released only when showing turns off. The next paint while showing
		// recreates it.
		if( e.getID() == HierarchyEvent.HIERARCHY_CHANGED &&
			(e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0 &&
			!isShowing() )
		{
			flushBuffer();
		}
	}
}
