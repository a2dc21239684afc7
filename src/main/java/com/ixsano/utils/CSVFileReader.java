/*
 * Reads the whole stream line by line and splits each line into fields with a small quote-aware
 * state machine. read consumes and closes the stream, so a reader can be read once. A read error
 * becomes a RuntimeException, while an error on closing is ignored.
 */
package com.ixsano.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads comma-separated rows from a stream, one String[] per line; quoted fields may hold commas
 * and doubled quotes.
 */
public class CSVFileReader {

    private final InputStream inputStream;

    public CSVFileReader(InputStream inputStream) {
        this.inputStream = inputStream;
    }

    public List<String[]> read() {
        List<String[]> rows = new ArrayList<>();
        // No charset is given, so bytes are decoded with the platform default.
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                rows.add(parseLine(line));
            }
        } catch (IOException e) {
            // The rows read so far are dropped; the message carries the IOException's text.
            throw new RuntimeException("Error in reading CSV file: " + e);
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                // closing failed; the rows read stay
            }
        }
        return rows;
    }

    /**
     * Outside quotes a comma ends a field; inside, a doubled quote gives one quote and a single
     * quote ends the quoting. Quote marks are not kept and spaces are not trimmed, so
     * a,"b,c","d""e" gives a, b,c and d"e. A quoted field still open at the end of the line simply
     * ends with the line.
     */
    private static String[] parseLine(String line) {
        List<String> fields = new ArrayList<>();
        StringBuilder field = new StringBuilder();
        boolean quoted = false;
        for (int i = 0; i < line.length(); i++) {
            char c = line.charAt(i);
            if (quoted) {
                if (c == '"') {
                    if (i + 1 < line.length() && line.charAt(i + 1) == '"') {
                        field.append('"');
                        i++;
                    } else {
                        quoted = false;
                    }
                } else {
                    field.append(c);
                }
            } else if (c == '"') {
                quoted = true;
            } else if (c == ',') {
                fields.add(field.toString());
                field.setLength(0);
            } else {
                field.append(c);
            }
        }
        // The last field is added after the loop, so an empty line gives one empty field and a
        // trailing comma gives an empty last field.
        fields.add(field.toString());
        return fields.toArray(new String[0]);
    }
}
