/*
 * Summarises a weighted sample, a TreeMap from value to count, as its count, max, min, mean and
 * the requested quantiles. quantiles parses the comma-separated levels and uses the step method
 * when type is "exact" or "e" in any case, or the interpolating one otherwise. Each helper returns
 * the quantiles in request order, with the weighted mean in one extra last slot.
 */
package com.amap.location.gnss.algo.core;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class QuantileStats {
    /**
     * @return [样本数, 最大值, 最小值, 均值, 各分位数...]
     */
    public static List<Double> quantiles(TreeMap<Double, Long> sample, String qList, String type) {
        String[] qStrList = qList.split(",");
        Double[] qArr = new Double[qStrList.length];
        int i = 0;
        for (String qStr: qStrList) {
            qArr[i++] = Double.parseDouble(qStr);
        }
        boolean exact = (type != null) && (type.toLowerCase().equals("exact") || type.toLowerCase().equals("e"));
        // An empty map makes lastKey throw NoSuchElementException, so sample must hold at least
        // one value.
        Double sampleMax = sample.lastKey() * 1.0;
        Double sampleMin = sample.firstKey() * 1.0;
        Long sampleSize = 0L;
        for (Map.Entry<Double, Long> e: sample.entrySet()) {
            sampleSize += e.getValue();
        }
        Double[] results;
        if (exact) {
            results = weightedQuantiles(sample, qArr);
        } else {
            results = interpolatedQuantiles(sample, qArr);
        }
        Double mean = results[qStrList.length];
        List<Double> finalResult = new ArrayList<>();
        finalResult.add((double) sampleSize.longValue());
        finalResult.add(sampleMax);
        finalResult.add(sampleMin);
        finalResult.add(mean);
        for (int j = 0; j < qStrList.length; j++) {
            finalResult.add(results[j]);
        }
        return finalResult;
    }

    private static Double[] interpolatedQuantiles(TreeMap<Double, Long> sample, Double[] qs) {
        Double[] quantiles = new Double[qs.length + 1];
        for (int i = 0; i < qs.length; i++) {
            quantiles[i] = Double.NaN;
        }
        Long nq = 0L;
        Double m = 0D;
        for (Map.Entry<Double, Long> e: sample.entrySet()) {
            nq += e.getValue();
        }
        Double sp = sample.firstKey();
        double g = 0;
        int ptr = 0;
        for (Map.Entry<Double, Long> e: sample.entrySet()) {
            Double v = e.getKey();
            Long d = e.getValue();
            g += d;
            m += d * 1.0 / nq * v;
            // A level is reached once the running count g is at least q·nq + 0.5; e.g. {1:1, 2:1,
            // 3:2} with q 0.5 needs 2.5, first met at value 3 where g is 4.
            while ((ptr < qs.length) && ((g >= qs[ptr] * nq + 0.5))) {
                double bet = (g - 0.5 - qs[ptr] * nq);
                // sp starts at the first key, so a level reached at the first value takes that
                // value unchanged.
                if (v.equals(sp)) {
                    quantiles[ptr] = v;
                } else {
                    // bet is how far g has run past the target; with bet 1.5, d 2, v 3 and sp 2
                    // the result is 3 − 1 × 0.75 = 2.25.
                    quantiles[ptr] = v - (v - sp) * (bet / d);
                }
                ptr++;
            }
            sp = v;
        }
        // Levels never reached, such as ones above 1, take the largest value.
        while (ptr < qs.length) {
            quantiles[ptr++] = sample.lastKey() * 1.0;
        }
        quantiles[qs.length] = m;
        return quantiles;
    }


    private static Double[] weightedQuantiles(TreeMap<Double, Long> sample, Double[] qs) {
        Double[] quantiles = new Double[qs.length + 1];
        for (int i = 0; i < qs.length; i++) {
            quantiles[i] = Double.NaN;
        }
        int g = 0;
        int ptr = 0;
        Double m = 0D;
        Long nq = 0L;
        for (Map.Entry<Double, Long> e: sample.entrySet()) {
            nq += e.getValue();
        }
        for (Map.Entry<Double, Long> e: sample.entrySet()) {
            Double v = e.getKey();
            Long d = e.getValue();
            g += d;
            m += d * 1.0 / nq * v;
            // Takes the first value whose running count reaches q·nq, with no interpolation; in
            // the example above q 0.5 gives 2, and levels never reached stay NaN.
            while ((ptr < qs.length) && ((g >= qs[ptr] * nq))) {
                quantiles[ptr++] = v;
            }
        }
        quantiles[qs.length] = m;
        return quantiles;
    }
}
