/*
 * Shows a CloseableTitledPanel as an overlay in the JLayeredPane above a target component, places
 * it at one of the target's corners or its centre, and removes it again. showPopup creates one
 * DelayedRevalidator and stores it in the panel's userObject. That object listens to the panel's
 * close events, to the target's component, hierarchy and hierarchy-bounds events, and to an
 * optional one-shot timer. hidePopup reads it back from userObject to detach the target listeners.
 * hidePopupById finds a shown panel by its description and hides it.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Utility class for managing popups.
 */
public class FloatingPopupHelper {
	/**
	 * POPUP_LAYER is 300 and MODAL_LAYER is 200, so layer 295 keeps the overlay above modal-layer
	 * content and below standard Swing popups such as menus and tooltips.
	 */
	private static final Integer OVERLAY_LAYER = JLayeredPane.POPUP_LAYER - 5;

	/**
	 * Pixel offset from the target's edges, used only when the popup is aligned inside the target.
	 */
	private static final int POPUP_GAP = 6;

	public static void showPopup(
		final CloseableTitledPanel jt,
		final JComponent targetComponent,
		final boolean alignInside,
		final int timeoutMillis)
	{
		final JLayeredPane parentPane = getLayeredPane(targetComponent);
		// getLayeredPaneAbove returns null when the target has no JLayeredPane ancestor, so the
		// popup is silently not shown.
		if (parentPane == null) {
			return;
		}
		parentPane.add(jt, OVERLAY_LAYER);
		// The popup must be sized before positionPopup, which reads its width and height to
		// compute the corner offsets and clamping.
		jt.setSize(jt.getPreferredSize());
		positionPopup(parentPane, jt, targetComponent, alignInside);
		jt.validate();

		final DelayedRevalidator revalidator = new DelayedRevalidator(jt, targetComponent, alignInside);
		// The revalidator is stored here so hidePopup can find it and detach the same instance
		// from the target component.
		jt.userObject = revalidator;
		jt.addCloseListener(revalidator);
		targetComponent.addComponentListener(revalidator);
		targetComponent.addHierarchyListener(revalidator);
		targetComponent.addHierarchyBoundsListener(revalidator);
		// A zero or negative timeout means no timer is created, and the popup stays until it is
		// hidden some other way.
		if (timeoutMillis > 0) {
			final Timer timer = new Timer(timeoutMillis, revalidator);
			timer.setRepeats(false);
			timer.start();
		}
	}

	public static void hidePopup(final CloseableTitledPanel jt) {
		final Container parent = jt.getParent();
		// A popup that has no parent was never added or is already hidden, so the call does
		// nothing.
		if (parent == null) {
			return;
		}
		final DelayedRevalidator revalidator = (DelayedRevalidator) jt.userObject;
		jt.userObject = null;
		if (revalidator != null) {
			revalidator.component.removeComponentListener(revalidator);
			revalidator.component.removeHierarchyListener(revalidator);
			revalidator.component.removeHierarchyBoundsListener(revalidator);
		}

		// Request repaint of underlying components that will change visibility
		// when closable tab is hidden
		final Rectangle bounds = jt.getBounds();
		// The area is repainted before removal, because the panel's bounds are still known at this
		// point.
		parent.repaint(bounds.x, bounds.y, bounds.width, bounds.height);

		parent.remove(jt);
	}

	public static void hidePopupById(String id, JComponent targetComponent) {
		JLayeredPane parentPane = getLayeredPane(targetComponent);
		if (parentPane == null)
			return;

		for (Component c : parentPane.getComponents()) {
			if (c instanceof CloseableTitledPanel) {
				// id must be non-null. Only the first panel whose description matches is hidden,
				// because the loop stops there.
				if (id.equals(((CloseableTitledPanel) c).getDescription())) {
					hidePopup((CloseableTitledPanel) c);
					break;
				}
			}
		}
	}

	private static JLayeredPane getLayeredPane(final Component component) {
		if (component instanceof JLayeredPane) {
			return (JLayeredPane) component;
		} else {
			return JLayeredPane.getLayeredPaneAbove(component);
		}
	}

	static void positionPopup(
		final Component sizeReference,
		final CloseableTitledPanel popup,
		final JComponent component,
		final boolean alignInside)
	{
		final Rectangle rect = component.getBounds();
		// Converts the target's bounds from its parent's coordinates into those of sizeReference,
		// the layered pane the popup is placed in.
		final Rectangle paneRect = SwingUtilities.convertRectangle(component.getParent(), rect, sizeReference);

		final int padding = popup.getThickness();
		final int popupWidth = popup.getWidth();
		final int popupHeight = popup.getHeight();

		int posX;
		int posY;
		// getThickness() is compared with SwingConstants values to choose the corner, and CENTER
		// centres the popup on the target.
		if (padding == SwingConstants.CENTER) {
			posX = paneRect.x + (paneRect.width - popupWidth) / 2;
			posY = paneRect.y + (paneRect.height - popupHeight) / 2;
		} else {
			final boolean bottom = (padding == SwingConstants.SOUTH_WEST)
				|| (padding == SwingConstants.SOUTH_EAST);
			final boolean right = (padding == SwingConstants.NORTH_EAST)
				|| (padding == SwingConstants.SOUTH_EAST);

			posX = paneRect.x;
			posY = paneRect.y;
			if (right) {
				// Example with target rect x=100, y=50, w=200, h=40, popup 80x30 and NORTH_EAST:
				// posX = 100+200-80 = 220. Outside the target, posY = 50+40 = 90, just below it.
				// Inside, it becomes (214, 56).
				posX += paneRect.width - popupWidth;
			}
			if (alignInside) {
				if (bottom) {
					posY += paneRect.height - popupHeight;
				}
				posX += (right) ? -POPUP_GAP : POPUP_GAP;
				posY += (bottom) ? -POPUP_GAP : POPUP_GAP;
			} else {
				// When not aligned inside, north corners place the popup below the target and
				// south corners above it.
				posY += (bottom) ? -popupHeight : paneRect.height;
			}
		}
		// Avoid placing the popup completely out of view
		popup.setLocation(
			Math.max(Math.min(posX, sizeReference.getWidth() - popupWidth), 0),
			Math.max(Math.min(posY, sizeReference.getHeight() - popupHeight), 0));
	}
}
