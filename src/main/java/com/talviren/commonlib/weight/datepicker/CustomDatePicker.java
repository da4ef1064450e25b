/*
 * Date picker dialog bounded by a start and an end: the constructor parses both bounds, show puts
 * a DatePicker, plus a 24-hour TimePicker when specific time is on, into an AlertDialog, and its
 * confirm button formats the choice for the handler. The setters return the picker so they chain
 * before show.
 */
package com.talviren.commonlib.weight.datepicker;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Picks a date (and, when asked, a time) between a start and an end; dates go in and out as "yyyy-MM-dd HH:mm".
 */
public class CustomDatePicker {
    public interface ResultHandler {
        void handle(String time);
    }

    private static final String PATTERN = "yyyy-MM-dd HH:mm";
    private final Context context;
    private final ResultHandler handler;
    private final Calendar start;
    private final Calendar end;
    private boolean specificTime = true;

    /**
     * Both bounds are parsed here, so a malformed one throws IllegalArgumentException at
     * construction rather than at show.
     */
    public CustomDatePicker(Context context, ResultHandler handler, String startDate, String endDate) {
        this.context = context;
        this.handler = handler;
        this.start = parse(startDate);
        this.end = parse(endDate);
    }

    /** Whether hours and minutes are picked too. */
    public CustomDatePicker showSpecificTime(boolean show) {
        specificTime = show;
        return this;
    }

    /** Whether the wheels wrap around; the platform pickers used here never do. */
    public CustomDatePicker setIsLoop(boolean isLoop) {
        // The flag is ignored; only the picker is returned, for chaining.
        return this;
    }

    /** Opens at [time] ("yyyy-MM-dd" or "yyyy-MM-dd HH:mm"). */
    public void show(String time) {
        Calendar current = parse(time);
        final DatePicker datePicker = new DatePicker(context);
        datePicker.setMinDate(start.getTimeInMillis());
        datePicker.setMaxDate(end.getTimeInMillis());
        // DatePicker months are zero-based like Calendar's, so the month passes through unchanged.
        datePicker.updateDate(current.get(Calendar.YEAR), current.get(Calendar.MONTH), current.get(Calendar.DAY_OF_MONTH));
        final TimePicker timePicker = new TimePicker(context);
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(current.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(current.get(Calendar.MINUTE));
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(datePicker);
        if (specificTime) layout.addView(timePicker);
        new AlertDialog.Builder(context)
                .setView(layout)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> {
                    // Starts from now, so the seconds keep the current value, but the pattern
                    // drops them.
                    Calendar picked = Calendar.getInstance();
                    // Without the time picker the hour and minute come from the opening value, so
                    // opening with a date-only string gives a result ending in 00:00.
                    picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                            specificTime ? timePicker.getCurrentHour() : current.get(Calendar.HOUR_OF_DAY),
                            specificTime ? timePicker.getCurrentMinute() : current.get(Calendar.MINUTE));
                    handler.handle(new SimpleDateFormat(PATTERN, Locale.CHINA).format(picked.getTime()));
                })
                .show();
    }

    private static Calendar parse(String time) {
        Calendar calendar = Calendar.getInstance();
        try {
            // A date-only string is exactly 10 characters, so anything longer is read with the
            // minute pattern, whose text is 16.
            calendar.setTime(new SimpleDateFormat(time.length() > 10 ? PATTERN : "yyyy-MM-dd", Locale.CHINA).parse(time));
        } catch (ParseException e) {
            throw new IllegalArgumentException(time, e);
        }
        return calendar;
    }
}
