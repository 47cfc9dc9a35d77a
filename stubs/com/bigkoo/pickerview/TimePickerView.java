// Stand-in for Android-PickerView (com.bigkoo.pickerview), which no registry serves: its time picker, handed on
// to the system's DatePickerDialog (YEAR_MONTH_DAY). Obfuscated names as the caller uses them:
// a(cyclic), b(cancelable), d() = show, e() = isShowing, f() = dismiss.
package com.bigkoo.pickerview;

import java.util.Calendar;
import java.util.Date;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

public class TimePickerView {
    public enum Type {
        ALL, YEAR_MONTH_DAY, HOURS_MINS, MONTH_DAY_HOUR_MIN, YEAR_MONTH
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private final Context context;
    private final Type type;
    private final Calendar time = Calendar.getInstance();
    private int startYear = 1900;
    private int endYear = 2100;
    private boolean cyclic;
    private boolean cancelable = true;
    private OnTimeSelectListener listener;
    private DatePickerDialog dialog;

    public TimePickerView(Context context, Type type) {
        this.context = context;
        // The type is stored but never read, so every type gets the same year-month-day dialog;
        // the library's picker shows hour and minute wheels for ALL, HOURS_MINS and
        // MONTH_DAY_HOUR_MIN.
        this.type = type;
    }

    public void setRange(int startYear, int endYear) {
        this.startYear = startYear;
        this.endYear = endYear;
    }

    public void setTime(Date date) {
        time.setTime(date != null ? date : new Date());
    }

    /** Whether the wheels wrap around; the system dialog's wheels do not, so this is kept only. */
    public void a(boolean cyclic) {
        this.cyclic = cyclic;
    }

    /** Whether a tap outside or back closes the picker. */
    public void b(boolean cancelable) {
        this.cancelable = cancelable;
        if (dialog != null) {
            dialog.setCancelable(cancelable);
        }
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    /** Shows the picker at the set time, limited to the year range. */
    public void d() {
        dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // Only the date is set here, and hour and minute stay as setTime left them,
                // whereas the library's ALL picker lets the user choose them.
                time.set(year, month, dayOfMonth);
                if (listener != null) {
                    listener.onTimeSelect(time.getTime());
                }
            }
        }, time.get(Calendar.YEAR), time.get(Calendar.MONTH), time.get(Calendar.DAY_OF_MONTH));
        Calendar min = Calendar.getInstance();
        min.set(startYear, Calendar.JANUARY, 1, 0, 0, 0);
        Calendar max = Calendar.getInstance();
        max.set(endYear, Calendar.DECEMBER, 31, 23, 59, 59);
        dialog.getDatePicker().setMinDate(min.getTimeInMillis());
        dialog.getDatePicker().setMaxDate(max.getTimeInMillis());
        dialog.setCancelable(cancelable);
        dialog.show();
    }

    public boolean e() {
        return dialog != null && dialog.isShowing();
    }

    public void f() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
