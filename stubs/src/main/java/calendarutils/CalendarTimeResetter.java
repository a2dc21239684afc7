// Stand-in for a minified calendar helper: sets one field and clears two others.
package calendarutils;

import java.util.Calendar;

public final class CalendarTimeResetter {

    private CalendarTimeResetter() {
    }

    public static void resetTime(Calendar calendar, int setField, int value, int clearField1, int clearField2) {
        calendar.set(setField, value);
        calendar.clear(clearField1);
        calendar.clear(clearField2);
    }
}
