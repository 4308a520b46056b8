/*
 * Computes cell rectangles for a fixed grid whose columns each have their own width and whose rows
 * share one height.
 */
package amethyst.utils;

import java.awt.Rectangle;

public class LayoutUtil {

    private final int[] columnOffset;
    private final int rowOffset;
    private final int xOffset;
    private final int yOffset;
    private final int initialXOffset;
    private final int initialYOffset;


    public LayoutUtil(
            int[] columnOffset,
            int rowOffset,
            int xOffset,
            int yOffset,
            int initialXOffset,
            int initialYOffset) {

        this.columnOffset = columnOffset;
        this.rowOffset = rowOffset;
        this.xOffset = xOffset;
        this.yOffset = yOffset;
        this.initialXOffset = initialXOffset;
        this.initialYOffset = initialYOffset;
    }

    public Rectangle getBounds(int column, int row) {
        // x is the widths of earlier columns plus initialXOffset plus xOffset per earlier column:
        // widths {100, 50, 80}, xOffset 10 and initialXOffset 5 put column 2 at 150 + 5 + 20 = 175
        // with width 80. y is initialYOffset + row * (yOffset + rowOffset), and the height is
        // rowOffset.
        return new Rectangle(getXValue(column), initialYOffset + yOffset * row + row * rowOffset, columnOffset[column], rowOffset);
    }

    private int getXValue(int column) {
        return sum(column) + initialXOffset + xOffset * column;
    }

    private int sum(int column) {
        int sum = 0;
        for (int i = 0; i < column; i++) {
            sum += columnOffset[i];
        }
        return sum;
    }


}
