/*
 * Supplies the filter menu library with one tab per entry of titles. Tab 0 gets a two-pane region
 * view and every other tab the hospital-level list. In the region view both panes share the towns
 * list: a left click refills it in place and notifies the right adapter, and a right click reports
 * through the listener. The public leftAdapter is rebuilt each time the region view is created and
 * exposes the checked region position to callers.
 */
package com.evlanex.njhealthy.mvp.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.baiiu.filter.adapter.SimpleTextAdapter;
import com.baiiu.filter.interfaces.OnFilterDoneListener;
import com.baiiu.filter.typeview.SingleListView;
import com.baiiu.filter.util.UIUtil;
import com.baiiu.filter.view.FilterCheckedTextView;
import com.evlanex.njhealthy.http.response.RegionBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Drop-down menu of the hospital chooser. Tab 0 lists regions on the left and the checked region's
 * towns on the right; a town pick reports (town index, "region", town name). Tab 1 lists hospital
 * levels; a pick reports (index, "grade", "level-grade"), e.g. "三级甲等" gives "三级-甲等".
 */
public class ChooseHospitalMenuAdapter implements com.baiiu.filter.adapter.MenuAdapter {

    private final Context mContext;
    private final String[] titles;
    private final List<RegionBean> regionBeanList;
    private final OnFilterDoneListener onFilterDoneListener;
    /**
     * The reported index is the position in this fixed list. replaceFirst inserts a hyphen after
     * the first "级" only, so "三级" gives "三级-" and "一级" gives "一级-".
     */
    private final List<String> levels = Arrays.asList("三级甲等", "三级乙等", "三级", "二级甲等", "二级乙等", "二级", "一级");
    /** Regions on the left; checkPosition is the region whose towns are on the right. */
    public RegionAdapter leftAdapter;

    public ChooseHospitalMenuAdapter(Context context, String[] titles, List<RegionBean> regionBeanList, OnFilterDoneListener onFilterDoneListener) {
        this.mContext = context;
        this.titles = titles;
        this.regionBeanList = regionBeanList;
        this.onFilterDoneListener = onFilterDoneListener;
    }

    @Override
    public int getMenuCount() {
        return titles.length;
    }

    @Override
    public String getMenuTitle(int position) {
        return titles[position];
    }

    @Override
    public int getBottomMargin(int position) {
        // Every tab gets the same 140dp bottom margin.
        return UIUtil.dp(mContext, 140);
    }

    @Override
    public View getView(int position, FrameLayout parentContainer) {
        // Any position other than 0 yields the level list, so a titles array longer than two
        // repeats it.
        return position == 0 ? createRegionView() : createLevelView();
    }

    private View createRegionView() {
        // The first region starts checked, with its towns on the right.
        List<RegionBean.TownListBean> towns = new ArrayList<>();
        // With no regions, both panes start empty instead of failing on get(0).
        if (!regionBeanList.isEmpty()) {
            towns.addAll(regionBeanList.get(0).getTownList());
        }
        TextAdapter<RegionBean.TownListBean> rightAdapter = new TextAdapter<RegionBean.TownListBean>(towns) {
            @Override
            public String provideText(RegionBean.TownListBean town) {
                return town.getTownName();
            }
        };
        leftAdapter = new RegionAdapter(regionBeanList);
        SingleListView<RegionBean> left = new SingleListView<RegionBean>(mContext).adapter(leftAdapter)
                .onItemClick(region -> {
                    // indexOf returns the first equal region; checkPosition is updated for code
                    // that reads leftAdapter.
                    leftAdapter.checkPosition = regionBeanList.indexOf(region);
                    towns.clear();
                    towns.addAll(region.getTownList());
                    rightAdapter.notifyDataSetChanged();
                });
        // Checks the first row to match the towns loaded above; checkPosition starts at 0 for the
        // same reason.
        left.setItemChecked(0, true);
        left.setBackgroundColor(Color.parseColor("#F5F5F5"));
        // The reported index is looked up in towns at click time, so it is the town's position
        // within the region currently chosen.
        SingleListView<RegionBean.TownListBean> right = new SingleListView<RegionBean.TownListBean>(mContext).adapter(rightAdapter)
                .onItemClick(town -> onFilterDoneListener.onFilterDone(towns.indexOf(town), "region", town.getTownName()));

        LinearLayout layout = new LinearLayout(mContext);
        // Weights 1 and 2 with zero widths give the region pane one third of the width and the
        // town pane two thirds.
        layout.addView(left, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        layout.addView(right, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 2));
        return layout;
    }

    private View createLevelView() {
        return new SingleListView<String>(mContext)
                .adapter(new TextAdapter<String>(levels) {
                    @Override
                    public String provideText(String level) {
                        return level;
                    }
                })
                .onItemClick(level -> onFilterDoneListener.onFilterDone(levels.indexOf(level), "grade", level.replaceFirst("级", "级-")));
    }

    /** Text rows padded like the other drop-down lists. */
    private abstract class TextAdapter<T> extends SimpleTextAdapter<T> {
        TextAdapter(List<T> list) {
            super(list, mContext);
        }

        @Override
        protected void initCheckedTextView(FilterCheckedTextView checkedTextView) {
            // 15dp of padding on the left, top and bottom, none on the right.
            int dp = UIUtil.dp(mContext, 15);
            checkedTextView.setPadding(dp, dp, 0, dp);
        }
    }

    public class RegionAdapter extends TextAdapter<RegionBean> {
        /**
         * Starts at 0 to match the first region, which is checked when the view is built; only
         * left-pane clicks change it.
         */
        public int checkPosition = 0;

        RegionAdapter(List<RegionBean> list) {
            super(list);
        }

        @Override
        public String provideText(RegionBean region) {
            return region.getRegionName();
        }
    }
}
