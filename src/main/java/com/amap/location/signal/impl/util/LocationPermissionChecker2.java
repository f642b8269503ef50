package com.amap.location.signal.impl.util;

import com.amap.location.signal.impl.sysservice.PermissionChecker2;

/**
 * The Bluetooth provider's name for {@link PermissionChecker2}.
 */
public class LocationPermissionChecker2 extends PermissionChecker2 {
}
