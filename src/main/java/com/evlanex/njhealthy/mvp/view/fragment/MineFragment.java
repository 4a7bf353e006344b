/*
 * Builds the profile tab from values kept in Hawk storage and two presenter requests, and routes
 * taps to other screens. Each onResume calls refreshData, which asks the presenter for the menu
 * and, when a token is stored, for the user info. The answers return through getMenuResult,
 * getUserInfoSuccess and showErrorMsg. setHeaderState writes the "auth" flag that canStartActivity
 * later reads, so a screen gated on real-name status only opens once a user-info answer has stored
 * a true flag. Menu taps are matched on the action string of the tapped bean, and header taps on
 * the view id.
 */
package com.evlanex.njhealthy.mvp.view.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.toast.ToastUtils;
import com.orhanobut.hawk.Hawk;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.xw.util.GlideUtil;
import com.xw.util.ScreenUtil;
import com.xw.view.MiddleBoldTextView;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.aspect.AllCheck;
import com.evlanex.njhealthy.aspect.LoginCheck;
import com.evlanex.njhealthy.aspect.SingleClick;
import com.evlanex.njhealthy.common.MyFragment;
import com.evlanex.njhealthy.http.response.MenuBean;
import com.evlanex.njhealthy.http.response.UserInfoBean;
import com.evlanex.njhealthy.mvp.new_contact.MineFragmentContact;
import com.evlanex.njhealthy.mvp.new_presenter.MineFragmentPresenter;
import com.evlanex.njhealthy.mvp.view.activity.AddressListActivity;
import com.evlanex.njhealthy.mvp.view.activity.AppointRecordListActivity;
import com.evlanex.njhealthy.mvp.view.activity.BankCardListActivity;
import com.evlanex.njhealthy.mvp.view.activity.CertificationActivity;
import com.evlanex.njhealthy.mvp.view.activity.FeedbackActivity;
import com.evlanex.njhealthy.mvp.view.activity.HaveRealNameActivity;
import com.evlanex.njhealthy.mvp.view.activity.HospitalizationOrderListActivity;
import com.evlanex.njhealthy.mvp.view.activity.LoginActivity;
import com.evlanex.njhealthy.mvp.view.activity.MainActivity;
import com.evlanex.njhealthy.mvp.view.activity.MyDoctorActivity;
import com.evlanex.njhealthy.mvp.view.activity.MyPrescriptionActivity;
import com.evlanex.njhealthy.mvp.view.activity.OutOrderListActivity;
import com.evlanex.njhealthy.mvp.view.activity.PatientListActivity;
import com.evlanex.njhealthy.mvp.view.activity.SelfPermitOrderActivity;
import com.evlanex.njhealthy.mvp.view.activity.SettingActivity;
import com.evlanex.njhealthy.mvp.view.activity.ShareAPPActivity;
import com.evlanex.njhealthy.mvp.view.adapter.MenuAdapter;
import com.evlanex.njhealthy.mvp.view.widget.dialog.RealNameAuthcationDialog;
import com.evlanex.njhealthy.utils.MenuUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The "Mine" tab. It shows the login and real-name header, the patient, coupon and point counts,
 * and a 4-column menu grid. Most entries go through canStartActivity, so without a stored "auth"
 * flag they ask for real-name certification.
 */
public class MineFragment extends MyFragment<MainActivity, MineFragmentPresenter> implements MineFragmentContact.View  , BaseQuickAdapter.OnItemClickListener {


    @BindView(R.id.iv_head)
    CircleImageView ivHead;
    @BindView(R.id.tv_name)
    MiddleBoldTextView tvName;
    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.tv_patient_count)
    TextView tvPatientCount;
    @BindView(R.id.tv_coupon_count)
    TextView tvCouponCount;
    @BindView(R.id.tv_point_count)
    TextView tvPointCount;
    @BindView(R.id.tv_change_base_url)
    TextView tvChangeBaseUrl;
    @BindView(R.id.rl_top)
    RelativeLayout rlTop;
    @BindView(R.id.ll_center)
    LinearLayout llCenter;
    @BindView(R.id.tv_identify_top_state)
    TextView tvIdentifyTopState;
    @BindView(R.id.tv_identify_state)
    TextView tvIdentifyState;
    @BindView(R.id.rv)
    RecyclerView rv;
    private MenuAdapter menuAdapter ;
    /**
     * Starts empty so the adapter built in initView has a list before the first menu answer.
     * getMenuResult later replaces it, and onItemClick indexes into it by adapter position, so it
     * must hold the same items the adapter shows.
     */
    private List<MenuBean> menuBeanList =new ArrayList<>();


    public static MineFragment newInstance() {return new MineFragment();}

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine_new;
    }

    @Override
    protected MineFragmentPresenter initPresenter() {
        return new MineFragmentPresenter(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void initView() {
        // The label is built from the stored "root_url" but then hidden, so it never shows in this
        // setup.
        tvChangeBaseUrl.setText("切换地址（" + Hawk.get("root_url") + "）");
        tvChangeBaseUrl.setVisibility(View.GONE);
        // The header height keeps a 375:200 width-to-height ratio. Integer division truncates, so
        // a 1080 px wide screen gives 1080 * 200 / 375 = 576 px.
        int width = ScreenUtil.getScreenWidth(getAttachActivity());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width,  width * 200 / 375);
        rlTop.setLayoutParams(layoutParams);

        // A negative top margin pulls the center block 28 dp up so that it overlaps the bottom of
        // the header.
        LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) llCenter.getLayoutParams();
        layoutParams2.topMargin= -DensityUtil.dp2px(28);
        llCenter.setLayoutParams(layoutParams2);

        // Menu items are laid out four to a row. Item clicks come back to onItemClick on this
        // fragment.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getAttachActivity(), 4);
        rv.setLayoutManager(gridLayoutManager);
         menuAdapter = new MenuAdapter(R.layout.item_mine_menu, getAttachActivity(),menuBeanList);
        rv.setAdapter(menuAdapter);

        menuAdapter.setOnItemClickListener(this);

    }

    @Override
    public boolean isStatusBarEnabled() {
        // Inverts whatever the parent class returns, so this tab takes the opposite status-bar
        // handling to the default.
        return !super.isStatusBarEnabled();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on every resume picks up a login, logout or certification finished on another
        // screen without a manual reload.
        refreshData();
    }

    // Repeated clicks are filtered by the @SingleClick aspect.
    @SingleClick
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The position is used directly as an index into menuBeanList, which getMenuResult keeps
        // equal to the adapter's data.
        if(menuBeanList !=null) {

            MenuBean menuBean = menuBeanList.get(position);
            // Actions are matched as exact strings. An action that matches no case is ignored, and
            // "url" and "html" share the web-view path. The two order kinds at "self_bill_order"
            // and "nucleic_acid_order" open the same screen and differ only in the boolean passed.
            switch (menuBean.getAction()){
                case "register_order":
                    canStartActivity(AppointRecordListActivity.class);
                    break;
                case "outpatient_order":
                    canStartActivity(OutOrderListActivity.class);
                    break;
                case "hospitalition_order":
                    canStartActivity(HospitalizationOrderListActivity.class);
                    break;
                case "prescription":
                    canStartActivity(MyPrescriptionActivity.class);
                    break;
                case "inspect_appoint_order":
                    toast("暂未开放");
                    break;
                case "self_bill_order":
                    goToSelfPermitOrNucleicAcidOrder(true);
                    break;
                case "nucleic_acid_order":
                    goToSelfPermitOrNucleicAcidOrder(false);
                    break;
                case "url":
                case "html":
                    MenuUtil.go2WebViewActivity(getAttachActivity(),menuBean);
                    break;

            }

        }
    }

    public void refreshData(){
        // A null or empty token counts as logged out. The header is then reset to the guest
        // defaults locally, with no network call, and the counts are shown as "0".
        if (TextUtils.isEmpty(Hawk.get("token"))) {
            tvPointCount.setText("0");
            tvCouponCount.setText("0");
            tvPatientCount.setText("0");
            // The name and state labels are left enabled only when logged out. A disabled view
            // does not fire its click listener, so tapping them opens LoginActivity only in this
            // state.
            tvName.setEnabled(true);
            tvName.setText("登录/注册");
            tvState.setEnabled(true);
            tvState.setText("登录享受更多服务");
            tvState.setTextColor(Color.parseColor("#99ffffff"));
            tvState.setBackground(null);
            tvState.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

            tvIdentifyTopState.setText("未认证");
            tvIdentifyTopState.setTextColor(Color.parseColor("#666666"));
            tvIdentifyTopState.setCompoundDrawablesWithIntrinsicBounds(0,R.mipmap.icon_idcard_two,0,0);
            tvIdentifyState.setText("去认证");
            ivHead.setImageResource(R.mipmap.icon_head_portrait);

        }else{
            // With a token, the header is left as it is until getUserInfoSuccess or showErrorMsg
            // answers.
            if(mPresenter !=null) {
                mPresenter.getUserInfo();
            }
        }
        // The menu is requested whether or not a user is logged in.
        if(mPresenter !=null) {
            mPresenter.getMenu();
        }
    }

    /**
     * A null bean changes nothing, so the header keeps its previous contents. The values cached
     * here are read elsewhere: canStartActivity reads "auth", a missing one as false.
     */
    private void setHeaderState( UserInfoBean userInfoBean) {
        if (userInfoBean != null) {
            Hawk.put("phone", userInfoBean.getMobile());
            Hawk.put("bind_wx", userInfoBean.getBindWx());
            Hawk.put("is_bind_card", userInfoBean.getBindBankCard());
            Hawk.put("auth", userInfoBean.getAuth());
            // Shows the real name when it is non-empty, and otherwise falls back to the user name.
            tvName.setText(TextUtils.isEmpty(userInfoBean.getRealName())?userInfoBean.getUserName():userInfoBean.getRealName());
            tvName.setEnabled(false);
            // The tag padding is derived from a 4 dp unit: 4 dp at the start, 2 dp at the top and
            // bottom, and 8 dp at the end.
            int paddingUnit = DensityUtil.dp2px(4);

            tvState.setEnabled(false);
            tvState.setCompoundDrawablePadding(paddingUnit);
            tvState.setTextColor(Color.parseColor("#ffffff"));
            tvState.setBackground(getResources().getDrawable(R.drawable.shape_realname_tag_bg));
            tvState.setPadding(paddingUnit, paddingUnit /2, paddingUnit *2 , paddingUnit /2);

            // An authenticated user gets the remote avatar, with the default portrait as
            // placeholder and error image. Without a URL, the default image depends on whether the
            // sex field equals a fixed literal. An unauthenticated user always gets the default
            // portrait.
            if (userInfoBean.getAuth()) {
                tvState.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.icon_realnamed, 0,0,0);
                tvState.setText("已实名");
                tvIdentifyState.setText("已认证");
                if (!TextUtils.isEmpty(userInfoBean.getHeadImgUrl())) {
                    GlideUtil.load(userInfoBean.getHeadImgUrl(), ivHead,R.mipmap.icon_head_portrait,R.mipmap.icon_head_portrait);
                } else {
                    ivHead.setImageResource( "男".equals(userInfoBean.getSex()) ? R.mipmap.head_man: R.mipmap.head_woman);
                }
            } else {
                ivHead.setImageResource( R.mipmap.icon_head_portrait);
                tvState.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_no_realname, 0,0,0);
                tvState.setText("未实名");
                tvIdentifyState.setText("去认证");
            }
            // The empty-string concatenation turns each number into text, so a patient count of 3
            // is shown as "3".
            tvPatientCount.setText("" + userInfoBean.getPatientNum());
            tvCouponCount.setText("" + userInfoBean.getCouponNum());
            tvPointCount.setText("" + userInfoBean.getIntegral());

        }
    }

    /**
     * Removes the token and the cached phone, avatar and auth values. After this, refreshData sees
     * no token and shows the guest header, and canStartActivity reads "auth" as false.
     */
    private void clearUserInfo() {
        Hawk.delete("user_head");
        Hawk.delete("phone");
        Hawk.delete("auth");
        Hawk.delete("token");
    }

    @SingleClick
    @OnClick({R.id.tv_setting, R.id.tv_feedback, R.id.iv_head, R.id.tv_name, R.id.tv_coupon_count,  R.id.tv_share, R.id.tv_identify_top_state, R.id.tv_state, R.id.tv_address_manager, R.id.tv_bank_card, R.id.tv_my_doctor, R.id.tv_patient, R.id.rl_go_identifying, R.id.ll_coupon, R.id.ll_point, R.id.ll_patient})
    public void onViewClicked(View view) {
        // Several cases fall through on purpose. The top identify label and rl_go_identifying
        // share the certification path, tv_state and tv_name both open login, and tv_patient and
        // ll_patient both open the patient list.
        switch (view.getId()) {
            case R.id.tv_setting:
                startActivity(SettingActivity.class);
                break;
            case R.id.tv_share:
                startActivity(ShareAPPActivity.class);
                break;
            case R.id.iv_head:
                // The avatar opens login only while logged out. Once a token is stored, a tap on
                // it does nothing.
                if(TextUtils.isEmpty( Hawk.get("token"))){
                    startActivity(LoginActivity.class);
                }
                break;
            case R.id.tv_identify_top_state:

            case R.id.rl_go_identifying:
                canStartActivity(HaveRealNameActivity.class);
                break;
            case R.id.tv_state:

            case R.id.tv_name:
                startActivity(LoginActivity.class);
                break;
            case R.id.tv_address_manager:
                canStartActivity(AddressListActivity.class);
                break;
            case R.id.tv_bank_card:
                canStartActivity(BankCardListActivity.class);
                break;
            case R.id.tv_my_doctor:
                canStartActivity(MyDoctorActivity.class);
                break;
            case R.id.tv_patient:

            case R.id.ll_patient:
                canStartActivity(PatientListActivity.class);
                break;
            case R.id.tv_feedback:
                canStartActivity(FeedbackActivity.class);
                break;
            case R.id.ll_coupon:
                ToastUtils.show("敬请期待");
                break;
            case R.id.ll_point:
                ToastUtils.show("敬请期待");
                break;
        }
    }

    // The @LoginCheck aspect sends the user to login when no token is stored.
    @LoginCheck
    private void canStartActivity(Class className) {
        // A missing "auth" value defaults to false, so until setHeaderState has stored a true flag
        // every gated screen is refused.
        if (Hawk.get("auth", false)) {
            Intent intent = new Intent(getAttachActivity(), className);
            startActivity(intent);
        } else {
            // The class is recognised by a substring of its name. Asking for the real-name screen
            // without auth goes straight to CertificationActivity, while every other target shows
            // a dialog offering certification.
            if(className.getName().contains("HaveRealNameActivity")){
                startActivity(new Intent(getAttachActivity(), CertificationActivity.class));
            }else{
                RealNameAuthcationDialog realNameAuthcationDialog =new RealNameAuthcationDialog();
                // The second argument of show is normally the fragment tag. Here it is the prompt
                // text, "您还没有进行实名认证，是否立即认证？".
                realNameAuthcationDialog.show(getFragmentManager(),"您还没有进行实名认证，是否立即认证？");
            }
        }
    }


    private final int REQUESTCODE_PICK = 0x65;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }


    @Override
    public void getMenuResult(List<MenuBean> list) {
        // The field is reassigned as well as the adapter data, so that positions in onItemClick
        // still index the list that is on screen.
        menuBeanList =list;
        menuAdapter.setNewData(list);
    }

    @Override
    public void getUserInfoSuccess(UserInfoBean userInfoBean) {
        // The whole bean is cached under "user_info_bean" before the header is updated from it.
        Hawk.put("user_info_bean", userInfoBean);
        setHeaderState(userInfoBean);
    }

    @Override
    public void showErrorMsg(String message) {
        ToastUtils.show(message);
        // Passing null makes setHeaderState change nothing. After a failed request, the header
        // keeps what it showed before and only the toast appears.
        setHeaderState(null);
    }

    // The @AllCheck aspect requires both login and real-name authentication.
    @AllCheck
    private void goToSelfPermitOrNucleicAcidOrder(boolean isSelfPermit) {
        // One screen serves both order kinds. The "isSelfPermit" extra is true for self-bill
        // orders and false for nucleic-acid orders.
        Intent intent = new Intent(getAttachActivity(), SelfPermitOrderActivity.class);
        intent.putExtra("isSelfPermit", isSelfPermit);
        startActivity(intent);
    }
}
