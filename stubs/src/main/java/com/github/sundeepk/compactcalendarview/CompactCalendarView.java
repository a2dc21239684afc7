// Stand-in for the compact month calendar view: draws one month's day grid with event dots, moves by month and reports day taps.
package com.github.sundeepk.compactcalendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.sundeepk.compactcalendarview.domain.Event;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class CompactCalendarView extends View {

    public interface CompactCalendarViewListener {
        void onDayClick(Date dateClicked);

        void onMonthScroll(Date firstDayOfNewMonth);
    }

    private static final int ROWS = 7; // day names and up to six weeks

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Event> events = new ArrayList<>();
    private TimeZone timeZone = TimeZone.getDefault();
    private Locale locale = Locale.getDefault();
    private Calendar currentMonth;
    private Calendar selectedDay;
    private CompactCalendarViewListener listener;
    private int selectedDayIndicatorStyle = 1;

    public CompactCalendarView(Context context) {
        this(context, null);
    }

    public CompactCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        textPaint.setTextSize(14 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.DKGRAY);
        selectedPaint.setColor(Color.LTGRAY);
        resetCalendars(new Date());
    }

    private void resetCalendars(Date date) {
        selectedDay = Calendar.getInstance(timeZone, locale);
        selectedDay.setTime(date);
        currentMonth = (Calendar) selectedDay.clone();
        currentMonth.set(Calendar.DAY_OF_MONTH, 1);
        currentMonth.set(Calendar.HOUR_OF_DAY, 0);
        currentMonth.set(Calendar.MINUTE, 0);
        currentMonth.set(Calendar.SECOND, 0);
        currentMonth.set(Calendar.MILLISECOND, 0);
    }

    public void setLocale(TimeZone timeZone, Locale locale) {
        this.timeZone = timeZone;
        this.locale = locale;
        resetCalendars(selectedDay.getTime());
        invalidate();
    }

    public void setListener(CompactCalendarViewListener listener) {
        this.listener = listener;
    }

    /** 1 draws a filled circle behind the selected day, 2 no indicator */
    public void setCurrentSelectedDayIndicatorStyle(int style) {
        selectedDayIndicatorStyle = style;
        invalidate();
    }

    public Date getFirstDayOfCurrentMonth() {
        return currentMonth.getTime();
    }

    public void setCurrentDate(Date date) {
        resetCalendars(date);
        invalidate();
    }

    public void addEvents(List<Event> newEvents) {
        events.addAll(newEvents);
        invalidate();
    }

    public void showPreviousMonth() {
        scrollMonth(-1);
    }

    public void showNextMonth() {
        scrollMonth(1);
    }

    private void scrollMonth(int months) {
        currentMonth.add(Calendar.MONTH, months);
        invalidate();
        if (listener != null) {
            listener.onMonthScroll(currentMonth.getTime());
        }
    }

    private int firstColumn() {
        return (currentMonth.get(Calendar.DAY_OF_WEEK) - currentMonth.getFirstDayOfWeek() + 7) % 7;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = (int) (ROWS * 40 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cellWidth = getWidth() / 7f;
        float cellHeight = getHeight() / (float) ROWS;
        Calendar day = (Calendar) currentMonth.clone();
        for (int column = 0; column < 7; column++) {
            day.set(Calendar.DAY_OF_WEEK, (currentMonth.getFirstDayOfWeek() + column - 1) % 7 + 1);
            String name = day.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, locale);
            canvas.drawText(name == null ? "" : name.substring(0, 1), cellWidth * (column + 0.5f), cellHeight * 0.6f, textPaint);
        }
        int daysInMonth = currentMonth.getActualMaximum(Calendar.DAY_OF_MONTH);
        int offset = firstColumn();
        Calendar cell = (Calendar) currentMonth.clone();
        for (int d = 1; d <= daysInMonth; d++) {
            int index = offset + d - 1;
            float cx = cellWidth * (index % 7 + 0.5f);
            float cy = cellHeight * (index / 7 + 1.6f);
            cell.set(Calendar.DAY_OF_MONTH, d);
            if (selectedDayIndicatorStyle == 1 && sameDay(cell, selectedDay)) {
                canvas.drawCircle(cx, cy - textPaint.getTextSize() / 3, cellHeight / 3, selectedPaint);
            }
            canvas.drawText(String.valueOf(d), cx, cy, textPaint);
            int dots = 0;
            for (Event event : events) {
                Calendar at = Calendar.getInstance(timeZone, locale);
                at.setTimeInMillis(event.getTimeInMillis());
                if (sameDay(at, cell) && dots < 3) {
                    dotPaint.setColor(event.getColor());
                    canvas.drawCircle(cx + (dots - 1) * 8, cy + textPaint.getTextSize() / 2, 3, dotPaint);
                    dots++;
                }
            }
        }
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return true;
        }
        float cellWidth = getWidth() / 7f;
        float cellHeight = getHeight() / (float) ROWS;
        int row = (int) (event.getY() / cellHeight) - 1;
        int column = (int) (event.getX() / cellWidth);
        int d = row * 7 + column - firstColumn() + 1;
        if (row >= 0 && d >= 1 && d <= currentMonth.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            selectedDay = (Calendar) currentMonth.clone();
            selectedDay.set(Calendar.DAY_OF_MONTH, d);
            invalidate();
            if (listener != null) {
                listener.onDayClick(selectedDay.getTime());
            }
        }
        performClick();
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
