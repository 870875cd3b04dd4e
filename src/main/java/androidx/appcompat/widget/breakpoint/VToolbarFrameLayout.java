/*
 * A FrameLayout that holds a grid rule through a GridDelegate and relays breakpoint changes to
 * listeners registered on it. Construction binds a default rule and registers this view as that
 * rule's breakpoint listener. After each layout, a task posted to the next animation frame asks
 * the delegate to filter breakpoints using the measured width and the root view's height. When the
 * rule reports a change, onBreakPointChange stores the latest GridOp and forwards it to each
 * non-null registered listener in list order, so listeners added later can get the stored value
 * straight away.
 */
package androidx.appcompat.widget.breakpoint;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.RestrictTo;

import app.collapsing.CollapsingConfig;
import app.grid.BreakPointListener;
import app.grid.GridOp;
import app.responsive.GridDelegate;
import app.responsive.ResponsiveState;
import app.responsive.ResponsiveView;
import grid.rule.GridRule;
import grid.rule.GridRuleContainerHost;

import com.torviria.core.utils.ListUtils;
import com.torviria.core.utils.ViewCompatUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.ColorUtils;
import com.torviria.core.utils.FeatureUtils;

import hover.breakpoint.BreakPointRegistry;

import java.util.ArrayList;
import java.util.List;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class VToolbarFrameLayout extends FrameLayout implements GridRuleContainerHost, BreakPointListener, BreakPointRegistry {
    private static final String TAG = "VToolbarFrameLayout";
    /**
     * Created during construction; the grid methods below return false or null, or do nothing,
     * while it is null.
     */
    private GridDelegate mVGridDelegate;
    /**
     * Listeners that onBreakPointChange forwards to; addBreakPointChangeListener rejects
     * duplicates, so each listener appears at most once.
     */
    private List<BreakPointListener> mBreakPointChangeListeners = new ArrayList<>();
    /**
     * The last GridOp received, null until the first breakpoint change, so an immediate refresh
     * before then hands listeners null.
     */
    private GridOp mCureGridOp;


    public VToolbarFrameLayout(Context context) {
        this(context, null);
    }

    public VToolbarFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VToolbarFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Each shorter constructor chains here, so the default rule is bound however the view is
     * created.
     */
    public VToolbarFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initGridRulDefalut(context, attrs, defStyleAttr);

    }


    /**
     * Binds a default rule with reference "none" and spacing 2, so a rule is always in place from
     * construction on.
     */
    private void initGridRulDefalut(Context context, AttributeSet attrs, int defStyleAttr){
        // The delegate must exist before initGridRule, which returns early while getGridContainer
        // is null.
        mVGridDelegate = new GridDelegate(this,true,context,attrs,defStyleAttr,0);
        GridRule.GridRuleBuilder  defGridRuleBuild = new GridRule.GridRuleBuilder().setReference("none").setSpacing(2);
        GridRule defGridRule = defGridRuleBuild.build();
        initGridRule(defGridRule);
    }

    public void gridAttrParse(AttributeSet attrs, int defStyleAttr,int defStyleRes){

    }

    private void filterBreakPoint_OnLayout(){
        postOnAnimation(new Runnable() {
            @Override
            public void run() {
                // Deferring to the next animation frame keeps the filtering out of the layout pass
                // itself; the width is this view's measured width, the height is the root view's,
                // and no configuration, state or tag is passed.
                int[] params = new int[]{getMeasuredWidth(), getRootView().getHeight()};
                filterBreakPoint(params,null,null,null);
            }
        });
    }

    private void filterBreakPoint_OnSizeChanged(){
    }




    @Override
    public ResponsiveView getGridContainer() {
        return  mVGridDelegate;
    }

    @Override
    public GridRule getGridRule() {
        if(getGridContainer() == null){
            return null;
        }
        return getGridContainer().getGridRule();
    }

    @Override
    public boolean filterBreakPoint(int type, Configuration configuration, ResponsiveState state, Object tag) {
        if(this.getGridContainer() == null) return false;
        return this.getGridContainer().filterBreakPoint(type, configuration,state,tag);
    }

    @Override
    public boolean filterBreakPoint(int[] params, Configuration configuration, ResponsiveState resultState, Object tag) {
        if(this.getGridContainer() == null) return false;
        return this.getGridContainer().filterBreakPoint(params, configuration,resultState,tag);
    }

    @Override
    public void initGridRule(GridRule gridRule) {
        if(this.getGridContainer() == null) return;
        // A null rule is replaced by a builder-default rule, so a rule is always bound.
        if(gridRule == null){
            gridRule = new GridRule.GridRuleBuilder().build();
        }
        this.bindGridRule(gridRule);

    }

    @Override
    public void bindGridRule(GridRule gridRule) {
        if(this.getGridContainer() == null || gridRule == null) return;
        // Registering this view before the delegate binds the rule lets the rule's breakpoint
        // changes reach onBreakPointChange.
        gridRule.addBreakPointListener(this.getBreakPointChangeListener());
        this.getGridContainer().bindGridRule(gridRule);
    }

    @Override
    public BreakPointListener getBreakPointChangeListener() {
        return this;
    }

    @Override
    public boolean addBreakPointChangeListener(Object listener,boolean isRefreshImmediately) {
        // Returns false for objects that are not BreakPointListener instances and for listeners
        // already present; otherwise it adds the listener and returns true.
        if(!(listener instanceof BreakPointListener)) return false;
        BreakPointListener breakPointListener = (BreakPointListener) listener;
        boolean isExist = ListUtils.contains(mBreakPointChangeListeners,breakPointListener);
        if(isExist){
            return  false;
        }
        mBreakPointChangeListeners.add(breakPointListener);
        if(isRefreshImmediately){
            // Replays the stored GridOp, which is null if no breakpoint change has happened yet.
            breakPointListener.onBreakPointChange(this.mCureGridOp);
        }
        return  true;

    }

    public boolean removeBreakPointChangeListener(Object listener) {
        if(!(listener instanceof BreakPointListener)) return false;
        BreakPointListener breakPointListener = (BreakPointListener) listener;
        // Returns whatever ListUtils.remove reports, so a non-listener object or an absent
        // listener gives false.
        return ListUtils.remove(this.mBreakPointChangeListeners,breakPointListener);
    }

    /**
     * Synchronized on this view; the size is re-read on each pass, and null entries are skipped.
     */
    private synchronized void callbackBreakPointChange(GridOp gridOp){
       for(int i = 0 ; i < ListUtils.size(this.mBreakPointChangeListeners); i ++){
           BreakPointListener breakPointListener = ListUtils.get(this.mBreakPointChangeListeners,i);
           if(breakPointListener != null){
               breakPointListener.onBreakPointChange(gridOp);
           }
       }
    }

    @Override
    public void onBreakPointChange(GridOp gridOp) {
        // Stored before logging and forwarding, because the debug log reads mCureGridOp and
        // listeners added during the callbacks should replay the new value.
        this.mCureGridOp = gridOp;
        // The debug log shows view size, window size and maximum window size in dp, plus the width
        // and height levels.
        if (CollapsingConfig.DEBUG_ENABLED) {
            int[] viewWHPx = ViewCompatUtils.getViewSize(this);
            StringBuffer sb = new StringBuffer();
            VLogUtils.debug(TAG,"onBreakPointChange: sb = " + sb
                            .append("viewWHhDP  = " +
                                    (ColorUtils.px2dp(getContext(),viewWHPx[0]) + "-" +
                                            ColorUtils.px2dp(getContext(),viewWHPx[1])  + ";"))
                            .append("windowWHDP  = " +
                                    (ColorUtils.px2dp(getContext(),mCureGridOp.getGridLayout().getWindowWidth()) + "-" +
                                            ColorUtils.px2dp(getContext(),mCureGridOp.getGridLayout().getWindowHeight())  + ";"))
                            .append("windowMaxWHDP  = " +
                                    (ColorUtils.px2dp(getContext(),mCureGridOp.getGridLayout().getMaxWindowWidth()) + "-" +
                                            ColorUtils.px2dp(getContext(),mCureGridOp.getGridLayout().getMaxWindowHeight())  + ";"))
                            .append("widthLevel  = " +  gridOp.getBreakPoint().getLevel() + ";")
                            .append("heightLevel  = " + gridOp.getBreakPoint().getHeightLevel() + ";")
                            .append("isFeatureOffice6_0  = " + FeatureUtils.isOffice6() + ";")
            );
        }
        callbackBreakPointChange(gridOp);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Called after super.onLayout so the posted task reads the measured width from this pass.
        filterBreakPoint_OnLayout();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        filterBreakPoint_OnSizeChanged();
    }
}
