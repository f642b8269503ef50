/*
 * Tests whether a longitude/latitude point falls in one of a city's hot cells. The point is
 * projected to integer grid coordinates at cellSize, offset from the origin into a 1000 by 1000
 * window index, and that index is looked up in the cell id set. The set passed to the constructor
 * is stored as given.
 */
package com.amap.location.hotarea;

import java.util.Set;

public class CityGrid {

    private String cityCode;

    private int cellSize;
    private int originX;
    private int originY;
    private Set<Integer> cellIds;

    public CityGrid(String cityCode,int cellSize, int originX, int originY, Set<Integer> hotAreaCellIds) {
        this.cityCode = cityCode;

        this.cellSize = cellSize;
        this.originX = originX;
        this.originY = originY;
        this.cellIds = hotAreaCellIds;
    }

    /**
     * Returns an out-of-window result as -1, which contains() treats as not in any hot cell.
     */
    private int cellIndex(int x, int y) {
        Integer result = GridMath.gridIndex(x, y, originX, originY);
        if (result == -1) {
            return -1;
        }
        return result;
    }

    /**
     * Points outside the window return false without a set lookup; otherwise the answer is whether
     * the window index is a listed cell.
     */
    public boolean contains(double lng, double lat) {
        int x = GridMath.toGridX(lng, cellSize);
        int y = GridMath.toGridY(lat, cellSize);
        Integer index = cellIndex(x, y);
        if (index == -1) {
            return false;
        }
        return cellIds.contains(index);
    }

    public String getCityCode() {
        return cityCode;
    }
}
