package amethyst.gui.chart;

import amethyst.domain.events.MapModelEvent;
import amethyst.utils.UIUtil;
import amethyst.utils.bus.Bus;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.LineAndShapeRenderer;
import org.jfree.data.category.DefaultCategoryDataset;

/**
 * XYChart allows to display information on x and y-values, with an optional range setting on y-values. This XYChart is
 * used to display the {@link IgnitionMap} advance and duration values. The chart also incorporates a dragging event,
 * which allows manual adjustment by selecting an entity near the actual component, with the mouse button held down, the
 * component position can be changed.
 */
public class XYChart extends JFrame {

	private JPanel buttonPanel;
	private ChartPanel chartPanel;

	/**
	 * Constructs a new XYChart object. The data is only displayed if the length of the x- and y-values are identical, otherwise an
	 * {@link IllegalArgumentException} is thrown.
	 * 
	 * @param title
	 *            for the chartframe.
	 * @param xAxis
	 *            description of the x-axis.
	 * @param yAxis
	 *            description of the y-axis
	 * @param x
	 *            the actual values for x.
	 * @param y
	 *            the actual values for y.
	 * @param rangeMin
	 *            an optional minimum for the range of values on the y-axis (values < rangeMin are not displayed.
	 * @param rangeMax
	 *            an optional maximum for the range of values on the y-axis (values > rangeMax are not displayed.
	 * @param dragMinValue
	 *            a minimum value on y-axis if components are manually adjusted in position by dragging.
	 * @param dragMaxValue
	 *            a maximum value on y-axis if components are manually adjusted in position by dragging.
	 */
	public XYChart(String title, String xAxis, String yAxis, final int[] x, final int[] y, int rangeMin, int rangeMax,
			int dragMinValue, int dragMaxValue) {
		super(title);

		// Runs before anything is built. Arrays of unequal length throw an
		// IllegalArgumentException with no message.
		verifyInput(x, y);

		DefaultCategoryDataset dataset = prepareData(x, y);

		JFreeChart chart = ChartFactory.createLineChart(title, xAxis, yAxis, dataset, PlotOrientation.VERTICAL, false, false, false);

		CategoryPlot plot = (CategoryPlot) chart.getPlot();
		ValueAxis rangeAxis = plot.getRangeAxis();

		// An explicit range turns off auto-ranging, so the axis stays fixed while values are
		// dragged. The drag code maps pointer positions onto this range.
		rangeAxis.setRange(rangeMin, rangeMax);
		// Ticks fall only on whole numbers, matching the int values stored by dragging.
		rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());

		plot.getDomainAxis().setAxisLineVisible(true);

		createChartPanel(chart);

		createRenderer(plot);

		// Must run before the button methods below, because it creates buttonPanel.
		addMainPanel(chartPanel);

		addPrintButton(chartPanel, buttonPanel);
		addSaveAsButton(chartPanel, buttonPanel);
		addSaveValuesButton(x, y, dataset, buttonPanel);

		// Drag limits are separate from the displayed range, so dragging can be held inside a
		// narrower band.
		Chart draggingModel = new Chart(chartPanel, dataset, dragMinValue, dragMaxValue);
		chartPanel.addMouseMotionListener(draggingModel);

	}

	/**
	 * x[i] is the plotted value and y[i] the column key, all in one row keyed "". Columns keep
	 * insertion order, and the y values must be distinct to give one column per pair.
	 */
	private DefaultCategoryDataset prepareData(final int[] x, final int[] y) {
		DefaultCategoryDataset dataset = new DefaultCategoryDataset();

		for (int i = 0; i < x.length; i++) {
			dataset.addValue((Number) x[i], "", y[i]);
		}
		return dataset;
	}

	private void verifyInput(final int[] x, final int[] y) {
		if (x.length != y.length) {
			throw new IllegalArgumentException();
		}
	}

	private void createChartPanel(JFreeChart chart) {
		chartPanel = new ChartPanel(chart);
		chartPanel.setPreferredSize(new Dimension(800, 600));
		// With zoom disabled, the screen data area always shows the fixed axis range that the drag
		// mapping relies on.
		chartPanel.setDomainZoomable(false);
		chartPanel.setRangeZoomable(false);
	}

	private void createRenderer(CategoryPlot plot) {
		LineAndShapeRenderer renderer = new LineAndShapeRenderer();
		renderer.setSeriesLinesVisible(0, true);
		renderer.setSeriesShapesVisible(0, false);
		plot.setRenderer(renderer);
	}

	private void addMainPanel(ChartPanel chartPanel) {
		JPanel panel = new JPanel(new GridLayout(1, 2));
		panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));
		panel.add(chartPanel);

		buttonPanel = new JPanel();

		panel.add(buttonPanel);
		add(panel);
		setContentPane(panel);
	}

	private void addSaveValuesButton(final int[] x, final int[] y, final DefaultCategoryDataset dataset, JPanel buttonPanel) {
		JButton saveValuesButton = new JButton("Save values");
		saveValuesButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent actionEvent) {
				System.err.println(dataset.getRowKeys().toString());
				// Writes the current, possibly dragged, values back into the caller's x array in
				// place. Index i relies on column i having been added from y[i].
				List<Comparable> columnKeys = dataset.getColumnKeys();
				for (int i = 0; i < y.length; i++) {
					x[i] = dataset.getValue("", columnKeys.get(i)).intValue();
				}
				// Listeners re-read the updated map before the frame is hidden.
				Bus.getInstance(this).publish(MapModelEvent.UPDATED);
				XYChart.this.setVisible(false);
			}
		});
		buttonPanel.add(saveValuesButton);
	}

	private void addSaveAsButton(ChartPanel chartPanel, JPanel buttonPanel) {
		JButton saveButton = new JButton("Save as");
		saveButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent actionEvent) {
				try {
					chartPanel.doSaveAs();
				} catch (IOException e) {
					// A failed save is shown in an error dialog and leaves the chart open.
					UIUtil.showError("Error saving file: " + e.getMessage(), "Error");
				}
			}

		});
		buttonPanel.add(saveButton);
	}

	private void addPrintButton(ChartPanel chartPanel, JPanel buttonPanel) {
		JButton printButton = new JButton("Print");
		printButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent actionEvent) {
				chartPanel.createChartPrintJob();
			}
		});
		buttonPanel.add(printButton);
	}

}
