/*
 * Draws text straight onto the canvas instead of through a TextView. onMeasure breaks the words
 * into lines for the width it is given and stores them in a list that onDraw then paints. Drawing
 * therefore relies on a measure pass at the same width having run first. Both setters request a
 * new layout so the lines and the height are recomputed.
 */
package com.velvarix.android.abilectsp.Utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a paragraph wrapped to the view's width. Every full line is stretched to both edges by
 * widening the gaps between its words; the last line keeps the plain word spacing.
 */
public class JustifiedTextView extends View {

    private final String text;
    private final TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private float wordSpacing;
    private float lineSpacing;
    /**
     * Rebuilt by breakLines on every measure pass and only read by onDraw.
     */
    private final List<List<String>> lines = new ArrayList<>();

    public JustifiedTextView(Context context, String text) {
        super(context);
        this.text = text == null ? "" : text;
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, context.getResources().getDisplayMetrics()));
        // The default minimum gap is the width of one space in this paint.
        wordSpacing = paint.measureText(" ");
    }

    /**
     * Smallest gap between two words, in pixels.
     */
    public void setWordSpacing(float wordSpacing) {
        this.wordSpacing = wordSpacing;
        requestLayout();
        invalidate();
    }

    /**
     * Extra space between two lines, in pixels.
     */
    public void setLineSpacing(float lineSpacing) {
        this.lineSpacing = lineSpacing;
        requestLayout();
        invalidate();
    }

    private float lineHeight() {
        return paint.getFontSpacing() + lineSpacing;
    }

    /**
     * Splits the text into lines of words that fit the width, a gap of wordSpacing between words.
     */
    private void breakLines(int width) {
        lines.clear();
        List<String> line = new ArrayList<>();
        float used = 0;
        // Trimming first avoids an empty leading token. Blank or null text gives one empty token,
        // which is skipped, so the view has no lines and measures to its padding only.
        for (String word : text.trim().split("\\s+")) {
            if (word.isEmpty()) continue;
            float w = paint.measureText(word);
            // The non-empty check puts a word wider than the whole width alone on a line instead
            // of looping; that word runs past the edge.
            if (!line.isEmpty() && used + wordSpacing + w > width) {
                lines.add(line);
                line = new ArrayList<>();
                used = 0;
            }
            // Example: width 100, wordSpacing 5, words 40, 30, 30 wide. used goes 40, then 75; the
            // third word would need 110, so it starts a new line.
            used += (line.isEmpty() ? 0 : wordSpacing) + w;
            line.add(word);
        }
        if (!line.isEmpty()) lines.add(line);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        breakLines(width - getPaddingLeft() - getPaddingRight());
        // Example: three lines with font spacing 20 and lineSpacing 4 give 72 pixels plus padding;
        // resolveSize then applies the parent's height limits.
        int height = (int) Math.ceil(lines.size() * lineHeight()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // ascent is negative, so this puts the first baseline one ascent below the top padding.
        float y = getPaddingTop() - paint.ascent();
        for (int i = 0; i < lines.size(); i++) {
            List<String> line = lines.get(i);
            float gap = wordSpacing;
            // The last line and single-word lines keep the plain gap. Otherwise the leftover width
            // is shared among the gaps: width 100 with words 40 and 30 gives one gap of 30.
            if (i < lines.size() - 1 && line.size() > 1) {
                float wordsWidth = 0;
                for (String word : line) wordsWidth += paint.measureText(word);
                gap = (width - wordsWidth) / (line.size() - 1);
            }
            float x = getPaddingLeft();
            for (String word : line) {
                canvas.drawText(word, x, y, paint);
                x += paint.measureText(word) + gap;
            }
            y += lineHeight();
        }
    }
}
