/*
 * Carries the outcome of an operation as an integer code plus a text, with fields for flags,
 * titles and a URL. Each instance builds its own code-to-text table in the constructor, and
 * subclasses can add or replace entries in that table. getMessage combines the optional custom
 * text, the current code and that table to produce the text shown for the result.
 */
package TelvaRel;

import android.text.TextUtils;
import android.util.SparseArray;

public class BaseResult {
    public static final int CODE_OK = 0;
    public static final int ERROR_CODE_NEG201 = -201;         //其他错误
    public static final int ERROR_CODE_NEG202 = -202;         //参数错误
    public static final int ERROR_CODE_NEG203 = -203;         //网络异常
    public static final int ERROR_CODE_NEG204 = -204;         //服务返回异常
    public static final int ERROR_CODE_NEG205 = -205;         //用户取消
    public static final int ERROR_CODE_NEG206 = -206;
    public static final int ERROR_CODE_NEG207 = -207;         //当前设备未安装百度APP
    public static final int ERROR_CODE_NEG208 = -208;         //百度APP版本太低
    public static final int ERROR_CODE_NEG209 = -209;         //用户拒绝打开APP

    /**
     * Per-instance table from code to text. Subclasses change entries in their own constructors,
     * after this constructor has filled the base entries.
     */
    public SparseArray<String> messages = new SparseArray<>();

    public static final String MESSAGE_OK = "成功";
    public static final String MESSAGE_OTHER_ERROR = "其他错误";
    public static final String MESSAGE_BAD_PARAM = "参数错误";
    public static final String MESSAGE_NETWORK_ERROR = "网络异常";
    public static final String MESSAGE_SERVER_ERROR = "服务返回异常";
    public static final String MESSAGE_CANCELLED = "用户取消";
    public static final String MESSAGE_NOT_INITIALIZED = "SDK未初始化";
    public static final String MESSAGE_NEG_DEVICE = "当前设备未安装百度APP";
    public static final String MESSAGE_VERSION_LOW = "百度APP版本太低，请升级到最新版本";
    public static final String MESSAGE_NEG209_DENIED = "用户拒绝打开APP";

    /**
     * Starts at -201, so a result whose code is never set reports the generic error, not success.
     */
    private int errorCode = ERROR_CODE_NEG201;
    private String customMessage;

    public boolean enabled = true;

    public int version;

    public String message;

    public boolean cancelled = false;

    public boolean networkError = false;

    public boolean serverError = false;

    public String title = "";
    public String subtitle = "";

    public boolean visible = true;
    public String url = "";

    public String hint = "";

    /**
     * No entry is added for -206. getMessage for that code therefore falls back to the -201 text.
     */
    public BaseResult() {
        messages.put(CODE_OK, MESSAGE_OK);
        messages.put(ERROR_CODE_NEG201, MESSAGE_OTHER_ERROR);
        messages.put(ERROR_CODE_NEG202, MESSAGE_BAD_PARAM);
        messages.put(ERROR_CODE_NEG203, MESSAGE_NETWORK_ERROR);
        messages.put(ERROR_CODE_NEG204, MESSAGE_SERVER_ERROR);
        messages.put(ERROR_CODE_NEG205, MESSAGE_CANCELLED);
        messages.put(ERROR_CODE_NEG207, MESSAGE_NEG_DEVICE);
        messages.put(ERROR_CODE_NEG208, MESSAGE_VERSION_LOW);
        messages.put(ERROR_CODE_NEG209, MESSAGE_NEG209_DENIED);
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    // Custom message first, then the message for the code, else the generic error message
    public String getMessage() {
        // TextUtils.isEmpty treats both null and "" as empty, so only a non-empty custom message
        // wins. Example: with no custom text and code -203, the -203 text is returned. With code
        // 42, the table lookup gives null, so the -201 text is returned.
        return !(TextUtils.isEmpty(this.customMessage)) ? this.customMessage : (this.messages.get(this.errorCode)) != null ? this.messages.get(this.errorCode) : this.messages.get(ERROR_CODE_NEG201);
    }

    public void setCustomMessage(String customMessage) {
        this.customMessage = customMessage;
    }
}
