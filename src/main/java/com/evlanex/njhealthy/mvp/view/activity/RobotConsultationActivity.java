/*
 * Runs a yes/no guided symptom questionnaire as a chat list, and from it lets the user open a
 * department's doctor list. The first request in initData sends only the patient's id, body part
 * and symptom. Each answer click adds an answer bubble, hides the buttons and requests the next
 * question, sending the previous question's next id and the choice as 1 or 0. Questions come back
 * as item type 101 and answers are type 102; both are held in multiItemList, which the adapter
 * shows in order, and requests go straight to the HTTP API.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.toast.ToastUtils;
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
import com.evlanex.njhealthy.http.response.AnswerBean;
import com.evlanex.njhealthy.http.response.GuidanceBean;
import com.evlanex.njhealthy.mvp.model.entity.MultiItem;
import com.evlanex.njhealthy.mvp.view.adapter.RobotConsultationAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RobotConsultationActivity extends MyActivity implements RobotConsultationAdapter.OnDepartmentClick {

    @BindView(R.id.rv)
    RecyclerView rv;

    RobotConsultationAdapter robotConsultationAdapter;

    /**
     * Chat history in display order; the last entry decides whether another answer may be sent.
     */
    List<MultiItem> multiItemList = new ArrayList<>();
    String patientId;
    String patientPart;
    String patientSymptom;

    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.btn_yes)
    BGButton btnYes;
    @BindView(R.id.btn_no)
    BGButton btnNo;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_robot_consultation;
    }

    @Override
    protected void initView() {
        rv.setLayoutManager(new LinearLayoutManager(this));
        robotConsultationAdapter = new RobotConsultationAdapter(multiItemList, this);
        rv.setAdapter(robotConsultationAdapter);
    }

    @Override
    protected void initData() {

        patientId = getIntent().getStringExtra("patientId");
        patientPart = getIntent().getStringExtra("patientPart");
        patientSymptom = getIntent().getStringExtra("patientSymptom");

        // The symptom text also serves as the screen title.
        getTitleBar().setTitle(patientSymptom);

        // -1 means no answer, so the first request leaves out patientQuestionSelect.
        getData(-1);
    }

    /**
     * Next-question id of the last question answered; once set it is sent with every later
     * request, including a retry after a failure.
     */
    String patientQuestionNextId;

    @SingleClick
    @OnClick({R.id.btn_no, R.id.btn_yes})
    public void onViewClicked(View view) {
        // A trailing answer (type 102) means its request is still pending, so repeat clicks are
        // ignored until the next question arrives; otherwise the last item is taken as the latest
        // question.
        MultiItem lastMultiItem = multiItemList.get(multiItemList.size() - 1);
        if (lastMultiItem.getItemType() == 102) {
            return;
        }
        GuidanceBean guidanceBean = (GuidanceBean) lastMultiItem;

        patientQuestionNextId = guidanceBean.getPatientQuestionNextId();

        AnswerBean answerBean = new AnswerBean(102);
        // Yes maps to 1 and no to 0; these are the values sent as patientQuestionSelect.
        int select = -1;
        switch (view.getId()) {
            case R.id.btn_yes:
                answerBean.setYes(true);
                select = 1;
                break;
            case R.id.btn_no:
                answerBean.setYes(false);
                select = 0;
                break;
        }

        multiItemList.add(answerBean);
        robotConsultationAdapter.setNewData(multiItemList);

        // Keeps the newest bubble in view.
        rv.scrollToPosition(robotConsultationAdapter.getItemCount() - 1);

        // Hides the buttons until the next question arrives.
        llBottom.setVisibility(View.GONE);


        getData(select);
    }

    private void getData(int select) {

        Map<String, String> map = new HashMap<>();
        map.put("patientId", patientId);
        map.put("patientPart", patientPart);
        map.put("patientSymptom", patientSymptom);

        if (!TextUtils.isEmpty(patientQuestionNextId)) {
            map.put("patientQuestionId", patientQuestionNextId);
        }

        // Only answers send a choice; the initial call passes -1.
        if (select >= 0) {
            map.put("patientQuestionSelect", select + "");
        }

        Http.http.createApi(HttpApi.class)
                .getRobotQuestion(map)
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<GuidanceBean>(new RequestCallBack<GuidanceBean>() {
                    @Override
                    public void success(GuidanceBean data) {
                        // Marks the response as a question bubble so the adapter shows it apart
                        // from the answers.
                        data.setItemType(101);

                        multiItemList.add(data);

                        robotConsultationAdapter.setNewData(multiItemList);

                        rv.scrollToPosition(robotConsultationAdapter.getItemCount() - 1);

                        String patientQuestionIsEnd = data.getPatientQuestionIsEnd();
                        // A value of "1" ends the questionnaire and leaves the buttons hidden; an
                        // empty or other value shows them for the next answer.
                        if (!TextUtils.isEmpty(patientQuestionIsEnd) && Integer.parseInt(patientQuestionIsEnd) == 1) {
                            llBottom.setVisibility(View.GONE);
                        } else {
                            llBottom.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void fail(int code, String msg) {
                        ToastUtils.show(msg);
                        // The answer was not delivered: it is taken back and the buttons shown
                        // again, so the user can answer once more. Without a first question
                        // there is nothing to answer, so the buttons are hidden.
                        if (select >= 0) {
                            multiItemList.remove(multiItemList.size() - 1);
                            robotConsultationAdapter.setNewData(multiItemList);
                            llBottom.setVisibility(View.VISIBLE);
                        } else {
                            llBottom.setVisibility(View.GONE);
                        }
                    }
                }));
    }

    @Override
    @SingleClick
    public void onDepartmentClick(String departmentName) {
        // Forwards the patient id and name this screen was launched with, together with the
        // department the adapter reported.
        Intent intent = new Intent(this, DoctorListNoHeadActivity.class);
        intent.putExtra("patientId", getIntent().getStringExtra("patientId"));
        intent.putExtra("patientName", getIntent().getStringExtra("patientName"));
        intent.putExtra("departmentName", departmentName);

        startActivity(intent);
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }
}
