package location.base;

import app.location.AmapLocation2;

/**
 * 定位请求抽象基类
 * 
 * <p>所有定位请求的父类，定义了请求的基本属性：
 * <ul>
 *     <li><b>name</b> - 请求名称</li>
 *     <li><b>sessionCount</b> - 会话计数</li>
 *     <li><b>continuous</b> - 是否为连续请求</li>
 *     <li><b>oneShot</b> - 是否为一次性请求</li>
 *     <li><b>priority</b> - 优先级（默认 4）</li>
 *     <li><b>enabled</b> - 是否启用</li>
 *     <li><b>silent</b> - 是否静默</li>
 * </ul>
 * 
 * <p>子类实现：
 * <ul>
 *     <li>{@link ContinuousRequest} - 连续请求</li>
 *     <li>{@link OnceRequest} - 一次性请求</li>
 * </ul>
 */
public abstract class LocationRequest {

	/** 会话计数 */
	public static int sessionCount = 0;

	/** 请求自定义标签 */
	private String label;
	/** 是否为一次性请求 */
	private final boolean oneShot;
	/** 是否为连续请求 */
	private final boolean continuous;
	/** 请求名称 */
	private final String name;
	/** 请求开始时间戳 */
	private long timestamp;
	/** 优先级 */
	private int priority;
	/** 是否正在执行 */
	private boolean running;
	/** 是否启用 */
	private boolean enabled;
	/** 是否静默 */
	private boolean silent;

	/**
	 * 构造定位请求
	 * 
	 * @param name 请求名称
	 * @param continuous 是否为连续请求
	 * @param oneShot 是否为一次性请求
	 */
	public LocationRequest(String name, boolean continuous, boolean oneShot) {
		// Defaults: priority 4, enabled, not running, not silent. Subclass constructors change
		// enabled or running only after this runs.
		this.priority = 4;
		this.running = false;
		this.enabled = true;
		this.silent = false;
		// Name and both kind flags are final, so a request's kind is fixed at construction. The
		// two flags are independent and may both be false.
		this.name = name;
		this.continuous = continuous;
		this.oneShot = oneShot;
	}

	/**
	 * 是否为连续请求
	 * 
	 * @return true=连续请求
	 */
	public boolean isContinuous() {
		return this.continuous;
	}

	/**
	 * 设置请求标签
	 * 
	 * @param label 标签内容
	 */
	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * 设置静默模式
	 * 
	 * @param silent true=静默
	 */
	public void setSilent(boolean silent) {
		this.silent = silent;
	}

	/**
	 * 是否正在执行
	 * 
	 * @return true=正在执行
	 */
	public boolean isRunning() {
		return this.running;
	}

	/**
	 * 获取标签
	 * 
	 * @return 请求标签
	 */
	public String getLabel() {
		// Null until setLabel is called.
		return this.label;
	}

	/**
	 * 获取请求名称
	 * 
	 * @return 请求名称
	 */
	public String getName() {
		return this.name;
	}

	/**
	 * 设置运行状态
	 * 
	 * @param running 是否正在运行
	 */
	public void setRunning(boolean running) {
		// Running and enabled are separate flags; setting one never changes the other.
		this.running = running;
	}

	/**
	 * 分发定位结果
	 * 
	 * <p>通过此方法将定位结果分发给此请求
	 * 
	 * @param location 定位结果
	 */
	public abstract void dispatch(AmapLocation2 location);

	/**
	 * 是否为一次性请求
	 * 
	 * @return true=一次性请求
	 */
	public boolean isOneShot() {
		return this.oneShot;
	}

	/**
	 * 获取优先级
	 * 
	 * @return 优先级数值
	 */
	public int getPriority() {
		return this.priority;
	}

	/**
	 * 是否为静默请求
	 * 
	 * @return true=静默请求
	 */
	public boolean isSilent() {
		return this.silent;
	}

	/**
	 * 设置开始时间戳
	 * 
	 * @param timestamp 时间戳
	 */
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	/**
	 * 是否启用
	 * 
	 * @return true=启用
	 */
	public boolean isEnabled() {
		return this.enabled;
	}

	/**
	 * 设置启用状态
	 * 
	 * @param enabled true=启用
	 */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * 获取开始时间戳
	 * 
	 * @return 时间戳
	 */
	public long getTimestamp() {
		// 0 until setTimestamp is called.
		return this.timestamp;
	}

	/**
	 * 设置优先级
	 * 
	 * @param priority 优先级
	 */
	public void setPriority(int priority) {
		// Stored without a range check; any int replaces the default 4.
		this.priority = priority;
	}
}
