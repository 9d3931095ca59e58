/*
 * FrameLayout that shrinks one measured side so that width over height matches the set ratio, then
 * measures its children at exactly that size.
 */
package com.rd.car.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 按设定的宽高比显示内容的FrameLayout，在可用区域内居中取最大尺寸
 */
public class PreviewFrameLayout extends FrameLayout {
    private double aspectRatio = 0;

    public PreviewFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAspectRatio(double ratio) {
        // Ignores ratios of zero or below and repeated values, so only a real change triggers a
        // new layout.
        if (ratio > 0 && ratio != aspectRatio) {
            aspectRatio = ratio;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // With no ratio set, or a size of 0 such as an UNSPECIFIED spec, the specs pass through
        // unchanged.
        if (aspectRatio > 0 && width > 0 && height > 0) {
            // Example with ratio 16/9: in a 1000x500 area, 1000 > 888.9, so width becomes 889 and
            // height stays 500. In an 800x600 area, 800 <= 1066.7, so height becomes 450.
            if (width > height * aspectRatio) {
                width = (int) (height * aspectRatio + .5);
            } else {
                height = (int) (width / aspectRatio + .5);
            }
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
