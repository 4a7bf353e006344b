/*
 * Loads a satisfaction questionnaire for outpatient or inpatient care and submits the chosen
 * answers. initView reads the type and hospital code from the intent, maps the type to a business
 * type, sets the title and attaches an adapter over an empty list. getData fetches the questions
 * with the business type and hospital code that initView stored. A non-empty reply replaces the
 * list and shows the submit button. The click handler sends one SubmitQuestionnaireBean per
 * question in a single JSON body. A fetch failure whose message contains the already-evaluated
 * text closes the screen.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.xw.view.BGButton;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.aspect.SingleClick;
import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.http.response.QuestionnaireBean;
import com.evlanex.njhealthy.http.response.SubmitQuestionnaireBean;
import com.evlanex.njhealthy.http.util.RequestBodyUtil;
import com.evlanex.njhealthy.mvp.view.adapter.QuestionnaireListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuestionnaireDetailActivity extends MyActivity {
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.btn_submit)
    BGButton btnSubmit;
    private QuestionnaireListAdapter questionnaireListAdapter;
    private List<QuestionnaireBean> mQuestionnaireBeanList;
    private LinearLayoutManager linearLayoutManager;
    String type;//门诊 住院
    String hospitalCode;//医院编码
    String businessType;//门诊 住院的英文

    @Override
    protected int getLayoutId() {
        return R.layout.activity_questionnaire_detail;
    }

    @Override
    protected void initView() {
        type = getIntent().getStringExtra("type");
        hospitalCode = getIntent().getStringExtra("hospitalCode");
        getTitleBar().setTitle(type + "患者问卷调查");
        // Any type other than the exact outpatient value maps to "hospitalization".
        businessType = type.equals("门诊") ? "outpatient" : "hospitalization";
        initRecyclerView();
    }

    @Override
    protected void initData() {
        getData();
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }


    private void initRecyclerView() {
        mQuestionnaireBeanList = new ArrayList<>();
        linearLayoutManager = new LinearLayoutManager(this);
        rv.setLayoutManager(linearLayoutManager);
        // The adapter starts on this empty list. getData later assigns the server list to
        // mQuestionnaireBeanList before handing it to setNewData, so the submit loop reads the
        // same list the adapter shows.
        questionnaireListAdapter = new QuestionnaireListAdapter(mQuestionnaireBeanList, this);
        rv.setAdapter(questionnaireListAdapter);
    }

    // Requires every question to be answered, then submits the answers
    @SingleClick
    @OnClick(R.id.btn_submit)
    public void onViewClicked() {
        // Stops at the first item with no choice, scrolls it into view and sends nothing. If the
        // list is empty, the loop finds nothing to stop on and an empty satisfactionList is
        // posted.
        for (int i = 0; i < mQuestionnaireBeanList.size(); i++) {
            if (android.text.TextUtils.isEmpty(mQuestionnaireBeanList.get(i).getChoosed())) {
                toast("请完整填写问卷");
                rv.scrollToPosition(i);
                return;
            }
        }
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("hospitalCode", hospitalCode);
        paramMap.put("businessType", businessType);
        List<SubmitQuestionnaireBean> submitQuestionnaireBeanList = new ArrayList<>();
        for (QuestionnaireBean questionnaireBean : mQuestionnaireBeanList) {
            // Each entry carries the question id, the chosen value and that question's answer
            // enum, in list order.
            submitQuestionnaireBeanList.add(new SubmitQuestionnaireBean(questionnaireBean.getId(), questionnaireBean.getChoosed(), questionnaireBean.getAnswerEnum()));
        }
        paramMap.put("satisfactionList", submitQuestionnaireBeanList);
        Http.http.createApi(HttpApi.class).submitQuestionnaire(RequestBodyUtil.creatJsonRequestBody(paramMap))
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>(this, new RequestCallBack<String>() {
                    @Override
                    public void success(String s) {
                        toast("提交成功");
                        // The screen closes only after the server accepts the answers. On failure
                        // it stays open with the choices kept, so the user can submit again.
                        finish();
                    }

                    @Override
                    public void fail(int code, String msg) {
                        toast(msg);
                    }
                }));
    }

    private void getData() {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("businessType", businessType);
        paramMap.put("hospitalCode", hospitalCode);
        Http.http.createApi(HttpApi.class).getQuesttions(paramMap)
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>(this, new RequestCallBack<List<QuestionnaireBean>>() {
                    @Override
                    public void success(List<QuestionnaireBean> questionnaireBeanList) {
                        // A null or empty reply leaves the empty list and the button visibility as
                        // they were.
                        if (questionnaireBeanList != null && questionnaireBeanList.size() > 0) {
                            btnSubmit.setVisibility(View.VISIBLE);
                            mQuestionnaireBeanList = questionnaireBeanList;
                            questionnaireListAdapter.setNewData(mQuestionnaireBeanList);
                        }
                    }

                    @Override
                    public void fail(int code, String msg) {
                        toast(msg);
                        // Any other failure keeps the screen open with no questions listed.
                        if (msg.contains("已评价")) {
                            finish();
                        }
                    }
                }));
    }

}
