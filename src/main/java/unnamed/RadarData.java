package unnamed;

/**
 * The data of a radar chart: one polygon per data set.
 */
public final class RadarData extends ChartData<ThemeStyle> {
    public RadarData(ThemeStyle... dataSets) {
        super(dataSets);
    }

    @Override
    public Dimension getEntryForHighlight(Highlight highlight) {
        ThemeStyle set = getEntry(highlight.dataSetIndex);
        return set == null ? null : set.getEntry((int) highlight.x);
    }
}
