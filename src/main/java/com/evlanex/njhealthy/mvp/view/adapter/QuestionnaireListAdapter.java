/*
 * Shows a questionnaire as a list of questions and writes each answer back into its
 * QuestionnaireBean through setChoosed. The answer string is split on semicolons into OptionBean
 * entries. The answer type decides the row: single and multiple choice show a nested options list,
 * while text shows an edit box. Each nested list gets its own click handler that closes over that
 * row's item. A text row keeps its TextWatcher in the view tag, so a recycled row can swap the
 * watcher out before it is rebound.
 */
package com.evlanex.njhealthy.mvp.view.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hjq.shape.layout.ShapeFrameLayout;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.response.OptionBean;
import com.evlanex.njhealthy.http.response.QuestionnaireBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class QuestionnaireListAdapter extends BaseQuickAdapter<QuestionnaireBean, BaseViewHolder> {

    private MyActivity mActivity;

    public QuestionnaireListAdapter(@Nullable List<QuestionnaireBean> data, MyActivity activity) {
        super(R.layout.item_questionnaire, data);
        this.mActivity = activity;
    }

    @Override
    protected void convert(BaseViewHolder holder, QuestionnaireBean item) {

        RecyclerView rvAnswer = holder.getView(R.id.rv_answer);
        LinearLayout llAnswer = holder.getView(R.id.ll_answer);
        ShapeFrameLayout flContent = holder.getView(R.id.fl_content);
        String answerEnum = item.getAnswerEnum();
        // Options are rebuilt unselected on every bind, and only the item's chosen value survives
        // rebinding; an answer of "A;B;C" yields three options.
        List<String> answerList = Arrays.asList(item.getAnswer().split(";"));
        List<OptionBean> optionBeanList = new ArrayList();
        for (String answer : answerList) {
            optionBeanList.add(new OptionBean(answer, false));
        }
        rvAnswer.setLayoutManager(new LinearLayoutManager(mActivity));
        String title = "";
        // Any other type leaves both panels as the recycled row had them and adds no suffix to the
        // title.
        switch (answerEnum) {
            case "one_choose":
                llAnswer.setVisibility(View.VISIBLE);
                flContent.setVisibility(View.GONE);
                title = "(单选)";
                OptionsAdapter optionsAdapter = new OptionsAdapter(optionBeanList, false);
                rvAnswer.setAdapter(optionsAdapter);
                // With single choice, the clicked option becomes the only selected one, the list
                // is refreshed, and that option's name is stored as the answer.
                optionsAdapter.setOnItemClickListener((adapter, view, position) -> {
                    for (int i = 0; i < optionBeanList.size(); i++) {
                        optionBeanList.get(i).setSelected(i == position);
                    }
                    optionsAdapter.setNewData(optionBeanList);
                    item.setChoosed(optionBeanList.get(position).getName());
                });
                break;
            case "many_choose":
                llAnswer.setVisibility(View.VISIBLE);
                flContent.setVisibility(View.GONE);
                title = "(多选)";
                OptionsAdapter optionsAdapter1 = new OptionsAdapter(optionBeanList, true);
                rvAnswer.setAdapter(optionsAdapter1);
                optionsAdapter1.setOnItemClickListener((adapter, view, position) -> {
                    OptionBean optionBean = optionBeanList.get(position);
                    optionBean.setSelected(!optionBean.isSelected());
                    // Redraws just the toggled row, then rebuilds the answer from every selected
                    // option in list order.
                    optionsAdapter1.notifyItemChanged(position, optionBean);
                    StringBuilder sb = new StringBuilder();
                    for (OptionBean optionBean1 : optionsAdapter1.getData()) {
                        if (optionBean1.isSelected()) {
                            sb.append(optionBean1.getName());
                            sb.append(";");
                        }
                    }
                    String checked = sb.toString();
                    // Drops the trailing separator, so selecting A and C turns "A;C;" into "A;C";
                    // with nothing selected the answer is an empty string.
                    checked = checked.length() > 0 ? checked.substring(0, checked.length() - 1) : checked;
                    item.setChoosed(checked);
                });
                break;
            case "text":
                llAnswer.setVisibility(View.GONE);
                flContent.setVisibility(View.VISIBLE);
                title = "";
                AppCompatEditText editText = holder.getView(R.id.et_content);
                // A recycled row drops the watcher of the question it showed before and shows
                // this question's own answer.
                if (editText.getTag() instanceof TextWatcher) {
                    editText.removeTextChangedListener((TextWatcher) editText.getTag());
                }
                // Set while no watcher is attached, so filling the box from the bean does not
                // write back into any question.
                editText.setText(item.getChoosed());
                TextWatcher textWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        item.setChoosed(editable.toString());
                    }
                };
                editText.addTextChangedListener(textWatcher);
                // The tag keeps this watcher so the next bind of this view can remove it.
                editText.setTag(textWatcher);
                break;
        }
        // Numbers questions from 1 using the layout position and appends the choice-type suffix,
        // which is empty for text questions.
        holder.setText(R.id.tv_question_name, (holder.getLayoutPosition() + 1) + "、" + item.getQuestion() + title);
    }
}
