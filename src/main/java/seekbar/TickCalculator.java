package seekbar;

import android.content.Context;
import android.graphics.Rect;

import com.torviria.widget.vgearseekbar.ProgressModel;

/**
 * seekbar 刻度相关的计算
 */
public interface TickCalculator {
    /**
     * 根据坐标位置，判断tick index
     */
    int tickFromPosition(float x);

    String[] tickLabels(Context context);
    /**
     * 指定刻度 index 是否是特定值
     */
    boolean isValueAtTick(int tickIndex, int value);
    /**
     * 获取seekbar 当前刻度对应的值
     */
    int getValueFromSeekBar(ProgressModel progressModel);

    /**
     * 指定刻度值
     */
    int getValueForTick(int index);

    /**
     * 获取已保存上限值对应的刻度 index
     */
    int getMaxTickIndex(Context context);

    /**
     * 每个tick位置对应的内容矩形
     * @return 列表 tick 0-max tick 每个id 从左到右递增
     */
    Rect[] getTickRects(int width, int height);
    /**
     * Tick indices used by the other methods run from 0 up to this count minus one. getTickRects
     * returns one rect per index.
     */
    int getTickCount();
}
