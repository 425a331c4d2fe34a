/*
 * Stand-in for com.android.print.sdk.Table (a Bluetooth receipt-printer SDK), which no registry
 * serves. Text laid out in columns for PrinterInstance.printTable: the first row is the column
 * line given to the constructor, then each added row; a row is split into cells on the separator
 * (a regular expression), every cell but the last is padded with spaces to its column's width in
 * characters, and each row ends with a line feed.
 */
package com.android.print.sdk;

import java.util.ArrayList;
import java.util.List;

public class Table {

    private final String separator;
    private final int[] columnWidth;
    private final List<String> rows = new ArrayList<>();

    public Table(String column, String separator, int[] columnWidth) {
        this.separator = separator;
        this.columnWidth = columnWidth;
        rows.add(column);
    }

    public void addRow(String row) {
        rows.add(row);
    }

    String getTableText() {
        StringBuilder text = new StringBuilder();
        for (String row : rows) {
            String[] cells = row.split(separator, -1);
            for (int i = 0; i < cells.length; i++) {
                text.append(cells[i]);
                if (i < cells.length - 1 && i < columnWidth.length) {
                    for (int n = cells[i].length(); n < columnWidth[i]; n++) {
                        text.append(' ');
                    }
                }
            }
            text.append('\n');
        }
        return text.toString();
    }
}
