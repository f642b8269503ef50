/*
 * Tracks successive RTK solutions and checks each heading change against the turn seen in
 * orientation quaternion samples. update keeps the last solution, time, horizontal speed and
 * heading in public fields. From the second call on, it estimates a turn rate from the first and
 * last samples and scores the heading change as a residual over speed-based sigmas. It also turns
 * the receiver clock change into a distance.
 */
package com.amap.location.gnss.algo.core;

import com.amap.location.support.security.gnssrtk.RtkSolM;

import java.util.List;

public class MotionTracker {
    /**
     * These hold the horizontal speed and heading (radians) of the last solution, which the next
     * update reads as the previous values.
     */
    public double speed;
    public double heading;
    public long lastTime = 0;
    public RtkSolM lastSolution = null;

    /**
     * 两个四元数相乘
     * @param a 四元数，xyzw
     * @param b 四元数，xyzw
     * @param out 相乘结果
     */
    public static void multiplyQuaternions(float[] a, float[] b, float[] out) {
        out[0] = a[3] * b[0] + a[0] * b[3] + a[1] * b[2] - a[2] * b[1];
        out[1] = a[3] * b[1] - a[0] * b[2] + a[1] * b[3] + a[2] * b[0];
        out[2] = a[3] * b[2] + a[0] * b[1] - a[1] * b[0] + a[2] * b[3];
        out[3] = a[3] * b[3] - a[0] * b[0] - a[1] * b[1] - a[2] * b[2];
    }

    /**
     * 四元数取共轭并归一化
     * @param src 四元数，xyzw
     * @param out 结果
     */
    public static void conjugateNormalized(float[] src, float[] out) {
        double sumSquares = 0;
        for (int i = 0; i < 3; i++) {
            out[i] = -src[i];
            sumSquares += Math.pow(src[i], 2);
        }
        out[3] = src[3];
        sumSquares += Math.pow(src[3], 2);
        // Dividing by the norm turns the conjugate into the inverse rotation, so src need not be
        // unit length.
        double normalize = Math.pow(sumSquares, 0.5);
        for (int i = 0; i < 4; i++) {
            out[i] = (float) (out[i] / normalize);
        }
    }

    /**
     * 两个四元数之间的差值
     * @param q0 四元数，xyzw
     * @param q1 四元数，xyzw
     * @return 差值
     */
    public static double quaternionAngle(float[] q0, float[] q1) {
        float[] result = new float[4];
        float[] conjugate = new float[4];
        conjugateNormalized(q0, conjugate);
        multiplyQuaternions(q1, conjugate, result);
        double denominator = result[3];
        double dotProduct = vectorNorm(result, 3);
        double angle = Math.acos(denominator);
        // The product q1 times the inverse of q0 is the rotation from q0 to q1. Its w is the
        // cosine of half the angle, so acos is doubled, then scaled by the z share of the unit
        // axis, which keeps the turn about z with the sign of z.
        return (dotProduct < 0 ? angle * -1.0 : angle) * 2.0 * (result[2] / dotProduct);
    }

    /**
     * 默认方向角标准差（2度）
     * @return 方向角标准差
     */
    public static double defaultHeadingSigma() {
        return 0.03490658503988659;
    }

    /**
     * 根据速度计算方向角标准差，结果不小于0
     * @param eph 速度
     * @return 对应的方向角标准差
     */
    public static double elevationWeight(double eph) {
        double std;
        if (eph < 8) {
            // Below 8 the sigma falls linearly from 100 degrees at 0 to 2.5 degrees at 8; e.g. 4
            // gives 51.25 degrees, about 0.894 rad.
            std = (100 - eph / 8 * 97.5) / 180 * Math.PI;
        } else {
            // From 8 on it drops 0.1 degree per unit and reaches 0 at 33; e.g. 18 gives 1.5
            // degrees.
            std = (2.5 - (eph - 8) * 0.1) / 180 * Math.PI;
            // Written as !(std >= 0) so a NaN input, which skips the first branch, also ends as 0.
            if (!(std >= 0)) {
                std = 0;
            }
        }
        return std;
    }

    /**
     * 计算向量模长
     * @param vec 向量
     * @param vecSize 向量维度
     * @return 模长
     */
    public static double vectorNorm(float[] vec, int vecSize) {
        float norm = 0;
        for (int i = 0;i < vecSize;i++) {
            norm += vec[i] * vec[i];
        }
        return Math.sqrt(norm);
    }

    /**
     * 计算方向角残差：方向角变化量减去由传感器角速度推算的变化量，再除以合成标准差，结果不小于0
     * @param curDr 当前方向角
     * @param prevDr 上一个方向角
     * @param speedFromDr 传感器估计的角速度
     * @param dt 时间差(s)
     * @return 残差
     */
    public static double computeHeadingResidual(double curDr, double elevation, double prevDr, double prevElevation, double speedFromDr, double dt) {
        double shortestPath = curDr - prevDr;
        // 将角度差归一化到[-π, π]
        shortestPath -= Math.round(shortestPath / 2.0 / Math.PI) * 2L * Math.PI;
        // update passes the current and previous horizontal speeds here, so slow motion widens
        // sigma.
        double w1 = elevationWeight(elevation);
        double w2 = elevationWeight(prevElevation);
        double defaultSigma = defaultHeadingSigma();
        double sigma = Math.sqrt(Math.pow(w1, 2) + Math.pow(w2, 2) + Math.pow(defaultSigma, 2));
        double distFromDr = speedFromDr * dt;
        // Only the sizes of the two turns are compared, not their directions, and a heading change
        // smaller than the sensor turn gives 0.
        double deltaDist  = (Math.abs(shortestPath) - Math.abs(distFromDr)) / sigma;
        return deltaDist > 0 ? deltaDist : 0;
    }

    /**
     * 根据首末传感器采样点的四元数估计角速度
     * @param samples 传感器采样点
     * @param t_lastDr 上一个dr点测量时间(ms)
     * @param t 这一个dr点测量时间(ms)
     * @return 角速度（每秒）
     */
    private static double estimateSpeed(List<TimedSample> samples, long t_lastDr, long t) {
        double speedEst = 0;
        if (samples.size() > 0) {
            float[] qLast = samples.get(0).values;
            float[] qCur = samples.get(samples.size() - 1).values;
            double duration = samples.get(samples.size() - 1).timestamp - samples.get(0).timestamp;
            double headingDiff = quaternionAngle(qLast, qCur);
            // Timestamps are in milliseconds, so the angle per ms is multiplied by 1000 to give a
            // rate per second. One sample or equal timestamps make the duration 0 and the rate 0.
            speedEst = (duration == 0 ? 0 : (headingDiff / duration * 1000));
        }
        return speedEst;
    }

    /**
     * 更新RTK解
     * @return [方向角残差, 两次解之间接收机钟差变化对应的距离]；首次调用或时间差不小于4s时为0
     */
    public double[] update(RtkSolM sol, long t, List<TimedSample> samples) {
        double[] result = new double[2];
        // The first call only seeds the state and returns {0, 0}.
        if (lastSolution == null) {
            this.heading = Math.atan2(sol.speed[3], sol.speed[4]);
            lastTime = t;
            lastSolution = sol;
            this.speed = Math.sqrt(Math.pow(sol.speed[3], 2) +  Math.pow(sol.speed[4], 2));
            return result;
        }
        double speedEst = estimateSpeed(samples, lastTime, t);
        double dt = (t - lastTime) * 1.0e-3;
        double speedRtk = Math.sqrt(Math.pow(sol.speed[3], 2) +  Math.pow(sol.speed[4], 2));
        double heading = Math.atan2(sol.speed[3], sol.speed[4]);
        if (heading < 0) {
            heading += 2 * Math.PI;
        }
        // Gaps of 4 s or more leave both outputs at 0, but the state below is still replaced.
        if (dt < 4.0) {
            result[0] = computeHeadingResidual(heading, speedRtk, this.heading, this.speed, speedEst, dt);
            if (this.lastSolution != null) {
                // The change in the first clock term is multiplied by the speed of light in m/s,
                // so a term in seconds becomes metres.
                result[1] = Math.abs(sol.dtr[0] - this.lastSolution.dtr[0]) * 2.99792458e8;
            } else {
                result[1] = 0.0;
            }
        }
        this.lastSolution = sol;
        this.lastTime = t;
        this.speed = speedRtk;
        this.heading = heading;
        return result;
    }
}
