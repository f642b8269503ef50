package location.base;

/**
 * 错误监听器接口
 */
public interface ErrorListener {

	/**
	 * 获取监听器名称
	 * 
	 * @return 名称
	 */
	String getName();
	
	/**
	 * 错误回调
	 * 
	 * @param timestamp 时间戳
	 * @param errorType 错误类型
	 * @param errorCode 错误码
	 * @param message 错误信息
	 */
	void onError(int timestamp, int errorType, int errorCode, String message);
}
