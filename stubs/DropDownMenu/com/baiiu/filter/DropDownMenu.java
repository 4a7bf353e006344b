// Stand-in for baiiu DropDownMenu: a row of tabs above the content it wraps; a tap on a tab drops
// that tab's panel (from the MenuAdapter) over the dimmed content, close() folds it up again.
package com.baiiu.filter;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baiiu.filter.adapter.MenuAdapter;

public class DropDownMenu extends LinearLayout {

    private LinearLayout tabRow;
    private FrameLayout panelContainer;
    private View[] panels = new View[0];
    private int current = -1;

    public DropDownMenu(Context context) {
        this(context, null);
    }

    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        build();
    }

    /** Moves the wrapped content under the tab row and lays the panel container over it. */
    private void build() {
        if (tabRow != null) {
            return;
        }
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(VERTICAL);
        while (getChildCount() > 0) {
            View child = getChildAt(0);
            removeViewAt(0);
            content.addView(child, child.getLayoutParams());
        }
        FrameLayout body = new FrameLayout(getContext());
        body.addView(content, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        tabRow = new LinearLayout(getContext());
        tabRow.setBackgroundColor(Color.WHITE);
        addView(tabRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        panelContainer = new FrameLayout(getContext());
        panelContainer.setBackgroundColor(Color.parseColor("#80000000"));
        panelContainer.setVisibility(GONE);
        panelContainer.setOnClickListener(v -> close());
        body.addView(panelContainer, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(body, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    public void setMenuAdapter(MenuAdapter adapter) {
        build();
        tabRow.removeAllViews();
        panelContainer.removeAllViews();
        int count = adapter.getMenuCount();
        panels = new View[count];
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getMenuTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, pad, 0, pad);
            tab.setTextColor(Color.parseColor("#333333"));
            final int position = i;
            tab.setOnClickListener(v -> {
                if (isShowing() && current == position) {
                    close();
                } else {
                    open(position);
                }
            });
            tabRow.addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

            View panel = adapter.getView(i, panelContainer);
            if (panel != null && panel.getParent() == null) {
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                lp.bottomMargin = adapter.getBottomMargin(i);
                panel.setClickable(true);
                panelContainer.addView(panel, lp);
            }
            panels[i] = panel;
        }
    }

    private void open(int position) {
        current = position;
        for (int i = 0; i < panels.length; i++) {
            if (panels[i] != null) {
                panels[i].setVisibility(i == position ? VISIBLE : GONE);
            }
        }
        for (int i = 0; i < tabRow.getChildCount(); i++) {
            ((TextView) tabRow.getChildAt(i)).setTextColor(Color.parseColor(i == position ? "#3D95FB" : "#333333"));
        }
        panelContainer.setVisibility(VISIBLE);
    }

    /**
     * Private in this stub, while the library's DropDownMenu offers isShowing as a public method.
     */
    private boolean isShowing() {
        return panelContainer != null && panelContainer.getVisibility() == VISIBLE;
    }

    /**
     * The panel is hidden at once in this stub, with no closing animation as in the library, and
     * the last opened tab keeps its highlight colour.
     */
    public void close() {
        if (panelContainer != null) {
            panelContainer.setVisibility(GONE);
        }
    }

    /** Shows text as the title of the tab opened last. */
    public void setCurrentIndicatorText(String text) {
        if (current >= 0 && current < tabRow.getChildCount()) {
            ((TextView) tabRow.getChildAt(current)).setText(text);
        }
    }
}
