/*
 * Runs the splash screen: it shows the app name, waits 2.8 seconds, then either opens MainActivity
 * or, on first launch, shows a user-agreement and privacy-policy dialog whose links open web
 * pages. First launch is tracked by the Hawk key isFirstEnterApp, which defaults to true, and
 * accepting the dialog stores false, so later launches skip it. MyApplication's init runs right
 * away when the flag is already false, or only after the user accepts. Declining ends the process.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;

import com.orhanobut.hawk.Hawk;
import com.qmuiteam.qmui.span.QMUITouchableSpan;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.common.MyApplication;
import com.evlanex.njhealthy.mvp.view.widget.dialog.NormalCustomDialog;

public class WelcomeActivity extends MyActivity{
    @BindView(R.id.iv)
    AppCompatImageView ivNj;
    @BindView(R.id.tv_app_name)
    TextView tvAppName;
    @BindView(R.id.rl_nj)
    RelativeLayout rlNj;
    @BindView(R.id.rl)
    RelativeLayout rl;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        rl.setVisibility(View.VISIBLE);
        // The label is the app_name resource with APP appended.
        String appName = getResources().getString(R.string.app_name)+"APP";
        tvAppName.setText(appName);
        // On later launches init overlaps the splash delay; on the first launch it waits until the
        // dialog is accepted.
        if(!isFirstEnterApp()){
            MyApplication.getInstance().init();
        }
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if(isFirstEnterApp()){
                    startDialog();
                }else{
                    toMain();
                }
            }
        },2800);
    }

    private void clearData(){
        Hawk.delete("token");
        Hawk.delete("phone");
        Hawk.delete("password");
        Hawk.delete("user_head");
        Hawk.delete("auth");
    }


    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    /**
     * Finishing removes the splash from the back stack, so Back from MainActivity does not return
     * here.
     */
    final void toMain(){
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    private void startDialog() {
        NormalCustomDialog.Builder builder = new NormalCustomDialog.Builder(this);
        NormalCustomDialog normalCustomDialog = builder.setContent("用户协议与隐私政策", generateSp(), "同意并继续")
                .addViewOnclick(R.id.yes, v1 -> {
                    // Storing false here is what makes isFirstEnterApp false on later launches.
                    Hawk.put("isFirstEnterApp", false);
                    MyApplication.getInstance().init();
                    builder.dismiss();
                    toMain();
                })
                .addViewOnclick(R.id.no, v1 -> {
                    // Declining ends the process without touching the flag, so the dialog appears
                    // again on the next launch.
                    System.exit(0);
                })
                .build();
        normalCustomDialog.show();
    }

    private boolean isFirstEnterApp() {
        // A missing key counts as a first launch, so a fresh install or cleared storage shows the
        // dialog.
        return Hawk.get("isFirstEnterApp", true);
    }

    /**
     * 生成悬浮框中展示的spannablestring文本
     * （变色、2种文本点击事件）
     */
    private SpannableString generateSp() {
        String dialogTxt = getResources().getString(R.string.welcome_dialog_text);
        int colorLink = Color.parseColor("#5095FF");
        SpannableString msp = new SpannableString(dialogTxt);
        // Each loop links every occurrence of its phrase: indexOf resumes at the end of the
        // previous match, and -1 ends the loop. For example, a match at index 10 of a
        // six-character phrase links 10 to 16, and the search continues from 16.
        int startPart_one = 0;
        while (startPart_one > -1) {
            startPart_one = dialogTxt.indexOf("《用户协议》", startPart_one);
            if (startPart_one > -1) {
                int endPart_one = startPart_one + "《用户协议》".length();
                msp.setSpan(new QMUITouchableSpan(colorLink, colorLink, 0, 0) {
                    @Override
                    public void onSpanClick(View widget) {
                        Intent intent = new Intent(WelcomeActivity.this, WebViewNativeActivity.class);
                        // The address is the Hawk value root_url followed by a fixed page path.
                        intent.putExtra("url", Hawk.get("root_url")+"/static/agreement/privacy/tips.html");
                        startActivity(intent);
                    }
                }, startPart_one, endPart_one, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                startPart_one = endPart_one;
            }
        }
        int startPart_two = 0;
        while (startPart_two > -1) {
            startPart_two = dialogTxt.indexOf("《隐私政策》", startPart_two);
            if (startPart_two > -1) {
                int endPart_two = startPart_two + "《隐私政策》".length();
                msp.setSpan(new QMUITouchableSpan(colorLink, colorLink, 0, 0) {
                    @Override
                    public void onSpanClick(View widget) {
                        Intent intent = new Intent(WelcomeActivity.this, WebViewNativeActivity.class);
                        intent.putExtra("url", Hawk.get("root_url")+"/static/agreement/privacy/privacyPolicy.html");
                        startActivity(intent);
                    }

                }, startPart_two, endPart_two, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                startPart_two = endPart_two;
            }
        }
        return msp;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppTheme);
        int flags = getIntent().getFlags();
        // This flag on the intent means the task already existed and was brought forward, so
        // finishing leaves the user on the screen already on top instead of replaying the splash.
        if ((flags & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
        }
    }

}
