// Stand-in for baiiu DropDownMenu: a single-choice list; a tap checks the row and reports its item.
package com.baiiu.filter.typeview;

import android.content.Context;
import android.graphics.Color;
import android.widget.ListView;

import com.baiiu.filter.adapter.SimpleTextAdapter;
import com.baiiu.filter.interfaces.OnFilterItemClickListener;

public class SingleListView<DATA> extends ListView {

    private SimpleTextAdapter<DATA> adapter;

    public SingleListView(Context context) {
        super(context);
        setChoiceMode(CHOICE_MODE_SINGLE);
        setBackgroundColor(Color.WHITE);
    }

    public SingleListView<DATA> adapter(SimpleTextAdapter<DATA> adapter) {
        this.adapter = adapter;
        setAdapter(adapter);
        return this;
    }

    public SingleListView<DATA> onItemClick(final OnFilterItemClickListener<DATA> listener) {
        setOnItemClickListener((parent, view, position, id) -> listener.onItemClick(adapter.getItem(position)));
        return this;
    }
}
