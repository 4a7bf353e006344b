/*
 * Checks the questionnaire form for the outpatient type at H003. The first test taps options of a
 * multiple-choice question and checks both the joined answer and that submitting with a text
 * question still empty shows a toast. The second test adds a text question to the adapter, rebinds
 * the visible text row's holder to it as a scroll would, and checks that each question keeps its
 * own answer. The question helper waits until a row exists, and the tall-screen qualifier gives
 * room for every row to be laid out.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.evlanex.njhealthy.AppServer;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.common.MyApplication;
import com.evlanex.njhealthy.http.response.QuestionnaireBean;
import com.evlanex.njhealthy.mvp.view.adapter.QuestionnaireListAdapter;
import com.google.gson.Gson;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** J34: an unanswered question is caught before sending; a multiple choice keeps the picked options in order. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class QuestionnaireDetailActivityTest {

    @Test
    public void unansweredQuestionIsCaught() {
        // Each test starts the server and logs in itself, since the class has no setUp.
        AppServer.start();
        AppServer.loginDemoUser();
        MyApplication.getInstance().init();
        QuestionnaireDetailActivity form = JobSteps.open(new Intent(RuntimeEnvironment.getApplication(),
                QuestionnaireDetailActivity.class).putExtra("type", "门诊").putExtra("hospitalCode", "H003"));
        choose(form, 0, 0);
        choose(form, 1, 2);
        choose(form, 1, 0);
        choose(form, 1, 4);
        // A second tap on option 2 removes it, leaving options 0 and 4, which are joined with ";"
        // as the asserted string shows.
        choose(form, 1, 2);
        assertEquals("挂号;检查", answer(form, 1).getChoosed());

        // Question 2 is a text question left empty here, so sending is refused.
        ContentSteps.tap(form, R.id.btn_submit);
        assertEquals("请完整填写问卷", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
    }

    /** With a second text question, the text row a scroll hands to it shows its own answer and writes only there. */
    @Test
    public void recycledTextRowKeepsEachAnswer() {
        AppServer.start();
        AppServer.loginDemoUser();
        MyApplication.getInstance().init();
        QuestionnaireDetailActivity form = JobSteps.open(new Intent(RuntimeEnvironment.getApplication(),
                QuestionnaireDetailActivity.class).putExtra("type", "门诊").putExtra("hospitalCode", "H003"));
        // The first answer is typed into question 2 before the adapter gets a new item.
        write(form, 2, "候诊区座位少");
        RecyclerView rv = form.findViewById(R.id.rv);
        QuestionnaireListAdapter adapter = (QuestionnaireListAdapter) rv.getAdapter();
        // Adds a fourth question, at index 3, of answer type "text" with an empty answer, so a
        // second text row exists.
        adapter.addData(Collections.singletonList(new Gson().fromJson("{\"id\":76,\"question\":\"您对医院环境有什么建议？\",\"answerEnum\":\"text\",\"answer\":\"\"}", QuestionnaireBean.class)));
        View row = question(form, 2);
        // Binding row 2's holder to position 3 imitates a scroll that hands the text row to the
        // new question.
        adapter.bindViewHolder((BaseViewHolder) rv.getChildViewHolder(row), 3);
        EditText field = row.findViewById(R.id.et_content);
        // The field must show the new question's empty answer, not the text typed for question 2.
        assertEquals("", field.getText().toString());
        field.setText("绿化好");
        // Typing after the rebind must reach only question 3; question 2 keeps its earlier answer.
        assertEquals("候诊区座位少", answer(form, 2).getChoosed());
        assertEquals("绿化好", answer(form, 3).getChoosed());
    }

    static QuestionnaireBean answer(QuestionnaireDetailActivity form, int question) {
        // Reads the question's bean from the adapter's data, where each answer is stored in
        // choosed.
        return ((QuestionnaireListAdapter) ((RecyclerView) form.findViewById(R.id.rv)).getAdapter()).getData().get(question);
    }

    /** Taps the option of the question. */
    static void choose(QuestionnaireDetailActivity form, int question, int option) {
        RecyclerView options = question(form, question).findViewById(R.id.rv_answer);
        // Each option is a child of the question's own answer list, picked by its index.
        options.getChildAt(option).performClick();
    }

    static void write(QuestionnaireDetailActivity form, int question, String text) {
        ((EditText) question(form, question).findViewById(R.id.et_content)).setText(text);
    }

    private static View question(QuestionnaireDetailActivity form, int question) {
        RecyclerView rv = form.findViewById(R.id.rv);
        // Waits until the list has a row at this index; rows are read by child position, which
        // matches the question index only while nothing is scrolled.
        AppServer.waitUntil(() -> rv.getChildCount() > question);
        return rv.getChildAt(question);
    }
}
