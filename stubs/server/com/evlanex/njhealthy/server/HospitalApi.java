/*
 * Registers the hospital, department, doctor, schedule, follow and review routes on a StubServer
 * and answers them from its JSON collections. Registration first calls makeSchedules, which
 * appends one schedule entry per listed slot time for each of the next seven days whose weekday
 * digit (0 for Sunday) appears in a doctor's weekdays. Several helpers write derived fields
 * straight into the stored objects: hospitals adds distance and registerNum, departments adds
 * dcode and department, and doctors fills in hospital and department names, review count, average
 * score (5.0 with no reviews), fans and register count. Doctor info groups open slots by date,
 * putting any seeTime before "12" in the morning list, and follow_doctor toggles a follow on and
 * off.
 */
package com.evlanex.njhealthy.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.evlanex.njhealthy.server.StubServer.LOGIN;
import static com.evlanex.njhealthy.server.StubServer.OPEN;
import static com.evlanex.njhealthy.server.StubServer.bool;
import static com.evlanex.njhealthy.server.StubServer.num;
import static com.evlanex.njhealthy.server.StubServer.pick;
import static com.evlanex.njhealthy.server.StubServer.str;
import static com.evlanex.njhealthy.server.StubServer.where;

/**
 * 首页、菜单、横幅、地区、医院、科室、医生、排班、关注、评价
 */
class HospitalApi {
    static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    static void register(StubServer s) {
        makeSchedules(s);

        // 首页
        s.get("/app/banner/list", OPEN, r -> StubServer.filter(s.all("banners"), r, "type"));
        s.get("/app/home/app/menu/config2", OPEN, r -> {
            // 不带医院是首页菜单，带医院是该医院的菜单；按 location 分组
            Map<String, JsonObject> groups = new LinkedHashMap<>();
            for (JsonObject m : s.all("menus")) {
                String scope = r.s("hospitalCode") == null ? "home" : "hospital";
                if (!str(m, "scope").contains(scope)) continue;
                String location = str(m, "location");
                groups.computeIfAbsent(location, k -> s.obj("location", k, "name", s.typeName("menu_location", k), "menu", new JsonArray()))
                        .getAsJsonArray("menu").add(m);
            }
            return groups.values();
        });
        s.get("/app/home/app/menu/location_config", OPEN, r -> where(s.all("menus"), "location", r.s("location")));

        // 地区、医院
        s.get("/app/hospital/region/list", OPEN, r -> s.all("regions"));
        s.get("/app/hospital/list", OPEN, r -> StubServer.page(hospitals(s, r), r));
        s.get("/app/hospital/hot/hospital", OPEN, r -> simple(where(s.all("hospitals"), "popular", "1")));
        s.get("/app/hospital/name_info", OPEN, r -> simple(hospitals(s, r)));
        s.get("/app/hospital/line_up", OPEN, r -> simple(where(hospitals(s, r), "lineUp", "1")));
        s.get("/app/hospital/info", OPEN, r -> hospital(s, r.s("hospitalCode")));
        s.get("/app/hospital/name", OPEN, r -> s.obj("hospitalName", str(hospital(s, r.s("hospitalCode")), "hospitalName")));
        s.get("/app/hospital/statistics/num", OPEN, r -> {
            String n = String.valueOf(s.all("hospitals").size());
            return s.obj("num", n, "count", n);
        });
        s.get("/app/hospital/guide", OPEN, r -> s.all("hospitalGuides"));

        // 科室：按标准科室分组
        s.get("/app/hospital/department/list", OPEN, r -> {
            Map<String, JsonObject> groups = new LinkedHashMap<>();
            String name = r.s("departmentName");
            for (JsonObject d : departments(s, r)) {
                if (name != null && !name.equals(str(d, "departmentName")) && !name.equals(str(d, "standardDepartmentName"))) continue;
                String std = str(d, "standardDepartmentName");
                groups.computeIfAbsent(std, k -> s.obj("standardDepartmentName", k, "detailList", new JsonArray()))
                        .getAsJsonArray("detailList").add(d);
            }
            return groups.values();
        });

        // 医生、排班
        s.get("/app/hospital/doctor/list", OPEN, r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject d : where(s.all("doctors"), "hospitalCode", r.need("hospitalCode", "请选择医院"))) {
                String dep = r.s("departmentCode", r.s("hospitalDepartmentCode")), branch = r.s("hospitalBranchCode");
                if (dep != null && !dep.equals(str(d, "hospitalDepartmentCode"))) continue;
                if (branch != null && str(d, "hospitalBranchCode") != null && !branch.equals(str(d, "hospitalBranchCode"))) continue;
                list.add(d);
            }
            return doctors(s, list);
        });
        s.get("/app/intelligent/doctor/list", OPEN, r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject d : doctors(s, s.all("doctors"))) {
                JsonObject dep = department(s, d);
                String name = r.s("departmentName");
                if (name == null || name.equals(str(dep, "departmentName")) || name.equals(str(dep, "standardDepartmentName"))) list.add(d);
            }
            return StubServer.page(list, r);
        });
        s.get("/app/hospital/doctor/info", OPEN, r -> {
            Map<String, JsonObject> days = new LinkedHashMap<>();
            for (JsonObject item : where(s.all("schedules"), "doctorId", r.need("doctorId", "请选择医生"))) {
                String date = str(item, "date");
                JsonObject day = days.computeIfAbsent(date, k -> s.obj("scheduleDate", k, "week", str(item, "week"),
                        "morningScheduleList", new JsonArray(), "afternoonScheduleList", new JsonArray()));
                String noon = str(item, "seeTime").compareTo("12") < 0 ? "morning" : "afternoon";
                day.addProperty(noon + "Price", num(item, "amount"));
                if (num(item, "remainNum") > 0 && !past(item)) day.getAsJsonArray(noon + "ScheduleList").add(item);
            }
            return days.values();
        });
        s.get("/app/hospital/pre_register/data", OPEN, r -> {
            JsonObject item = s.need("schedules", "scheduleId", r.s("scheduleId"), "号源不存在");
            JsonObject doctor = s.find("doctors", "doctorId", str(item, "doctorId"));
            JsonObject dep = department(s, doctor);
            return s.obj("hospitalCode", str(item, "hospitalCode"), "hospitalName", str(hospital(s, str(item, "hospitalCode")), "hospitalName"),
                    "departmentName", str(dep, "departmentName"), "doctorName", str(doctor, "doctorName"),
                    "appointDate", str(item, "date"), "seeTime", str(item, "seeTime"), "address", str(dep, "address"), "amount", num(item, "amount"));
        });

        // 关注
        s.get("/app/user/is_follow", OPEN, r -> s.obj("isFollow", r.user != null && follow(s, r) != null ? 1 : 0));
        s.post("/app/user/follow_doctor", LOGIN, r -> {
            JsonObject f = follow(s, r);
            if (f != null) s.remove("follows", f);
            else s.insert("follows", s.obj("userId", str(r.user, "id"), "doctorId", r.s("doctorId"), "hospitalCode", r.s("hospitalCode")));
            return f != null ? "已取消关注" : "关注成功";
        });
        s.get("/app/user/follow_doctor/list", LOGIN, r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject f : s.mine("follows", r.user)) list.add(s.find("doctors", "doctorId", str(f, "doctorId")));
            return StubServer.page(doctors(s, list), r);
        });

        // 评价
        s.get("/app/doctor_evaluate/list", OPEN, r -> StubServer.page(StubServer.filter(s.all("comments"), r, "doctorId", "hospitalCode"), r));
    }

    /** 每位医生未来 7 天按出诊星期生成号源：每个时段 slotNum 个号 */
    static void makeSchedules(StubServer s) {
        for (JsonObject doc : s.all("doctors")) {
            for (int d = 0; d < 7; d++) {
                Calendar c = Calendar.getInstance();
                c.add(Calendar.DAY_OF_MONTH, d);
                int week = c.get(Calendar.DAY_OF_WEEK) - 1;
                if (!str(doc, "weekdays").contains(String.valueOf(week))) continue;
                JsonArray slots = doc.getAsJsonArray("slots");
                for (int i = 0; i < slots.size(); i++) {
                    s.arr("schedules").add(s.obj("scheduleId", str(doc, "doctorId") + "-" + StubServer.day(d).replace("-", "") + "-" + i,
                            "doctorId", str(doc, "doctorId"), "hospitalCode", str(doc, "hospitalCode"),
                            "departmentCode", str(doc, "hospitalDepartmentCode"), "date", StubServer.day(d), "week", WEEK[week],
                            "seeTime", slots.get(i).getAsString(), "amount", num(doc, "price"), "remainNum", num(doc, "slotNum")));
                }
            }
        }
    }

    /** 已经结束的时段不能再约（"00:00-24:00" 的急诊全天可约） */
    static boolean past(JsonObject slot) {
        return (str(slot, "date") + " " + str(slot, "seeTime").substring(6)).compareTo(StubServer.now()) < 0;
    }

    static JsonObject hospital(StubServer s, String code) {
        return s.need("hospitals", "hospitalCode", code, "医院不存在");
    }

    /** 医院列表的筛选、排序与距离 */
    static List<JsonObject> hospitals(StubServer s, StubServer.Req r) {
        List<JsonObject> list = StubServer.filter(s.all("hospitals"), r, "popular", "online", "internetHospital", "grade");
        String name = r.s("hospitalName"), tag = r.s("tag"), position = r.s("position"), region = r.s("regionCode"), level = r.s("level");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject h : list) {
            // 地区可以是区或街道，等级可以是 "三级" 或 "3"
            if (region != null && !region.equals(str(h, "regionCode")) && !region.equals(str(h, "townCode"))) continue;
            if (level != null && !level.equals(str(h, "level")) && !level.equals(str(h, "levelNo"))) continue;
            if (r.is("supportSpecialist") && !bool(h, "supportSpecialist")) continue;
            if (name != null && !str(h, "hospitalName").contains(name)) continue;
            if (tag != null && !str(h, "tags").contains(tag)) continue;
            if (position != null) h.addProperty("distance", distance(position, str(h, "location")));
            h.addProperty("registerNum", registerNum(s, str(h, "hospitalCode")));
            out.add(h);
        }
        if ("distance".equals(r.s("sort")) && position != null) out.sort(Comparator.comparingDouble(h -> num(h, "distance")));
        if ("use_amount".equals(r.s("sort"))) out.sort(Comparator.comparingDouble(h -> -num(h, "registerNum")));
        return out;
    }

    static int registerNum(StubServer s, String hospitalCode) {
        int n = 0;
        for (JsonObject d : where(s.all("doctors"), "hospitalCode", hospitalCode)) n += (int) num(d, "baseRegisterNum");
        return n + where(s.all("appointments"), "hospitalCode", hospitalCode).size();
    }

    /** 两个 "经度,纬度" 之间的距离（公里，保留一位小数） */
    static double distance(String a, String b) {
        String[] p = a.split(","), q = b.split(",");
        double lat1 = Math.toRadians(Double.parseDouble(p[1])), lat2 = Math.toRadians(Double.parseDouble(q[1]));
        double dLng = Math.toRadians(Double.parseDouble(q[0]) - Double.parseDouble(p[0]));
        double cos = Math.sin(lat1) * Math.sin(lat2) + Math.cos(lat1) * Math.cos(lat2) * Math.cos(dLng);
        return Math.round(6371 * Math.acos(Math.min(1, cos)) * 10) / 10.0;
    }

    static List<JsonObject> simple(List<JsonObject> hospitals) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject h : hospitals) out.add(pick(h, "hospitalCode", "hospitalName", "hospitalBranchCode"));
        return out;
    }

    static List<JsonObject> departments(StubServer s, StubServer.Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject d : where(s.all("departments"), "hospitalCode", r.need("hospitalCode", "请选择医院"))) {
            if (r.is("expert") && !bool(d, "expert")) continue;
            String branch = r.s("hospitalBranchCode");
            if (branch != null && str(d, "hospitalBranchCode") != null && !branch.equals(str(d, "hospitalBranchCode"))) continue;
            d.addProperty("dcode", str(d, "departmentCode"));
            d.addProperty("department", str(d, "departmentName"));
            out.add(d);
        }
        return out;
    }

    static JsonObject department(StubServer s, JsonObject doctor) {
        for (JsonObject d : where(s.all("departments"), "hospitalCode", str(doctor, "hospitalCode")))
            if (str(d, "departmentCode").equals(str(doctor, "hospitalDepartmentCode"))) return d;
        return new JsonObject();
    }

    /** 医生的医院名、科室名、挂号量、粉丝与评分随当前数据算出 */
    static List<JsonObject> doctors(StubServer s, List<JsonObject> list) {
        for (JsonObject d : list) {
            String id = str(d, "doctorId");
            List<JsonObject> comments = where(s.all("comments"), "doctorId", id);
            double score = 0;
            for (JsonObject c : comments) score += num(c, "score");
            s.put(d, "hospitalName", str(s.find("hospitals", "hospitalCode", str(d, "hospitalCode")), "hospitalName"));
            s.put(d, "hospitalDepartmentName", str(department(s, d), "departmentName"));
            d.addProperty("doctorEvaluateTotalNum", comments.size());
            d.addProperty("doctorScore", comments.isEmpty() ? 5.0 : Math.round(score / comments.size() * 10) / 10.0);
            d.addProperty("fansNum", where(s.all("follows"), "doctorId", id).size());
            d.addProperty("registerNum", (int) num(d, "baseRegisterNum") + where(s.all("appointments"), "doctorId", id).size());
        }
        return list;
    }

    static JsonObject follow(StubServer s, StubServer.Req r) {
        for (JsonObject f : s.mine("follows", r.user)) if (str(f, "doctorId").equals(r.s("doctorId"))) return f;
        return null;
    }
}
