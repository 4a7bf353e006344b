/*
 * Renders the home screen as a multi-type list: each MultiItem's type picks a layout registered in
 * the constructor, and convert binds the row by that type. The constructor works out banner and
 * consultation-image sizes from the screen width once, and convert applies them. Some types handle
 * their own taps (search with a shared-element transition, banner links, the menu grid via
 * OnMenuItemClick, hot hospitals opening HospitalMenuActivity, dialing or navigation), while
 * others only register child view ids so the owner's item-child click listener handles them.
 */
package com.evlanex.njhealthy.mvp.view.adapter;

import android.app.ActivityOptions;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rey.material.app.BottomSheetDialog;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.xw.util.GlideImageLoader;
import com.xw.util.ScreenUtil;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.model.ListResponse;
import com.evlanex.njhealthy.http.response.BannerBean;
import com.evlanex.njhealthy.http.response.HospitalBean;
import com.evlanex.njhealthy.http.response.MainFunctionBean;
import com.evlanex.njhealthy.http.response.MenuBean;
import com.evlanex.njhealthy.mvp.model.entity.MultiItem;
import com.evlanex.njhealthy.mvp.view.activity.HospitalMenuActivity;
import com.evlanex.njhealthy.mvp.view.activity.SearchHospitalActivity;
import com.evlanex.njhealthy.utils.MapUtil;
import com.evlanex.njhealthy.utils.MenuUtil;

import java.util.ArrayList;
import java.util.List;

public class HomeAdapterNew extends BaseMultiItemQuickAdapter<MultiItem, BaseViewHolder> {


    /**
     * Replaced with a new manager on every bind of the hot hospital row.
     */
    private LinearLayoutManager hotHospitalManager;
    private MyActivity activity;
    OnMenuItemClick onMenuItemClick;
    /**
     * One list reused for every banner bind; cleared and refilled before being handed to the
     * banner.
     */
    List<String> urls = new ArrayList<>();
    LinearLayout.LayoutParams wlmzParam;
    LinearLayout.LayoutParams twwzParam;
    LinearLayout.LayoutParams fzxfParam;
    BottomSheetDialog bottomSheetDialog;
    RelativeLayout.LayoutParams childParams;
    RelativeLayout.LayoutParams parentParams;

    public HomeAdapterNew(MyActivity activity, List<MultiItem> data, OnMenuItemClick onMenuItemClick) {
        super(data);
        this.activity = activity;
        this.onMenuItemClick = onMenuItemClick;
        // 条目类型：0-热门医院 2-资讯 3-功能宫格 4-轮播图 5-问诊 6-搜索 7-三个功能入口
        addItemType(6, R.layout.item_search);
        addItemType(4, R.layout.item_banner);
        addItemType(3, R.layout.item_home_grid);
        addItemType(2, R.layout.item_home_news);
        addItemType(0, R.layout.item_home_hot_hospitals);
        addItemType(5, R.layout.item_consultation);
        addItemType(7, R.layout.item_three_function);

        // Screen width less 32 dp; on a 1080 px screen at density 3 this is 1080 - 96 = 984 px.
        int contentWidth = ScreenUtil.getScreenWidth(activity) - DensityUtil.dp2px(32);

        //广告条
        int height = contentWidth * 128 / 343;
        // The banner keeps a 343:128 ratio; for 984 px wide, height = 984 * 128 / 343 = 367 px,
        // centered in a full-width parent of the same height.
        childParams = new RelativeLayout.LayoutParams(contentWidth , height);
        childParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        //父容器
        parentParams = new RelativeLayout.LayoutParams(ScreenUtil.getScreenWidth(activity) , height);

        //三个小功能
        int itemWidth = (contentWidth - DensityUtil.dp2px(16)) / 3;
        int itemHeight = itemWidth * 112 / 109;
        // The first and third images share one params object; the middle one gets 8 dp on each
        // side, using up the 16 dp taken off above.
        wlmzParam = new LinearLayout.LayoutParams(itemWidth,itemHeight);
        twwzParam = new LinearLayout.LayoutParams(itemWidth,itemHeight);
        twwzParam.setMargins(DensityUtil.dp2px(8),0,DensityUtil.dp2px(8),0);

    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItem item) {
        switch (helper.getItemViewType()) {
            case 6:
                final RelativeLayout rlSearch = helper.getView(R.id.rl_search);
                rlSearch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, SearchHospitalActivity.class);
                        intent.putExtra("isFindHospital",true);
                        // The scene transition animates rlSearch under the name "search", so the
                        // target screen needs a view with the same transition name.
                        activity.startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(activity, rlSearch, "search").toBundle());
                    }
                });
                break;
            case 4:
                // A type-4 item that is not a ListResponse is left unbound.
                if (item instanceof  ListResponse) {

                    RelativeLayout layout = helper.getView(R.id.rl);
                    layout.setLayoutParams(parentParams);


                    final ListResponse<BannerBean> bannerBeanListResponse = (ListResponse) item;
                    //轮播图
                    Banner banner = helper.getView(R.id.banner);
                    banner.setLayoutParams(childParams);


                    urls.clear();
                    // Image order matches getContent order, so the click position indexes the same
                    // BannerBean.
                    for (BannerBean responseItem : bannerBeanListResponse.getContent()){
                        urls.add(responseItem.getPic());
                    }
                    banner.setImageLoader(new GlideImageLoader());
                    //设置图片集合
                    banner.setImages(urls);
                    //设置轮播时间
                    banner.setDelayTime(6000);
                    //banner设置方法全部调用完毕时最后调用
                    banner.start();
                    //图片点击事件
                    banner.setOnBannerListener(new OnBannerListener() {
                        @Override
                        public void OnBannerClick(int position) {
                            int linkType = bannerBeanListResponse.getContent().get(position).getLinkType();
                            // Only link types 1 and 2 open a web page; taps on other banners do
                            // nothing.
                            if (linkType== 1 || linkType== 2) {
                                MenuUtil.bannerGo2WebViewActivity(activity,  bannerBeanListResponse.getContent().get(position));
                            }
                        }
                    });
                }
                break;
            case 3:
                if (item instanceof MainFunctionBean) {
                    MainFunctionBean functionBean = (MainFunctionBean) item;
                    helper.setText(R.id.tv_title, functionBean.getName());

                    final List<MenuBean> menu = functionBean.getMenu();
                    final RecyclerView view = helper.getView(R.id.rv);
                    // A new MenuAdapter and a four-column grid are set up on every bind of this
                    // row.
                    MenuAdapter adapter = new MenuAdapter(R.layout.item_home_menu, mContext, menu);
                    view.setAdapter(adapter);
                    adapter.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            if (onMenuItemClick != null)
                                onMenuItemClick.onMenuItemClick( helper.getLayoutPosition(), position);

                        }
                    });
                    view.setLayoutManager(new GridLayoutManager(mContext, 4));
                }
                break;
            case 2:
                // Types 2, 5 and 7 only register child ids; the owner reacts through this
                // adapter's item-child click listener.
                helper.addOnClickListener(R.id.rl_jkkp);
                helper.addOnClickListener(R.id.rl_news);
                break;
            case 0:
                if (item instanceof  ListResponse) {
                    final ListResponse response = (ListResponse) item;
                    final RecyclerView view = helper.getView(R.id.rv);
                    view.setFocusable(false);
                    hotHospitalManager = new LinearLayoutManager(mContext);
                    view.setLayoutManager(hotHospitalManager);
                    // The nested list gets a new adapter over this response's content each time
                    // the row binds.
                    final HomeHospitalListAdapter hospitalListAdapter = new HomeHospitalListAdapter(response.getContent());
                    view.setAdapter(hospitalListAdapter);
                    hospitalListAdapter.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            HospitalBean hospitalBean = hospitalListAdapter.getData().get(position);
                            go2Next(hospitalBean);
                        }
                    });
                    hospitalListAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                        @Override
                        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                            switch (view.getId()) {
                                case R.id.rl_address:
                                    HospitalBean hospital = hospitalListAdapter.getData().get(position);
                                    MapUtil.toNavigate(activity,hospital.getAddress(),hospital.getLocation());
                                    break;
                                case R.id.tv_phone:
                                    String hospitalPrincipalPhone = hospitalListAdapter.getData().get(position).getHospitalPrincipalPhone();
                                    // A null or empty phone is ignored; ACTION_DIAL opens the
                                    // dialer with the number filled in but places no call.
                                    if(!TextUtils.isEmpty(hospitalPrincipalPhone)) {
                                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + hospitalPrincipalPhone));
                                        mContext.startActivity(intent);
                                    }
                                    break;
                            }
                        }
                    });
                }
                break;
            case 5:
                AppCompatImageView ivWlmz = helper.getView(R.id.iv_wlmz);
                AppCompatImageView ivTwwz = helper.getView(R.id.iv_twwz);
                AppCompatImageView ivfzxf = helper.getView(R.id.iv_fzxf);

                // wlmzParam is shared by the first and third images, so both get the same size and
                // no margins.
                ivWlmz.setLayoutParams(wlmzParam);
                ivTwwz.setLayoutParams(twwzParam);
                ivfzxf.setLayoutParams(wlmzParam);
                helper.addOnClickListener(R.id.iv_wlmz);
                helper.addOnClickListener(R.id.iv_twwz);
                helper.addOnClickListener(R.id.iv_fzxf);
                break;
            case 7:
                helper.addOnClickListener(R.id.tv_zndz);
                helper.addOnClickListener(R.id.tv_yygh);
                helper.addOnClickListener(R.id.tv_mzjf);
                break;

        }
    }


    /**
     * Opens the hospital's menu screen, passing the bean as an extra under "hospitalBean".
     */
    private void go2Next(HospitalBean hospitalBean) {
        Intent intent = new Intent(activity, HospitalMenuActivity.class);
        intent.putExtra("hospitalBean", hospitalBean);
        activity.startActivity(intent);
    }

    /**
     * Gets the home row's layout position and the tapped item's index inside that row's menu grid.
     */
    public interface OnMenuItemClick {
        void onMenuItemClick(int adapterPosition, int position);
    }
}
