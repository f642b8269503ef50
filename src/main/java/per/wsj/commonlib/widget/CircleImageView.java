package per.wsj.commonlib.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

public class CircleImageView extends AppCompatImageView {
    private Matrix matrix;
    private Paint paint;
    private BitmapShader shader;
    private int viewWidth;
    private int viewHeight;
    private int bitmapWidth;
    private int bitmapHeight;

    public CircleImageView(Context context) {
        super(context);
        initShader();
    }

    public CircleImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initShader();
    }

    public CircleImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initShader();
    }

    /**
     * This runs in every constructor. Without a BitmapDrawable no shader is created and the view
     * draws as a plain ImageView. onMeasure needs the bitmap size stored here.
     */
    private void initShader() {
        matrix = new Matrix();

        paint = new Paint();
        // 抗锯齿
        paint.setAntiAlias(true);
        // 创建shader
        if (!(getDrawable() instanceof BitmapDrawable)
                || ((BitmapDrawable) getDrawable()).getBitmap() == null) {
            return;
        }
        Bitmap bitmap = ((BitmapDrawable) getDrawable()).getBitmap();
        shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        bitmapWidth = bitmap.getWidth();
        bitmapHeight = bitmap.getHeight();
    }
    @Override
    public void onDraw(Canvas canvas) {
        if (getDrawable() == null || shader == null) {
            super.onDraw(canvas);
            return;
        }

        // The paint gets its shader only in onMeasure, so drawing relies on measure having run
        // first. The radius is half the width, using integer division.
        canvas.drawCircle(viewWidth / 2, viewHeight / 2, viewWidth / 2, paint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 获取控件尺寸
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        if (shader == null) {
            return;
        }

        // 获取缩放比例
        float scaleX = viewWidth / (float) bitmapWidth;
        float scaleY = viewHeight / (float) bitmapHeight;
        // The larger ratio makes the bitmap cover the whole view. For example, a 200x100 view
        // over a 400x400 bitmap gives 0.5 and 0.25, so the scale is 0.5.
        float scale = Math.max(scaleX, scaleY);

        // 设置缩放和平移
        matrix.reset();
        matrix.postScale(scale, scale);
        if (scaleX < scaleY) {
            // 平移X
            float dx = -(bitmapWidth * scale - viewWidth) / 2;
            matrix.postTranslate(dx, 0);
        } else {
            // 平移Y
            float dy = -(bitmapHeight * scale - viewHeight) / 2;
            matrix.postTranslate(0, dy);
        }

        // 设置shader
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
    }
}
