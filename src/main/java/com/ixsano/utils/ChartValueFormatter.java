package com.ixsano.utils;

import com.github.mikephil.charting.utils.ValueFormatter;

import java.text.DecimalFormat;

/**
 * Chart labels as whole numbers with thousands grouping, e.g. 1234.6 gives "1,235".
 */
public class ChartValueFormatter implements ValueFormatter {

    private final DecimalFormat format = new DecimalFormat("###,###,##0");

    @Override
    public String getFormattedValue(float value) {
        return format.format(value);
    }
}
