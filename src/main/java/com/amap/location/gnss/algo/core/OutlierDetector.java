/*
 * Labels a feature vector 0 or 1 with a fixed decision tree unrolled into nested ifs. It reads
 * only x[0], x[1] and x[3], so x needs at least four entries.
 */
package com.amap.location.gnss.algo.core;

public class OutlierDetector {
    public static int classify(double[] x) {
        int label = 0;
        double x0 = x[0];
        double x1 = x[1];
        double x3 = x[3];
        if (x3 <= 22.14) {
            // E.g. {5, 0, 0, 20} passes x3 ≤ 22.14 and x0 ≤ 9.50, then x3 > 19.74 gives 1.
            if (x0 <= 9.50) {
                if (x3 <= 19.74) {
                    label = 0;
                } else {
                    label = 1;
                }
            } else {
                label = 0;
            }
        } else if (x3 <= 49.26) {
            label = 0;
        } else {
            if (x0 <= 18.50) {
                if (x3 <= 3882.36) {
                    label = 1;
                } else {
                    if (x3 <= 433681.86) {
                        label = 0;
                    } else {
                        label = 1;
                    }
                }
            } else {
                if (x3 <= 108.21) {
                    label = 0;
                } else {
                    if (x3 <= 18766.16) {
                        label = 1;
                    } else {
                        // x[1] is read only on this path.
                        if (x1 <= -149840.56) {
                            label = 1;
                        } else {
                            label = 0;
                        }
                    }
                }
            }
        }
        return label;
    }
}
