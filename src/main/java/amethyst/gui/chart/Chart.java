/*
 * Lets the user drag a point of a category line chart up or down to change its value in the
 * dataset. Mouse moves record the chart item under the cursor. Drags map the cursor's height
 * inside the data area onto the range axis, clamp the result to the drag limits and write it back
 * as an int under the same row and column key.
 */
package amethyst.gui.chart;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.geom.Rectangle2D;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.entity.CategoryItemEntity;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.data.Range;
import org.jfree.data.category.DefaultCategoryDataset;

class Chart extends MouseMotionAdapter {

	private final ChartPanel panel;

	private final DefaultCategoryDataset series;

	private final int minValue;

	private final int maxValue;

	/**
	 * Last item the cursor passed over. It is null until the first hover and is kept when the
	 * cursor leaves the item, so a drag started elsewhere still moves that item.
	 */
	private CategoryItemEntity selected;

	public Chart(ChartPanel panel, DefaultCategoryDataset series, int minValue, int maxValue) {
		this.panel = panel;
		this.series = series;
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	@Override
	public void mouseMoved(MouseEvent e) {
		Object entity = panel.getEntityForPoint(e.getX(), e.getY());
		if (entity instanceof CategoryItemEntity) {
			// Only item entities replace the selection, so hovering empty plot space keeps the
			// previous one.
			selected = (CategoryItemEntity) entity;
		}
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		if (selected != null) {
			adjustEntityPositionToMouse(e.getX(), e.getY());
		}
	}

	private void adjustEntityPositionToMouse(int x, int y) {
		Point point = convertToNormalisedCoords(x, y);

		JFreeChart chart = panel.getChart();
		CategoryPlot plot = chart.getCategoryPlot();

		Range range = plot.getRangeAxis().getRange();
		// Example: for an axis range of 0 to 40 and a normalised y of 0.25, v is 0 + 0.25 * 40 =
		// 10.
		double v = range.getLowerBound() + (point.getY() * range.getLength());

		v = checkBounds(v);

		// The cast truncates toward zero, so 10.9 is stored as 10.
		series.setValue((int) v, selected.getRowKey(), selected.getColumnKey());
	}

	private double checkBounds(double v) {
		if (v < minValue) {
			v = minValue;
		} else if (v > maxValue) {
			v = maxValue;
		}
		return v;
	}

	/**
	 * @param x x coordinate in point format.
	 * @param y y coordinate in point format.
	 * @return point with normalised coords (from 0 to 1.0).
	 */
	private Point convertToNormalisedCoords(int x, int y) {
		Rectangle2D dataArea = panel.getScreenDataArea();
		double dx = dataArea.getMaxX() - dataArea.getMinX();
		// A cursor above or below the data area gives a normalised y above 1 or below 0, and
		// checkBounds later clamps the value this produces.
		double dy = dataArea.getMaxY() - dataArea.getMinY();
		double normalX = (x - dataArea.getMinX()) / dx;
		// need to subtract from 1.0, as origin of coordinate system is at the topLeft
		// corner.
		double normalY = 1.0 - (y - dataArea.getMinY()) / dy;
		return new Point(normalX, normalY);
	}

}
