package toast;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

/**
 * Toast视图工厂接口
 */

public interface ToastViewFactory<V extends View> {

    /**
     * 生成一个Toast视图
     *
     * @param root 上下文
     * @return 视图
     */
    V createView(Context root);

    /**
     * 提供Toast视图的水平位置偏移量
     *
     * @return 偏移量
     */
    default float getHorizontalMargin() {
        return 0;
    }

    /**
     * 提供Toast视图的垂直位置偏移量
     *
     * @return 偏移量
     */
    default float getVerticalMargin() {
        return 0;
    }

    /**
     * 提供位置偏移量
     *
     * @return 偏移量
     */
    default int getXOffset() {
        return 0;
    }

    /**
     * 提供位置偏移量
     *
     * @return 偏移量
     */
    default int getYOffset() {
        return 0;
    }

    /**
     * 展示位置
     *
     * @return 对齐方式
     */
    default int getGravity() {
        return Gravity.CENTER;
    }
}
