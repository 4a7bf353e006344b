package com.evlanex.njhealthy.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import static com.evlanex.njhealthy.server.StubServer.LOGIN;
import static com.evlanex.njhealthy.server.StubServer.OPEN;
import static com.evlanex.njhealthy.server.StubServer.bool;
import static com.evlanex.njhealthy.server.StubServer.fail;
import static com.evlanex.njhealthy.server.StubServer.str;

/**
 * 收银台：支付订单、支付方式、银行卡（短信验证码支付）、微信/支付宝预下单（不会变成已支付）
 */
class PayApi {
    static final int UNPAID = 0, PAID = 1, CLOSED = 2, REFUNDED = 3;
    static final String[] FLOWS = {"/app/register", "/app/hospital_prepay", "/app/outpatient", "/app/self_service_billing", "/app/nucleic_acid"};

    static void register(StubServer s) {
        s.get("/api/v1/pay/support_way", LOGIN, r -> {
            payable(s, r);
            return s.all("payTypes");
        });
        s.get("/api/v1/pay/wx/pre_consume", LOGIN, r -> {
            JsonObject order = payable(s, r);
            order.addProperty("payWay", "WX");
            String nonce = UUID.randomUUID().toString().replace("-", "");
            String time = String.valueOf(System.currentTimeMillis() / 1000);
            JsonObject wx = s.db.getAsJsonObject("wxPay");
            // The sign is only the uppercase hex of Java's String.hashCode over payNo, nonce and
            // timestamp, and the prepayId is made locally from the nonce. In WeChat Pay, by
            // contrast, the prepay id is issued by its order API and the sign is computed with the
            // merchant's key.
            return s.obj("appId", str(wx, "appId"), "partnerId", str(wx, "partnerId"), "prepayId", "wx" + nonce.substring(0, 20),
                    "packageValue", "Sign=WXPay", "nonceStr", nonce, "timeStamp", time,
                    "sign", Integer.toHexString((str(order, "payNo") + nonce + time).hashCode()).toUpperCase());
        });
        s.get("/api/v1/pay/alipay/pre_pay/info", LOGIN, r -> {
            JsonObject order = payable(s, r);
            order.addProperty("payWay", "ALI");
            // The order string holds only app_id, method, biz_content and timestamp, with no
            // signature and no URL encoding of biz_content. Alipay's app payment, by contrast,
            // also needs charset, version, sign_type and an RSA sign over the parameters.
            return "app_id=" + str(s.db.getAsJsonObject("aliPay"), "appId") + "&method=alipay.trade.app.pay&biz_content="
                    + s.obj("out_trade_no", str(order, "payNo"), "total_amount", String.format("%.2f", StubServer.num(order, "amount")),
                    "subject", str(order, "subject")) + "&timestamp=" + StubServer.now();
        });
        s.get("/api/v1/pay/check_pay_result", LOGIN, r -> {
            JsonObject order = s.mineOne("orders", r, "payNo", r.s("payNo"), "订单不存在");
            // 未支付时 msg 为空，收银台会继续查询
            if (StubServer.num(order, "status") != PAID) throw new StubServer.Fail(500, "");
            return "支付成功";
        });

        // 银行卡
        s.get("/app/bank/list", OPEN, r -> s.all("banks"));
        s.post("/app/user/bank_card/add", LOGIN, r -> {
            String mobile = AccountApi.mobile(r);
            String cardNo = r.need("bankCardNum", "请输入银行卡号").replace(" ", "");
            JsonObject bank = s.need("banks", "bankCode", r.need("bankCode", "请选择银行"), "暂不支持该银行");
            if (!cardNo.matches("\\d{16,19}")) throw fail("银行卡号格式不正确");
            for (JsonObject c : s.mine("bankCards", r.user)) if (cardNo.equals(str(c, "cardNo"))) throw fail("该银行卡已绑定");
            s.insert("bankCards", s.obj("userId", str(r.user, "id"), "cardNo", cardNo, "mobile", mobile, "bankCode", str(bank, "bankCode"),
                    "bankName", str(bank, "bankName"), "imgUrl", str(bank, "imgUrl"), "token", true,
                    "bankCardNum", cardNo.substring(0, cardNo.length() - 4).replaceAll("\\d", "*") + cardNo.substring(cardNo.length() - 4)));
            return StubServer.html("绑定银行卡", str(bank, "bankName") + " 尾号 " + cardNo.substring(cardNo.length() - 4) + " 的银行卡已绑定，预留手机号 " + mobile + "。<a href=\"javascript:AndroidJs.bindBankCardBack()\">完成</a>");
        });
        s.post("/app/user/bank_card/del", LOGIN, r -> {
            s.remove("bankCards", card(s, r, "userBankCardId"));
            return "解绑成功";
        });
        s.get("/app/user/bank_card/list", LOGIN, r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : s.mine("bankCards", r.user)) list.add(StubServer.pick(c, "id", "bankCardNum", "bankName", "bankCode", "imgUrl"));
            return list;
        });
        s.get("/app/bank/exist/token", LOGIN, r -> bool(card(s, r, "bankCardId"), "token"));
        s.post("/api/v1/pay/consume_open", LOGIN, r -> {
            JsonObject card = card(s, r, "bankCardId");
            payable(s, r);
            card.addProperty("token", true);
            return StubServer.html("支付并开通", str(card, "bankName") + " 银行卡已开通快捷支付，请返回收银台完成支付。");
        });

        // 各业务的短信验证码与银行卡支付，流程相同
        for (String flow : FLOWS) {
            s.post(flow + "/consume_sms", LOGIN, r -> {
                JsonObject card = card(s, r, "userBankCardId");
                payable(s, r);
                s.sendSms(str(card, "mobile"));
                return "验证码已发送";
            });
            s.post(flow + "/pay", LOGIN, r -> {
                JsonObject card = card(s, r, "userBankCardId");
                JsonObject order = payable(s, r);
                s.checkSms(str(card, "mobile"), r.s("smsCode"));
                order.addProperty("payWay", "DB");
                paid(s, order);
                return "支付成功";
            });
        }
    }

    static JsonObject card(StubServer s, StubServer.Req r, String key) {
        return s.mineOne("bankCards", r, "id", r.s(key), "请选择银行卡");
    }

    /** 当前用户待支付且未过期的订单 */
    static JsonObject payable(StubServer s, StubServer.Req r) {
        JsonObject order = s.mineOne("orders", r, "payNo", r.need("payNo", "订单号不能为空"), "订单不存在");
        expire(s);
        int status = (int) StubServer.num(order, "status");
        if (status == PAID) throw fail("订单已支付");
        if (status != UNPAID) throw fail("订单已关闭");
        return order;
    }

    /**
     * 新建待支付订单。ref 是业务记录，支付、关闭、退款时把它的 statusField 改成对应值
     * （values 依次为 待支付、已支付、已关闭、已退款）
     */
    static JsonObject create(StubServer s, JsonObject user, String subject, double amount, String refColl, JsonObject ref,
                             String statusField, int... values) {
        String payNo = s.newNo("P");
        JsonObject order = s.insert("orders", s.obj("payNo", payNo, "userId", str(user, "id"), "subject", subject, "amount", amount,
                "status", UNPAID, "createAt", StubServer.now(), "deadLineAt", StubServer.time(15 * 60 * 1000),
                "refColl", refColl, "refId", str(ref, "id"), "statusField", statusField, "values", values));
        ref.addProperty("payNo", payNo);
        ref.addProperty("deadLineAt", str(order, "deadLineAt"));
        ref.addProperty(statusField, values[UNPAID]);
        if (amount <= 0) paid(s, order);
        return order;
    }

    static void paid(StubServer s, JsonObject order) {
        setStatus(s, order, PAID);
        order.addProperty("payAt", StubServer.now());
        order.addProperty("settleNo", s.newNo("S"));
        JsonObject ref = s.find(str(order, "refColl"), "id", str(order, "refId"));
        if (ref != null) ref.addProperty("settleNo", str(order, "settleNo"));
        s.message(order, "支付成功", str(order, "subject") + " 已支付 " + String.format("%.2f", StubServer.num(order, "amount")) + " 元。");
    }

    /** 关闭或退款；号源等由业务记录的 scheduleId 释放 */
    static void close(StubServer s, JsonObject order, int status) {
        setStatus(s, order, status);
        JsonObject ref = s.find(str(order, "refColl"), "id", str(order, "refId"));
        JsonObject slot = ref == null ? null : s.find("schedules", "scheduleId", str(ref, "scheduleId"));
        if (slot != null) slot.addProperty("remainNum", StubServer.num(slot, "remainNum") + 1);
        s.message(order, status == REFUNDED ? "退款成功" : "订单已取消", str(order, "subject") + (status == REFUNDED ? " 已退款。" : " 已取消。"));
    }

    static void setStatus(StubServer s, JsonObject order, int status) {
        order.addProperty("status", status);
        JsonObject ref = s.find(str(order, "refColl"), "id", str(order, "refId"));
        if (ref != null) ref.add(str(order, "statusField"), order.getAsJsonArray("values").get(status));
    }

    /** 超过支付期限的待支付订单自动关闭 */
    static void expire(StubServer s) {
        for (JsonObject o : s.all("orders"))
            if (StubServer.num(o, "status") == UNPAID && StubServer.millis(str(o, "deadLineAt")) < System.currentTimeMillis()) close(s, o, CLOSED);
    }

    /** 剩余支付秒数（已支付或已关闭为 0） */
    static long remain(StubServer s, String payNo) {
        JsonObject o = s.find("orders", "payNo", payNo);
        if (o == null || StubServer.num(o, "status") != UNPAID) return 0;
        return Math.max(0, (StubServer.millis(str(o, "deadLineAt")) - System.currentTimeMillis()) / 1000);
    }
}
