package com.garvodor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JComponent;
import javax.swing.Timer;

/**
 * A minimalist spinner displays a rotating wheel to indicate background activity.
 */
public class BusyIndicator extends JComponent {

    private boolean spinning;
    private int spokeCount = 12;
    private Timer timer;
    private int currentSpoke;

    public BusyIndicator() {
        // 16 by 16, scaled for the display.
        Dimension size = new Dimension(UIScaler.scale(16), UIScaler.scale(16));
        setPreferredSize(size);
        setMinimumSize(size);
    }

    /**
     * Returns whether the spinner is active and animating.
     */
    public boolean isSpinning() {
        return spinning;
    }

    /**
     * Starts or stops the animation.
     *
     * @param paint {@code true} to animate the spinner, or {@code false} to stop it
     */
    public void setSpinning(boolean paint) {
        if (spinning == paint) {
            return;
        }
        spinning = paint;
        // While not displayable only the flag changes; addNotify starts the timer once the
        // component is shown.
        if (!isDisplayable()) {
            return;
        }
        if (spinning) {
            startTimer();
        } else {
            stopTimer();
        }
        repaint();
    }

    /**
     * Returns the number of spokes in the spinner.
     */
    public int getSpokeCount() {
        return spokeCount;
    }

    /**
     * Sets the number of spokes drawn in the spinner.
     *
     * @param count the number of spokes to draw
     */
    public void setSpokeCount(int count) {
        this.spokeCount = count;
        repaint();
    }

    private void startTimer() {
        if (timer != null) {
            return;
        }
        // One step every 80 ms, so 12 spokes make a turn in about 960 ms. The spoke count must
        // stay positive, or the modulo throws inside the timer.
        timer = new Timer(80, event -> {
            currentSpoke = (currentSpoke + 1) % spokeCount;
            repaint();
        });
        timer.start();
    }

    private void stopTimer() {
        if (timer == null) {
            return;
        }
        timer.stop();
        timer = null;
        // Resets so that a stopped wheel is drawn from its starting position.
        currentSpoke = 0;
    }

    @Override
    public void addNotify() {
        super.addNotify();
        if (spinning) {
            startTimer();
        }
    }

    @Override
    public void removeNotify() {
        // The timer stops on removal, but spinning stays set, so adding the component again
        // restarts it.
        stopTimer();
        super.removeNotify();
    }

    @Override
    protected void paintComponent(Graphics graphics) {
        int width = getWidth();
        int height = getHeight();

        // Integer division happens first. For 16 by 16: head 8, spoke width 1.6, length 4,
        // spanning y -8..-4 from the centre.
        float headRadius = Math.min(width, height) / 2;
        float innerRadius = headRadius / 5;
        float outerRadius = headRadius / 2;
        double angle = (2d * Math.PI) / spokeCount;

        Shape shape = new RoundRectangle2D.Float(-innerRadius / 2, -headRadius, innerRadius, outerRadius, innerRadius, innerRadius);

        Graphics2D g = (Graphics2D) graphics;
        Color drawColor = spinning ? Color.DARK_GRAY : Color.GRAY;
        g.setColor(drawColor);
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.translate(width / 2, height / 2);
        // Turns to the current spoke. Each later spoke rotates back one step and, while spinning,
        // takes a colour derived from the previous one, giving a trail; a stopped wheel is
        // uniformly gray.
        if (currentSpoke > 0) {
            g.rotate(angle * currentSpoke);
        }
        for (int i = 0; i < spokeCount; i++) {
            g.fill(shape);
            g.rotate(-angle);
            if (spinning) {
                drawColor = LookAndFeelUtils.deriveColor(drawColor, 0.885);
                g.setColor(drawColor);
            }
        }
    }
}
