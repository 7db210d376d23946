// Stand-in for MPAndroidChart's LineChart (the library is not served here): a View that keeps its
// data and draws the data set's line in its colour within the axes' range, with the x labels
// that the axis formatter gives. See the README.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.ComponentBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;

public class LineChart extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final ComponentBase description = new ComponentBase();
    private final ComponentBase legend = new ComponentBase();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(LineData data) {
        this.data = data;
    }

    public LineData getData() {
        return data;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public ComponentBase getDescription() {
        return description;
    }

    public ComponentBase getLegend() {
        return legend;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With null data this stub simply draws nothing, whereas MPAndroidChart draws its no-data
        // text.
        if (data == null || data.getDataSet().getEntries().isEmpty()) {
            return;
        }
        LineDataSet set = data.getDataSet();
        List<Entry> entries = set.getEntries();
        float density = getResources().getDisplayMetrics().density;
        float textSize = 10 * density;
        float left = 8 * density, top = 8 * density;
        float right = getWidth() - 8 * density, bottom = getHeight() - textSize * 2;
        // The x range is taken from the first and last entries only, so it holds only when entries
        // are sorted by x; the library computes the range over all entries.
        float minX = entries.get(0).getX(), maxX = entries.get(entries.size() - 1).getX();
        float minY = axisLeft.getAxisMinimum(), maxY = axisLeft.getAxisMaximum();
        if (maxY <= minY) {
            maxY = minY + 1;
        }
        float spanX = Math.max(maxX - minX, 1);

        paint.setStrokeWidth(set.getLineWidth() * density);
        paint.setColor(set.getColor());
        float[] xs = new float[entries.size()], ys = new float[entries.size()];
        for (int i = 0; i < entries.size(); i++) {
            xs[i] = left + (entries.get(i).getX() - minX) / spanX * (right - left);
            ys[i] = bottom - (entries.get(i).getY() - minY) / (maxY - minY) * (bottom - top);
            if (i > 0) {
                canvas.drawLine(xs[i - 1], ys[i - 1], xs[i], ys[i], paint);
            }
        }
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(xAxis.getTextColor());
        for (int i = 0; i < entries.size(); i++) {
            canvas.drawText(xAxis.getFormattedLabel(entries.get(i).getX()), xs[i], getHeight() - textSize / 2, paint);
        }
    }
}
