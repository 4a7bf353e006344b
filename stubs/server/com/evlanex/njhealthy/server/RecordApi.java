/*
 * Registers routes for outpatient bills, prescriptions and reports, inpatient prepayments,
 * self-service and nucleic acid orders, activity exams, physical exam reports and blood donation.
 * Records are created lazily: visits turns each of the user's appointments with orderStatus 2
 * whose date and start time have passed into one bill, one prescription and the reports of its
 * clinic template (or the default one), then marks it visited so it is billed only once; several
 * routes call it, often through visitRecords, before reading. Payments go through PayApi.create,
 * and several listings call PayApi.expire first. selfService registers the same four routes for
 * both order kinds, and pdf writes a minimal one-page PDF whose xref records each object's byte
 * offset.
 */
package com.evlanex.njhealthy.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.evlanex.njhealthy.server.StubServer.LOGIN;
import static com.evlanex.njhealthy.server.StubServer.REAL_NAME;
import static com.evlanex.njhealthy.server.StubServer.between;
import static com.evlanex.njhealthy.server.StubServer.fail;
import static com.evlanex.njhealthy.server.StubServer.filter;
import static com.evlanex.njhealthy.server.StubServer.num;
import static com.evlanex.njhealthy.server.StubServer.page;
import static com.evlanex.njhealthy.server.StubServer.str;
import static com.evlanex.njhealthy.server.StubServer.where;

/**
 * 就诊后的记录（门诊账单、处方、报告）、住院预交与清单、自助开单与核酸、活动体检、体检报告、献血
 */
class RecordApi {
    static void register(StubServer s) {
        // 门诊缴费：就诊后由医生开出的账单
        s.get("/app/outpatient/cost/list", REAL_NAME, r -> {
            Map<String, JsonObject> days = new LinkedHashMap<>();
            for (JsonObject c : visitRecords(s, r, "costs", "dateTime")) {
                String day = str(c, "dateTime").substring(0, 10);
                days.computeIfAbsent(day, k -> s.obj("dateTime", k, "costList", new JsonArray())).getAsJsonArray("costList").add(c);
            }
            return days.values();
        });
        s.post("/app/outpatient/order/create", REAL_NAME, r -> {
            visits(s, r.user);
            JsonObject cost = s.mineOne("costs", r, "cosId", r.need("cosId", "请选择账单"), "账单不存在");
            if (num(cost, "payStatus") != 1) throw fail("该账单已缴费");
            JsonObject order = s.find("orders", "payNo", str(cost, "payNo"));
            if (order != null && num(order, "status") == PayApi.UNPAID) return str(order, "payNo");
            return str(PayApi.create(s, r.user, str(cost, "hospitalName") + " 门诊缴费", sum(cost), "costs", cost, "payStatus", 1, 2, 1, 3), "payNo");
        });
        s.post("/app/outpatient/refund", LOGIN, r -> {
            JsonObject cost = s.mineOne("costs", r, "cosId", r.need("cosId", "请选择账单"), "账单不存在");
            JsonObject order = s.find("orders", "payNo", str(cost, "payNo"));
            if (num(cost, "payStatus") != 2 || order == null) throw fail("该账单不能退费");
            PayApi.close(s, order, PayApi.REFUNDED);
            return "退费申请成功";
        });
        s.get("/app/outpatient/all/cost/list", LOGIN, r -> {
            visits(s, r.user);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : s.mine("costs", r.user)) if (str(c, "payNo") != null) list.add(0, c);
            return page(between(filter(list, r, "patientId", "hospitalCode"), "dateTime", r.s("startAt"), r.s("endAt")), r);
        });
        s.get("/app/message/heal/get_outpatient_order_detail", LOGIN, r -> {
            JsonObject msg = s.find("messages", "id", r.s("id"));
            return s.mineOne("costs", r, "id", msg != null ? str(msg, "orderId") : r.s("id"), "账单不存在");
        });
        s.get("/app/outpatient/get/prescription/list", LOGIN, r -> page(visitRecords(s, r, "prescriptions", "prescribeAt"), r));
        s.get("/app/report/get_report_list", LOGIN, r -> {
            List<JsonObject> list = visitRecords(s, r, "reports", "reportTime");
            if (r.s("reportIdList") == null) return list;
            List<String> ids = Arrays.asList(r.s("reportIdList").replaceAll("[\\[\\]\" ]", "").split(","));
            list.removeIf(x -> !ids.contains(str(x, "reportId")));
            return list;
        });
        s.get("/app/report/get_report_id", LOGIN, r -> {
            visits(s, r.user);
            JsonObject rep = s.mineOne("reports", r, "reportId", r.need("reportId", "请选择报告"), "报告不存在");
            boolean pdf = "PDF".equals(str(rep, "reportFormat"));
            byte[] file = pdf ? pdf(str(rep, "reportId") + "  " + str(rep, "reportTime")) : StubServer.png(str(rep, "reportId").hashCode());
            return s.obj("fileType", pdf ? "pdf" : "png", "reportFile", Base64.getEncoder().encodeToString(file));
        });

        // 住院：按证件号在医院里查到的住院记录
        s.get("/app/hospital_prepay/list", REAL_NAME, r -> {
            JsonObject stay = stay(s, r);
            double prepaid = 0;
            JsonArray items = new JsonArray();
            for (JsonObject p : where(s.all("prepays"), "hosNo", str(stay, "hosNo"))) {
                if (num(p, "status") != 1) continue;
                prepaid += num(p, "amount");
                items.add(s.obj("dateTime", str(p, "createAt"), "prepayMoney", String.format("%.2f", num(p, "amount")), "prepayWay", str(p, "prepayWay")));
            }
            double cost = 0;
            for (JsonElement c : stay.getAsJsonArray("costs")) cost += num(c.getAsJsonObject(), "itemSum");
            return s.obj("name", str(stay, "name"), "hosNo", str(stay, "hosNo"), "departmentName", str(stay, "departmentName"),
                    "hospitalizationBed", str(stay, "hospitalizationBed"), "prepaySum", String.format("%.2f", prepaid),
                    "costSum", String.format("%.2f", cost), "orderDetailList", items);
        });
        s.post("/app/hospital_prepay/prepay_charge", REAL_NAME, r -> {
            JsonObject stay = stay(s, r);
            double amount;
            try {
                amount = Double.parseDouble(r.need("amount", "请输入预交金额"));
            } catch (NumberFormatException e) {
                throw fail("请输入正确的金额");
            }
            if (amount <= 0) throw fail("预交金额需大于 0");
            JsonObject h = HospitalApi.hospital(s, str(stay, "hospitalCode"));
            JsonObject p = s.insert("prepays", s.obj("userId", str(r.user, "id"), "patientId", r.s("patientId"), "hosNo", str(stay, "hosNo"), "patientName", str(stay, "name"),
                    "hospitalCode", str(h, "hospitalCode"), "hospitalName", str(h, "hospitalName"), "amount", amount, "prepayWay", "2", "createAt", StubServer.now()));
            return str(PayApi.create(s, r.user, str(h, "hospitalName") + " 住院预交金", amount, "prepays", p, "status", 0, 1, 2, 3), "payNo");
        });
        s.get("/app/hospital_prepay/all/list", LOGIN, r -> {
            PayApi.expire(s);
            List<JsonObject> list = between(filter(s.mine("prepays", r.user), r, "patientId", "hospitalCode"), "createAt", r.s("startAt"), r.s("endAt"));
            list.sort((a, b) -> (int) (num(b, "id") - num(a, "id")));
            return page(list, r);
        });
        s.get("/app/hospital_report/detail", REAL_NAME, r -> {
            JsonObject stay = stay(s, r);
            return s.obj("hosNo", str(stay, "hosNo"), "departmentName", str(stay, "departmentName"),
                    "hospitalizationBed", str(stay, "hospitalizationBed"), "hospitalizationList", stay.get("costs"));
        });

        // 自助开单、核酸检测
        selfService(s, "/app/self_service_billing", "self", "list", "bill_list", "bill_info");
        selfService(s, "/app/nucleic_acid", "nucleic", "list", "order_list", "order_info");

        // 活动体检
        s.get("/app/exam/activity/list", StubServer.OPEN, r -> s.all("exams"));
        s.get("/app/exam/activity/pre_confirm/data", REAL_NAME, r -> {
            JsonObject exam = s.need("exams", "id", r.s("activityId"), "活动不存在");
            JsonObject self = AccountApi.self(s, r.user);
            JsonArray dates = new JsonArray();
            for (int d = 1; d <= 7; d++) {
                int booked = where(where(s.all("examOrders"), "activityId", str(exam, "id")), "appointDate", StubServer.day(d)).size();
                dates.add(s.obj("appointDate", StubServer.day(d), "remainNum", (int) num(exam, "dailyNum") - booked));
            }
            return s.obj("activityId", str(exam, "id"), "name", str(exam, "name"), "price", str(exam, "price"), "appointTime", str(exam, "appointTime"),
                    "participantName", str(self, "realName"), "participantMobile", str(self, "contactPhone"), "infoList", dates);
        });
        s.post("/app/exam/activity/confirm", REAL_NAME, r -> {
            JsonObject exam = s.need("exams", "id", r.s("activityId"), "活动不存在");
            String date = r.need("appointDate", "请选择预约日期");
            if (where(where(s.all("examOrders"), "activityId", str(exam, "id")), "appointDate", date).size() >= num(exam, "dailyNum"))
                throw fail("该日期已约满");
            for (JsonObject o : where(s.mine("examOrders", r.user), "activityId", str(exam, "id")))
                if ("1".equals(str(o, "status"))) throw fail("您已预约该活动");
            JsonObject self = AccountApi.self(s, r.user);
            s.insert("examOrders", s.obj("userId", str(r.user, "id"), "orderNo", s.newNo("E"), "activityId", str(exam, "id"), "name", str(exam, "name"),
                    "price", num(exam, "price"), "hospitalName", str(exam, "hospitalName"), "appointDate", date, "appointTime", r.s("appointTime", str(exam, "appointTime")),
                    "participantName", str(self, "realName"), "participantMobile", str(self, "contactPhone"), "status", 1, "statusName", "已预约", "createAt", StubServer.now()));
            return "预约成功";
        });
        s.get("/app/exam/activity/order/list", LOGIN, r -> page(s.mine("examOrders", r.user), r));
        s.get("/app/exam/activity/order/info", LOGIN, r -> s.mineOne("examOrders", r, "id", r.s("id"), "订单不存在"));
        s.get("/app/exam/activity/exam_report/list", LOGIN, r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject o : s.mine("examOrders", r.user))
                if (str(o, "appointDate").compareTo(StubServer.day(0)) < 0)
                    list.add(s.obj("id", str(o, "id"), "name", str(o, "name"), "examDate", str(o, "appointDate"), "participantName", str(o, "participantName"),
                            "reportUrl", StubServer.HOST + "/img/exam_report/" + str(o, "orderNo") + ".png"));
            return page(list, r);
        });

        // 体检报告：按就诊人证件号查医院的体检记录
        s.get("/app/exam/exam_report_list", REAL_NAME, r -> {
            JsonObject p = s.mineOne("patients", r, "id", r.need("patientId", "请选择就诊人"), "就诊人不存在");
            List<JsonObject> list = filter(where(s.all("physicalExams"), "idNo", str(p, "idNo")), r, "hospitalCode");
            return between(list, "examDate", r.s("startDate"), r.s("endDate"));
        });
        s.get("/app/exam/exam_department_report", LOGIN, r -> s.need("physicalExams", "examNo", r.s("examNo"), "体检记录不存在").get("departments"));
        s.get("/app/exam/exam_report_detail", LOGIN, r -> s.need("physicalExams", "examNo", r.s("examNo"), "体检记录不存在").get("items"));

        // 献血
        s.get("/app/blood_donation/get_open_place", StubServer.OPEN, r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : s.all("bloodCenters")) if (r.s("bloodType") == null || str(c, "bloodTypes").contains(r.s("bloodType"))) list.add(c);
            return list;
        });
        s.post("/app/blood_donation/submit_blood_donation", REAL_NAME, r -> {
            JsonObject p = s.mineOne("patients", r, "id", r.need("patientId", "请选择献血人"), "献血人不存在");
            JsonObject place = s.need("bloodCenters", "id", r.need("placeId", "请选择献血地点"), "献血地点不存在");
            String date = r.need("date", "请选择献血日期");
            if (date.compareTo(StubServer.day(0)) < 0) throw fail("献血日期不能早于今天");
            for (JsonObject d : where(s.all("donations"), "patientId", str(p, "id")))
                if ("5".equals(str(d, "statusId"))) throw fail("已有待献血的预约，请先取消");
            s.insert("donations", s.obj("userId", str(r.user, "id"), "patientId", str(p, "id"), "placeName", str(place, "name"), "appDate", date,
                    "bloodType", r.i("bloodType", 0) == 0 ? "全血" : "成分血", "statusId", "5"));
            return null;
        });
        s.get("/app/blood_donation/get_blood_appoint_info", LOGIN, r -> where(s.mine("donations", r.user), "patientId", r.s("patientId")));
        s.post("/app/blood_donation/cancel_blood_donation", LOGIN, r -> {
            JsonObject d = s.mineOne("donations", r, "id", r.s("id"), "预约不存在");
            if (!"5".equals(str(d, "statusId"))) throw fail("该预约不能取消");
            d.addProperty("statusId", "7");
            return null;
        });
    }

    /** 自助开单与核酸两条线：项目、下单、订单列表与详情 */
    static void selfService(StubServer s, String base, String kind, String list, String orders, String info) {
        s.get(base + "/" + list, REAL_NAME, r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : where(s.all("projects"), "kind", kind))
                if (str(p, "hospitals").contains(r.need("hospitalCode", "请选择医院"))) out.add(p);
            return out;
        });
        s.post(base + "/create_order", REAL_NAME, r -> {
            JsonObject item = s.need("projects", "itemId", r.need("itemId", "请选择项目"), "项目不存在");
            JsonObject p = s.mineOne("patients", r, "id", r.need("patientId", "请选择就诊人"), "就诊人不存在");
            JsonObject h = HospitalApi.hospital(s, r.need("hospitalCode", "请选择医院"));
            JsonObject o = s.insert("selfOrders", s.obj("userId", str(r.user, "id"), "kind", kind, "orderNo", s.newNo("O"),
                    "hospitalCode", str(h, "hospitalCode"), "hospitalName", str(h, "hospitalName"), "address", str(h, "address"),
                    "patientId", str(p, "id"), "patientName", str(p, "realName"), "orderAt", StubServer.now(),
                    "money", str(item, "money"), "itemName", str(item, "itemName"), "itemDetails", item.get("itemDetails")));
            JsonObject order = PayApi.create(s, r.user, str(h, "hospitalName") + " " + str(item, "itemName"), num(item, "money"), "selfOrders", o, "state", 5, 3, 4, 6);
            return num(order, "status") == PayApi.PAID ? "complete" : str(order, "payNo");
        });
        s.get(base + "/" + orders, LOGIN, r -> {
            PayApi.expire(s);
            List<JsonObject> out = filter(where(s.mine("selfOrders", r.user), "kind", kind), r, "hospitalCode", "patientId");
            out.sort((a, b) -> (int) (num(b, "id") - num(a, "id")));
            return page(out, r);
        });
        s.get(base + "/" + info, LOGIN, r -> s.mineOne("selfOrders", r, "orderNo", r.s("orderNo"), "订单不存在"));
    }

    /** 当前就诊人在某医院的住院记录（按证件号匹配） */
    static JsonObject stay(StubServer s, StubServer.Req r) {
        JsonObject p = s.mineOne("patients", r, "id", r.need("patientId", "请选择就诊人"), "就诊人不存在");
        for (JsonObject stay : filter(where(s.all("inpatients"), "idNo", str(p, "idNo")), r, "hospitalCode", "hosNo")) return stay;
        throw fail("未查询到该就诊人的住院信息");
    }

    /** 按就诊人、医院、日期筛选的就诊记录，新的在前 */
    static List<JsonObject> visitRecords(StubServer s, StubServer.Req r, String coll, String dateField) {
        visits(s, r.user);
        PayApi.expire(s);
        List<JsonObject> list = between(filter(s.mine(coll, r.user), r, "patientId", "hospitalCode"), dateField, r.s("startAt"), r.s("endAt"));
        list.sort((a, b) -> str(b, dateField).compareTo(str(a, dateField)));
        return list;
    }

    /**
     * 已支付且就诊时间已过的挂号视为已就诊：按科室的诊疗模板开出门诊账单、处方和检验报告（每次就诊只开一次）
     */
    static void visits(StubServer s, JsonObject user) {
        String now = StubServer.now();
        for (JsonObject a : s.mine("appointments", user)) {
            String at = str(a, "appointDate") + " " + str(a, "seeTime").substring(0, 5) + ":00";
            if (num(a, "orderStatus") != 2 || StubServer.bool(a, "visited") || at.compareTo(now) > 0) continue;
            a.addProperty("visited", true);
            JsonObject clinic = s.db.getAsJsonObject("clinics").getAsJsonObject(str(a, "standardDepartmentName"));
            if (clinic == null) clinic = s.db.getAsJsonObject("clinics").getAsJsonObject("default");
            JsonObject base = s.obj("userId", str(user, "id"), "patientId", str(a, "patientId"), "patientName", str(a, "patientName"),
                    "hospitalCode", str(a, "hospitalCode"), "hospitalName", str(a, "hospitalName"),
                    "departmentName", str(a, "departmentName"), "doctorName", str(a, "doctorName"));
            JsonArray items = new JsonArray();
            for (JsonElement e : clinic.getAsJsonArray("items")) {
                JsonObject item = e.getAsJsonObject().deepCopy();
                item.addProperty("itemSum", num(item, "itemNum") * num(item, "itemPrice"));
                items.add(item);
            }
            JsonObject cost = s.insert("costs", base.deepCopy());
            cost.addProperty("cosId", str(cost, "id"));
            cost.addProperty("dateTime", at);
            cost.addProperty("payStatus", 1);
            cost.add("detailList", items);
            JsonObject pres = s.insert("prescriptions", base.deepCopy());
            pres.addProperty("prescriptionNo", s.newNo("RX"));
            pres.addProperty("diagnosis", str(clinic, "diagnosis"));
            pres.addProperty("prescribeAt", at);
            pres.add("drugList", items);
            for (JsonElement e : clinic.getAsJsonArray("reports")) {
                JsonObject rep = s.insert("reports", base.deepCopy());
                rep.addProperty("reportId", s.newNo("LR"));
                e.getAsJsonObject().entrySet().forEach(x -> rep.add(x.getKey(), x.getValue()));
                rep.addProperty("reportType", "1");
                rep.addProperty("reportTime", at);
            }
        }
    }

    /** 一页的 PDF 报告单，印着报告号与报告时间 */
    static byte[] pdf(String text) {
        String content = "BT /F1 14 Tf 30 90 Td (" + text + ") Tj ET";
        String[] objs = {"<</Type/Catalog/Pages 2 0 R>>", "<</Type/Pages/Kids[3 0 R]/Count 1>>",
                "<</Type/Page/Parent 2 0 R/MediaBox[0 0 420 200]/Contents 4 0 R/Resources<</Font<</F1 5 0 R>>>>>>",
                "<</Length " + content.length() + ">>stream\n" + content + "\nendstream", "<</Type/Font/Subtype/Type1/BaseFont/Helvetica>>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objs.length + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objs.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer<</Size ").append(objs.length + 1).append("/Root 1 0 R>>\nstartxref\n").append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
    }

    static double sum(JsonObject cost) {
        double sum = 0;
        for (JsonElement e : cost.getAsJsonArray("detailList")) sum += num(e.getAsJsonObject(), "itemSum");
        return Math.round(sum * 100) / 100.0;
    }
}
