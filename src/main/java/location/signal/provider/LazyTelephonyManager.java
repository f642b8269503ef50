/*
 * Gives callers one shared cell manager for cell lists, network type and operator, signal-quality
 * checks and cell listeners. The manager is created lazily from the AmapContext signal provider on
 * the first forwarded call, and every method returns the delegate's result unchanged.
 */
package location.signal.provider;

import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.cell.AmapCell;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.signal.cell.AmapCellListener;
import com.amap.location.support.signal.cell.ITelephonyManager;

import java.util.List;

/**
 * 基站模块信息获取
 */
public class LazyTelephonyManager extends LazyDelegate<ITelephonyManager> implements ITelephonyManager {
    /**
     * Built at class load; the private constructor makes this the only instance.
     */
    private static final LazyTelephonyManager instance = new LazyTelephonyManager();

    private LazyTelephonyManager() {
        super();
    }

    public static LazyTelephonyManager getInstance() {
        return instance;
    }

    /**
     * Runs inside getDelegate's lock while nothing is cached yet.
     */
    @Override
    public ITelephonyManager createDelegate() {
        return createTelephonyManager();
    }

    @Override
    public boolean addCellStatusListener(AmapCellListener listener, AmapLooper looper) {
        return getDelegate().addCellStatusListener(listener, looper);
    }

    @Override
    public List<AmapCell> getCellList() {
        return getDelegate().getCellList();
    }

    @Override
    public int getNetworkCoarseType() {
        return getDelegate().getNetworkCoarseType();
    }

    @Override
    public int getNetworkFineType() {
        return getDelegate().getNetworkFineType();
    }

    @Override
    public String getNetworkOperator() {
        return getDelegate().getNetworkOperator();
    }

    @Override
    public int getNetworkType() {
        return getDelegate().getNetworkType();
    }

    @Override
    public boolean isBadNetwork() {
        return getDelegate().isBadNetwork();
    }

    @Override
    public boolean removeCellStatusListener(AmapCellListener listener) {
        return getDelegate().removeCellStatusListener(listener);
    }

    /**
     * The boolean reports only what the delegate returns; this wrapper adds no scheduling or
     * retry.
     */
    @Override
    public boolean requestCellUpdate() {
        return getDelegate().requestCellUpdate();
    }

    /**
     * Queries the signal provider on every call, while getDelegate keeps the first non-null
     * result.
     */
    public ITelephonyManager createTelephonyManager() {
        return AmapContext.getSignalProvider().createTelephonyProvider();
    }
}
