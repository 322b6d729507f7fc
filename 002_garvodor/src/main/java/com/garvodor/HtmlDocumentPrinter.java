/*
 * Prints an HTML, plain-text or editor-pane document by laying it out in a private JEditorPane as
 * wide as the printable area and painting its view tree page by page. print keeps the vertical
 * offset and height of the current page in fields, so pages are expected in non-decreasing order;
 * a repeated call for the same index reuses its values. This state resets when a page comes out
 * empty or printing fails. A page ends at the top of any leaf view that would cross its bottom
 * edge, so lines are not cut in half.
 */
package com.garvodor;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.JEditorPane;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;
import javax.swing.text.View;
import javax.swing.text.html.HTMLDocument;

public class HtmlDocumentPrinter implements Printable {
    /**
     * lastPage, pageOffset and pageHeight carry layout from one print call to the next. pageOffset
     * is the document y where the current page starts, and pageHeight is how much of the document
     * fits on it.
     */
    protected int lastPage = -1;
    protected JEditorPane editorPane;
    protected double pageHeight = 0.0D;
    protected double pageOffset = 0.0D;
    protected boolean scaleToFit = true;
    protected PageFormat pageFormat = new PageFormat();
    protected PrinterJob printerJob = PrinterJob.getPrinterJob();

    public Document getDocument() {
        return this.editorPane != null ? this.editorPane.getDocument() : null;
    }

    public boolean isScaleToFit() {
        return this.scaleToFit;
    }

    public void showPageSetup() {
        this.pageFormat = this.printerJob.pageDialog(this.pageFormat);
    }

    @Override
    public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) {
        Graphics2D g2 = (Graphics2D)graphics;
        double x = 1.0D;
        // An unbounded height lets the pane lay out the whole document at page width.
        this.editorPane.setSize((int)pageFormat.getImageableWidth(), 2147483647);
        this.editorPane.validate();
        View rootView = this.editorPane.getUI().getRootView(this.editorPane);
        // When the content's minimum width is wider than the page, everything is scaled down;
        // 600-wide content on a 450-point page gives a factor of 0.75.
        if (this.scaleToFit && this.editorPane.getMinimumSize().getWidth() > pageFormat.getImageableWidth()) {
            x = pageFormat.getImageableWidth() / this.editorPane.getMinimumSize().getWidth();
            g2.scale(x, x);
        }

        // The clip is divided by the factor, so once the scale is applied it covers exactly the
        // imageable area.
        g2.setClip((int)(pageFormat.getImageableX() / x), (int)(pageFormat.getImageableY() / x), (int)(pageFormat.getImageableWidth() / x), (int)(pageFormat.getImageableHeight() / x));
        // Only a new page index advances the offset. For the first page the stored pageHeight is
        // still 0, so it starts at offset 0.
        if (pageIndex > this.lastPage) {
            this.lastPage = pageIndex;
            this.pageOffset += this.pageHeight;
            // The starting height is the whole clip; paintView may shrink it so the page breaks
            // before a line that would cross its bottom.
            this.pageHeight = g2.getClipBounds().getHeight();
        }

        g2.translate(g2.getClipBounds().getX(), g2.getClipBounds().getY());
        // The document is placed at minus pageOffset so that the current page's slice lands inside
        // the clip.
        boolean pageExists = this.paintView(g2, new Rectangle(0, (int)(-this.pageOffset), (int)this.editorPane.getMinimumSize().getWidth(), (int)this.editorPane.getPreferredSize().getHeight()), rootView);
        if (pageExists) {
            return 0;
        } else {
            // No leaf reached this page, so it lies past the end: reset the state for the next job
            // and report NO_SUCH_PAGE.
            this.pageOffset = 0.0D;
            this.pageHeight = 0.0D;
            this.lastPage = -1;
            return 1;
        }
    }

    public void printHtml(HTMLDocument doc) {
        this.loadHtml(doc);
        this.printDocument();
    }

    public void printPane(JEditorPane editorPane) {
        this.loadPane(editorPane);
        this.printDocument();
    }

    public void printPlain(PlainDocument doc) {
        this.loadPlain(doc);
        this.printDocument();
    }

    protected void printDocument() {
        if (this.printerJob.printDialog()) {
            this.printerJob.setPrintable(this, this.pageFormat);

            try {
                this.printerJob.print();
            } catch (PrinterException e) {
                // A failed job resets the page state so the next print starts from the top.
                this.pageOffset = 0.0D;
                this.pageHeight = 0.0D;
                this.lastPage = -1;
                Dialogs.showError(null, null, "Error Printing Document");
            }
        }

    }

    /**
     * Recursively paints the leaf views that fall on the current page. It returns true when any
     * leaf reaches down to at least the top of the clip, meaning content remains for this page or
     * a later one. Leaves entirely above the clip were already printed and are skipped.
     */
    protected boolean paintView(Graphics2D graphics, Shape allocation, View view) {
        boolean pageExists = false;
        Rectangle clipRect = graphics.getClipBounds();
        Shape childAllocation;
        if (view.getViewCount() > 0) {
            for(int i = 0; i < view.getViewCount(); ++i) {
                childAllocation = view.getChildAllocation(i, allocation);
                if (childAllocation != null && this.paintView(graphics, childAllocation, view.getView(i))) {
                    pageExists = true;
                }
            }
        } else if (allocation.getBounds().getMaxY() >= clipRect.getY()) {
            pageExists = true;
            // A leaf taller than a whole page can never fit, so the part of it that overlaps the
            // clip is painted.
            if (allocation.getBounds().getHeight() > clipRect.getHeight() && allocation.intersects(clipRect)) {
                view.paint(graphics, allocation);
            } else if (allocation.getBounds().getY() >= clipRect.getY()) {
                // A leaf wholly inside the clip is painted. One that starts on the page but runs
                // past its bottom is left for the next page, and it pulls pageHeight up to its top
                // so the next offset starts there.
                if (allocation.getBounds().getMaxY() <= clipRect.getMaxY()) {
                    view.paint(graphics, allocation);
                } else if (allocation.getBounds().getY() < this.pageHeight) {
                    this.pageHeight = allocation.getBounds().getY();
                }
            }
        }

        return pageExists;
    }

    protected void setContentType(String contentType) {
        this.editorPane.setContentType(contentType);
    }

    public void loadHtml(HTMLDocument doc) {
        this.editorPane = new JEditorPane();
        this.loadDocument("text/html", doc);
    }

    /**
     * Only the content type and document are taken from the given pane; the private pane shares
     * that document and does the layout.
     */
    public void loadPane(JEditorPane editorPane) {
        this.editorPane = new JEditorPane();
        this.loadDocument(editorPane.getContentType(), editorPane.getDocument());
    }

    public void loadPlain(PlainDocument doc) {
        this.editorPane = new JEditorPane();
        this.loadDocument("text/plain", doc);
    }

    protected void loadDocument(String contentType, Document document) {
        this.setContentType(contentType);
        this.editorPane.setDocument(document);
    }

    public void setScaleToFit(boolean value) {
        this.scaleToFit = value;
    }
}
