package com.dalterio.earlyshuttle.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * Custom EditText that draws its tag text as a prefix within its left padding.
 */

public class TextDrawable extends AppCompatEditText {

    /**
     * -1 means the prefix has not been measured yet. After the first measure the padding is never
     * recomputed, so a later tag change does not resize it.
     */
    float mOriginalLeftPadding = -1;


    public TextDrawable(Context context) {
        super(context);
    }

    public TextDrawable(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextDrawable(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Calculates the width of the prefix before it's drawn, which provides the left padding for it.
     *
     * @param widthMeasureSpec  int width.
     * @param heightMeasureSpec int height.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        calculatePrefix();
    }


    /**
     * The tag must be a non-null String. Example: prefix "+91" with glyph widths 10, 10 and 12 and
     * a compound left padding of 16 gives a new left padding of 48.
     */
    private void calculatePrefix() {
        if (mOriginalLeftPadding == -1) {
            String prefix = (String) getTag();
            float[] widths = new float[prefix.length()];
            getPaint().getTextWidths(prefix, widths);
            float textWidth = 0;
            for (float w : widths) {
                textWidth += w;
            }
            mOriginalLeftPadding = getCompoundPaddingLeft();
            setPadding((int) (textWidth + mOriginalLeftPadding),
                    getPaddingTop(),
                    getPaddingRight(),
                    getPaddingBottom()
            );
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String prefix = (String) getTag();
        // The prefix is drawn at the old left padding, on the baseline of the first line.
        canvas.drawText(prefix,mOriginalLeftPadding ,getLineBounds(0, null) , getPaint());
    }



}
