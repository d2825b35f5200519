/*
 * Collects the target device's hardware and system details for the Gateway. Every field starts at
 * its Java default and is filled only through the setters, each of which stores its argument as
 * given without checks. The class offers no getters, so within it the values are read back only by
 * toString, which lists all of them in declaration order.
 */
package com.ixvarel.push.sdk.api.objects;

import java.util.Arrays;

/**
 * {@link DeviceInfo} is a Gateway-compliant representation of the target
 * device and its hardware.
 * 
 */
public class DeviceInfo {

	/**
	 * Only field kept as an array; setAccounts stores the caller's array itself, so later changes
	 * to its elements show up here.
	 */
	private String[] accounts;
	private String advertisingId;
	private String androidId;
	private String bluetoothAddress;
	private String board;
	private String brand;
	private String deviceName;
	private String displayName;
	private String hardwareName;
	private String id;
	private String imei;
	private String locale;
	/**
	 * Primitive, so it reads 0 until setLocalTime is called, whereas unset string fields read
	 * null.
	 */
	private long localTime;
	private String macAddress;
	private String model;
	private String radioFirmware;
	/**
	 * Defaults to false when setRooted is never called.
	 */
	private boolean rooted;
	private String screenDensity;
	private String screenResolution;
	private String serialNumber;
	private String systemType;
	private String systemVersion;
	private String timeZone;
	private String variant;
	private String wifiIP;
	private String wifiSSID;
    
	/**
	 * Leaves all fields at their defaults: null for the strings and the array, 0 for localTime,
	 * false for rooted.
	 */
	public DeviceInfo() {
	}

	/**
	 * No copy is made and null is accepted; toString then prints accounts=null.
	 */
	public void setAccounts(String[] accounts) {
		this.accounts = accounts;
	}
	
	public void setAdvertisingId(String advertisingId) {
		this.advertisingId = advertisingId;
	}
	
	public void setAndroidId(String androidId) {
		this.androidId = androidId;
	}
	
	public void setBluetoothAddress(String bluetoothAddress) {
		this.bluetoothAddress = bluetoothAddress;
	}
	
	public void setBoard(String board) {
		this.board = board;
	}
	
	public void setBrand(String brand) {
		this.brand = brand;
	}
	
	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}
	
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
	
	public void setHardwareName(String hardwareName) {
		this.hardwareName = hardwareName;
	}
	
	public void setId(String id) {
		this.id = id;
	}
	
	public void setImei(String imei) {
		this.imei = imei;
	}
	
	/**
	 * Any long is accepted, including 0 and negative values, with no conversion.
	 */
	public void setLocalTime(long localTime) {
		this.localTime = localTime;
	}
	
	public void setLocale(String locale) {
		this.locale = locale;
	}
	
	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}
	
	public void setModel(String model) {
		this.model = model;
	}
	
	public void setRadioFirmware(String radioFirmware) {
		this.radioFirmware = radioFirmware;
	}

	public void setRooted(boolean rooted) {
		this.rooted = rooted;
	}

	public void setScreenDensity(String screenDensity) {
		this.screenDensity = screenDensity;
	}

	public void setScreenResolution(String screenResolution) {
		this.screenResolution = screenResolution;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public void setSystemType(String systemType) {
		this.systemType = systemType;
	}

	public void setSystemVersion(String systemVersion) {
		this.systemVersion = systemVersion;
	}
	
	public void setTimeZone(String timeZone) {
		this.timeZone = timeZone;
	}
	
	public void setVariant(String variant) {
		this.variant = variant;
	}

	public void setWifiIP(String wifiIP) {
		this.wifiIP = wifiIP;
	}
	
	public void setWifiSSID(String wifiSSID) {
		this.wifiSSID = wifiSSID;
	}

	@Override
	public String toString() {
		// Strings are wrapped in single quotes, so an unset one prints as 'null'; the array goes
		// through Arrays.toString, e.g. accounts {"a", "b"} prints accounts=[a, b], while the two
		// primitives print bare, e.g. localTime=0, rooted=false.
		return "DeviceInfo{" +
				"accounts=" + Arrays.toString(accounts) +
				", advertisingId='" + advertisingId + '\'' +
				", androidId='" + androidId + '\'' +
				", bluetoothAddress='" + bluetoothAddress + '\'' +
				", board='" + board + '\'' +
				", brand='" + brand + '\'' +
				", deviceName='" + deviceName + '\'' +
				", displayName='" + displayName + '\'' +
				", hardwareName='" + hardwareName + '\'' +
				", id='" + id + '\'' +
				", imei='" + imei + '\'' +
				", locale='" + locale + '\'' +
				", localTime=" + localTime +
				", macAddress='" + macAddress + '\'' +
				", model='" + model + '\'' +
				", radioFirmware='" + radioFirmware + '\'' +
				", rooted=" + rooted +
				", screenDensity='" + screenDensity + '\'' +
				", screenResolution='" + screenResolution + '\'' +
				", serialNumber='" + serialNumber + '\'' +
				", systemType='" + systemType + '\'' +
				", systemVersion='" + systemVersion + '\'' +
				", timeZone='" + timeZone + '\'' +
				", variant='" + variant + '\'' +
				", wifiIP='" + wifiIP + '\'' +
				", wifiSSID='" + wifiSSID + '\'' +
				'}';
	}
}
