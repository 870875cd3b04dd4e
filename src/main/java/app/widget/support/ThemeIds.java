/*
 * Holds a single static int theme id that is not final.
 */
package app.widget.support;

/**
 * 资源文件
 */
public abstract class ThemeIds {

    public static int themeIdA = 2131886098;
}
