/*
 * Ties a JTabbedPane in the form designer to its form model. Each child component becomes a tab
 * whose title, tooltip, icons, mnemonic, enabled state and colors come from its layout
 * constraints, and later property edits update the matching tab. While the pane has no tabs, a
 * disabled hint tab of three greyed labels stands in: addNode removes it before inserting, and
 * attachNode brings it back when the last tab goes. Drag and drop turn a mouse point into an
 * insertion index plus a thin feedback bar, then add or move model components, giving a default
 * "text" title to those not coming from a tabbed parent. The same constraints drive Java code
 * generation: an addTab call, follow-up setXxxAt statements, and statements for message-based
 * values. Mouse presses are forwarded to the deepest listening child so tabs can be switched in
 * the designer, even disabled ones.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormMessage;
import com.garvodor.model.FormObject;
import com.garvodor.model.SwingIcon;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.util.HashSet;
import java.util.Map;

import javax.swing.Action;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

/**
 * Layout handler for JTabbedPane containers.
 */
public class TabbedPaneLayoutHandler
	extends ComponentSupport
{
	/**
	 * Constraint property names shared by addNode, the setNodeProperty switch, the property
	 * descriptors and the code generators, so renaming one changes all of them together.
	 */
	private static final String titleKey = "title";
	private static final String toolTipKey = "toolTipText";
	private static final String iconKey = "icon";
	private static final String disabledIconKey = "disabledIcon";
	private static final String mnemonicKey = "mnemonic";
	private static final String mnemonicIndexKey = "mnemonicIndex";
	private static final String enabledKey = "enabled";
	private static final String backgroundKey = "background";
	private static final String foregroundKey = "foreground";

	/**
	 * Text of the disabled hint tab shown while the pane has no real tabs; each hint line becomes
	 * its own label, stacked vertically.
	 */
	private static final String hintTabTitle = "Hint";
	private static final String hintLine1 = "Add panels/components to create";
	private static final String hintLine2 = "tabs. To change a tab title,";
	private static final String hintLine3 = "double-click at the tab.";

	/**
	 * Built lazily by getPropertiesAt and shared by every instance through this static field.
	 */
	private static PropertyDescriptor[] propertyDescriptors;

	/**
	 * Content panel of the hint tab while it is shown, null after hideHint; isHintShown and
	 * getValueCell compare tab components against it by identity.
	 */
	private JPanel placeholderPanel;

	@Override
	public LayoutNode createLayoutNode( ContainerNode container, FormLayoutManager layoutManager ) {
		return null;
	}

	@Override
	public void initContainer( ContainerNode container, FormContainer model, LayoutNode layoutHelper ) {
		super.initContainer( container, model, layoutHelper );

		// A newly initialized pane starts with the hint tab, which the first addNode removes
		// again.
		showHint( (JTabbedPane) container.getComponent() );
	}

	@Override
	public Class<?> getTargetClass() {
		return null;
	}

	/**
	 * The tab properties are read from the form constraints themselves (see addNode).
	 */
	@Override
	public Object toConstraints( FormLayoutConstraints constraints ) {
		// addNode casts this object back to FormLayoutConstraints, so the value passed through
		// must keep that type.
		return constraints;
	}

	@Override
	public void addNode( ContainerNode container, ComponentNode component, Object constraints, int originalIndex ) {
		JTabbedPane host = (JTabbedPane) container.getComponent();

		// The hint is removed before the index is computed; otherwise it would count in
		// getTabCount and an appended tab would land at position 1 instead of 0.
		if( isHintShown() )
			hideHint( host );

		// A negative index means append, e.g. with 3 tabs an index of -1 inserts at 3.
		int index = (originalIndex < 0) ? host.getTabCount() : originalIndex;

		FormLayoutConstraints tc = (FormLayoutConstraints) constraints;
		// A title missing or of another type becomes the literal "text"; a FormMessage is
		// formatted into its display string by the designer.
		String title = getStringConstraint( tc, titleKey, "text" );
		String tip = getStringConstraint( tc, toolTipKey, null );
		Icon icon = (Icon) tc.getProperty( iconKey );
		Icon disIcon = (Icon) tc.getProperty( disabledIconKey );
		// 0 means no mnemonic and -1 no displayed mnemonic index; both defaults are skipped below,
		// leaving the tab's own defaults.
		int mnemonic = getIntConstraint( tc, mnemonicKey, 0 );
		int mnemonicIndex = getIntConstraint( tc, mnemonicIndexKey, -1 );
		boolean enabled = tc.getPropertyBoolean( enabledKey, true );
		Color background = (Color) tc.getProperty( backgroundKey );
		Color foreground = (Color) tc.getProperty( foregroundKey );

		// Icon constraints may be SwingIcon descriptions, which are turned into real icons with
		// the designer's class loader before Swing can paint them.
		icon = resolveIcon( icon );
		disIcon = resolveIcon( disIcon );

		// The tab must exist first, because every setXxxAt call below addresses it by the same
		// index.
		host.insertTab( title, icon, NodeFactory.unwrapComponent( component ), tip, index );

		if( disIcon != null )
			host.setDisabledIconAt( index, disIcon );
		if( mnemonic != 0 )
			host.setMnemonicAt( index, mnemonic );
		// setDisplayedMnemonicIndexAt throws for an index outside the title; the exception is
		// reported against the container instead of ending the add, so the tab keeps its remaining
		// properties.
		if( mnemonicIndex >= 0 ) {
			try {
				host.setDisplayedMnemonicIndexAt( index, mnemonicIndex );
			} catch( Exception e ) {
				FormContainer model = getContainer();
				getDesigner().getDesigner().reportError(
						model.getName(),
						"Uncaught exception while setting " +
						"tabbed pane constraints property \"{0}\" to \"{1}\" " +
						"(component class: {2}).",
						new Object[] {
							mnemonicIndexKey, mnemonicIndex,
							model.getClassName()
						},
						e );
			}
		}
		// Tabs start enabled, so only a false value needs to be applied.
		if( !enabled )
			host.setEnabledAt( index, enabled );
		if( background != null )
			host.setBackgroundAt( index, background );
		if( foreground != null )
			host.setForegroundAt( index, foreground );
	}

	@Override
	public void attachNode( ContainerNode container, ComponentNode component ) {
		JTabbedPane host = (JTabbedPane) container.getComponent();
		// Removes the child's tab from the pane; once no tab remains, the hint tab is shown again
		// so the empty pane still carries instructions.
		host.remove( NodeFactory.unwrapComponent( component ) );

		// If no more components shown, show the hint
		if( host.getTabCount() == 0 )
			showHint( host );
	}

	private void showHint( JTabbedPane host ) {
		// A new panel is built on each call, and placeholderPanel is pointed at the one just added
		// so later identity checks match it.
		placeholderPanel = new JPanel();
		placeholderPanel.setBorder( InsetsBorder.UNIFORM_INSETS );
		placeholderPanel.setLayout( new BoxLayout( placeholderPanel, BoxLayout.Y_AXIS ) );

		JLabel label = new JLabel( hintLine1 );
		// Disabled labels are painted greyed out, marking the text as a hint rather than content.
		label.setEnabled( false );
		placeholderPanel.add( label );
		label = new JLabel( hintLine2 );
		label.setEnabled( false );
		placeholderPanel.add( label );
		label = new JLabel( hintLine3 );
		label.setEnabled( false );
		placeholderPanel.add( label );

		// Disabling tab 0 assumes the hint is the pane's only tab, which holds when attachNode
		// calls this after the last real tab is removed.
		host.addTab( hintTabTitle, placeholderPanel );
		host.setEnabledAt( 0, false );
	}

	private void hideHint( JTabbedPane host ) {
		// Removing by component drops the hint's tab; clearing the field marks the hint as gone
		// for isHintShown.
		host.remove( placeholderPanel );
		placeholderPanel = null;
	}

	private boolean isHintShown() {
		JTabbedPane host = (JTabbedPane) NodeFactory.unwrapContainer( getView() );
		// True only when the single tab holds the current hint panel; a pane with exactly one real
		// tab returns false.
		return host.getTabCount() == 1 && host.getComponentAt( 0 ) == placeholderPanel;
	}

	/**
	 * Plain strings are returned as they are, FormMessage values are formatted through the
	 * designer, and anything else, including an absent value, yields defaultValue.
	 */
	private String getStringConstraint( FormObject constraints, String constraintName, String defaultValue ) {
		Object value = constraints.getProperty( constraintName );
		if( value instanceof String )
			return (String) value;

		if( value instanceof FormMessage )
			return getDesigner().getDesigner().formatMessage( (FormMessage) value );

		return defaultValue;
	}

	/**
	 * Integers are returned directly; other types and absent values fall back to defaultValue.
	 */
	private int getIntConstraint( FormObject constraints, String constraintName, int defaultValue ) {
		Object value = constraints.getProperty( constraintName );
		if( value instanceof Integer )
			return ((Integer) value).intValue();

		if( value instanceof FormMessage ) {
			String s = getDesigner().getDesigner().formatMessage( (FormMessage) value );
			// For mnemonicIndex the formatted message is parsed as a decimal number, which throws
			// NumberFormatException on other text; for mnemonic the first character's code is
			// taken, e.g. "S" gives 83, and an empty formatted string makes charAt throw.
			return constraintName.endsWith( "Index" ) ? Integer.parseInt( s ) : s.charAt( 0 );
		}

		return defaultValue;
	}

	private Icon resolveIcon( Icon icon ) {
		// Other icons, including null, are returned unchanged.
		if( icon instanceof SwingIcon )
			icon = ((SwingIcon) icon).createIcon( getDesigner().getDesigner().getClassLoader() );
		return icon;
	}

	@Override
	public void setNodeProperty( ComponentNode component, String propertyName, Object value ) {
		// Edits are applied to the tab that shows this child; a child without a tab is ignored.
		JTabbedPane host = (JTabbedPane) NodeFactory.unwrapContainer( getView() );
		int index = host.indexOfComponent( NodeFactory.unwrapComponent( component ) );
		if( index < 0 )
			return;

		switch( propertyName ) {
			case titleKey:
				// A null title is shown as an empty string.
				host.setTitleAt( index, (value != null) ? (String) value : "" );
				break;

			case toolTipKey:
				host.setToolTipTextAt( index, (String) value );
				break;

			case iconKey:
				host.setIconAt( index, resolveIcon( (Icon) value ) );
				break;

			case disabledIconKey:
				host.setDisabledIconAt( index, resolveIcon( (Icon) value ) );
				break;

			case mnemonicKey: {
				int mnemonic = 0;
				// The mnemonic arrives either as an Integer key code or as a String whose first
				// character's code is used; any other value, including null, clears the mnemonic
				// with 0.
				if( value instanceof Integer )
					mnemonic = ((Integer) value).intValue();
				else if( value instanceof String )
					mnemonic = ((String) value).charAt( 0 );
				host.setMnemonicAt( index, mnemonic );
				break;
			}

			case mnemonicIndexKey: {
				int mnemonicIndex = -1;
				if( value instanceof Integer )
					mnemonicIndex = ((Integer) value).intValue();
				else if( value instanceof String )
					mnemonicIndex = Integer.parseInt( (String) value );

				// -1 means automatic: when a mnemonic is set, its position is looked up in the
				// current title with MessageUtils.indexOfMnemonic, so the underline follows the
				// mnemonic character.
				if( mnemonicIndex == -1 ) {
					int mnemonic = host.getMnemonicAt( index );
					if( mnemonic > 0 )
						mnemonicIndex = MessageUtils.indexOfMnemonic( host.getTitleAt( index ), (char) mnemonic );
				}
				host.setDisplayedMnemonicIndexAt( index, mnemonicIndex );
				break;
			}

			case enabledKey:
				// A null value restores the default, enabled.
				host.setEnabledAt( index, (value != null) ? ((Boolean) value).booleanValue() : true );
				break;

			case backgroundKey:
				host.setBackgroundAt( index, (Color) value );
				break;

			case foregroundKey:
				host.setForegroundAt( index, (Color) value );
				break;
		}
	}

	@Override
	public void showComponent( ComponentNode component ) {
		component = getDesigner().wrapNode( component );

		JTabbedPane host = (JTabbedPane) NodeFactory.unwrapContainer( getView() );
		int index = host.indexOfComponent( NodeFactory.unwrapComponent( component ) );
		// Selecting the child's tab brings it to the front; a component that is not in the pane
		// changes nothing.
		if( index >= 0 )
			host.setSelectedIndex( index );
	}

	@Override
	public EditListener createDragHandler( EditAction action ) {
		// Moves inside the pane are handled by a ChangeForwarder; all other drag payloads use the
		// inherited handler.
		if( "move".equals( action.getPayload() ) )
			return new ChangeForwarder( this );
		return super.createDragHandler( action );
	}

	@Override
	public DropResult resolveDropTarget( DragEvent event ) {
		// The drop index comes from the mouse position (before or after the tab under it, or after
		// the last tab), and the feedback bounds from that index.
		int selectedTab = getTabIndexAt( event.getPoint() );
		Rectangle hintBounds = getTabBounds( selectedTab );

		// Dropped components are offered constraints carrying only the default title "text";
		// GeometryText labels the target by its index.
		FormLayoutConstraints constraints = new FormLayoutConstraints( null );
		constraints.setPropertyString( titleKey, "text" );

		return new DropResult( constraints, selectedTab, hintBounds,
			GeometryText.describeIndex( selectedTab ) );
	}

	@Override
	public DropResult resolveInsertTarget( DropEvent event ) {
		// Insert events already carry their index, so only the feedback bounds need computing.
		int selectedTab = event.getIndex();
		Rectangle hintBounds = getTabBounds( selectedTab );

		FormLayoutConstraints constraints = new FormLayoutConstraints( null );
		constraints.setPropertyString( titleKey, "text" );

		return new DropResult( constraints, selectedTab, hintBounds,
			GeometryText.describeIndex( selectedTab ) );
	}

	/**
	 * Maps a point to an insertion index from 0 to the tab count; with the hint shown it always
	 * answers 0, so the first real tab replaces the hint.
	 */
	private int getTabIndexAt( Point p ) {
		// If hint is shown, select the first/empty tab, which is actually the hint tab.
		if( isHintShown() )
			return 0;

		// NOTE: Cannot use JTabbedPane.indexAtLocation() here because it
		//       does not return index if there is no tab under the
		//       mouse location.
		JTabbedPane host = (JTabbedPane) NodeFactory.unwrapContainer( getView() );
		int tabCount = host.getTabCount();
		int tabPlacement = host.getTabPlacement();
		// With tabs on TOP or BOTTOM the midpoint test uses x, with LEFT or RIGHT it uses y.
		boolean horizontal = (tabPlacement != JTabbedPane.LEFT && tabPlacement != JTabbedPane.RIGHT);
		boolean normalOrder = host.getComponentOrientation().isLeftToRight();

		for( int index = 0; index < tabCount; index++ ) {
			Rectangle bounds = host.getBoundsAt( index );
			if( bounds != null && bounds.contains( p ) ) {
				// see if in first or last half of tab
				boolean after = horizontal
					? ( p.x > bounds.x + ( bounds.width / 2 ) )
					: ( p.y > bounds.y + ( bounds.height / 2 ) );
				// Left to right, the leading half inserts before the tab and the trailing half
				// after it; e.g. tab 2 spanning x 100 to 180 has midpoint 140, so x 150 returns 3
				// and x 120 returns 2. Right-to-left orientation swaps the halves, for vertical
				// tabs as well.
				if( normalOrder != after )
					return index;
				return (index + 1);
			}
		}

		// not in tab
		return tabCount;
	}

	/**
	 * Gives the drop feedback rectangle: a bar at the leading edge of the target tab, or a marker
	 * just past the last tab when appending; null if Swing has no bounds for the tab.
	 */
	private Rectangle getTabBounds( int selectedTab ) {
		JTabbedPane host = (JTabbedPane) NodeFactory.unwrapContainer( getView() );
		// With the hint shown, the whole hint tab is highlighted.
		if( isHintShown() )
			return host.getBoundsAt( 0 );

		int tabCount = host.getTabCount();
		int tabPlacement = host.getTabPlacement();
		boolean horizontal = (tabPlacement != JTabbedPane.LEFT && tabPlacement != JTabbedPane.RIGHT);
		boolean normalOrder = host.getComponentOrientation().isLeftToRight();

		// A negative index means append, the same as in addNode.
		if( selectedTab < 0 )
			selectedTab = tabCount;

		// get real feedback rectangle
		if( selectedTab < tabCount ) {
			Rectangle r = host.getBoundsAt( selectedTab );
			if( r == null )
				return null;
			// The bounds are copied before being shifted and padded.
			r = new Rectangle( r );
			if( horizontal ) {
				// Right to left, the leading edge is the tab's right side, so the bar is moved
				// there before padding.
				if( !normalOrder )
					r.x += r.width;
				padRectX( r );
			} else
				padRectY( r );
			return r;
		} else {
			// Appending: horizontally the marker starts past the last tab and is twice the tab
			// height wide, e.g. a last tab at x 100, width 80, height 20 gives x 180 width 40 left
			// to right, or x 60 width 40 right to left; with several tab runs it is narrowed to a
			// bar.
			Rectangle r = host.getBoundsAt( tabCount - 1 );
			if( r == null )
				return null;
			r = new Rectangle( r );
			if( horizontal ) {
				if( normalOrder ) {
					r.x += r.width;
					r.width = r.height * 2;
				} else
					r.x -= (r.width = r.height * 2);
				if( host.getTabRunCount() > 1 )
					padRectX( r );
			} else {
				// Vertically the marker starts just below the last tab at the same size, narrowed
				// to a bar only when there are several tab runs.
				r.y += r.height;
				if( host.getTabRunCount() > 1 )
					padRectY( r );
			}
			return r;
		}
	}

	/**
	 * Turns r into a vertical bar centered on its left edge, extended by half the bar width at
	 * each end. Example: if UIScaler.scale(8) gives 8, x 100 y 10 height 20 becomes x 96 y 6
	 * width 8 height 28.
	 */
	private void padRectX( Rectangle r ) {
		int width = UIScaler.scale( 8 );
		r.x -= width / 2;
		r.width = width;
		r.y -= width / 2;
		r.height += width;
	}

	/**
	 * Horizontal counterpart of padRectX: a bar of scaled height 8 centered on the top edge,
	 * widened by half that height at each end, e.g. 4 pixels each side at scale 1.
	 */
	private void padRectY( Rectangle r ) {
		int width = UIScaler.scale( 8 );
		r.y -= width / 2;
		r.height = width;
		r.x -= width / 2;
		r.width += width;
	}

	@Override
	public boolean moveComponents( FormComponent dropContainer, int dropIndex, int dropTargetIndex, FormComponent[] components, boolean move ) {
		// Hands the work to addComponentsAt with dropTargetIndex as the position and reports
		// success.
		addComponentsAt( dropTargetIndex, components, move );
		return true;
	}

	private void addComponentsAt( int dropTargetIndex, FormComponent[] components, boolean move ) {
		FormContainer container = getContainer();
		// A negative target index appends after the model's last child.
		int index = (dropTargetIndex < 0) ? container.getComponentCount() : dropTargetIndex;

		// get create constraints if necessary
		FormLayoutConstraints[] createConstraints = new FormLayoutConstraints[components.length];
		// For each component, constraintsCreated records whether new constraints were made rather
		// than copied, so that only titles created here are externalized below.
		boolean[] constraintsCreated = new boolean[components.length];
		for( int i = 0; i < components.length; i++ )
			createConstraints[i] = getConstraintsFor( components[i], constraintsCreated, i );

		// copies[i] is used below as the counterpart of components[i], both for externalizing
		// titles and for componentsMoved.
		FormComponent[] copies = ComponentCreator.addComponents( components, container,
			createConstraints, index, move, getDesigner().getDesigner() );

		// change created constraints to external titles
		I18nManager i18n = getDesigner().getDesigner().getI18nManager();
		if( i18n.isI18nActive() && i18n.isAutoExternalize() ) {
			for( int i = 0; i < components.length; i++ ) {
				if( constraintsCreated[i] ) {
					BundleUtils.externalizeProperty( i18n, container.getModel().getRoot(),
						copies[i].getConstraints(), titleKey, "TODO" );
				}
			}
		}

		// Reports the originals together with their counterparts, then selects the counterparts in
		// the designer.
		componentsMoved( copies, components );

		getDesigner().selectComponents( copies );
	}

	private FormLayoutConstraints getConstraintsFor( FormComponent childComp, boolean[] constraintsCreated, int constraintsIndex ) {
		FormContainer dragContainer = childComp.getParent();
		// Only a parent laid out as a JTabbedPane has tab constraints to keep, and those are
		// cloned so the source's constraints object is not shared with the new tab; a child with
		// no parent or from any other layout gets a fresh "text" title.
		if( dragContainer == null ||
			dragContainer.getLayout() == null ||
			dragContainer.getLayout().getLayoutClass() != JTabbedPane.class )
		{
			// create new constraints
			FormLayoutConstraints constraints = new FormLayoutConstraints( null );
			constraints.setPropertyString( titleKey, "text" );
			constraintsCreated[constraintsIndex] = true;
			return constraints;
		}

		// use existing constraints
		return (FormLayoutConstraints) childComp.getConstraints().clone();
	}

	@Override
	public void addComponents( FormComponent[] components, FormLayoutConstraints[] componentConstraints, Rectangle[] bounds, int index ) {
		I18nManager i18n = getDesigner().getDesigner().getI18nManager();
		boolean useExternalTitle = i18n.isI18nActive() && i18n.isAutoExternalize();

		FormContainer container = getContainer();
		for( int i = 0; i < components.length; i++ ) {
			FormLayoutConstraints constraints;
			boolean usedConstraints;
			// Constraints tagged with _layout set to JTabbedPane.class came from a tabbed pane;
			// the tag is cleared on a clone so it is not stored with the new child.
			if( componentConstraints[i] != null &&
				componentConstraints[i].getProperty( "_layout" ) == JTabbedPane.class )
			{
				// use real constraints, but remove tunneled layout class property
				usedConstraints = true;
				constraints = (FormLayoutConstraints) componentConstraints[i].clone();
				constraints.setProperty( "_layout", null );
			} else {
				// create new constraints
				usedConstraints = false;
				constraints = new FormLayoutConstraints( null );
				constraints.setPropertyString( titleKey, "text" );
			}

			// index++ places the components in their given order at consecutive positions, e.g.
			// starting at 2 three components land at 2, 3 and 4.
			container.add( components[i], constraints, index++ );

			// change created constraints to external titles
			if( useExternalTitle && !usedConstraints ) {
				BundleUtils.externalizeProperty( i18n, container.getModel().getRoot(),
					constraints, titleKey, "TODO" );
			}
		}

		getDesigner().selectComponents( components );
	}

	@Override
	public ValueCell getValueCell() {
		JTabbedPane host = (JTabbedPane) NodeFactory.unwrapContainer( getView() );
		int index = host.getSelectedIndex();
		// There is no title editor for an empty selection or for the hint tab.
		if( index < 0 || host.getComponentAt( index ) == placeholderPanel )
			return null;

		// The tab index is used as the model child index, which relies on tabs following the
		// model's child order.
		FormComponent selectedComponent = getContainer().getComponent( index );
		return new TabTitle( getDesigner().getDesigner(), selectedComponent.getConstraints(),
			host, index );
	}

	@Override
	public void handleMousePressed( MouseEvent e ) {
		// the internal frame that holds the pane is selected first (ComponentSupport)
		super.handleMousePressed( e );

		// only allow left mouse button
		if( !SwingUtilities.isLeftMouseButton( e ) )
			return;

		JTabbedPane host = (JTabbedPane) NodeFactory.unwrapContainer( getView() );
		// The point is converted into the pane's coordinates so it can be compared with tab
		// bounds.
		Point p = getDesigner().convertPointFromWindow( e.getPoint(), this );

		// find deepest component to receive the mouse event
		Component child = SwingUtilities.getDeepestComponentAt( host, p.x, p.y );
		// Presses outside the pane are ignored.
		if( child == null )
			return;

		// remember tab index
		int tabIndex = host.indexAtLocation( p.x, p.y );

		// find component to receive the event that is accepted by JTabbedPane
		while( child.getMouseListeners().length == 0 &&
			   child != host )
		{
			// climb up the parents
			child = child.getParent();
		}

		// convert mouse event to new receiver
		MouseEvent ce = SwingUtilities.convertMouseEvent( e.getComponent(), e, child );

		// forward mouse press
		child.dispatchEvent( ce );
		// The converted press is followed by a synthetic release and click, so the receiver sees a
		// complete click sequence; focus then returns to the designer.
		child.dispatchEvent( createMouseEvent( ce, MouseEvent.MOUSE_RELEASED ) );
		child.dispatchEvent( createMouseEvent( ce, MouseEvent.MOUSE_CLICKED ) );
		getDesigner().getDesigner().requestFocus();

		// if clicked on a disabled tab, select it anyway
		if( tabIndex >= 0 && !host.isEnabledAt( tabIndex ) )
			host.setSelectedIndex( tabIndex );
	}

	/**
	 * Copies source, time, position, click count, popup flag and button into a new event of the
	 * given type, combining the old-style and extended modifier bits with OR.
	 */
	private MouseEvent createMouseEvent( MouseEvent originaEvent, int eventType ) {
		return new MouseEvent( (Component) originaEvent.getSource(), eventType, originaEvent.getWhen(), originaEvent.getModifiers() | originaEvent.getModifiersEx(),
			originaEvent.getX(), originaEvent.getY(), originaEvent.getClickCount(), originaEvent.isPopupTrigger(), originaEvent.getButton() );
	}

	@Override
	public ActionGroup getActions( FormComponent[] components, int version ) {
		DesignContext designContext = getDesigner().getDesigner();
		// Move-up and move-down actions are offered only when the components are children of this
		// pane.
		if( !AbstractSequenceHandler.isParentOf( this, designContext, components ) )
			return null;
		return new ActionGroup( new Action[] {
			designContext.getAction( "move-up", components ),
			designContext.getAction( "move-down", components )
		} );
	}

	@Override
	public PropertyDescriptor[] getPropertiesAt( int version ) {
		// Only version 2 has tab properties; every other version gets null.
		if( version != 2 )
			return null;

		// Descriptors are built once and cached; an IntrospectionException leaves an empty array
		// cached, so the build is not retried.
		if( propertyDescriptors != null )
			return propertyDescriptors;

		try {
			DefaultPropertyDescriptor title = new DefaultPropertyDescriptor( titleKey );
			title.setDisplayName( "Tab Title" );
			title.setPropertyType( String.class );
			title.setPreferred( true );
			DefaultPropertyDescriptor toolTip = new DefaultPropertyDescriptor( toolTipKey );
			toolTip.setDisplayName( "Tab ToolTip" );
			toolTip.setPropertyType( String.class );
			DefaultPropertyDescriptor icon = new DefaultPropertyDescriptor( iconKey );
			icon.setDisplayName( "Tab Icon" );
			icon.setPropertyType( Icon.class );
			DefaultPropertyDescriptor disIcon = new DefaultPropertyDescriptor( disabledIconKey );
			disIcon.setDisplayName( "Tab Disabled Icon" );
			disIcon.setPropertyType( Icon.class );
			DefaultPropertyDescriptor mnemonic = new DefaultPropertyDescriptor( mnemonicKey );
			mnemonic.setDisplayName( "Tab Mnemonic" );
			// The mnemonic is stored as an int key code but edited as a character.
			mnemonic.setPropertyType( Integer.TYPE );
			mnemonic.setPropertyEditorClass( CharacterPropertyEditor.class );
			DefaultPropertyDescriptor mnemonicIndex = new DefaultPropertyDescriptor( mnemonicIndexKey );
			mnemonicIndex.setDisplayName( "Tab Mnemonic Index" );
			mnemonicIndex.setPropertyType( Integer.TYPE );
			// The default of -1 matches the automatic index handling in setNodeProperty.
			mnemonicIndex.setDefaultValue( Integer.valueOf( -1 ) );
			mnemonicIndex.setPropertyEditorClass( IntegerMessageEditor.class );
			DefaultPropertyDescriptor enabled = new DefaultPropertyDescriptor( enabledKey );
			enabled.setDisplayName( "Tab Enabled" );
			enabled.setPropertyType( Boolean.TYPE );
			enabled.setDefaultValue( Boolean.TRUE );
			DefaultPropertyDescriptor background = new DefaultPropertyDescriptor( backgroundKey );
			background.setDisplayName( "Tab Background" );
			background.setPropertyType( Color.class );
			DefaultPropertyDescriptor foreground = new DefaultPropertyDescriptor( foregroundKey );
			foreground.setDisplayName( "Tab Foreground" );
			foreground.setPropertyType( Color.class );

			propertyDescriptors = new PropertyDescriptor[] {
				title, toolTip, icon, disIcon, mnemonic, mnemonicIndex, enabled, background, foreground
			};
		} catch( IntrospectionException e ) {
			propertyDescriptors = new PropertyDescriptor[0];
		}

		return propertyDescriptors;
	}

	public boolean acceptsChildren() {
		return true;
	}

	public boolean isFixedSize() {
		return false;
	}

	/**
	 * Picks among the addTab forms: the icon argument is written, as "null" if absent, whenever an
	 * icon or a tooltip exists, because the tooltip form needs an icon before the component; e.g.
	 * a title and tooltip without an icon give addTab(title, null, child, tooltip).
	 */
	public String getCreationCode( FormComponent childComp, String childName ) {
		FormLayoutConstraints constraints = childComp.getConstraints();
		// A missing title falls back to an empty string.
		Object title = constraints.getProperty( titleKey, "" );
		Object toolTip = constraints.getProperty( toolTipKey );
		Icon icon = (Icon) constraints.getProperty( iconKey );
		String iconJava = "null";
		if( icon != null ) {
			IconPropertyEditor iconEditor = new IconPropertyEditor();
			iconEditor.setValue( icon );
			iconJava = iconEditor.getJavaInitializationString();
		}

		StringBuilder b = new StringBuilder( 100 );
		b.append( "addTab(" );
		b.append( StringPropertyEditor.toJavaSource( title, childComp.getModel(), getContext() ) );
		if( icon != null || toolTip != null )
			b.append( ", " ).append( iconJava );
		b.append( ", " ).append( childName );
		if( toolTip != null )
			b.append( ", " ).append( StringPropertyEditor.toJavaSource( toolTip, childComp.getModel(), getContext() ) );
		b.append( ')' );

		return b.toString();
	}

	public String getPropertiesCode( FormComponent childComp, String childName, String containerName ) {
		FormLayoutConstraints constraints = childComp.getConstraints();
		Icon disabledIcon = (Icon) constraints.getProperty( disabledIconKey );
		Object mnemonic = constraints.getProperty( mnemonicKey );
		Object mnemonicIndex = constraints.getProperty( mnemonicIndexKey );
		boolean enabled = constraints.getPropertyBoolean( enabledKey, true );
		Color background = (Color) constraints.getProperty( backgroundKey );
		Color foreground = (Color) constraints.getProperty( foregroundKey );

		// Returns null when every property is at its default, so no extra statements are
		// generated.
		if( disabledIcon == null &&
			mnemonic == null &&
			mnemonicIndex == null &&
			enabled &&
			background == null &&
			foreground == null )
		{
			return null;
		}

		// The tab index in generated code is the child's position in its parent model.
		int index = childComp.getParent().getComponentIndex( childComp );
		StringBuilder b = new StringBuilder( 100 );
		if( disabledIcon != null ) {
			IconPropertyEditor iconEditor = new IconPropertyEditor();
			iconEditor.setValue( disabledIcon );
			appendStatement( b, containerName, "setDisabledIconAt", index, iconEditor.getJavaInitializationString() );
		}
		if( mnemonic != null )
			appendMnemonicCode( b, childComp, containerName, "setMnemonicAt", index, mnemonic );
		if( mnemonicIndex != null )
			appendMnemonicIndexCode( b, childComp, containerName, "setDisplayedMnemonicIndexAt", index, mnemonicIndex );
		// Only a disabled tab needs a statement.
		if( !enabled )
			appendStatement( b, containerName, "setEnabledAt", index, Boolean.valueOf( enabled ) );
		if( background != null )
			appendColorCode( b, childComp, containerName, "setBackgroundAt", index, background );
		if( foreground != null )
			appendColorCode( b, childComp, containerName, "setForegroundAt", index, foreground );

		return b.toString();
	}

	public String getMessagesCode( FormComponent childComp, String childName, String containerName ) {
		FormLayoutConstraints constraints = childComp.getConstraints();
		Object title = constraints.getProperty( titleKey, "" );
		Object toolTip = constraints.getProperty( toolTipKey );
		Object mnemonic = constraints.getProperty( mnemonicKey );
		Object mnemonicIndex = constraints.getProperty( mnemonicIndexKey );
		if( title == null &&
			toolTip == null &&
			mnemonic == null &&
			mnemonicIndex == null )
		{
			return null;
		}

		int index = childComp.getParent().getComponentIndex( childComp );
		StringBuilder b = new StringBuilder( 100 );
		// Only FormMessage values produce statements here.
		if( title instanceof FormMessage ) {
			appendStatement( b, containerName, "setTitleAt", index, StringPropertyEditor.toJavaSource(
				title, childComp.getModel(), getContext() ) );
		}
		if( toolTip instanceof FormMessage ) {
			appendStatement( b, containerName, "setToolTipTextAt", index, StringPropertyEditor.toJavaSource(
				toolTip, childComp.getModel(), getContext() ) );
		}
		if( mnemonic instanceof FormMessage )
			appendMnemonicCode( b, childComp, containerName, "setMnemonicAt", index, mnemonic );
		if( mnemonicIndex instanceof FormMessage )
			appendMnemonicIndexCode( b, childComp, containerName, "setDisplayedMnemonicIndexAt", index, mnemonicIndex );

		// Gives null rather than an empty string when no statement was produced.
		return (b.length() > 0) ? b.toString() : null;
	}

	private void appendMnemonicCode( StringBuilder code, FormComponent childComp, String containerName, String methodName, int index, Object mnemonic ) {
		CharacterPropertyEditor mnemonicEditor = new CharacterPropertyEditor();
		// Each editor receives a context built from the child's model before its value is set, and
		// its Java initialization string becomes the statement's argument.
		mnemonicEditor.setFillOptions( createCodeContext( childComp ) );
		mnemonicEditor.setValue( mnemonic );
		appendStatement( code, containerName, methodName, index, mnemonicEditor.getJavaInitializationString() );
	}

	private void appendMnemonicIndexCode( StringBuilder code, FormComponent childComp, String containerName, String methodName, int index, Object mnemonicIndex ) {
		IntegerMessageEditor mnemonicIndexEditor = new IntegerMessageEditor();
		mnemonicIndexEditor.setFillOptions( createCodeContext( childComp ) );
		mnemonicIndexEditor.setValue( mnemonicIndex );
		appendStatement( code, containerName, methodName, index, mnemonicIndexEditor.getJavaInitializationString() );
	}

	private void appendColorCode( StringBuilder code, FormComponent childComp, String containerName, String methodName, int index, Color color ) {
		ColorPropertyEditor colorEditor = new ColorPropertyEditor();
		colorEditor.setContext( createCodeContext( childComp ) );
		colorEditor.setValue( color );
		appendStatement( code, containerName, methodName, index, colorEditor.getJavaInitializationString() );
	}

	/**
	 * Joins statements with newlines and leaves out the receiver for "this"; e.g. container
	 * "tabs", setEnabledAt, index 2 and false give tabs.setEnabledAt(2, false);
	 */
	private void appendStatement( StringBuilder buf, String containerName, String methodName, int index, Object param ) {
		if( buf.length() > 0 )
			buf.append( '\n' );

		if( !containerName.equals( "this" ) )
			buf.append( containerName ).append( '.' );
		buf.append( methodName ).append( '(' );
		buf.append( index ).append( ", " ).append( param ).append( ");" );
	}

	public String[] getResourceNames( FormLayoutManager layoutManager ) {
		// Collects the distinct resource names of all tab icons; the set is created only on the
		// first icon with names, so a pane without any yields null rather than an empty array.
		HashSet<String> resourceNames = null;
		for( Map.Entry<FormComponent, FormLayoutConstraints> e : layoutManager ) {
			// get icon of component
			Icon icon = (Icon) e.getValue().getProperty( iconKey );
			if( icon == null )
				continue;

			// get resource names of icon
			IconPropertyEditor iconEditor = new IconPropertyEditor();
			iconEditor.setValue( icon );
			String[] names = iconEditor.getNames();
			if( names == null )
				continue;

			// add resource names to set
			if( resourceNames == null )
				resourceNames = new HashSet<>();
			for( String name : names )
				resourceNames.add( name );
		}

		return (resourceNames != null)
			? resourceNames.toArray( new String[resourceNames.size()] )
			: null;
	}

	private PropertyEditContext createCodeContext( FormComponent childComp ) {
		return new PropertyEditContext( getContext(), null, childComp.getModel(), null, null, false, false );
	}
}
