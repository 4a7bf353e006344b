/*
 * Supplies the tabs of a drop-down filter menu, one per title: tab 0 lists sort orders, tab 1 the
 * area names passed in, tab 2 hospital grades. Each tab is a SingleListView showing the strings as
 * they are, and a tap looks up the tapped text's index in the list that matches the tab's flag and
 * passes index, flag and text to the OnFilterDoneListener given at construction. getView builds a
 * new list view on every call for tabs 0 to 2.
 */
package com.evlanex.njhealthy.mvp.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.baiiu.filter.adapter.SimpleTextAdapter;
import com.baiiu.filter.interfaces.OnFilterDoneListener;
import com.baiiu.filter.interfaces.OnFilterItemClickListener;
import com.baiiu.filter.typeview.SingleListView;
import com.baiiu.filter.util.UIUtil;
import com.baiiu.filter.view.FilterCheckedTextView;
import com.evlanex.njhealthy.mvp.view.widget.dropdownmenuitemview.ScreenView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DropMenuAdapter implements com.baiiu.filter.adapter.MenuAdapter {
    private final Context mContext;
    private String[] titles;
    /**
     * Grade choices; the index reported for a tap is the position here, so 0 means all grades.
     */
    String[] mVals = new String[]{"全部等级","三级", "二级", "一级", "其他"};
    private List<String> syntheticalList; // 综合排序
    private List<String> distanceList; // 距离排序
    private List<String> areaNameList; // 地区列表
    private OnFilterDoneListener onFilterDoneListener;


    /**
     * The titles set the tab count; the area list is stored as given, not copied here, and the
     * three sort entries are fixed.
     */
    public DropMenuAdapter(Context context, String[] titles, List<String> areaNameList, OnFilterDoneListener onFilterDoneListener) {
        this.mContext = context;
        this.titles = titles;
        this.areaNameList = areaNameList;
        this.onFilterDoneListener = onFilterDoneListener;
        syntheticalList = new ArrayList<>();
        syntheticalList.add("综合排序");
        syntheticalList.add("距离最近");
        syntheticalList.add("挂号量最多");

    }

    @Override
    public int getMenuCount() {
        // Tab count follows titles, but getView fills only positions 0 to 2.
        return titles.length;
    }

    @Override
    public String getMenuTitle(int position) {
        return titles[position];
    }

    @Override
    public int getBottomMargin(int position) {
        // Every tab leaves the same 140 dp bottom margin, converted to pixels for this context.
        return UIUtil.dp(mContext, 140);
    }

    @Override
    public View getView(int position, FrameLayout parentContainer) {
        // Starts as the container's existing child at that position, or null if none; it survives
        // only for positions outside 0 to 2.
        View view = parentContainer.getChildAt(position);

        switch (position) {
            case 0:
                view = createSingleListView("synthetical", syntheticalList);
                break;
            case 1:
                view = createSingleListView("region", areaNameList);
                break;
            case 2:
                view = createSingleListView("grade", Arrays.asList(mVals));
                break;

        }

        return view;
    }

    /**
     * The flag tells the click handler which list to search for the tapped text.
     */
    private View createSingleListView(final String flag, final List<String> list) {
        SingleListView<String> singleListView = new SingleListView<String>(mContext)
                .adapter(new SimpleTextAdapter<String>(list, mContext) {
                    @Override
                    public String provideText(String string) {
                        return string;
                    }

                    @Override
                    protected void initCheckedTextView(FilterCheckedTextView checkedTextView) {
                        // 18 dp padding on left, top and bottom, none on the right.
                        int dp = UIUtil.dp(mContext, 18);
                        checkedTextView.setPadding(dp, dp, 0, dp);
                    }
                })
                .onItemClick(new OnFilterItemClickListener<String>() {
                    @Override
                    public void onItemClick(String item) {
                        // Reported index defaults to 0 but is only sent when a match is found;
                        // text found in no list sends nothing.
                        int position = 0;
                        switch (flag) {
                            case "synthetical":
                                // The loop does not stop at a match, so text appearing twice fires
                                // the listener twice; tapping "距离最近" reports (1, "synthetical",
                                // "距离最近").
                                for (int i = 0; i < syntheticalList.size(); i++) {
                                    if (item.equals(syntheticalList.get(i))) {
                                        position = i;
                                        onFilterDoneListener.onFilterDone(position, flag, item); // 综合排序
                                    }
                                }
                                break;
                            case "region":
                                for (int i = 0; i < areaNameList.size(); i++) {
                                    if (item.equals(areaNameList.get(i))) {
                                        position = i;
                                        onFilterDoneListener.onFilterDone(position, flag, item); // 区域
                                    }
                                }
                                break;
                            case "distance": // 距离排序
                                for (int i = 0; i < distanceList.size(); i++) {
                                    if (item.equals(distanceList.get(i))) {
                                        position = i;
                                        onFilterDoneListener.onFilterDone(position, flag, item);
                                    }
                                }
                                break;
                            case "grade": // 医院等级筛选
                                // For example, tapping "二级" reports (2, "grade", "二级").
                                for (int i = 0; i < mVals.length; i++) {
                                    if (item.equals(mVals[i])) {
                                        position = i;
                                        onFilterDoneListener.onFilterDone(position, flag, item);
                                    }
                                }
                                break;

                        }
                    }
                });
        return singleListView;
    }

    /**
     * Builds a ScreenView whose filter results go unchanged to the same listener this adapter was
     * given, then calls build.
     */
    private View createScreenView() {
        ScreenView screenView = new ScreenView(mContext);
        screenView.setOnFilterDoneListener(new OnFilterDoneListener() {
            @Override
            public void onFilterDone(int position, String positionTitle, String urlValue) {
                onFilterDoneListener.onFilterDone(position,positionTitle,urlValue);
            }
        });
        screenView.build();
        return screenView;
    }
}
