/*
 * Shows one doctor's profile, schedule and recent comments, and starts booking, follow and
 * comment-list actions from it. initView reads the doctor passed in the launching intent, fills
 * the header, and builds the schedule and comment lists. initData then asks DoctorDetailPresenter
 * for the schedule, and directly loads the follow state and the first page of comments. The
 * schedule arrives through setSchedulingList. Every later step depends on the doctorBean field
 * that initView sets: the requests, the booking handoff and the follow toggle. Taps on a schedule
 * slot go either straight to the order form or to a slot picker, depending on how many slots that
 * half-day has.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.toast.ToastUtils;
import com.orhanobut.hawk.Hawk;
import com.rey.material.app.BottomSheetDialog;
import com.xw.util.GlideUtil;
import com.xw.view.MiddleBoldTextView;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.aspect.LoginCheck;
import com.evlanex.njhealthy.aspect.SingleClick;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.http.model.ListResponse;
import com.evlanex.njhealthy.http.response.CommentBean;
import com.evlanex.njhealthy.http.response.DoctorBean;
import com.evlanex.njhealthy.http.response.SchedulBean;
import com.evlanex.njhealthy.http.response.SchedulItem;
import com.evlanex.njhealthy.http.util.RequestBodyUtil;
import com.evlanex.njhealthy.mvp.new_contact.DoctorDetailContact;
import com.evlanex.njhealthy.mvp.new_presenter.DoctorDetailPresenter;
import com.evlanex.njhealthy.mvp.view.adapter.CommentAdapter;
import com.evlanex.njhealthy.mvp.view.adapter.DoctorSchedulDateAdapter;
import com.evlanex.njhealthy.mvp.view.widget.LoginUtil;
import com.evlanex.njhealthy.mvp.view.widget.StarBarView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 医生详情页
 */
public class DoctorDetailActivity extends MyActivity<DoctorDetailPresenter> implements DoctorDetailContact.View, BaseQuickAdapter.OnItemChildClickListener {

    @BindView(R.id.iv_head)
    CircleImageView ivHead;
    @BindView(R.id.tv_name)
    MiddleBoldTextView tvName;
    @BindView(R.id.tv_job)
    TextView tvJob;
    @BindView(R.id.tv_department)
    TextView tvDepartment;
    @BindView(R.id.tv_appointed_count)
    MiddleBoldTextView tvAppointCount;
    @BindView(R.id.tv_comment_count)
    MiddleBoldTextView tvCommentCount;
    @BindView(R.id.tv_fans_count)
    MiddleBoldTextView tvFansCount;
    @BindView(R.id.tv_point)
    TextView tvPoint;
    @BindView(R.id.starBarView)
    StarBarView starBarView;
    @BindView(R.id.tv_comment_count_1)
    TextView tvCommentCount1;
    @BindView(R.id.tv_all)
    TextView tvAll;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.cv)
    CardView cv;
    @BindView(R.id.tv_1)
    TextView tv1;
    @BindView(R.id.tv_des)
    TextView tvDes;
    @BindView(R.id.ll_des)
    LinearLayout llDes;
    @BindView(R.id.tv_good_at)
    TextView tvGoodAt;
    @BindView(R.id.ll_good_at)
    LinearLayout llGoodAt;
    @BindView(R.id.rv_comment)
    RecyclerView rvComment;
    @BindView(R.id.tv_comment_all)
    TextView tvCommentAll;
    /**
     * Built in initSchedulList with the empty schedBeanList, and fed new data later by
     * setSchedulingList.
     */
    private DoctorSchedulDateAdapter doctorSchedulAdapter = null;
    /**
     * Holds the days shown by the schedule adapter; onItemChildClick indexes it by adapter
     * position, so it must stay the list the adapter displays.
     */
    private List<SchedulBean> schedulBeanList = new ArrayList<>();
    /**
     * Filled in place by getCommentList, so the comment adapter and this field always share one
     * list instance.
     */
    private List<CommentBean> commentList = new ArrayList<>();
    private CommentAdapter commentAdapter;
    DoctorBean doctorBean;
    BottomSheetDialog bottomSheetDialog;
    /**
     * False means the introduction and specialty texts are collapsed to one line; onViewClicked
     * toggles it and isShowAll applies it.
     */
    boolean isShow = false;

    /**
     * Local mirror of the server's follow flag; set by getFollowState and flipped after each
     * successful followDoctor call.
     */
    boolean isFollow = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_doctor_detail;
    }

    @Override
    protected DoctorDetailPresenter initPresenter() {
        return new DoctorDetailPresenter(this);
    }

    @Override
    protected void initView() {
        // Everything else in this activity reads doctorBean, so initData and the click handlers
        // rely on this line having run first.
        doctorBean = getParcelable("doctorBean");

        GlideUtil.load(doctorBean.getImgUrl(), ivHead, R.mipmap.head_doctor_detail, R.mipmap.head_doctor_detail);
        tvName.setText(doctorBean.getDoctorName());
        // The title view's visibility is only ever switched on here; with an empty title it keeps
        // whatever the layout declares.
        if (!TextUtils.isEmpty(doctorBean.getProfessionTitle())) {
            tvJob.setVisibility(View.VISIBLE);
            tvJob.setText(doctorBean.getProfessionTitle());
        }
        tvDepartment.setText(doctorBean.getHospitalName() + "   " + doctorBean.getHospitalDepartmentName());
        tvAppointCount.setText("" + doctorBean.getRegisterNum());
        tvCommentCount.setText("" + doctorBean.getDoctorEvaluateTotalNum());
        tvFansCount.setText("" + doctorBean.getFansNum());
        double point = doctorBean.getDoctorScore();
        // Rounds the score to one decimal for the label; for example a score of 4.67 shows as
        // "4.7分", while the star bar gets the unrounded value.
        tvPoint.setText(String.format("%.1f", point) + "分");

        starBarView.setStarRating((float) point);

        tvCommentCount1.setText("（" + doctorBean.getDoctorEvaluateTotalNum() + "）");
        // Empty introduction or description falls back to the placeholder text rather than leaving
        // a blank row.
        tvDes.setText(TextUtils.isEmpty(doctorBean.getIntroduction())?"暂无信息":doctorBean.getIntroduction());
        tvGoodAt.setText(TextUtils.isEmpty(doctorBean.getDescription())?"暂无信息":doctorBean.getDescription());
        // Applies the initial collapsed state, since isShow starts false.
        isShowAll();

        initSchedulList();
        initCommentRV();
    }

    @Override
    protected void initData() {
        // Query for the schedule; the branch code is sent only when present, so doctors without a
        // branch are queried by hospital and department alone.
        Map<String, String> map = new HashMap<>();
        map.put("doctorId", doctorBean.getDoctorId());
        map.put("hospitalCode", doctorBean.getHospitalCode());
        map.put("departmentCode", doctorBean.getHospitalDepartmentCode());
        if (!TextUtils.isEmpty(doctorBean.getHospitalBranchCode())){
            map.put("hospitalBranchCode",doctorBean.getHospitalBranchCode());
        }
        // The schedule comes back asynchronously through setSchedulingList, and failures come back
        // through showErrorMsg.
        mPresenter.schedulingList(map);
        getFollowState();
        getCommentList();
    }

    //排班列表
    private void initSchedulList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Horizontal layout, so days scroll sideways and each item exposes morning and afternoon
        // price views as child clicks.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv.setLayoutManager(layoutManager);
        doctorSchedulAdapter = new DoctorSchedulDateAdapter(this, schedulBeanList);
        rv.setAdapter(doctorSchedulAdapter);
        doctorSchedulAdapter.setOnItemChildClickListener(this);
    }

    //评论
    private void initCommentRV() {
        rvComment.setLayoutManager(new LinearLayoutManager(this));
        commentAdapter = new CommentAdapter(commentList,10);
        rvComment.setAdapter(commentAdapter);
    }
    /**
     * Collapsed: one line each, cut with an ellipsis at the end. Expanded: up to 100 lines. The
     * end ellipsis set earlier stays in place, so text longer than 100 lines is still cut.
     */
    private void isShowAll(){
        if (!isShow){
            tvDes.setMaxLines(1);
            tvDes.setEllipsize(TextUtils.TruncateAt.END);
            tvGoodAt.setMaxLines(1);
            tvGoodAt.setEllipsize(TextUtils.TruncateAt.END);
        }else {
            tvDes.setMaxLines(100);
            tvGoodAt.setMaxLines(100);
        }
        tvGoodAt.invalidate();
        tvDes.invalidate();
    }
    @SingleClick
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Assumes every clickable child is a TextView, because the decision below reads its
        // displayed text.
        TextView tx = (TextView) view;
        // Any child id other than the two price views falls through as afternoon, because false is
        // the default.
        boolean isMorning = false;
        if (view.getId() == R.id.tv_afternoon_price) {
            isMorning = false;
        } else if (view.getId() == R.id.tv_morning_price) {
            isMorning = true;
        }

        //点无号时候toast提醒
        if ("无号".equals(tx.getText().toString())) {
            toast("无号");
        } else {
            chooseTimeFirst(schedulBeanList.get(position), isMorning);
        }
    }

    //医生排班列表展示
    @Override
    public void setSchedulingList(List<SchedulBean> schedulingList) {
        // Replaces the field before handing it to the adapter, so the positions used in
        // onItemChildClick index the same list that is on screen.
        this.schedulBeanList = schedulingList;
        doctorSchedulAdapter.setNewData(schedulBeanList);
    }

    @Override
    public void showErrorMsg(String errorMsg) {
        ToastUtils.show(errorMsg);
    }

    private void chooseTimeFirst(SchedulBean schedulBean, boolean isMorning) {
        List<SchedulItem> scheduleItemList;
        if (isMorning) {
            scheduleItemList = schedulBean.getMorningScheduleList();
        } else {
            scheduleItemList = schedulBean.getAfternoonScheduleList();
        }

        // Null and empty slot lists are handled alike and end in the "无号" toast.
        if (scheduleItemList != null && scheduleItemList.size() > 0) {
            //如果只有一个号源直接跳转预约页面。如果有多个号源先选号源
            if (scheduleItemList.size() == 1) {
                //只一个号源时，直接预约订单
                toGoOrder(scheduleItemList.get(0).getScheduleId());
            } else {
                // With several slots, the whole day and the half-day flag go to the picker screen,
                // together with the order and patient extras this activity received; these are
                // null if the launcher did not supply them.
                Intent intent = new Intent(this, ChooseSchedulTimeActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("schedulBean", schedulBean);
                bundle.putBoolean("isMorning", isMorning);
                bundle.putString("hospitalCode", doctorBean.getHospitalCode());
                bundle.putString("orderNo", getIntent().getStringExtra("orderNo"));
                bundle.putString("patientId", getIntent().getStringExtra("patientId"));
                bundle.putString("patientName", getIntent().getStringExtra("patientName"));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        } else {
            ToastUtils.show("无号");
        }
    }

    //来预约订单
    private void toGoOrder(String scheduleId) {


        // Booking checks two gates in order: first a stored token (otherwise go to login), then
        // the stored auth flag (otherwise go to real-name verification).
        if (TextUtils.isEmpty(Hawk.get("token"))) {//去登录
            LoginUtil.INSTANCE.turnToLogin(this);
        } else {
            Boolean isAuth = Hawk.get("auth");

            if (!isAuth) {//实名认证
                LoginUtil.INSTANCE.turnRealName(this);
            } else {//预约订单填写
                // Only a logged-in, verified user reaches the order form, with the chosen
                // scheduleId and the forwarded order and patient extras.
                Intent intent = new Intent(DoctorDetailActivity.this, MakeAppointActivity.class);
                intent.putExtra("hospitalCode", doctorBean.getHospitalCode());
                intent.putExtra("scheduleId", scheduleId);
                intent.putExtra("orderNo", getIntent().getStringExtra("orderNo"));
                intent.putExtra("patientId", getIntent().getStringExtra("patientId"));
                intent.putExtra("patientName", getIntent().getStringExtra("patientName"));
                startActivity(intent);
            }


        }
    }

    @OnClick({R.id.tv_all, R.id.tv_comment_all})
    public void onViewClicked(View view) {
        // tv_all toggles both text blocks between collapsed and expanded and swaps its label and
        // end icon to match. tv_comment_all opens the full comment list for this doctor and
        // hospital.
        switch (view.getId()) {
            case R.id.tv_all:
                if (isShow){
                    isShow = false;
                    tvAll.setText("全部");
                    tvAll.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,R.mipmap.show,0);
                    isShowAll();
                }else {
                    isShow = true;
                    tvAll.setText("收起");
                    tvAll.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,R.mipmap.close,0);
                    isShowAll();
                }
                break;
            case R.id.tv_comment_all:

                Intent intent = new Intent(this, CommentListActivity.class);
                intent.putExtra("doctorId", doctorBean.getDoctorId());
                intent.putExtra("hospitalCode", doctorBean.getHospitalCode());
                startActivity(intent);
                break;
        }
    }

    //得到医生是否被关注
    private void getFollowState() {
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("doctorId", doctorBean.getDoctorId());
        dataMap.put("hospitalCode", doctorBean.getHospitalCode());
        // The request runs on an IO thread and its result is delivered on the main thread, so the
        // callback can update the title bar directly.
        Http.http.createApi(HttpApi.class).isFollow(dataMap).compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver(this, new RequestCallBack<Map<String, Integer>>() {
                    @Override
                    public void success(Map<String, Integer> response) {
                        // A value of 1 means followed; any other value means not followed. The
                        // right title icon is then set to match.
                        isFollow = response.get("isFollow") == 1 ? true : false;
                        getTitleBar().setRightIcon(isFollow ? R.mipmap.followed : R.mipmap.follow);
                    }

                    @Override
                    public void fail(int errorCode, String msg) {
                        ToastUtils.show(msg);
                    }
                }));

    }
    //加关注
    @Override
    @SingleClick
    public void onRightClick(View view) {
        // The title bar's right icon is the follow button, and its image tracks isFollow.
        followDoctor();
    }
    @LoginCheck
    private  void followDoctor() {
        if (this.doctorBean == null) {
            return;
        }
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("doctorId", this.doctorBean.getDoctorId());
        dataMap.put("hospitalCode", this.doctorBean.getHospitalCode());
        // The same request is sent whether or not the doctor is followed. On success the client
        // flips its local flag and icon without asking the server for the state again.
        Http.http.createApi(HttpApi.class).followDoctor(RequestBodyUtil.creatJsonRequestBody(dataMap)).compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver(DoctorDetailActivity.this, new RequestCallBack<String>() {
                    @Override
                    public void success(String response) {
                        isFollow = !isFollow;
                        getTitleBar().setRightIcon(isFollow ? R.mipmap.followed : R.mipmap.follow);
                    }

                    @Override
                    public void fail(int errorCode, String msg) {
                        ToastUtils.show(msg);
                    }
                }));
    }

    private void getCommentList(){
        Map<String,String> map = new HashMap<>();
        map.put("doctorId",doctorBean.getDoctorId());
        map.put("hospitalCode",doctorBean.getHospitalCode());
        // Fetches only the first page of 10 comments; the full list is reached through
        // tv_comment_all.
        map.put("pageNum","1");
        map.put("pageSize","10");

        Http.http.createApi(HttpApi.class).getDoctorCommentList(map).compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver(this, new RequestCallBack<ListResponse<CommentBean>>() {
                    @Override
                    public void success(ListResponse<CommentBean> response) {
                        // A null response leaves the comments already shown untouched. Otherwise
                        // the shared list is cleared and refilled, so reloading never duplicates
                        // entries.
                        if (response!=null){
                            commentList.clear();
                            commentList.addAll(response.getContent());
                            commentAdapter.setNewData(commentList);
                        }
                    }

                    @Override
                    public void fail(int errorCode, String msg) {
                        ToastUtils.show(msg);
                    }
                }));
    }
}
