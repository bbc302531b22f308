/*
 * Holds the chart filter's flags. Every flag starts true, so all series, outstanding positions and
 * index figures show first.
 */
package app.options;

/**
 * The OI-vs-time chart's filter: which series to draw, outstanding positions or the day's change,
 * index or stock. The filter dialog, its listener and the chart read and write these fields.
 */
public class ChartSelectionState {
    public boolean showCall = true, showPut = true, showFuture = true;
    public boolean outstanding = true, index = true;
}
