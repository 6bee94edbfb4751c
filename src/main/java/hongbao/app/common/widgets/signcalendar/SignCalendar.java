/*
 * Draws the month that holds the current date: a title row, a weekday row starting on Sunday, then
 * one row per week. Each cell is a seventh of the width, and row height is the view height split
 * evenly among rowCount() rows, which onMeasure also uses to ask for a height. Days whose
 * yyyy-MM-dd string is in marks get a filled circle and white text.
 */
package hongbao.app.common.widgets.signcalendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import hongbao.app.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Month calendar of the current month: a "yyyy年M月" title, the week days and the days, with the
 * signed days marked by a filled circle.
 */
public class SignCalendar extends View {

    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    /**
     * Dates as yyyy-MM-dd strings; a date is marked only when it matches format's output exactly,
     * zero padding included.
     */
    private final Set<String> marks = new HashSet<String>();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

    public SignCalendar(Context context) {
        this(context, null);
    }

    public SignCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
        markPaint.setColor(context.getResources().getColor(R.color.project_main_color));
    }

    /**
     * Marks the given days.
     *
     * @param dates days as "yyyy-MM-dd"
     * @param colorRes colour resource for the marks; 0 keeps the current colour
     */
    public void addMarks(List<String> dates, int colorRes) {
        if (colorRes != 0) {
            markPaint.setColor(getResources().getColor(colorRes));
        }
        // Marks accumulate across calls, the set drops duplicates, and no mark is ever removed.
        marks.addAll(dates);
        invalidate();
    }

    private Calendar firstOfMonth() {
        // Calendar.getInstance() is read on every call, so measuring and drawing follow the
        // current date.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 1);
        return c;
    }

    /** Title, week days and the week rows of this month. */
    private int rowCount() {
        Calendar c = firstOfMonth();
        // DAY_OF_WEEK is 1 for Sunday, so the leading blanks line up with WEEK; e.g. a 31-day
        // month starting on Wednesday has 3 + 31 = 34 cells, (34 + 6) / 7 = 5 week rows, and 7
        // rows in all.
        int cells = c.get(Calendar.DAY_OF_WEEK) - 1 + c.getActualMaximum(Calendar.DAY_OF_MONTH);
        return 2 + (cells + 6) / 7;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cell = width / 7;
        // Asks for square cells: at width 700 with 7 rows, each cell is 100 and the height is 700,
        // which resolveSize may cap to fit the spec.
        setMeasuredDimension(width, resolveSize(cell * rowCount(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cell = getWidth() / 7f;
        float rowH = getHeight() / (float) rowCount();
        // Half of ascent plus descent; subtracting it from a row's centre puts the middle of the
        // text on that centre.
        float textOffset = (textPaint.descent() + textPaint.ascent()) / 2;
        Calendar c = firstOfMonth();
        int mainColor = getResources().getColor(R.color.main_text_color);

        textPaint.setColor(mainColor);
        canvas.drawText(c.get(Calendar.YEAR) + "年" + (c.get(Calendar.MONTH) + 1) + "月",
                getWidth() / 2f, rowH / 2 - textOffset, textPaint);
        textPaint.setColor(getResources().getColor(R.color.gray));
        for (int i = 0; i < 7; i++) {
            canvas.drawText(WEEK[i], cell * i + cell / 2, rowH * 1.5f - textOffset, textPaint);
        }

        int lead = c.get(Calendar.DAY_OF_WEEK) - 1;
        int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        float radius = Math.min(cell, rowH) * 0.4f;
        for (int day = 1; day <= days; day++) {
            c.set(Calendar.DAY_OF_MONTH, day);
            // E.g. with 3 leading blanks, day 8 has pos 10: column 3, grid row 2 + 1 = 3, below
            // the title and weekday rows.
            int pos = lead + day - 1;
            float cx = cell * (pos % 7) + cell / 2;
            float cy = rowH * (2 + pos / 7) + rowH / 2;
            if (marks.contains(format.format(c.getTime()))) {
                canvas.drawCircle(cx, cy, radius, markPaint);
                // The text colour is set again for every day because a marked day leaves it white.
                textPaint.setColor(getResources().getColor(R.color.white));
            } else {
                textPaint.setColor(mainColor);
            }
            canvas.drawText(String.valueOf(day), cx, cy - textOffset, textPaint);
        }
    }
}
