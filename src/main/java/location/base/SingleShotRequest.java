/*
 * A request that is neither continuous nor one-shot, starts disabled, and ignores every location
 * passed to dispatch.
 */
package location.base;

import app.location.AmapLocation2;

/**
 * 空定位请求
 * 
 * <p>既非连续也非一次性，创建后即为禁用状态，不处理定位结果
 */
public class SingleShotRequest extends LocationRequest {

	/**
	 * 构造请求
	 * 
	 * @param name 请求名称
	 */
	public SingleShotRequest(String name) {
		super(name, false, false);
		setEnabled(false);
	}

	@Override
	public void dispatch(AmapLocation2 location) {
	}
}
