package location.base;

/**
 * 一次性定位请求
 * 
 * <p>创建后即处于运行状态
 * 
 * @see LocationRequest#isOneShot()
 */
public abstract class OnceRequest extends LocationRequest {

	/**
	 * 构造一次性定位请求
	 * 
	 * @param name 请求名称
	 */
	public OnceRequest(String name) {
		super(name, false, true);
		// Unlike continuous requests, this starts out running without a setRunning call.
		setRunning(true);
	}
}
