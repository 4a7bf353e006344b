package com.evlanex.njhealthy.mvp.view.activity;

/**
 * 挂号订单列表：网页挂号/缴费返回 app 时打开（flag 为 makeAppoint、record），
 * 与支付结果页去往的挂号记录相同，按 HOSCODE_PID_DATE 选中医院和就诊人
 */
public class OrderListActivity extends AppointRecordListActivity {
}
