/*
 * Copies a 2D float array row by row into one flat array, sized as the row count times the first
 * row's length, so every row is expected to match that length.
 */
package app.ui;

public abstract class FloatArrayUtils {

    public static float[] flatten(float[][] array2D) {
        // 计算总长度
        int totalLength = array2D.length * array2D[0].length;

        // 创建一维数组
        float[] result = new float[totalLength];

        // 使用System.arraycopy复制数据
        int destPos = 0;
        for (float[] owWords : array2D) {
            System.arraycopy(owWords, 0, result, destPos, owWords.length);
            destPos += owWords.length;
        }

        return result;
    }
}
