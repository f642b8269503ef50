package toast;

import android.app.Application;

/**
 * Toast宿主接口
 *
 * 抽象了Toast的创建、显示和取消操作。
 */

public interface ToastHost {

    /**
     * 初始化接口
     *
     * @param context Android上下文
     */
    void init(Application context);

    /**
     * 创建Toast
     *
     * @param context 上下文
     * @return 创建的Toast
     */
    ToastInstance createToast(Application context);

    /**
     * 设置自定义View
     *
     * @param factory 视图工厂
     */
    void setView(ToastViewFactory<?> factory);

    /**
     * 显示数据Toast
     *
     * @param data      显示文本数据
     * @param duration  显示时长
     */
    void show(CharSequence data, long duration);

    /**
     * 取消Toast
     */
    void cancel();
}
