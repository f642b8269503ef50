/*
 * Holds the device, position and scan inputs for an APS location request as mutable fields with
 * plain setters. Every string getter except getCarrier checks the wifiSnapshot parameter map
 * first. A non-empty value stored under the matching key wins over the locally set field, so
 * callers can override values per request without touching the setters. getMac applies the same
 * override, but only to a 17-character string with six colon-separated parts. The constructor
 * creates wifiSnapshot, cellSnapshot and oneShotRequest up front and fills in defaults, so any
 * getter can be called before any setter.
 */
package location.aps;

import app.cell.CdmaCell;
import app.cell.CellInfoList;
import app.cell.GsmCell;
import app.cell.GsmNeighborCells;
import app.cell.HistoryCells;
import app.gnss.codec.ContextCodec;
import app.gnss.codec.EntryList;
import app.gnss.codec.LengthPrefixedBytes;
import bluetooth.beacon.BeaconList;
import status.ConnectionStatus;
import gnss.ConnectionType;
import gnss.FixSource;
import gnss.LocationHistory;
import gnss.PositionMode;
import gnss.StatusFlags;
import locator.LocatorResult;
import util.StringUtils;
import wifi.MacAddress;
import wifi.MainWifi;
import wifi.NbWifiList;

/**
 * APS 定位请求参数类
 *
 * <p>封装了 APS 定位请求的参数：
 * <ul>
 *     <li>设备信息（IMEI、IMSI、MAC、型号等）</li>
 *     <li>位置信息（经纬度、定位方式等）</li>
 *     <li>扫描数据</li>
 *     <li>配置参数（License、Key、SDK 版本等）</li>
 * </ul>
 *
 * <p>字符串类参数优先取 wifiSnapshot 中同名键的非空值，否则取本地字段。
 */
public class ApsRequestParams {
	private gnss.LocationHistory scanConfig;
	private String model;
	private wifi.NbWifiList cellScan;
	private String carrier;
	private LengthPrefixedBytes gpsListener;
	private gnss.PositionMode dataType;
	private short bid;
	private GsmCell cellLocation;
	private String license;
	private double longitude;
	private double latitude;
	private EntryList gpsData;
	private short sid;
	private String serverIp;
	private CellInfoList wifiLocation;
	private wifi.MainWifi wifiScan;
	/**
	 * Stored as a short with no range check. Like sid, nid and bid, it defaults to 0 and is never
	 * read from the parameter map.
	 */
	private short mcc;
	private String networkOperator;
	private CdmaCell callback;
	private gnss.ConnectionType locationType;
	private String utdId;
	private String adiu;
	private String colVersion;
	private String oaid;
	/**
	 * StatusFlags instance created in the constructor, so getOneShotRequest returns an object
	 * before any setter runs.
	 */
	private gnss.StatusFlags oneShotRequest;
	private ContextCodec gpsStatus;
	private String imei;
	private String imsi;
	/**
	 * Parameter map read by the overriding getters; it also stores the ConnectionStatus set
	 * through applyWifiSnapshot. It must not be set to null, because those getters call getParam
	 * on it unconditionally.
	 */
	private com.autonavi.aps.protocol.aps.request.model.message.ApsRequest.Params wifiSnapshot;
	private String source;
	private BeaconList sensorData;
	private String appName;
	/**
	 * Holds the caller's array reference as given; getPayload returns that same reference.
	 */
	private byte[] payload;
	private HistoryCells locationCache;
	private String key;
	private LocatorResult locator;
	private MacAddress mac;
	private gnss.FixSource locationMode;
	private String os;
	private short nid;
	private String sdkVersion;
	/**
	 * Request header, created empty in the constructor and only exposed or replaced through its
	 * getter and setter.
	 */
	private com.autonavi.aps.protocol.aps.request.model.message.ApsRequest.Header cellSnapshot;
	private String sn;

	/**
	 * Starts with a fresh header, parameter map and StatusFlags. All strings and other references
	 * are null, the coordinates are 0.0 and the four short codes are 0. locationType is Unknown,
	 * locationMode is Hardware and dataType is Real. A request built without setters reports these
	 * defaults unless the map supplies string values.
	 */
	public ApsRequestParams() {
		this.cellSnapshot = new com.autonavi.aps.protocol.aps.request.model.message.ApsRequest.Header();
		this.wifiSnapshot = new com.autonavi.aps.protocol.aps.request.model.message.ApsRequest.Params();
		this.oneShotRequest = new gnss.StatusFlags();
		this.imei = null;
		this.source = null;
		this.license = null;
		this.key = null;
		this.serverIp = null;
		this.model = null;
		this.os = null;
		this.appName = null;
		this.imsi = null;
		this.mac = null;
		this.sdkVersion = null;
		this.colVersion = null;
		this.utdId = null;
		this.adiu = null;
		this.carrier = null;
		this.locationType = gnss.ConnectionType.Unknown;
		this.locationMode = gnss.FixSource.Hardware;
		this.dataType = gnss.PositionMode.Real;
		this.latitude = 0.0D;
		this.longitude = 0.0D;
		this.mcc = 0;
		this.sid = 0;
		this.nid = 0;
		this.bid = 0;
		this.cellLocation = null;
		this.callback = null;
		this.networkOperator = null;
		this.wifiLocation = null;
		this.wifiScan = null;
		this.cellScan = null;
		this.gpsData = null;
		this.gpsStatus = null;
		this.sensorData = null;
		this.gpsListener = null;
		this.payload = null;
		this.locationCache = null;
		this.sn = null;
		this.scanConfig = null;
		this.oaid = null;
	}

	public ContextCodec getGpsStatus() {
		return this.gpsStatus;
	}

	public CdmaCell getCallback() {
		return this.callback;
	}

	public GsmCell getCellLocation() {
		return this.cellLocation;
	}

	public String getNetworkOperator() {
		// The local field is read first, then the map value under "networkOperator". The map value
		// is returned when StringUtils.isNotEmpty accepts it, otherwise the field: field "A" with
		// map "B" gives "B", and an empty map value gives "A". The other overriding getters follow
		// the same pattern, keyed by the field name unless noted.
		String networkOperator = this.networkOperator;
		String value = this.wifiSnapshot.getParam("networkOperator");
		return StringUtils.isNotEmpty(value) ? value : networkOperator;
	}

	public NbWifiList getCellScan() {
		return this.cellScan;
	}

	public String getServerIp() {
		String serverIp = this.serverIp;
		String value = this.wifiSnapshot.getParam("serverIp");
		return StringUtils.isNotEmpty(value) ? value : serverIp;
	}

	public HistoryCells getLocationCache() {
		return this.locationCache;
	}


	public BeaconList getSensorData() {
		return this.sensorData;
	}

	public EntryList getGpsData() {
		return this.gpsData;
	}


	public String getLicense() {
		String license = this.license;
		String value = this.wifiSnapshot.getParam("license");
		return StringUtils.isNotEmpty(value) ? value : license;
	}

	public LengthPrefixedBytes getGpsListener() {
		return this.gpsListener;
	}

	public String getKey() {
		String key = this.key;
		String value = this.wifiSnapshot.getParam("key");
		return StringUtils.isNotEmpty(value) ? value : key;
	}

	public String getImei() {
		String imei = this.imei;
		// The map key here is "imeiId", not the field name, so an "imei" entry in the map has no
		// effect on this getter.
		String value = this.wifiSnapshot.getParam("imeiId");
		return StringUtils.isNotEmpty(value) ? value : imei;
	}

	public com.autonavi.aps.protocol.aps.request.model.message.ApsRequest.Params getWifiSnapshot() {
		return this.wifiSnapshot;
	}

	public CellInfoList getWifiLocation() {
		return this.wifiLocation;
	}

	public MainWifi getWifiScan() {
		return this.wifiScan;
	}

	public double getLongitude() {
		return this.longitude;
	}



	public String getSource() {
		String source = this.source;
		// Overridden by the map key "src".
		String value = this.wifiSnapshot.getParam("src");
		return StringUtils.isNotEmpty(value) ? value : source;
	}

	public String getColVersion() {
		String colVersion = this.colVersion;
		// Overridden by the map key "colVer".
		String value = this.wifiSnapshot.getParam("colVer");
		return StringUtils.isNotEmpty(value) ? value : colVersion;
	}

	public byte[] getEncodedPayload() {
		return null;
	}

	public String getUtdId() {
		String utdId = this.utdId;
		String value = this.wifiSnapshot.getParam("utdId");
		return StringUtils.isNotEmpty(value) ? value : utdId;
	}


	public LocatorResult getLocator() {
		return this.locator;
	}

	public byte[] getPayload() {
		return this.payload;
	}

	public void setLocationType(ConnectionType locationType) {
		this.locationType = locationType;
	}

	public String getSdkVersion() {
		String sdkVersion = this.sdkVersion;
		// Overridden by the map key "sdkVer".
		String value = this.wifiSnapshot.getParam("sdkVer");
		return StringUtils.isNotEmpty(value) ? value : sdkVersion;
	}

	public MacAddress getMac() {
		// The override comes from the key "smac". It is turned into a new MacAddress on each call
		// rather than replacing the stored field.
		String smac = this.wifiSnapshot.getParam("smac");
		// 仅接受 "xx:xx:xx:xx:xx:xx" 形式的覆盖值
		if (StringUtils.isNotEmpty(smac) && smac.length() == 17 && smac.split(":").length == 6) {
			// For example, "aa:bb:cc:dd:ee:ff" is 17 characters and splits into 6 parts, so it is
			// used. "aabbccddeeff" has length 12 and falls through to the value set by setMac.
			return new MacAddress(smac);
		}
		return this.mac;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public String getOaid() {
		String oaid = this.oaid;
		String value = this.wifiSnapshot.getParam("oaid");
		return StringUtils.isNotEmpty(value) ? value : oaid;
	}

	public short getSid() {
		return this.sid;
	}

	public short getBid() {
		return this.bid;
	}

	public gnss.PositionMode getDataType() {
		return this.dataType;
	}

	public String getAdiu() {
		String adiu = this.adiu;
		String value = this.wifiSnapshot.getParam("adiu");
		return StringUtils.isNotEmpty(value) ? value : adiu;
	}

	/**
	 * Returns the ConnectionStatus the parameter map holds as its version, which is what
	 * applyWifiSnapshot stores.
	 */
	public ConnectionStatus getWifiSnapshotCopy() {
		return this.wifiSnapshot.getVersion();
	}




	/**
	 * Unlike the other string getters, carrier comes straight from the field with no map override.
	 */
	public String getCarrier() {
		return this.carrier;
	}

	public String getAppName() {
		String appName = this.appName;
		String value = this.wifiSnapshot.getParam("appName");
		return StringUtils.isNotEmpty(value) ? value : appName;
	}

	public GsmNeighborCells getCachedLocation() {
		return null;
	}



	public StatusFlags getOneShotRequest() {
		return this.oneShotRequest;
	}

	public void setOneShotRequest(StatusFlags oneShotRequest) {
		this.oneShotRequest = oneShotRequest;
	}

	public void setIgnoredTag(String ignoredTag) {
	}

	public gnss.LocationHistory getScanConfig() {
		return this.scanConfig;
	}

	public FixSource getLocationMode() {
		return this.locationMode;
	}

	public void setWifiLocation(CellInfoList wifiLocation) {
		this.wifiLocation = wifiLocation;
	}

	public void setBid(short bid) {
		this.bid = bid;
	}

	public void setLocator(LocatorResult locator) {
		this.locator = locator;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setNetworkOperator(String networkOperator) {
		this.networkOperator = networkOperator;
	}

	public void setGpsStatus(ContextCodec gpsStatus) {
		this.gpsStatus = gpsStatus;
	}

	/**
	 * Writes the longitude field, which getLongitude reads back.
	 */
	public void setLong(double longitude) {
		this.longitude = longitude;
	}

	public void setWifiScan(MainWifi wifiScan) {
		this.wifiScan = wifiScan;
	}

	public void setScanConfig(LocationHistory scanConfig) {
		this.scanConfig = scanConfig;
	}

	public void setAdiu(String adiu) {
		this.adiu = adiu;
	}

	public void setDataType(PositionMode dataType) {
		this.dataType = dataType;
	}

	public void setUtdId(String utdId) {
		this.utdId = utdId;
	}



	public void setNid(short nid) {
		this.nid = nid;
	}

	public void setIgnoredNote(String ignoredNote) {
	}

	public void setCellScan(NbWifiList cellScan) {
		this.cellScan = cellScan;
	}

	public void setOs(String os) {
		this.os = os;
	}

	public void setSdkVersion(String SdkVersion) {
		this.sdkVersion = SdkVersion;
	}

	public void setCarrier(String carrier) {
		this.carrier = carrier;
	}

	public void setLicense(String license) {
		this.license = license;
	}

	public void setMcc(short mcc) {
		this.mcc = mcc;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public com.autonavi.aps.protocol.aps.request.model.message.ApsRequest.Header getCellSnapshot() {
		return this.cellSnapshot;
	}

	public void setLocationCache(HistoryCells locationCache) {
		this.locationCache = locationCache;
	}

	public String getOs() {
		String os = this.os;
		String value = this.wifiSnapshot.getParam("os");
		return StringUtils.isNotEmpty(value) ? value : os;
	}

	public void setColVersion(String colVersion) {
		this.colVersion = colVersion;
	}

	public String getModel() {
		String model = this.model;
		String value = this.wifiSnapshot.getParam("model");
		return StringUtils.isNotEmpty(value) ? value : model;
	}

	/**
	 * Writes the latitude field, which getLat reads back.
	 */
	public void setSens(double latitude) {
		this.latitude = latitude;
	}

	public short getMcc() {
		return this.mcc;
	}

	public void setMac(MacAddress mac) {
		this.mac = mac;
	}

	public void setPayload(byte[] payload) {
		this.payload = payload;
	}

	public String getImsi() {
		String imsi = this.imsi;
		String value = this.wifiSnapshot.getParam("imsi");
		return StringUtils.isNotEmpty(value) ? value : imsi;
	}

	public String getSn() {
		String sn = this.sn;
		String value = this.wifiSnapshot.getParam("sn");
		// setSn only sets the fallback; a non-empty "sn" in the map still wins over it.
		return StringUtils.isNotEmpty(value) ? value : sn;
	}

	public void setCallback(CdmaCell callback) {
		this.callback = callback;
	}

	public void setGpsListener(LengthPrefixedBytes gpsListener) {
		this.gpsListener = gpsListener;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public void setServerIp(String serverIp) {
		this.serverIp = serverIp;
	}

	public void setCellSnapshot(com.autonavi.aps.protocol.aps.request.model.message.ApsRequest.Header cellSnapshot) {
		this.cellSnapshot = cellSnapshot;
	}

	public void setSid(short sid) {
		this.sid = sid;
	}

	public ConnectionType getLocationType() {
		return this.locationType;
	}

	public void setOaid(String oaid) {
		this.oaid = oaid;
	}

	public void setSensorData(BeaconList sensorData) {
		this.sensorData = sensorData;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public double getLat() {
		return this.latitude;
	}

	public void setCellLocation(GsmCell cellLocation) {
		this.cellLocation = cellLocation;
	}

	/**
	 * Replacing the map changes at once the override source of getMac and of every string getter
	 * except getCarrier. Passing null makes those getters throw NullPointerException.
	 */
	public void setWifiSnapshot(com.autonavi.aps.protocol.aps.request.model.message.ApsRequest.Params wifiSnapshot) {
		this.wifiSnapshot = wifiSnapshot;
	}

	public void setLocationMode(FixSource locationMode) {
		this.locationMode = locationMode;
	}

	/**
	 * Stores the status in the current parameter map through setVersion, and getWifiSnapshotCopy
	 * reads it back. A later setWifiSnapshot therefore replaces what that getter sees.
	 */
	public void applyWifiSnapshot(ConnectionStatus status) {
		this.wifiSnapshot.setVersion(status);

	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public short getNid() {
		return this.nid;
	}

	public void setGpsData(EntryList gpsData) {
		this.gpsData = gpsData;
	}
}
