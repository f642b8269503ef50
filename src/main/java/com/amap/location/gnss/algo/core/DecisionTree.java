/*
 * Evaluates a binary decision tree stored as parallel arrays indexed by node: predict starts at
 * node 0 and traverse recurses, comparing the chosen feature of x with the node's threshold, until
 * a node with threshold -2 returns its leaf value.
 */
package com.amap.location.gnss.algo.core;

class DecisionTree {
    private int[] leftChild;
    private int[] rightChild;
    private double[] thresholds;
    private int[] featureIndex;
    private int[] leafValues;

    public DecisionTree(int[] leftChild, int[] rightChild, double[] thresholds, int[] featureIndex,
                        int[] leafValues) {
        this.leftChild = leftChild;
        this.rightChild = rightChild;
        this.thresholds = thresholds;
        this.featureIndex = featureIndex;
        this.leafValues = leafValues;
    }

    public int predict(double[] x) {
        return traverse(x, 0);
    }

    // 阈值为-2表示叶子节点
    public int traverse(double[] x, int node) {
        if (thresholds[node] != -2) {
            // A feature exactly equal to the threshold goes left.
            if (x[featureIndex[node]] <= thresholds[node]) {
                return traverse(x, leftChild[node]);
            } else {
                return traverse(x, rightChild[node]);
            }
        } else {
            return leafValues[node];
        }
    }
}
