/*
 * Default date-time string, the Unix epoch start, in yyyy-MM-dd HH:mm:ss form.
 */
package com.ixsano.config.constants;

public class DateConstants
{
    public static final String DefaultDateTime = "1970-01-01 00:00:00";
}
