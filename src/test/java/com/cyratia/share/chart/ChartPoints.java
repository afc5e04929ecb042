package com.cyratia.share.chart;

/** Test helper: how many points a chart series holds (the series are package-private). */
public class ChartPoints {
    public static int count(ChartView chart, int series) {
        // A series index past the end gives 0 instead of throwing.
        return chart.series.size() > series ? chart.series.get(series).points.size() : 0;
    }
}
