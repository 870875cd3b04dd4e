package progress;

/**
 * 进度监听器。
 */
public interface ProgressListener {

    /**
     * 更新进度。
     *
     * @param fraction 进度
     */
    void setFraction(float fraction);

    /**
     * 更新级别。
     *
     * @param level 级别
     */
    void setLevel(int level);
}
