// Stand-in for ImageBadgeView (ru.nikartm.support), which is not served here.
package ru.nikartm.support;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class ImageBadgeView extends AppCompatImageView {
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int badgeValue;

    /**
     * The badge colour and text size are fixed here and attrs only reaches the image view, unlike
     * the library, whose layout attributes can style the badge.
     */
    public ImageBadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        circlePaint.setColor(Color.RED);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(10 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public int getBadgeValue() { return badgeValue; }

    public void setBadgeValue(int badgeValue) {
        this.badgeValue = badgeValue;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (badgeValue > 0) {
            float radius = textPaint.getTextSize();
            float x = getWidth() - radius;
            canvas.drawCircle(x, radius, radius, circlePaint);
            canvas.drawText(String.valueOf(badgeValue), x,
                    radius - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        }
    }
}
