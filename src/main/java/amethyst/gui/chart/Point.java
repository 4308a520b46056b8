package amethyst.gui.chart;

/**
 * A position on the chart's data area in normalised coordinates, from 0 to 1.0 on each axis.
 */
class Point {

	private final double x;

	private final double y;

	public Point(double x, double y) {
		this.x = x;
		this.y = y;
	}

	public double getY() {
		return y;
	}

}
