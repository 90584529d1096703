/*
 * Draws the image through a BitmapShader, limited to a circle or a rounded rectangle. onDraw
 * converts the drawable to a bitmap, scales it to cover the view, centers it, and fills the chosen
 * shape with that shader. Because super.onDraw is never called, ImageView's scaleType and image
 * matrix have no effect.
 */
package com.ralverio.cn.svse.tongfang.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import com.ralverio.cn.svse.tongfang.R;

/**
 * 圆形或圆角图片，图片居中裁剪。布局属性type：circle圆形，round圆角(默认)；borderRadius：圆角半径
 */
public class RoundImageView extends ImageView {

	public static final int TYPE_CIRCLE = 0;
	public static final int TYPE_ROUND = 1;

	protected int type = TYPE_ROUND;
	private int borderRadius;
	/** 边框宽度和颜色，宽度为0时不画边框 */
	protected int borderWidth = 0;
	protected int borderColor = 0xFFFFFFFF;

	private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Matrix matrix = new Matrix();
	private final RectF rect = new RectF();

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
		borderRadius = a.getDimensionPixelSize(R.styleable.RoundImageView_borderRadius,
				(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()));
		// An attribute value other than TYPE_CIRCLE draws as the rounded rectangle.
		type = a.getInt(R.styleable.RoundImageView_type, TYPE_ROUND);
		a.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		int width = getWidth();
		int height = getHeight();
		// Nothing is drawn for a missing drawable or before layout has given the view a size.
		if (drawable == null || width == 0 || height == 0) {
			return;
		}
		Bitmap bitmap = toBitmap(drawable, width, height);
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		// 居中裁剪
		float scale = Math.max(width * 1f / bitmap.getWidth(), height * 1f / bitmap.getHeight());
		matrix.setScale(scale, scale);
		matrix.postTranslate((width - bitmap.getWidth() * scale) / 2, (height - bitmap.getHeight() * scale) / 2);
		shader.setLocalMatrix(matrix);
		bitmapPaint.setShader(shader);
		if (type == TYPE_CIRCLE) {
			float radius = Math.min(width, height) / 2f;
			// The radius is half the shorter side. The image circle is inset by the border width
			// so the ring drawn next surrounds it.
			canvas.drawCircle(width / 2f, height / 2f, radius - borderWidth, bitmapPaint);
			if (borderWidth > 0) {
				borderPaint.setStyle(Paint.Style.STROKE);
				borderPaint.setStrokeWidth(borderWidth);
				borderPaint.setColor(borderColor);
				// A stroke is centered on its path, so subtracting half the width keeps the ring
				// inside the view. With radius 50 and width 4, the stroke spans 46 to 50.
				canvas.drawCircle(width / 2f, height / 2f, radius - borderWidth / 2f, borderPaint);
			}
		} else {
			rect.set(0, 0, width, height);
			// The corner radius comes from borderRadius, which defaults to 10 dp.
			canvas.drawRoundRect(rect, borderRadius, borderRadius, bitmapPaint);
		}
	}

	private static Bitmap toBitmap(Drawable drawable, int width, int height) {
		// A bitmap drawable hands over its own bitmap.
		if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// Other drawables are rendered into a new ARGB_8888 bitmap on every draw. Those without an
		// intrinsic size fall back to the view size.
		int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : width;
		int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : height;
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}
}
