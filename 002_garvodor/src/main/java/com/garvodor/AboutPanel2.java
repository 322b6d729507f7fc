/*
 * Builds an about panel whose labels are first given MessageFormat patterns as their text and
 * then, in the constructor, filled in from VersionInfo, fixed integers and Java system properties.
 * The constructor reads each label's current text back as its pattern, so initComponents must run
 * before any formatting. All labels use white text inside an AboutPanel laid out as one MigLayout
 * column. That panel fills the single cell of this panel, aligned to the bottom of the cell.
 */
package com.garvodor;

import java.awt.Color;
import java.text.MessageFormat;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * Provides an about panel.
 */
public class AboutPanel2
        extends JPanel
{
    public AboutPanel2() {
        // Creates the labels with their pattern texts; every format call below depends on those
        // patterns already being in place.
        initComponents();

        String version = VersionInfo.getFullVersion();
        Date buildDate = VersionInfo.getBuildDate();
        // The value from getBuildNumber is used as the expiry time in milliseconds, and zero means
        // there is no expiry to show.
        long expire = VersionInfo.getBuildNumber();

        versionLabel.setText(MessageFormat.format(versionLabel.getText(), version));
        // {0,number,#} prints the integer without grouping separators, e.g. 12345 as 12345 rather
        // than 12,345, and {1} supplies both the date and the short time.
        buildLabel.setText(MessageFormat.format(buildLabel.getText(), Integer.valueOf(386), buildDate));
        // Because the content layout uses hidemode 3, the hidden expiry label takes no space and
        // its row collapses.
        if (expire != 0)
            expiryLabel.setText(MessageFormat.format(expiryLabel.getText(), new Date(expire)));
        else
            expiryLabel.setVisible(false);
        // Same number pattern as the build label, so the integer is printed without grouping
        // separators.
        copyrightLabel.setText(MessageFormat.format(copyrightLabel.getText(), Integer.valueOf(2024)));

        // Shows the running Java version, vendor and VM name; a property that is absent is
        // formatted as the text null.
        javaVersionLabel.setText(MessageFormat.format(javaVersionLabel.getText(),
                System.getProperty("java.version"),
                System.getProperty("java.vendor"),
                System.getProperty("java.vm.name")));
        javaHomeLabel.setText(MessageFormat.format(javaHomeLabel.getText(),
                System.getProperty("java.home")));
    }

    private void initComponents() {
        // JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
        contentPanel = new AboutPanel();
        versionLabel = new JLabel();
        buildLabel = new JLabel();
        expiryLabel = new JLabel();
        copyrightLabel = new JLabel();
        linkLabel = new LinkLabel();
        javaVersionLabel = new JLabel();
        javaHomeLabel = new JLabel();

        //======== this ========
        setLayout(new MigLayout(
                "insets 0,align center center",
                // columns
                "[center]",
                // rows
                "[center]"));

        //======== contentPanel ========
        {
            contentPanel.setLayout(new MigLayout(
                    "insets dialog,hidemode 3",
                    // columns
                    "[grow,fill]",
                    // rows
                    "[100:n,grow,center][center]0[center]0[center]unrel[center]0[center]unrel[center]0[center]"));

            //---- versionLabel ----
            versionLabel.setText("Version {0}");
            versionLabel.setForeground(Color.white);
            contentPanel.add(versionLabel, "cell 0 1");

            //---- buildLabel ----
            buildLabel.setText("Build {0,number,#}, built on {1,date} {1,time,short}");
            buildLabel.setForeground(Color.white);
            contentPanel.add(buildLabel, "cell 0 2");

            //---- expiryLabel ----
            expiryLabel.setText("Expiry date: {0, date}");
            expiryLabel.setForeground(Color.white);
            contentPanel.add(expiryLabel, "cell 0 3");

            //---- copyrightLabel ----
            copyrightLabel.setText("Copyright \u00a9 2004-{0,number,#} Example Vendor Ltd. All rights reserved.");
            copyrightLabel.setForeground(Color.white);
            contentPanel.add(copyrightLabel, "cell 0 4");

            //---- linkLabel ----
            linkLabel.setText("<html>Visit <a href=\"https://www.vendor.example/\" style=\"color: white\">www.vendor.example</a></html>");
            linkLabel.setForeground(Color.white);
            contentPanel.add(linkLabel, "cell 0 5");

            //---- javaVersionLabel ----
            javaVersionLabel.setText("Java {0}, {1}, {2}");
            javaVersionLabel.setForeground(Color.white);
            contentPanel.add(javaVersionLabel, "cell 0 6");

            //---- javaHomeLabel ----
            javaHomeLabel.setText("Java home: {0}");
            javaHomeLabel.setForeground(Color.white);
            // wmax 600 caps this label at 600 pixels wide, so a long Java home path does not widen
            // the panel.
            contentPanel.add(javaHomeLabel, "cell 0 7,wmax 600");
        }
        // growy 0 keeps the content panel at its preferred height, and aligny bottom pins it to
        // the bottom of the cell.
        add(contentPanel, "cell 0 0,aligny bottom,growy 0");
        // JFormDesigner - End of component initialization  //GEN-END:initComponents
    }

    // JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
    private AboutPanel contentPanel;
    private JLabel versionLabel;
    private JLabel buildLabel;
    private JLabel expiryLabel;
    private JLabel copyrightLabel;
    private LinkLabel linkLabel;
    private JLabel javaVersionLabel;
    private JLabel javaHomeLabel;
    // JFormDesigner - End of variables declaration  //GEN-END:variables
}
