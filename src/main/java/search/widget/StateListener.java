package search.widget;

public interface StateListener {
    /**
     * Called with key 3 and a Boolean when clear button visibility changes.
     */
    void onStateChanged(int key, Object value); // key: 状态键, value: 状态值
}
