/*
 * Creates text spans from layout positions and registers each one as a mark on the text buffer;
 * the third span exists only when padLeft is non-zero.
 */
package com.garvodor;

class GridBounds2 {
    TextSpan nameRange;
    TextSpan valueRange;
    TextSpan extraRange;

    GridBounds2(LayoutInfo3 layoutInfo, TextBuffer textBuffer) {
        this.nameRange = new TextSpan(layoutInfo.gapX, layoutInfo.name.length());
        // The length counts both ends: gapY 10 and padTop 14 give 5.
        this.valueRange = new TextSpan(layoutInfo.gapY, (layoutInfo.padTop - layoutInfo.gapY) + 1);
        textBuffer.addMark(this.nameRange);
        textBuffer.addMark(this.valueRange);
        if (layoutInfo.padLeft != 0) {
            this.extraRange = new TextSpan(layoutInfo.padLeft, (layoutInfo.padBottom - layoutInfo.padLeft) + 1);
            textBuffer.addMark(this.extraRange);
        }
    }
}
