// Stand-in for CityPicker (crazyandcoder): a JD-style bottom sheet that lists provinces, then the
// chosen province's cities, then the city's districts (read from com/lljjcoder/region.json), with
// the choices so far as tabs to go back; the last choice goes to OnCityItemClickListener.
package com.lljjcoder.style.cityjd;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class JDCityPicker {

    private Context context;
    private JDCityConfig config = new JDCityConfig.Builder().build();
    private OnCityItemClickListener listener;
    private List<ProvinceBean> provinces;
    private ProvinceBean province;
    private CityBean city;
    private Dialog dialog;
    private final TextView[] tabs = new TextView[3];
    private ListView listView;

    public void init(Context context) {
        this.context = context;
        provinces = loadRegions();
    }

    public void setConfig(JDCityConfig config) {
        this.config = config;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    /** Opens on the province list. */
    public void showCityPicker() {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout tabRow = new LinearLayout(context);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < tabs.length; i++) {
            final int level = i;
            tabs[i] = new TextView(context);
            tabs[i].setPadding(pad, pad, pad, pad);
            tabs[i].setOnClickListener(v -> showLevel(level));
            tabRow.addView(tabs[i]);
        }
        root.addView(tabRow);
        listView = new ListView(context);
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (360 * context.getResources().getDisplayMetrics().density)));
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setOnCancelListener(d -> {
            if (listener != null) {
                listener.onCancel();
            }
        });
        province = null;
        city = null;
        showLevel(0);
        dialog.show();
    }

    /** 0 provinces, 1 cities of the chosen province, 2 districts of the chosen city. */
    private void showLevel(int level) {
        if ((level >= 1 && province == null) || (level == 2 && city == null)) {
            return;
        }
        final List<?> items = level == 0 ? provinces : level == 1 ? province.getCityList() : city.getDistrictList();
        tabs[0].setText(level > 0 ? province.getName() : "请选择");
        tabs[1].setText(level == 1 ? "请选择" : level == 2 ? city.getName() : "");
        tabs[2].setText(level == 2 ? "请选择" : "");
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(i == level ? Color.parseColor("#3D95FB") : Color.parseColor("#333333"));
        }
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, items));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (level == 0) {
                province = provinces.get(position);
                showLevel(1);
            } else if (level == 1) {
                city = province.getCityList().get(position);
                if (config.getShowType() == JDCityConfig.ShowType.PRO_CITY) {
                    finish(null);
                } else {
                    showLevel(2);
                }
            } else {
                finish(city.getDistrictList().get(position));
            }
        });
    }

    private void finish(DistrictBean district) {
        dialog.dismiss();
        if (listener != null) {
            listener.onSelected(province, city, district);
        }
    }

    private static List<ProvinceBean> loadRegions() {
        Map<String, Map<String, List<String>>> data = new Gson().fromJson(
                new InputStreamReader(JDCityPicker.class.getResourceAsStream("/com/lljjcoder/region.json"), StandardCharsets.UTF_8),
                new TypeToken<LinkedHashMap<String, LinkedHashMap<String, List<String>>>>() {
                }.getType());
        List<ProvinceBean> result = new ArrayList<>();
        for (Map.Entry<String, Map<String, List<String>>> p : data.entrySet()) {
            ProvinceBean provinceBean = new ProvinceBean(p.getKey());
            for (Map.Entry<String, List<String>> c : p.getValue().entrySet()) {
                CityBean cityBean = new CityBean(c.getKey());
                for (String d : c.getValue()) {
                    cityBean.getDistrictList().add(new DistrictBean(d));
                }
                provinceBean.getCityList().add(cityBean);
            }
            result.add(provinceBean);
        }
        return result;
    }
}
