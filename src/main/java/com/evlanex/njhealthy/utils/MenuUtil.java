/*
 * Routes taps on menu entries and banners to the screens they name, using the token, the real-name
 * "auth" flag and "root_url" kept in Hawk. toJump switches on the entry's action string: most
 * cases start a screen directly or through MyActivity.checkToStartActivity, and web entries pass
 * through a login and real-name gate before WebViewActivity opens. The health-record and
 * self-permit/nucleic-acid paths go through an @AllCheck wrapper, which builds an AspectJ join
 * point from a static part set up in the static block and hands it to an advice method that calls
 * the real body only for a user who has a token and is verified. The health-record and blood-bank
 * paths fetch data over Http and act in the success callback; the self-permit path may first show
 * a bottom sheet to pick a hospital branch.
 */
package com.evlanex.njhealthy.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.orhanobut.hawk.Hawk;
import com.rey.material.app.BottomSheetDialog;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.aspect.AllCheck;
import com.evlanex.njhealthy.aspect.AllCheckAspect;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.helper.ActivityStackManager;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.http.response.BannerBean;
import com.evlanex.njhealthy.http.response.HealthRecordBean;
import com.evlanex.njhealthy.http.response.HospitalBean;
import com.evlanex.njhealthy.http.response.MenuBean;
import com.evlanex.njhealthy.mvp.view.activity.ChooseBodyActivity;
import com.evlanex.njhealthy.mvp.view.activity.ChooseHospitalActivity;
import com.evlanex.njhealthy.mvp.view.activity.DonateBloodActivity;
import com.evlanex.njhealthy.mvp.view.activity.ExamineAppointActivity;
import com.evlanex.njhealthy.mvp.view.activity.HealthMallActivity;
import com.evlanex.njhealthy.mvp.view.activity.HealthRecordListActivity;
import com.evlanex.njhealthy.mvp.view.activity.HospitalBillActivity;
import com.evlanex.njhealthy.mvp.view.activity.HospitalIntroduceListActivity;
import com.evlanex.njhealthy.mvp.view.activity.HospitalListActivity;
import com.evlanex.njhealthy.mvp.view.activity.HospitalPrepayActivity;
import com.evlanex.njhealthy.mvp.view.activity.LoginActivity;
import com.evlanex.njhealthy.mvp.view.activity.OutpatientPaymentActivity;
import com.evlanex.njhealthy.mvp.view.activity.PhysicalExaminationQueryActivity;
import com.evlanex.njhealthy.mvp.view.activity.QueueUpQueryActivity;
import com.evlanex.njhealthy.mvp.view.activity.ReportListActivity;
import com.evlanex.njhealthy.mvp.view.activity.SatisfySurveyActivity;
import com.evlanex.njhealthy.mvp.view.activity.TestStationActivity;
import com.evlanex.njhealthy.mvp.view.activity.WaitTreatmentActivity;
import com.evlanex.njhealthy.mvp.view.activity.WebViewActivity;
import com.evlanex.njhealthy.mvp.view.activity.WebViewBtnActivity;
import com.evlanex.njhealthy.mvp.view.adapter.HospitalItemListAdapter;

import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class MenuUtil {

    /**
     * Opens a menu entry's content in WebViewActivity, using the same three-level gate as the
     * banner variant: login check, then real-name check only if the entry asks for it. For
     * example, needLogin 1 with a token, needAuth 1 and auth false shows the real-name dialog and
     * no page opens; needLogin 0 opens the page whatever the stored state.
     */
    public static void go2WebViewActivity(MyActivity activity, MenuBean bean) {
        String title = bean.getName();
        String info = bean.getContent();
        String type = "url";
        // Any action other than "url" is treated as raw HTML content, so an "html" action gives
        // type "html".
        if (!bean.getAction().equals("url")) {
            type = "html";
        }
        if (bean.getNeedLogin() == 1) {//是否需要登录
            if (!TextUtils.isEmpty(Hawk.get("token"))) {
                if (bean.getNeedAuth() == 1) {//是否需要实名认证
                    if (Hawk.get("auth", false)) {
                        toWebViewActivity(activity, title, info, type, true);
                    } else {
                        DialogUtil.show2RealNameDialog(activity);
                    }
                } else {
                    toWebViewActivity(activity, title, info, type, true);
                }

            } else {
                activity.startActivity(LoginActivity.class);
            }
        } else {
            toWebViewActivity(activity, title, info, type, true);
        }


    }

    /**
     * Unlike the MenuBean variant, this always demands both login and real-name verification, and
     * the boolean tells the caller whether the page was actually started (true) or the user was
     * sent to login or the dialog (false).
     */
    public static boolean go2WebViewActivity(MyActivity activity, String url) {
        if (!TextUtils.isEmpty(Hawk.get("token"))) {
            if (Hawk.get("auth", false)) {
                toWebViewActivity(activity, url);
                return true;
            } else {
                DialogUtil.show2RealNameDialog(activity);
                return false;
            }

        } else {
            activity.startActivity(LoginActivity.class);
            return false;
        }
    }

    /**
     * Same gate as the MenuBean variant, but the content kind comes from the banner's link type
     * instead of its action string.
     */
    public static void bannerGo2WebViewActivity(MyActivity activity, BannerBean bean) {
        String title = bean.getTitle();
        String info = bean.getInfo();
        String type = "url";
        // Only linkType 1 means a URL; 0, 2 or any other value gives "html".
        if (bean.getLinkType() == 1) {
            type = "url";
        } else {
            type = "html";
        }
        if (bean.getNeedLogin() == 1) {//是否需要登录
            if (!TextUtils.isEmpty(Hawk.get("token"))) {
                if (bean.getNeedAuth() == 1) {//是否需要实名认证
                    if (Hawk.get("auth", false)) {
                        toWebViewActivity(activity, title, info, type, true);
                    } else {
                        DialogUtil.show2RealNameDialog(activity);
                    }
                } else {
                    toWebViewActivity(activity, title, info, type, true);
                }

            } else {
                activity.startActivity(LoginActivity.class);
            }
        } else {
            toWebViewActivity(activity, title, info, type, true);
        }


    }

    /**
     * Shared launcher: "url" carries either a web address or an HTML body, and the "type" extra
     * tells WebViewActivity which one it is.
     */
    private static void toWebViewActivity(MyActivity activity, String title, String info, String type,boolean isGetTitle) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", info);
        intent.putExtra("type", type);
        intent.putExtra("is_get_title",isGetTitle);
        activity.startActivity(intent);
    }

    /**
     * No "title" or "type" extra is set here, so WebViewActivity gets only the address and is
     * asked to take its title from the page.
     */
    private static void toWebViewActivity(MyActivity activity, String url) {
        Intent intent = new Intent(activity, WebViewActivity.class);

        intent.putExtra("url", url);
        intent.putExtra("is_get_title",true);
        activity.startActivity(intent);
    }

    /**
     * Wraps the hospital as a Parcelable under "hospitalBean"; the branch-picking path of
     * self-permit/nucleic-acid reads that key back out.
     */
    public static void onMenuClick(MyActivity activity, MenuBean bean, HospitalBean hospitalBean) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("hospitalBean",hospitalBean);
        toJump(activity, bean, bundle);
    }

    /**
     * Passes a null bundle, so hospital-scoped screens are started with no hospital, and
     * self-permit/nucleic-acid goes straight to the notice page.
     */
    public static void onMenuClick(MyActivity activity, MenuBean bean) {
        toJump(activity, bean, null);
    }

    /**
     * Dispatches on the action string; an action not listed matches no case and the tap does
     * nothing.
     */
    private static void toJump(MyActivity activity, MenuBean bean, Bundle bundle) {
        String action = bean.getAction();
        switch (action) {
            case "register":
                // The appointment rule page is shown until the "isSeeAppointRule" flag is true in
                // Hawk; this method only reads that flag.
                boolean isSeeAppointRule = Hawk.get("isSeeAppointRule", false);
                if (isSeeAppointRule) {
                    activity.startActivity(HospitalListActivity.class);
                } else {
                    Intent intent1 = new Intent(activity, WebViewBtnActivity.class);
                    intent1.putExtra("title", "预约规则");
                    // The rule page address is built from the stored "root_url" plus a fixed
                    // static path.
                    intent1.putExtra("url", Hawk.get("root_url") + "/static/appoint_rule.html");
                    activity.startActivity(intent1);
                }
                break;
            case "expert_clinic":
                Intent intent1 = new Intent(activity, HospitalListActivity.class);
                intent1.putExtra("isExpertClinic", true);
                activity.startActivity(intent1);
                break;
            case "outpatient":
                // Entries started through checkToStartActivity leave any gate to MyActivity;
                // entries started with plain startActivity get no login check in this class.
                activity.checkToStartActivity(OutpatientPaymentActivity.class);
                break;
            case "hospital_report":
                activity.checkToStartActivity(HospitalBillActivity.class, bundle);
                break;
            case "hospital_prepay":
                activity.checkToStartActivity(HospitalPrepayActivity.class, bundle);
                break;
            case "wait_treat":
                activity.checkToStartActivity(WaitTreatmentActivity.class, bundle);
                break;
            case "report_query":
                activity.checkToStartActivity(ReportListActivity.class, bundle);
                break;
            case "health_record":
                // Login and real-name checks for this path happen inside the @AllCheck advice, not
                // here.
                getHealthRecord(activity);
                break;
            case "hospital_guide":
                activity.startActivity(HospitalIntroduceListActivity.class);
                break;
            case "blood_site":
                getBloodBank(activity);
                break;
            case "inoculation_point":
                activity.startActivity(TestStationActivity.class);
                break;
            case "intelligent_guidance":
                activity.checkToStartActivity(ChooseBodyActivity.class);
                break;
            // Both web actions share one handler, which tells them apart by the action again.
            case "url":
            case "html":
                go2WebViewActivity(activity, bean);
                break;
            case "line_up":
                activity.startActivity(QueueUpQueryActivity.class);
                break;
            case "satisfy_survey":
                activity.checkToStartActivity(SatisfySurveyActivity.class, bundle);
                break;
            case "fever_clinic":
                Intent intent0 = new Intent(activity, HospitalListActivity.class);
                // Reuses the hospital list screen, narrowed by a "tag" extra instead of a separate
                // screen.
                intent0.putExtra("tag", "发热门诊");
                activity.startActivity(intent0);
                break;
            case "donate_blood":
                activity.startActivity(DonateBloodActivity.class);
                break;
            case "health_mall":
                activity.startActivity(HealthMallActivity.class);
                break;
            case "examine_appoint":
                activity.checkToStartActivity(ExamineAppointActivity.class, bundle);
                break;
            // Both actions share one path; the action string is passed on to pick the notice title
            // and page.
            case "nucleic_acid":
            case "self_permit":
                go2SelfPermitOrNucleicAcid(activity, action, bundle);
                break;
            case "physical_examination_query":
                activity.checkToStartActivity(PhysicalExaminationQueryActivity.class);
                break;
            case "hospital_navigation":
                Intent intent = new Intent(activity, ChooseHospitalActivity.class);
                intent.putExtra("screenType", "hospital_navigation");
                activity.startActivity(intent);
                break;
        }

    }

    /**
     * Static description of the go2SelfPermitOrNucleicAcid execution, assigned in the static block
     * below before any method of the class can run.
     */
    private static final JoinPoint.StaticPart go2SelfPermitJoinPoint;

    @AllCheck
    private static void go2SelfPermitOrNucleicAcid(MyActivity activity, String action, Bundle bundle) {
        // Packs the three arguments into a join point so the advice can pass it on to the body.
        JoinPoint joinPoint = Factory.makeJP(go2SelfPermitJoinPoint, null, null, new Object[]{activity, action, bundle});
        MenuUtil.go2SelfPermitOrNucleicAcidAdvice(activity, action, bundle, joinPoint, AllCheckAspect.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    // Woven AllCheck advice: runs the body only for a logged-in, real-name verified user
    private static final void go2SelfPermitOrNucleicAcidAdvice(MyActivity activity, String action, Bundle bundle, JoinPoint joinPoint, AllCheckAspect allCheckAspect, ProceedingJoinPoint proceedingJoinPoint) {
        String token = Hawk.get("token");
        boolean isReal = Hawk.get("auth", false);
        // The top of the activity stack, not the passed activity, is used to show the login screen
        // or dialog.
        Activity topActivity = ActivityStackManager.getInstance().getTopActivity();
        // Three outcomes: token and verified runs the body; no token opens login; token but not
        // verified shows the real-name dialog.
        if (!TextUtils.isEmpty(token) && isReal) {
            MenuUtil.go2SelfPermitOrNucleicAcidBody(activity, action, bundle, proceedingJoinPoint);
        } else if (TextUtils.isEmpty(token)) {
            topActivity.startActivity(new Intent(topActivity, LoginActivity.class));
        } else if (!isReal) {
            DialogUtil.show2RealNameDialog((MyActivity) topActivity);
        }

    }

    /**
     * Chooses between going straight to the notice page and asking the user to pick a branch
     * first.
     */
    private static final void go2SelfPermitOrNucleicAcidBody(MyActivity activity, String action, Bundle bundle, JoinPoint joinPoint) {
        HospitalBean hospitalBean = null;
        if (bundle != null){
            hospitalBean = bundle.getParcelable("hospitalBean");
        }
        // With no hospital, or a hospital with a null or empty branch list, there is nothing to
        // pick, so the notice page opens for the whole hospital.
        if (hospitalBean == null || hospitalBean.getHospitalBranchList() == null || hospitalBean.getHospitalBranchList().size() <= 0) {
            Intent intent = new Intent(activity, WebViewBtnActivity.class);
            if (action.equals("self_permit")) {
                intent.putExtra("title", "自助开单须知");
                intent.putExtra("url", Hawk.get("root_url") + "/static/agreement/privacy/SelfHelpInstructions.html");
            } else {
                intent.putExtra("title", "核酸检测须知");
                intent.putExtra("url", Hawk.get("root_url") + "/static/agreement/privacy/nucleic_acid_tip.html");
            }
            // Forwards the hospital bundle so the notice page still knows which hospital was
            // tapped.
            if (bundle != null)
                intent.putExtras(bundle);
            activity.startActivity(intent);
        } else {
            showBottomSheet(activity, hospitalBean.getHospitalCode(), hospitalBean.getHospitalBranchList(), action);
        }
    }

    /**
     * Asks the server for the blood center address and opens it in a web view only after the reply
     * arrives on the main thread.
     */
    private static void getBloodBank(MyActivity activity) {
        Http.http.createApi(HttpApi.class).getBloodBankUrl().compose(CommonSchedulers.io2main()).subscribe(new HttpObserver(activity, new RequestCallBack<Map<String, String>>() {
            @Override
            public void success(Map<String, String> responseBody) {
                // A reply without a "url" key or with an empty value counts as a server error and
                // only shows a toast.
                String url = responseBody.get("url");
                if (!TextUtils.isEmpty(url)) {
                    Intent intent = new Intent(activity, WebViewActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("title", "血液中心");
                    intent.putExtra("type", "url");
                    activity.startActivity(intent);
                } else {
                    activity.toast("服务器出错，请稍后再试");
                }
            }

            @Override
            public void fail(int errorCode, String msg) {
                // Network or server failures show the message from the HttpObserver callback and
                // open nothing.
                activity.toast(msg);
            }
        }));
    }

    /**
     * Static description of the getHealthRecord execution, used like go2SelfPermitJoinPoint.
     */
    private static final JoinPoint.StaticPart getHealthRecordJoinPoint;

    static {
        // Runs once when the class is loaded, so both static parts exist before either wrapped
        // method is first called.
        Factory factory = new Factory("MenuUtil.java", MenuUtil.class);
        go2SelfPermitJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("a", "go2SelfPermitOrNucleicAcid", "com.evlanex.njhealthy.utils.MenuUtil", "com.evlanex.njhealthy.common.MyActivity:java.lang.String:android.os.Bundle", "activity:action:bundle", "", "void"), 239);
        getHealthRecordJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("a", "getHealthRecord", "com.evlanex.njhealthy.utils.MenuUtil", "com.evlanex.njhealthy.common.MyActivity", "activity", "", "void"), 293);
    }

    @AllCheck
    private static void getHealthRecord(MyActivity myActivity) {
        // Only the single argument goes into the join point, with no target or this object,
        // because the method is static.
        JoinPoint joinPoint = Factory.makeJP(getHealthRecordJoinPoint, null, null, myActivity);
        MenuUtil.getHealthRecordAdvice(myActivity, joinPoint, AllCheckAspect.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    // Woven AllCheck advice: runs the body only for a logged-in, real-name verified user
    private static final void getHealthRecordAdvice(MyActivity myActivity, JoinPoint joinPoint, AllCheckAspect allCheckAspect, ProceedingJoinPoint proceedingJoinPoint) {
        String token = Hawk.get("token");
        boolean isReal = Hawk.get("auth", false);
        // As in the other advice, login and dialog are shown on the top stack activity while the
        // body gets the caller's activity.
        Activity activity = ActivityStackManager.getInstance().getTopActivity();
        if (!TextUtils.isEmpty(token) && isReal) {
            MenuUtil.getHealthRecordBody(myActivity, proceedingJoinPoint);
        } else if (TextUtils.isEmpty(token)) {
            activity.startActivity(new Intent(activity, LoginActivity.class));
        } else if (!isReal) {
            DialogUtil.show2RealNameDialog((MyActivity) activity);
        }
    }

    /**
     * Fetches the user's health records and opens the list screen only if the first record has a
     * code.
     */
    private static final void getHealthRecordBody(MyActivity myActivity, JoinPoint joinPoint) {
        Http.http.createApi(HttpApi.class).getHealthRecord().compose(CommonSchedulers.io2main()).subscribe(new HttpObserver(myActivity, new RequestCallBack<List<HealthRecordBean>>() {
            @Override
            public void success(List<HealthRecordBean> responseBody) {
                // An empty reply gives a null bean and so a null code; only the first record is
                // looked at, e.g. a reply of two records where only the second has a code still
                // shows the toast.
                HealthRecordBean bean = responseBody.isEmpty() ? null : responseBody.get(0);
                String recordCode = bean == null ? null : bean.getRecordCode();
                if (!TextUtils.isEmpty(recordCode)) {
                    Intent intent = new Intent(myActivity, HealthRecordListActivity.class);
                    // Passes the whole first record, not just its code, to the list screen under
                    // "recordBean".
                    intent.putExtra("recordBean", responseBody.get(0));
                    myActivity.startActivity(intent);
                } else {
                    // No record, or a record without a code, is reported as no electronic health
                    // card, and nothing opens.
                    myActivity.toast("未获取电子健康卡");
                }
            }

            @Override
            public void fail(int errorCode, String msg) {
                myActivity.toast(msg);
            }
        }));
    }

    /**
     * Builds a cancelable bottom sheet listing the hospital's branches; a row tap opens the notice
     * page for that branch, and a tap on a row's address area starts navigation.
     */
    private static void showBottomSheet(MyActivity myActivity, String hospitalCode, List<HospitalBean> list, String action) {
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(myActivity);

        View view = View.inflate(myActivity, R.layout.layout_choose_hospital_area, null);

        RecyclerView recyclerView = view.findViewById(R.id.rv);

        recyclerView.setLayoutManager(new LinearLayoutManager(myActivity));

        // The adapter and both listeners share the same list, so position indexes into it
        // directly.
        HospitalItemListAdapter adapter = new HospitalItemListAdapter(list);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                Intent intent = new Intent(myActivity, WebViewBtnActivity.class);
                Bundle bundle = new Bundle();
                // The chosen branch replaces the parent hospital under "hospitalBean", while the
                // parent's code goes separately as "hospitalCode".
                bundle.putParcelable("hospitalBean", list.get(position));
                intent.putExtras(bundle);
                intent.putExtra("hospitalCode", hospitalCode);
                if (action.equals("self_permit")) {
                    intent.putExtra("title", "自助开单须知");
                    intent.putExtra("url", Hawk.get("root_url") + "/static/agreement/privacy/SelfHelpInstructions.html");
                } else {
                    intent.putExtra("title", "核酸检测须知");
                    intent.putExtra("url", Hawk.get("root_url") + "/static/agreement/privacy/nucleic_acid_tip.html");
                }
                myActivity.startActivity(intent);
                // Dismisses after starting the activity so the sheet is gone when the user comes
                // back.
                if (bottomSheetDialog != null) {
                    bottomSheetDialog.dismiss();
                }
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Child clicks from any other view in the row are ignored.
                if (view.getId() == R.id.rl_address) {
                    HospitalBean bean = list.get(position);

                    MapUtil.toNavigate(myActivity, bean.getAddress(), bean.getLocation());
                    if (bottomSheetDialog != null) {
                        bottomSheetDialog.dismiss();
                    }
                }
            }
        });

        // Cancelable, so tapping outside or pressing back closes the sheet with no navigation.
        bottomSheetDialog.contentView(view).cancelable(true);
        bottomSheetDialog.show();
    }
}
