package location.base;

/**
 * 连续定位请求
 * 
 * @see LocationRequest#isContinuous()
 */
public abstract class ContinuousRequest extends LocationRequest {

	/**
	 * 构造连续定位请求
	 * 
	 * @param name 请求名称
	 */
	public ContinuousRequest(String name) {
		// Continuous but not one-shot; running stays false until it is set.
		super(name, true, false);
	}
}
