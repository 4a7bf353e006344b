/*
 * Binds each appointment record to a row showing doctor, department, payment number, time and fee,
 * and sets the state label, its color and which of three buttons show from the order status. For
 * records with time remaining it runs a one-second CountDownTimer that writes the seconds left
 * into the row and, when done, hides that text and broadcasts "order_refresh". Each timer is kept
 * both as the countdown view's tag and in a SparseArray keyed by adapter position, so a rebind can
 * stop the old one and cancelAllTimers can stop every stored timer.
 */
package com.evlanex.njhealthy.mvp.view.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xw.util.DateUtil;
import com.xw.view.BGButton;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.http.response.AppointRecordBean;

import java.util.List;

public class AppointRecordAdapter extends BaseQuickAdapter<AppointRecordBean, BaseViewHolder> {
    /**
     * Running timers keyed by adapter position; a rebind of the same position cancels the stored
     * timer before putting the new one in its place.
     */
    private SparseArray<CountDownTimer> countDownCounters;

    public AppointRecordAdapter(List<AppointRecordBean> data) {
        super(R.layout.item_appoint_record, data);
        countDownCounters = new SparseArray<>();
    }

    @Override
    protected void convert(BaseViewHolder helper, AppointRecordBean item) {
        helper.setText(R.id.tv_doctor_name,item.getDoctorName());
        helper.setText(R.id.tv_department_name,item.getDepartmentName());
        helper.setText(R.id.tv_record_number,item.getPayNo());
        helper.setText(R.id.tv_time,item.getAppointDate() + " " + item.getSeeTime());
        // Two decimals via String.format, so 12.5 shows as "¥12.50"; the decimal sign follows the
        // default locale.
        helper.setText(R.id.tv_price,"¥"+String.format("%.2f",item.getRegisteredFeeAmount()));

        BGButton bgBtnGray = helper.getView(R.id.btn_gray);
        BGButton bgBtnGray1 = helper.getView(R.id.btn_gray_1);
        BGButton bgBtnBlue = helper.getView(R.id.btn_blue);
        TextView tvState = helper.getView(R.id.tv_state);

        // For a status outside the switch, text stays null and the state label ends up blank.
        String text = null;

        /** 1-待支付 2-已支付 3-已退款 4-已取消 6-处理中 */
        switch (item.getOrderStatus()) {
            case 1:
                text = "待支付";
                tvState.setTextColor(Color.parseColor("#FF9F31"));
                // Pending payment shows only the blue button; INVISIBLE keeps gray_1's space in
                // the layout while GONE drops gray's.
                bgBtnGray1.setVisibility(View.INVISIBLE);
                bgBtnGray.setVisibility(View.GONE);
                bgBtnBlue.setVisibility(View.VISIBLE);
                break;
            case 2:
                text = "已支付";
                tvState.setTextColor(Color.parseColor("#30C77B"));
                bgBtnGray.setVisibility(View.VISIBLE);
                bgBtnBlue.setVisibility(View.GONE);
                // Paid orders show gray_1 only when the evaluate status is 0.
                bgBtnGray1.setVisibility(item.getEvaluateStatus() == 0 ? View.VISIBLE : View.GONE);
                break;
            case 3:
                text = "已退款";
                tvState.setTextColor(Color.parseColor("#FF5050"));
                // INVISIBLE hides all three buttons but keeps their space, so row height matches
                // rows that show buttons.
                bgBtnGray1.setVisibility(View.INVISIBLE);
                bgBtnGray.setVisibility(View.INVISIBLE);
                bgBtnBlue.setVisibility(View.INVISIBLE);
                break;
            case 4:
                text = "已取消";
                tvState.setTextColor(Color.parseColor("#666666"));
                bgBtnGray1.setVisibility(View.INVISIBLE);
                bgBtnGray.setVisibility(View.INVISIBLE);
                bgBtnBlue.setVisibility(View.INVISIBLE);
                break;
            case 6:
                text = "处理中";
                tvState.setTextColor(Color.parseColor("#666666"));
                bgBtnGray1.setVisibility(View.INVISIBLE);
                bgBtnGray.setVisibility(View.INVISIBLE);
                bgBtnBlue.setVisibility(View.INVISIBLE);
                break;
        }

        tvState.setText(text);
        // All three buttons register for item-child clicks whatever their visibility; the owner
        // tells them apart by view id.
        helper.addOnClickListener(R.id.btn_gray);
        helper.addOnClickListener(R.id.btn_gray_1);
        helper.addOnClickListener(R.id.btn_blue);


        TextView tvCountDown = helper.getView(R.id.tv_countdown);
        // A recycled row view first stops the timer it was running for its earlier position.
        if (tvCountDown.getTag() instanceof CountDownTimer) {
            ((CountDownTimer) tvCountDown.getTag()).cancel();
        }
        if (item.getRemainTime() > 0) {
            tvCountDown.setVisibility(View.VISIBLE);
            // Looked up by position so a timer started for this position on an earlier bind is
            // cancelled before a new one replaces it.
            CountDownTimer countDownTimer = countDownCounters.get(helper.getAdapterPosition());
            if (countDownTimer != null) {
                Log.e(TAG,"countDownTimer.cancel()");
                countDownTimer.cancel();
            }
            // The countdown length comes from the deadline; getRemainTime() only decides whether
            // to show it. For example, a deadline of 10:15:00 read at 10:14:30 gives millisLeft = 30000 ms.
            long deadline = DateUtil.str2Long(item.getDeadLineAt(), DateUtil.FORMAT_YMDHMS);
            // If the deadline has already passed, millisLeft is zero or negative and
            // CountDownTimer calls onFinish at once.
            long millisLeft = deadline - System.currentTimeMillis();
            countDownTimer = new CountDownTimer(millisLeft,1000){
                @Override
                public void onTick(long millisUntilFinished) {
                    Log.e(TAG,"onTick----" +millisUntilFinished );
                    // Integer division truncates, so 29400 ms shows as "(29s)".
                    int time = (int) (millisUntilFinished/1000);
                    tvCountDown.setText("(" + time + "s" + ")");
                }

                @Override
                public void onFinish() {
                    tvCountDown.setVisibility(View.GONE);
                    // The row only hides its countdown; reloading the list is left to whatever
                    // receiver listens for this action.
                    Intent intent = new Intent("order_refresh");
                    mContext.sendBroadcast(intent);
                }
            }.start();
            // Stored under the position and as the view's tag so either path can cancel it later.
            countDownCounters.put(helper.getAdapterPosition(), countDownTimer);
            tvCountDown.setTag(countDownTimer);

        } else {
            // No time left: the countdown is hidden, and any timer this view held was already
            // cancelled above.
            tvCountDown.setVisibility(View.GONE);
        }

    }

    /**
     * Cancels every stored timer but leaves the entries in the map; safe to call when no timer was
     * ever started.
     */
    public void cancelAllTimers() {
        if (countDownCounters == null) {
            return;
        }
        Log.e(TAG,"size :  " + countDownCounters.size());
        int size = countDownCounters.size();
        for (int index=0 ; index < size ; index ++){
            // keyAt walks the stored positions by index, so every entry is reached once.
            CountDownTimer countDownTimer = countDownCounters.get(countDownCounters.keyAt(index));
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
        }
    }

}
