/*
 * Registers the appointment endpoints. book() first lowers the schedule slot's remainNum by one.
 * It then numbers the visit as one more than the appointments already stored for that doctor and
 * date, inserts the record, posts a message and opens a payment order through PayApi.create, which
 * is given the STATUS list so it can keep orderStatus in step. Changing to another slot books the
 * new one, marks it paid when the old one was paid for the same amount, and closes the old order.
 * Queue progress counts today's paid appointments whose seeTime is earlier than the current HH:mm.
 */
package com.evlanex.njhealthy.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static com.evlanex.njhealthy.server.StubServer.LOGIN;
import static com.evlanex.njhealthy.server.StubServer.OPEN;
import static com.evlanex.njhealthy.server.StubServer.REAL_NAME;
import static com.evlanex.njhealthy.server.StubServer.fail;
import static com.evlanex.njhealthy.server.StubServer.num;
import static com.evlanex.njhealthy.server.StubServer.str;
import static com.evlanex.njhealthy.server.StubServer.where;

/**
 * 挂号：预约（占号源）、换号、退号（释放号源）、记录、候诊与排队、评价医生
 */
class AppointApi {
    /** 挂号记录状态：1 待支付 2 已支付 3 已退款 4 已取消 */
    static final int[] STATUS = {1, 2, 4, 3};

    static void register(StubServer s) {
        s.post("/app/register/registered", REAL_NAME, r -> str(book(s, r), "payNo"));
        s.post("/app/register/replace_no", REAL_NAME, r -> {
            JsonObject old = find(s, r, r.need("oldRegisterRecordId", "请选择原预约"));
            if (num(old, "orderStatus") > 2) throw fail("原预约已取消，不能换号");
            JsonObject order = book(s, r);
            // 原号已付的费用转到新号上，原号释放
            JsonObject oldOrder = s.find("orders", "payNo", str(old, "payNo"));
            if (num(old, "orderStatus") == 2 && num(order, "amount") == num(oldOrder, "amount") && num(order, "status") == PayApi.UNPAID)
                PayApi.setStatus(s, order, PayApi.PAID);
            PayApi.close(s, oldOrder, PayApi.CLOSED);
            return str(order, "payNo");
        });
        s.get("/app/register/record/new_list", LOGIN, r -> {
            PayApi.expire(s);
            List<JsonObject> list = StubServer.filter(s.mine("appointments", r.user), r, "hospitalCode", "patientId");
            list = StubServer.between(list, "appointDate", r.s("startAt"), r.s("endAt"));
            list.sort((a, b) -> (int) (num(b, "id") - num(a, "id")));
            for (JsonObject a : list) a.addProperty("remainTime", PayApi.remain(s, str(a, "payNo")));
            return StubServer.page(list, r);
        });
        s.post("/app/register/refund/order", LOGIN, r -> {
            JsonObject a = r.s("payNo") != null ? find(s, r, r.s("payNo")) : null;
            if (a == null) {
                for (JsonObject x : StubServer.filter(s.mine("appointments", r.user), r, "patientId", "hospitalCode", "appointDate"))
                    if (num(x, "orderStatus") <= 2) a = x;
            }
            if (a == null) throw fail("预约记录不存在");
            int status = (int) num(a, "orderStatus");
            if (status > 2) throw fail("该预约已取消");
            if (status == 2 && HospitalApi.past(s.obj("date", str(a, "appointDate"), "seeTime", str(a, "seeTime")))) throw fail("已过就诊时间，不能退号");
            PayApi.close(s, s.find("orders", "payNo", str(a, "payNo")), status == 2 ? PayApi.REFUNDED : PayApi.CLOSED);
            return status == 2 ? "退号成功，费用将原路退回" : "已取消预约";
        });
        s.get("/app/register/record/info", LOGIN, r -> {
            JsonObject order = s.mineOne("orders", r, "payNo", r.s("orderNo"), "订单不存在");
            return s.obj("deadLineAt", str(order, "deadLineAt"), "remainTime", String.valueOf(PayApi.remain(s, str(order, "payNo"))));
        });
        s.get("/app/message/heal/get_register_order_detail", LOGIN, r -> {
            JsonObject msg = s.find("messages", "id", r.s("id"));
            JsonObject a = s.mineOne("appointments", r, "id", msg != null ? str(msg, "orderId") : r.s("id"), "预约记录不存在");
            a.addProperty("remainTime", PayApi.remain(s, str(a, "payNo")));
            return a;
        });

        // 候诊：本人今天已支付的挂号；叫号进度按号源时间推算
        s.get("/app/register/wait_treat/info", LOGIN, r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject a : StubServer.filter(s.mine("appointments", r.user), r, "hospitalCode", "patientId")) {
                if (num(a, "orderStatus") != 2 || !StubServer.day(0).equals(str(a, "appointDate"))) continue;
                int current = called(s, str(a, "doctorId"));
                out.add(s.obj("departmentName", str(a, "departmentName"), "doctorName", str(a, "doctorName"), "sourceNumber", str(a, "sourceNumber"),
                        "currentNumber", String.format("%03d", current), "waitNum", Math.max(0, Integer.parseInt(str(a, "sourceNumber")) - current - 1),
                        "seeTime", str(a, "seeTime"), "address", str(a, "address")));
            }
            return out;
        });
        s.get("/app/register/wait_inspect_info", OPEN, r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject d : StubServer.filter(s.all("doctors"), r, "hospitalCode")) {
                if (r.s("departmentCode") != null && !r.s("departmentCode").equals(str(d, "hospitalDepartmentCode"))) continue;
                int taken = 0;
                for (JsonObject a : where(s.all("appointments"), "doctorId", str(d, "doctorId")))
                    if (StubServer.day(0).equals(str(a, "appointDate")) && num(a, "orderStatus") == 2) taken++;
                if (taken == 0) continue;
                int current = called(s, str(d, "doctorId"));
                out.add(s.obj("itemName", str(d, "doctorName") + " 诊室", "address", str(HospitalApi.department(s, d), "address"),
                        "queueNumber", String.format("%03d", taken), "currentNumber", String.format("%03d", current), "waitNum", Math.max(0, taken - current)));
            }
            return out;
        });

        // 评价
        s.get("/app/doctor_evaluate/details", LOGIN, r -> {
            JsonObject a = find(s, r, r.need("orderNo", "订单号不能为空"));
            return s.obj("doctorCode", str(a, "doctorId"), "doctorName", str(a, "doctorName"), "hospitalName", str(a, "hospitalName"),
                    "departmentName", str(a, "departmentName"), "seeTime", str(a, "appointDate") + " " + str(a, "seeTime"));
        });
        s.post("/app/doctor_evaluate/add", LOGIN, r -> {
            JsonObject a = find(s, r, r.need("orderNo", "订单号不能为空"));
            if (num(a, "orderStatus") != 2) throw fail("就诊后才能评价");
            if (num(a, "evaluateStatus") == 1) throw fail("已评价过该医生");
            String name = str(r.user, "realName");
            s.insert("comments", s.obj("doctorId", str(a, "doctorId"), "hospitalCode", str(a, "hospitalCode"), "userId", str(r.user, "id"),
                    "userName", name == null ? str(r.user, "userName") : name.charAt(0) + "**", "headImgUrl", str(r.user, "headImgUrl"),
                    "score", Double.parseDouble(r.need("score", "请给医生评分")), "content", r.need("content", "请写下您对医生的评价"), "createAt", StubServer.now()));
            a.addProperty("evaluateStatus", 1);
            return "评价成功";
        });
        s.get("/app/invoice/get_invoice", LOGIN, r -> {
            JsonObject order = s.mineOne("orders", r, "settleNo", r.need("settleNo", "该订单未结算"), "未找到发票");
            return StubServer.HOST + "/page/invoice.html?settleNo=" + str(order, "settleNo");
        });
    }

    /** 占一个号源，建挂号记录和支付订单 */
    static JsonObject book(StubServer s, StubServer.Req r) {
        PayApi.expire(s);
        JsonObject slot = s.need("schedules", "scheduleId", r.need("sid", "请选择号源"), "号源不存在");
        JsonObject p = s.mineOne("patients", r, "id", r.need("patientId", "请选择就诊人"), "就诊人不存在");
        if (num(slot, "remainNum") <= 0) throw fail("该时段已约满，请选择其他时段");
        if (HospitalApi.past(slot)) throw fail("该时段已过，请选择其他时段");
        for (JsonObject a : where(s.mine("appointments", r.user), "patientId", str(p, "id")))
            if (str(a, "doctorId").equals(str(slot, "doctorId")) && str(a, "appointDate").equals(str(slot, "date")) && num(a, "orderStatus") <= 2)
                throw fail("该就诊人当天已预约该医生");
        slot.addProperty("remainNum", num(slot, "remainNum") - 1);
        JsonObject doctor = s.find("doctors", "doctorId", str(slot, "doctorId"));
        JsonObject dep = HospitalApi.department(s, doctor);
        JsonObject h = HospitalApi.hospital(s, str(slot, "hospitalCode"));
        int no = where(where(s.all("appointments"), "doctorId", str(slot, "doctorId")), "appointDate", str(slot, "date")).size() + 1;
        JsonObject a = s.insert("appointments", s.obj("userId", str(r.user, "id"), "patientId", str(p, "id"), "patientName", str(p, "realName"),
                "mobilePhone", str(p, "contactPhone"), "hospitalCode", str(h, "hospitalCode"), "hospitalName", str(h, "hospitalName"),
                "hospitalAddress", str(h, "address"), "hospitalBranchCode", str(doctor, "hospitalBranchCode"),
                "standardDepartmentName", str(dep, "standardDepartmentName"), "departmentName", str(dep, "departmentName"), "address", str(dep, "address"),
                "doctorId", str(doctor, "doctorId"), "doctorName", str(doctor, "doctorName"), "scheduleId", str(slot, "scheduleId"),
                "appointDate", str(slot, "date"), "seeTime", str(slot, "seeTime"), "sourceNumber", String.format("%03d", no),
                "registrationNo", s.newNo("R"), "registeredFeeAmount", num(slot, "amount"), "orderAt", StubServer.now(),
                "evaluateStatus", 0, "source", "APP"));
        String subject = str(h, "hospitalName") + " " + str(dep, "departmentName") + " " + str(doctor, "doctorName") + " " + str(slot, "date") + " 挂号";
        s.message(s.obj("userId", str(r.user, "id"), "refId", str(a, "id"), "refColl", "appointments"), "预约成功", subject + "，就诊序号 " + str(a, "sourceNumber") + "。");
        return PayApi.create(s, r.user, subject, num(slot, "amount"), "appointments", a, "orderStatus", STATUS);
    }

    /** 按支付单号或记录 id 找自己的挂号记录 */
    static JsonObject find(StubServer s, StubServer.Req r, String key) {
        JsonObject a = s.find("appointments", "payNo", key);
        return a != null ? s.mineOne("appointments", r, "payNo", key, "预约记录不存在") : s.mineOne("appointments", r, "id", key, "预约记录不存在");
    }

    /** 医生今天已经叫到的号：开始时间已过的已支付号源数 */
    static int called(StubServer s, String doctorId) {
        int n = 0;
        String now = StubServer.now().substring(11, 16);
        for (JsonObject a : where(s.all("appointments"), "doctorId", doctorId))
            if (StubServer.day(0).equals(str(a, "appointDate")) && num(a, "orderStatus") == 2 && str(a, "seeTime").compareTo(now) < 0) n++;
        return n;
    }
}
