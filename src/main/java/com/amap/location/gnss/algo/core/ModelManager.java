/*
 * Holds the active decision tree as process-wide static state. loadTree replaces it with arrays
 * supplied by the model loader, getModel falls back to a built-in tree when none has been loaded,
 * and predict runs features through whichever tree is current.
 */
package com.amap.location.gnss.algo.core;

import com.amap.location.support.log.ALLog;

public class ModelManager {
    /**
     * Set to "default" for the built-in tree, otherwise to the key passed to loadTree.
     */
    public static String modelName = "";
    public static DecisionTree model = null;
    /**
     * Largest value seen in any loaded indices array. It only grows across loads, and the built-in
     * tree does not update it.
     */
    public static int maxClassId = 0;

    /**
     * Returns 1 once the DecisionTree is built. Returns 0 if its constructor throws, and in that
     * case model and modelName keep their previous values.
     */
    public static int loadTree(String modelName, int[] leftChilds,
                               int[] rightChilds, double[] thresholds,
                               int[] indices, int[] classes) {
        int result = 0;
        try {
            model = new DecisionTree(leftChilds, rightChilds, thresholds, indices, classes);
            ModelManager.modelName = modelName;
            if (indices != null) {
                for (int i = 0; i < indices.length; i++) {
                    if (indices[i] > maxClassId) {
                        maxClassId = indices[i];
                    }
                }
            }
            result = 1;
        } catch (Exception ex) {
            ALLog.d(ex);
            result = 0;
        }
        return result;
    }

    public static DecisionTree getModel() {
        // The built-in tree is created only while nothing has been loaded; a later loadTree
        // replaces it.
        if (model == null) {
            // The five arrays are parallel, with 21 entries each, and position i describes node i.
            int[] left_childs_const = {1, 2, 3, -1, 5, -1,
                    -1, -1, 9, 10,
                    -1, 12, -1, -1, 15,
                    16, -1, -1, 19, -1, -1};
            int[] right_childs_const = {8, 7, 4, -1, 6,
                    -1, -1, -1, 14, 11,
                    -1, 13, -1, -1, 18,
                    17, -1, -1, 20, -1, -1};
            double[] thresholds_const = {49.255014419555664, 9.5,
                    19.73576831817627, -2.0, 22.13767147064209, -2.0,
                    -2.0, -2.0, 18.5, 3882.3555908203125, -2.0, 433681.859375, -2.0,
                    -2.0, 18766.16162109375, 108.20772552490234, -2.0, -2.0, -149840.5625,
                    -2.0, -2.0};
            int[] indices_const = {3, 0, 3, -2,
                    3, -2, -2, -2, 0, 3,
                    -2, 3, -2, -2, 3, 3,
                    -2, -2, 1, -2, -2};
            int[] classes_const = {0, 0, 0, 0,
                    1, 1, 0, 0, 0, 1,
                    1, 0, 0, 1, 0, 0,
                    0, 1, 0, 1, 0};
            model = new DecisionTree(left_childs_const, right_childs_const,
                    thresholds_const, indices_const, classes_const);
            modelName = "default";
        }

        return model;
    }

    /**
     * Goes through getModel, so predictions made before any load use the built-in tree.
     */
    public static int predict(double[] features) {
        return getModel().predict(features);
    }
}
