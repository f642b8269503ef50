/*
 * Dumps a Matrix to the debug log as three tab-separated rows between two marker lines.
 */
package per.wsj.commonlib.utils;

import android.graphics.Matrix;
import android.util.Log;

public class MatrixLogger {
    public static void printMatrix(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        Log.d("ZoomImageView", "++++++++++++++++++++++");
        for (int i = 0; i < 3; i++) {
            // getValues fills the array row by row, so row i starts at index i times three.
            int offset = i * 3;
            Log.d("ZoomImageView", values[offset] + "\t"
                    + values[offset + 1] + "\t"
                    + values[offset + 2]);
        }
        Log.d("ZoomImageView", "----------------------");
    }
}
