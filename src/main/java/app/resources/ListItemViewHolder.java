/*
 * Holds the views of one list row plus its position, with no logic beyond getters and setters;
 * nothing passed in is checked. Fields start as null, and position as 0, until set. Only the icon,
 * title, divider and position have setters here, while the container, arrow, subtitle and summary
 * are exposed through getters only.
 */
package app.resources;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ListItemView的容器
 *
 */
public class ListItemViewHolder {
    // 容器布局
    private LinearLayout container;
    // 前置图标
    private ImageView iconView;
    // 后置箭头
    private ImageView arrowView;
    // 标题
    private TextView titleView;
    // 副标题
    private TextView subtitleView;
    // 分隔线
    private View dividerView;
    // 摘要
    private TextView summaryView;
    // 当前位置
    private int position;

    // 获取容器布局
    public LinearLayout getContainer() {
        return container;
    }
    // 获取前置图标
    public ImageView getIconView() {
        return iconView;
    }
    // 获取后置箭头
    public ImageView getArrowView() {
        return arrowView;
    }
    // 获取摘要TextView
    public TextView getSummaryView() {
        return summaryView;
    }
    // 获取分隔线
    public View getDividerView() {
        return dividerView;
    }
    // 副标题TextView
    public TextView getSubtitleView() {
        return subtitleView;
    }
    // 标题TextView
    public TextView getTitleView() {
        return titleView;
    }
    // 获取位置
    public int getPosition() {
        return position;
    }

    public void setIconView(ImageView iconView) {
        this.iconView = iconView;
    }

    public void setDividerView(View dividerView) {
        this.dividerView = dividerView;
    }

    public void setTitleView(TextView titleView) {
        this.titleView = titleView;
    }

    /**
     * Any int is stored as given, including negative values.
     */
    public void setPosition(int position) {
        this.position = position;
    }
}
