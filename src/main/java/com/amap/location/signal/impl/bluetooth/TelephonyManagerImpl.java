package com.amap.location.signal.impl.bluetooth;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.telephony.CellIdentityCdma;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityNr;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoNr;
import android.telephony.CellInfoWcdma;
import android.telephony.TelephonyManager;

import com.amap.location.signal.impl.sysservice.LooperHelper;
import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.cell.AmapCell;
import com.amap.location.support.bean.cell.AmapCellCdma;
import com.amap.location.support.bean.cell.AmapCellGsm;
import com.amap.location.support.bean.cell.AmapCellLte;
import com.amap.location.support.bean.cell.AmapCellNr;
import com.amap.location.support.bean.cell.AmapCellWcdma;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.signal.cell.AmapCellListener;
import com.amap.location.support.signal.cell.AmapNetType;
import com.amap.location.support.signal.cell.ITelephonyManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Android's telephony service: the cells it knows become AmapCells (the registered ones marked
 * main), and requestCellUpdate hands the current list to the one listener (the cell dispatcher)
 * on its looper.
 */
public class TelephonyManagerImpl implements ITelephonyManager {
    private AmapCellListener listener;
    private Handler handler;

    private static TelephonyManager telephony() {
        return (TelephonyManager) ((Context) AmapContext.getContext()).getApplicationContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
    }

    @Override
    public List<AmapCell> getCellList() {
        List<AmapCell> cells = new ArrayList<>();
        try {
            List<CellInfo> infos = telephony().getAllCellInfo();
            if (infos == null) {
                return cells;
            }
            long now = AmapContext.getPlatformStatus().getElapsedRealtime();
            long utc = AmapContext.getPlatformStatus().getCurrentTimeMillis();
            for (CellInfo info : infos) {
                AmapCell cell = toAmapCell(info);
                if (cell != null) {
                    cell.main = info.isRegistered();
                    cell.newApi = true;
                    cell.lastUpdateSystemMills = now;
                    cell.lastUpdateUtcMills = utc;
                    cells.add(cell);
                }
            }
        } catch (Exception e) {
            ALLog.e("systelprd", e);
        }
        return cells;
    }

    private static AmapCell toAmapCell(CellInfo info) {
        if (info instanceof CellInfoLte) {
            CellIdentityLte id = ((CellInfoLte) info).getCellIdentity();
            AmapCellLte cell = new AmapCellLte(true);
            cell.mcc = id.getMccString();
            cell.mnc = id.getMncString();
            cell.tac = id.getTac();
            cell.ci = id.getCi();
            cell.pci = id.getPci();
            cell.signalStrength = ((CellInfoLte) info).getCellSignalStrength().getDbm();
            return cell;
        }
        if (info instanceof CellInfoGsm) {
            CellIdentityGsm id = ((CellInfoGsm) info).getCellIdentity();
            AmapCellGsm cell = new AmapCellGsm(true, true);
            cell.mcc = id.getMccString();
            cell.mnc = id.getMncString();
            cell.lac = id.getLac();
            cell.cid = id.getCid();
            cell.signalStrength = ((CellInfoGsm) info).getCellSignalStrength().getDbm();
            return cell;
        }
        if (info instanceof CellInfoWcdma) {
            CellIdentityWcdma id = ((CellInfoWcdma) info).getCellIdentity();
            AmapCellWcdma cell = new AmapCellWcdma(true, true);
            cell.mcc = id.getMccString();
            cell.mnc = id.getMncString();
            cell.lac = id.getLac();
            cell.cid = id.getCid();
            cell.psc = id.getPsc();
            cell.signalStrength = ((CellInfoWcdma) info).getCellSignalStrength().getDbm();
            return cell;
        }
        if (info instanceof CellInfoNr) {
            CellIdentityNr id = (CellIdentityNr) ((CellInfoNr) info).getCellIdentity();
            AmapCellNr cell = new AmapCellNr(true);
            cell.mcc = id.getMccString();
            cell.mnc = id.getMncString();
            cell.tac = id.getTac();
            cell.nci = id.getNci();
            cell.pci = id.getPci();
            cell.signalStrength = ((CellInfoNr) info).getCellSignalStrength().getDbm();
            return cell;
        }
        if (info instanceof CellInfoCdma) {
            CellIdentityCdma id = ((CellInfoCdma) info).getCellIdentity();
            AmapCellCdma cell = new AmapCellCdma(true, true);
            cell.sid = id.getSystemId();
            cell.nid = id.getNetworkId();
            cell.bid = id.getBasestationId();
            cell.signalStrength = ((CellInfoCdma) info).getCellSignalStrength().getDbm();
            return cell;
        }
        return null;
    }

    @Override
    public synchronized boolean addCellStatusListener(AmapCellListener listener, AmapLooper looper) {
        this.listener = listener;
        this.handler = new Handler(LooperHelper.toLooper(LooperHelper.unwrap(looper)));
        return true;
    }

    @Override
    public synchronized boolean removeCellStatusListener(AmapCellListener listener) {
        if (this.listener == listener) {
            this.listener = null;
            this.handler = null;
        }
        return true;
    }

    @Override
    public synchronized boolean requestCellUpdate() {
        final AmapCellListener target = listener;
        if (target == null || handler == null) {
            return false;
        }
        final List<AmapCell> cells = getCellList();
        return handler.post(new Runnable() {
            @Override
            public void run() {
                target.onCellInfoChanged(cells);
            }
        });
    }

    @Override
    public int getNetworkType() {
        try {
            return telephony().getDataNetworkType();
        } catch (Exception e) {
            return TelephonyManager.NETWORK_TYPE_UNKNOWN;
        }
    }

    @Override
    public int getNetworkCoarseType() {
        ConnectivityManager connectivity = (ConnectivityManager) ((Context) AmapContext.getContext())
                .getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo active = connectivity == null ? null : connectivity.getActiveNetworkInfo();
        if (active != null && active.isConnected() && active.getType() == ConnectivityManager.TYPE_WIFI) {
            return AmapNetType.NETWORK_COARSE_TYPE_WIFI;
        }
        return getNetworkType() == TelephonyManager.NETWORK_TYPE_UNKNOWN
                ? AmapNetType.NETWORK_COARSE_TYPE_UNKNOWN : AmapNetType.NETWORK_COARSE_TYPE_MOBILE;
    }

    @Override
    public int getNetworkFineType() {
        switch (getNetworkType()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
                return AmapNetType.NETWORK_FINE_TYPE_MOBILE_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return AmapNetType.NETWORK_FINE_TYPE_MOBILE_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return AmapNetType.NETWORK_FINE_TYPE_MOBILE_4G;
            case TelephonyManager.NETWORK_TYPE_NR:
                return AmapNetType.NETWORK_FINE_TYPE_MOBILE_5G;
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                return AmapNetType.NETWORK_FINE_TYPE_UNKNOWN;
            default:
                return AmapNetType.NETWORK_FINE_TYPE_MOBILE_OTHER;
        }
    }

    @Override
    public boolean isBadNetwork() {
        return getNetworkType() == TelephonyManager.NETWORK_TYPE_UNKNOWN;
    }

    @Override
    public String getNetworkOperator() {
        try {
            return telephony().getNetworkOperator();
        } catch (Exception e) {
            return null;
        }
    }
}
