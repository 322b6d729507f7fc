/*
 * Draws an icon for a set of modifier flags: a base icon with an optional access overlay merged
 * into it, plus up to two small overlays in a column to its right. updateIcon chooses the icons
 * lazily on the first paint after setFlags, which clears the cached base icon. The reported size
 * is fixed at construction from the default icon plus a scaled overlay column 7 pixels wide.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * Provides Java modifier icons.
 */
public class ModifierIcon implements Icon {

    private int flags;
    private Icon baseIcon;
    private Icon leftOverlay;
    private Icon bottomOverlay;
    private final Icon defaultIcon;

    private final int iconWidth, iconHeight;

    public ModifierIcon() {
        Icon i = StandardIcons.getIcon( 70 );

        // A missing standard icon is replaced by a blank 14x14 spacer, so size and painting still
        // work.
        if (i == null)
            i = new SpacerIcon( 14, 14 );

        defaultIcon = i;
        iconWidth = i.getIconWidth() + UIScaler.scale2( 7 );
        iconHeight = i.getIconHeight();
    }

    public ModifierIcon( int flags ) {
        this();
        setFlags( flags );
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags( int flags ) {
        this.flags = flags;
        // Clearing baseIcon makes updateIcon recompute every icon on the next paint.
        baseIcon = null;
    }

    private void updateIcon() {
        // baseIcon serves as the cache flag, so a non-null value means the overlays are current
        // too.
        if (baseIcon != null)
            return;

        // bits 0x200, 0x2000 and 0x4000 select a special base icon
        boolean bareAccess = (flags & 0x6200) == 0;

        // select base icon
        if (bareAccess)
            baseIcon = defaultIcon;
        else {
            int ico;
            // When several bits are set, 0x2000 wins, then 0x200, then 0x4000.
            if ((flags & 0x2000) != 0)
                ico = 73;
            else if ((flags & 0x200) != 0)
                ico = 71;
            else if ((flags & 0x4000) != 0)
                ico = 72;
            else
                ico = 70;

            baseIcon = StandardIcons.getIcon( ico );
            if (baseIcon == null)
                baseIcon = new SpacerIcon( 14, 14 );
        }

        // overlay access icon
        Icon suggestion = null;
        // Bit 4 wins over bit 2. With neither set, the default overlay appears only when bit 1 is
        // clear, so bit 1 alone gives no access overlay.
        if ((flags & 4) != 0) {
            suggestion = IconLoader.loadIcon( "com/garvodor/designer/resources/java/protected_ovr.svg;6x9" );
        } else if ((flags & 2) != 0) {
            suggestion = IconLoader.loadIcon( "com/garvodor/designer/resources/java/private_ovr.svg;6x8" );
        } else if ((flags & 1) == 0) {
            suggestion = IconLoader.loadIcon( "com/garvodor/designer/resources/java/default_ovr.svg;6x6" );
        }
        if (suggestion != null) {
            // The access overlay is merged into baseIcon itself, so painting and the overlay
            // positions below use the combined icon.
            baseIcon = new OverlayIcon( baseIcon, suggestion, 4 );
        }

        // overlay modifier icons
        leftOverlay = null;
        bottomOverlay = null;
        // Modifier overlays appear only for flags with no special base icon, and 0x10 beats 0x400
        // for the left slot. Example: flags 0x18 give the default access overlay, final.svg on the
        // left and static.svg at the bottom. Flags 0x9 give only static.svg, moved to the left
        // slot.
        if (bareAccess) {
            // final or abstract
            if ((flags & 0x10) != 0)
                leftOverlay = IconLoader.loadIcon( "com/garvodor/designer/resources/java/final.svg;7x7" );
            else if ((flags & 0x400) != 0)
                leftOverlay = IconLoader.loadIcon( "com/garvodor/designer/resources/java/abstract.svg;7x7" );

            // static
            if ((flags & 8) != 0) {
                bottomOverlay = IconLoader.loadIcon( "com/garvodor/designer/resources/java/static.svg;7x7" );

                // show static icon at top if there is no other overlay
                if (leftOverlay == null) {
                    leftOverlay = bottomOverlay;
                    bottomOverlay = null;
                }
            }
        }
    }

    @Override
    public  void  paintIcon(Component c, Graphics g, int x, int y) {
        updateIcon();

        // Overlays sit to the right of the base icon, and the bottom one is aligned with the base
        // icon's bottom edge.
        baseIcon.paintIcon( c, g, x, y );

        if (leftOverlay != null)
            leftOverlay.paintIcon( c, g, x + baseIcon.getIconWidth(), y );
        if (bottomOverlay != null)
            bottomOverlay.paintIcon( c, g, x + baseIcon.getIconWidth(), y + baseIcon.getIconHeight() - bottomOverlay.getIconHeight() );
    }

    @Override
    public  int  getIconWidth() {
        return iconWidth;
    }

    @Override
    public  int  getIconHeight() {
        return iconHeight;
    }
}
