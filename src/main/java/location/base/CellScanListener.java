package location.base;

import app.model.Record;

/**
 * 基站扫描监听器接口
 */
public interface CellScanListener {

    /**
     * 基站扫描回调
     *
     * @param cellRecord 基站记录数据
     */
    void onCellScan(Record cellRecord);
}
