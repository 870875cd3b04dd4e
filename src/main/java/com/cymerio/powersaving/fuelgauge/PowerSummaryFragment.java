/*
 * Base screen for the ranked power-usage list, with chart totals and a used-time line.
 * onCreateView inflates the list, then through TipsServerConfig.execute runs the setupRecycler,
 * loadData and initData hooks. Subclasses hand in new rows with updateData, which stores them in
 * items, pushes them to the presenter and sums the totals on a background executor before calling
 * updateChart on the UI thread. A tap opens PowerAppActivity through openDetail, and startLoadTask
 * feeds the used-time text through showUsedTime.
 */
package com.cymerio.powersaving.fuelgauge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.res2.LayoutIds;
import app.res2.ResourceIds;
import app.res2.ViewIds;

import battery.stats.BatteryStatsTask;

import com.cymerio.powersaving.PowerSavingApplication;
import com.cymerio.powersaving.fulscroll.BatteryRecycleView;
import com.cymerio.powersaving.utils.CommonUtils;
import com.cymerio.powersaving.utils.PowerSavingLog;
import com.cymerio.powersaving.utils.ResultCallback;
import com.vivo.springkit.nestedScroll.nestedrefresh.NestedScrollRefreshLoadMoreLayout;

import refresh.RefreshCallback;

import app.list.ListAdapter2;

import app.powersaving.report.StatisticsReporter;

import power.stats.TaskExecutor;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import tips.TipsServerConfig;

public abstract class PowerSummaryFragment extends PowerBaseFragment
        implements View.OnClickListener, RefreshCallback {

    protected Context context;
    protected BatteryRecycleView recyclerView;
    protected PowerRankAdapter presenter;
    protected ListAdapter2 adapter;//显示的item类型、对应的holder
    /**
     * Passed as the type to setItems by updateData; setItems does not read it.
     */
    protected int pageIndex = -1;

    protected String title;

    protected LinearLayout contentLayout;
    /**
     * Last rows given to updateData; onResume pushes them back to the presenter.
     */
    protected final ArrayList items = new ArrayList();//数据
    private Resources resources;
    protected TextView usedText;

    /**
     * Set when a row is opened, to block repeat taps; cleared only in onResume.
     */
    private boolean clicking = false;
    protected final ChartSizeWatcher summaryHelper = new ChartSizeWatcher();

    /**
     * When true, click positions are shifted down by one to skip a header row.
     */
    private boolean loading = false;

    /**
     * Makes the footer-reached event report only once per fragment instance.
     */
    protected boolean reachedFooter = false;//滚动到底部了

    protected boolean animated = true;

    private BatteryStatsTask task = null;
    /**
     * 数据加载回调，修改已用时间
     */
    private final ResultCallback usageCallback = new ResultCallback<Long>() {
        @Override
        public void callback(Long time) {
            showUsedTime(time, false);
        }
    };

    /**
     * item click
     */
    protected final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView parent, View view, int position, long id) {
            // Ignores taps while a detail page is opening.
            if (!clicking) {
                try {
                    //将header的位置调整为从零开始
                    if (loading) {
                        position--;
                    }
                    if (position >= 0) {
                        BatterySipperItem item = (BatterySipperItem) presenter.getItem(position);
                        if (item != null) {
                            PowerSavingLog.debug("PowerBaseSummaryLog", "name=" + item.title + "; default icon:" + item.icon + ",pkgName=" + item.packageName + "; icon id:" + item.iconId);

                            clicking = true;
                            Context context = PowerSummaryFragment.this.context;

                            // The row counts as multi-app when its title matches the multi-app
                            // title string or its uid is -4098; otherwise it does only if it
                            // carries extra packages. This decides whether openDetail sends a
                            // package list or a single package.
                            boolean multiPackage = true;
                            if (!PowerSummaryFragment.this.getCachedResources().getString(ResourceIds.multi_app_title).equals(item.title) && item.uid != -4098) {
                                if (item.iconPackages == null || item.iconPackages.size() <= 0) {
                                    multiPackage = false;
                                }
                            }

                            openDetail(item, context, multiPackage);
                            onPackageSelected(item.packageName);
                        }
                    }
                } catch (Exception e) {
                    PowerSavingLog.error("PowerBaseSummaryLog", "onItemClick,failed " + e.getMessage());
                }
            }
        }

    };
    private boolean resumed = false;
    /**
     * Incremented by each updateData call so chart totals from an older call can be recognised and
     * dropped.
     */
    private int refreshCount = 0;


    public abstract void setUsedText(CharSequence text);

    /**
     * Runs off the UI thread and holds the fragment only weakly, so a destroyed fragment is
     * skipped. If updateData runs twice, giving counts 1 and 2, the first result sees refreshCount
     * 2 and is not drawn.
     */
    private static void computeTotals(ArrayList data, final int refreshCount,
                                      WeakReference<PowerSummaryFragment> f) {
        int fgTime = 0;
        int cpuTime = 0;
        double power = 0;
        if (data != null && !data.isEmpty()) {
            for (Object o : data) {
                BatterySipperItem sipper = (BatterySipperItem) o;
                fgTime += sipper.foregroundTime;
                cpuTime += sipper.cpuTime;
                power += sipper.mainPower;
            }
        }
        final double foregroundTime = fgTime;
        final double cpu = cpuTime;
        final double totalPower = power;
        final PowerSummaryFragment finalP = f.get();
        if (finalP == null) {
            return;
        }
        Activity activity = finalP.getActivity();
        if (activity != null) {
            activity.runOnUiThread(() -> {
                if (finalP.refreshCount == refreshCount) {
                    finalP.updateChart(foregroundTime, cpu, totalPower);
                }
            });
        }
    }

    /**
     * 打开详情页
     *
     * @param sipper      item
     * @param context     context
     * @param multiApp    是否为多应用
     */
    public static void openDetail(BatterySipperItem sipper, Context context, boolean multiApp) {
        Intent intent;
        Bundle b = new Bundle();
        b.putString("title", sipper.title);
        b.putDouble("percent", sipper.percent);
        if (multiApp) {
            b.putStringArrayList("iconPackages", sipper.getPackages());
        } else {
            b.putString("iconPackage", sipper.packageName);
        }
        b.putInt("iconId", sipper.iconId);
        if (sipper.uid != 0) {
            b.putInt("uid", sipper.uid);
        }
        b.putSerializable("drainType", sipper.drainType);
        intent = new Intent(context, PowerAppActivity.class);
        intent.setAction("android.intent.action.MAIN");
        intent.putExtra("bundleArgs", b);
        context.startActivity(intent);
    }

    /**
     * 滑动底部监听
     */
    private void addScrollListener() {
        // At scroll idle, with at least 3 items and the footer not yet reached, it checks the view
        // type of the first fully visible item. View type 1 marks the footer and sends the
        // statistics event. Any exception, for example when no item is fully visible, is logged.
        recyclerView.addOnScrollListener(
                new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int state) {
                        try {
                            if (state == RecyclerView.SCROLL_STATE_IDLE) {
                                if (adapter.getItemCount() >= 3 && !reachedFooter) {
                                    RecyclerView.LayoutManager temp = PowerSummaryFragment.this.recyclerView.getLayoutManager();
                                    if (temp instanceof LinearLayoutManager) {
                                        LinearLayoutManager linear = (LinearLayoutManager) temp;
                                        int first = linear.findFirstCompletelyVisibleItemPosition();
                                        int itemViewType = adapter.getItemViewType(first);
                                        PowerSavingLog.debug("PowerBaseSummaryLog", "itemViewType:" + itemViewType);
                                        if (itemViewType == 1) {
                                            reachedFooter = true;
                                            StatisticsReporter.reportEventOnly("1");
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            PowerSavingLog.error("PowerBaseSummaryLog", "onScrollStateChanged failed" + e.getMessage());
                        }
                    }
                });
    }

    /**
     * Cached on first call; before onCreate sets context it uses the application context.
     */
    public Resources getCachedResources() {
        if (resources == null) {
            Context ctx = context;
            if (ctx == null) {
                ctx = PowerSavingApplication.appContext;
            }
            resources = ctx.getResources();
        }
        return resources;
    }

    @Override
    public void onCreate(final Bundle icicle) {
        super.onCreate(icicle);
        // May be null when the fragment is not attached, which getCachedResources handles.
        context = getActivity();
        resources = getCachedResources();
    }

    @Override
    public void onRefresh() {
        if (recyclerView != null) {
            recyclerView.refreshLayout();
        }
    }

    @Override
    public void onLoadMore() {
        if (recyclerView != null) {
            recyclerView.setIsSpringEffect(true);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragment_power_summary, container, false);
        ((NestedScrollRefreshLoadMoreLayout) view.findViewById(ViewIds.nested_refresh_layout)).L(false);
        animated = true;
        BatteryRecycleView recyclerView = view.findViewById(ViewIds.recycler_view);
        this.recyclerView = recyclerView;
        recyclerView.setGridIndent(true);
        recyclerView.setFullColumn(true);
        recyclerView.setClipToPadding(false);
        title = getResources().getString(ResourceIds.summary_title);
        // Setup and the data hooks run inside this callback, so presenter and adapter may not
        // exist yet when onCreateView returns.
        TipsServerConfig.execute(() -> {
            setupRecycler(PowerSummaryFragment.this.recyclerView);
            FragmentActivity activity = getActivity();
            if (activity instanceof TipsServerConfig.PreloadListener) {
                ((TipsServerConfig.PreloadListener) activity).hidePreloadFrame();
            }
            PowerSummaryFragment.this.loadData();
            initData();
        });
        addScrollListener();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Cancels the running load with interruption, so its callback does not update a
            // destroyed screen.
            if (task != null) {
                task.cancel(true);
                task = null;
            }
        } catch (Exception e) {
            PowerSavingLog.error("PowerBaseSummaryLog", "exception " + e);
        }
        if (presenter != null) {
            presenter.releaseViews();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        // Re-pushes the stored rows and re-enables taps after returning from a detail page.
        setItems(-1, items);
        clicking = false;
    }

    /**
     * 初始化data
     */
    public abstract void initData();

    protected void loadData() {
    }

    /**
     * 异步数据加载，定义在{@link BatteryStatsTask}中
     */
    protected void startLoadTask() {
        // Only the latest task is kept; an earlier one is cancelled before the new one starts.
        if (task != null) {
            task.cancel(true);
        }
        task = new BatteryStatsTask(usageCallback);
        task.execute(new Void[0]);
    }

    /**
     * A null list is shown as empty. Nothing happens until presenter is set; the type argument is
     * not used here.
     */
    public void setItems(int type, ArrayList listData) {
        if (listData == null) {
            listData = new ArrayList(0);
        }
        if (presenter == null) {
            return;
        }
        presenter.setItems(listData);
        adapter.notifyDataSetChanged();
    }

    /**
     * @param name package name of the selected item
     */
    public void onPackageSelected(String name) {
    }

    /**
     * @param time  used time in minutes
     * @param fromBatteryTask whether the text is shown as is
     */
    protected void showUsedTime(final long time, boolean fromBatteryTask) {
        // Splits minutes into days, hours and minutes: 1570 gives 1 day, 130 minutes left, so 2
        // hours and 10 minutes. More than 99 days uses a fixed text.
        int daytime = (int) (time / 1440);
        int hourtime = (int) ((time % 1440) / 60);
        int minuteTime = (int) ((time % 1440) % 60);
        CharSequence usedTime;
        if (daytime != 0) {
            if (daytime > 99) {
                usedTime = getString(ResourceIds.used_time_max_days);
            } else {
                usedTime = String.format(getString(ResourceIds.used_time_days), daytime, hourtime, minuteTime);
            }
        } else if (hourtime != 0) {
            usedTime = String.format(getString(ResourceIds.used_time_hours), hourtime, minuteTime);
        } else {
            usedTime = String.format(getString(ResourceIds.used_time_minutes), minuteTime);
        }
        // When false, the text goes through getBatteryTimeText, which needs context to be an
        // Activity; when true, it is shown as is.
        if (!fromBatteryTask) {
            usedTime = CommonUtils.getBatteryTimeText((Activity) context, usedTime);
        }
        PowerSavingLog.debug("PowerBaseSummaryLog", "mUsedText : " + usedTime + " pieData is " + fromBatteryTask);
        setUsedText(usedTime);
    }

    protected void setupRecycler(BatteryRecycleView recyclerView) {

    }

    /**
     * @param summaryData app usage data
     * @param usedTime
     */
    public void updateData(ArrayList summaryData, long usedTime) {
        // A null list clears the rows rather than keeping the old ones.
        if (summaryData == null) {
            summaryData = new ArrayList();
        }
        items.clear();
        items.addAll(summaryData);
        PowerSavingLog.info("PowerBaseSummaryLog", "get list size:" + summaryData.size());
        // The count is bumped before the snapshot so that this call's background totals match the
        // current count.
        refreshCount++;
        setItems(pageIndex, summaryData);
        // The background sum works on a copy, so later changes to items cannot affect it.
        ArrayList itemList = new ArrayList(items);
        TaskExecutor.getInstance().execute(() -> computeTotals(itemList, refreshCount, new WeakReference<>(PowerSummaryFragment.this)));
        adapter.notifyDataChanged();
    }

    /**
     * 显示chart view
     */
    public void updateChart(double foregroundTime, double cpuTime, double totalPower) {
    }
}
