/*
 * Registers the endpoints for messages, feedback, satisfaction surveys, static content read from
 * s.db, version info, guided triage and video-call signatures. A survey is refused when the user
 * has already answered that businessType for the same hospital, and it is only accepted if every
 * question of the type has a "choosed" answer. Guided triage first maps the chosen symptom, or
 * "default", to a node id through "start", then follows each node's "yes" or "no" id. A node that
 * has departments ends the walk. The signature is an HMAC-SHA256 over the user id, app id, time
 * and an 86400-second expiry. It is packed into JSON, and that JSON is Base64-encoded.
 */
package com.evlanex.njhealthy.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import static com.evlanex.njhealthy.server.StubServer.LOGIN;
import static com.evlanex.njhealthy.server.StubServer.OPEN;
import static com.evlanex.njhealthy.server.StubServer.REAL_NAME;
import static com.evlanex.njhealthy.server.StubServer.fail;
import static com.evlanex.njhealthy.server.StubServer.num;
import static com.evlanex.njhealthy.server.StubServer.str;
import static com.evlanex.njhealthy.server.StubServer.where;

/**
 * 消息、反馈、满意度问卷、资讯与科普、检测点、平台与版本信息、外部页面地址、智能导诊、视频签名
 */
class ContentApi {
    static void register(StubServer s) {
        // 消息
        s.get("/app/message/list", LOGIN, r -> StubServer.page(newestFirst(s.mine("messages", r.user)), r));
        s.get("/app/message/unread_message", LOGIN, r -> unread(s, r) > 0);
        s.get("/app/message/unread_message2", LOGIN, r -> s.obj("unreadCount", unread(s, r)));
        s.get("/app/message/find_message", LOGIN, r -> {
            JsonObject m = s.mineOne("messages", r, "id", r.s("id"), "消息不存在");
            m.addProperty("readStatus", 1);
            return m;
        });
        s.get("/app/message/message_read_all", LOGIN, r -> {
            for (JsonObject m : s.mine("messages", r.user)) m.addProperty("readStatus", 1);
            return "全部已读";
        });
        s.get("/app/message/get_user_operation", LOGIN, r -> {
            List<JsonObject> list = new ArrayList<>();
            JsonObject mine = r.user.has("notify") ? r.user.getAsJsonObject("notify") : new JsonObject();
            for (JsonObject t : s.all("notificationTypes"))
                list.add(s.obj("type", str(t, "type"), "name", str(t, "name"), "status", mine.has(str(t, "type")) ? mine.get(str(t, "type")) : 1));
            return list;
        });
        s.post("/app/message/operation", LOGIN, r -> {
            if (!r.user.has("notify")) r.user.add("notify", new JsonObject());
            List<JsonElement> items = new ArrayList<>();
            items.add(r.body);
            for (String key : r.body.keySet()) if (r.body.get(key).isJsonArray()) r.body.getAsJsonArray(key).forEach(items::add);
            for (JsonElement e : items) {
                JsonObject o = e.getAsJsonObject();
                if (str(o, "type") != null) r.user.getAsJsonObject("notify").addProperty(str(o, "type"), (int) num(o, "status"));
            }
            return null;
        });

        // 反馈
        s.post("/app/opinion/upload/image", LOGIN, s::saveUpload);
        s.post("/app/opinion/add_feedback", LOGIN, r -> {
            s.insert("feedbacks", s.obj("userId", str(r.user, "id"), "question", r.need("question", "请输入反馈内容"),
                    "targetOrgName", r.s("targetOrgName"), "targetOrgCode", r.s("targetOrgCode"), "questionPic", r.s("questionPic"),
                    "createTime", StubServer.now(), "status", 0, "statusName", "待回复"));
            return null;
        });
        s.get("/app/opinion/find_feedback", LOGIN, r -> newestFirst(s.mine("feedbacks", r.user)));

        // 满意度问卷
        s.get("/app/satisfy_survey/question_list", LOGIN, r -> where(s.all("questions"), "businessType", notAnswered(s, r)));
        s.post("/app/satisfy_survey/commit", LOGIN, r -> {
            String type = notAnswered(s, r);
            JsonArray answers = r.body.has("satisfactionList") ? r.body.getAsJsonArray("satisfactionList") : new JsonArray();
            for (JsonObject q : where(s.all("questions"), "businessType", type)) {
                boolean answered = false;
                for (JsonElement a : answers)
                    answered |= str(q, "id").equals(str(a.getAsJsonObject(), "id")) && str(a.getAsJsonObject(), "choosed") != null;
                if (!answered) throw fail("请完整填写问卷");
            }
            s.insert("surveys", s.obj("userId", str(r.user, "id"), "hospitalCode", r.need("hospitalCode", "请选择医院"),
                    "businessType", type, "answers", answers, "createAt", StubServer.now()));
            return "提交成功";
        });

        // 资讯、科普、检测点、平台信息
        s.get("/app/home/news", OPEN, r -> s.all("news"));
        s.get("/app/health_education/list", OPEN, r -> s.obj("content", s.all("healthEducation"), "totalPage", 1));
        s.get("/app/home/inoculate_site/info", OPEN, r -> s.all("testStations"));
        s.get("/app/hospital_navigation/list", OPEN, r -> StubServer.filter(s.all("buildings"), r, "hospitalCode"));
        s.get("/app/home/get/platform_info", OPEN, r -> s.db.get("platformInfo"));
        s.get("/app/home/start_page/config", OPEN, r -> s.db.get("startPage"));
        s.get("/app/home/blood/site", OPEN, r -> s.db.get("bloodSite"));
        s.get("/app/pingan/wechat/getUrl", LOGIN, r -> {
            JsonObject h = HospitalApi.hospital(s, r.need("hospitalCode", "请选择医院"));
            if (num(h, "online") != 1) throw fail("该医院暂未开通在线问诊");
            return StubServer.HOST + "/page/pingan/" + str(h, "hospitalCode") + ".html?token=" + r.token;
        });
        s.get("/app/health_record/toHealthIndex", REAL_NAME, r -> {
            // 档案号即本人的电子健康卡号
            JsonObject self = AccountApi.self(s, r.user);
            List<JsonObject> list = new ArrayList<>();
            list.add(s.obj("recordCode", str(self, "ehealthCardId"), "name", str(self, "realName"), "url", StubServer.HOST + "/page/health_record.html"));
            return list;
        });
        StubServer.Handler version = r -> {
            JsonObject v = s.db.getAsJsonObject("version");
            if (r.s("appKey") != null && !r.s("appKey").equals(str(v, "appKey"))) throw fail("未知的应用");
            return v;
        };
        s.get("/app/version/info", OPEN, version);
        s.post("/app/version/info", OPEN, version);

        // 智能导诊：部位的症状、按症状的问答
        s.get("/app/intelligent/symptom/site", LOGIN, r -> {
            List<JsonObject> list = new ArrayList<>();
            JsonObject parts = s.db.getAsJsonObject("symptoms");
            for (String part : parts.keySet())
                if (r.s("patientPart") == null || part.equals(r.s("patientPart")))
                    for (JsonElement name : parts.getAsJsonArray(part)) list.add(s.obj("name", name, "patientPart", part));
            return list;
        });
        s.get("/app/intelligent/guidance/information", LOGIN, r -> {
            JsonObject guidance = s.db.getAsJsonObject("guidance");
            String id = r.s("patientQuestionId");
            if (id == null) {
                id = str(guidance.getAsJsonObject("start"), r.need("patientSymptom", "请选择症状"));
                if (id == null) id = str(guidance.getAsJsonObject("start"), "default");
            } else {
                JsonObject asked = guidance.getAsJsonObject("nodes").getAsJsonObject(id);
                if (asked == null) throw fail("问题不存在");
                id = str(asked, r.i("patientQuestionSelect", 0) == 1 ? "yes" : "no");
            }
            JsonObject node = guidance.getAsJsonObject("nodes").getAsJsonObject(id);
            return s.obj("patientQuestionId", id, "patientQuestion", str(node, "question"), "patientQuestionNextId", id,
                    "patientQuestionIsEnd", node.has("departments") ? "1" : "0", "departmentList", node.get("departments"));
        });

        // 视频问诊签名：HMAC-SHA256(userId + 过期时间)，密钥在数据里
        s.get("/app/tspms/get/user/sig", LOGIN, r -> {
            String userId = r.need("userId", "用户不能为空");
            JsonObject trtc = s.db.getAsJsonObject("trtc");
            long time = System.currentTimeMillis() / 1000, expire = 86400;
            String content = "TLS.identifier:" + userId + "\nTLS.sdkappid:" + str(trtc, "sdkAppId") + "\nTLS.time:" + time + "\nTLS.expire:" + expire + "\n";
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(str(trtc, "secretKey").getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            String sig = Base64.getEncoder().encodeToString(mac.doFinal(content.getBytes(StandardCharsets.UTF_8)));
            JsonObject doc = s.obj("TLS.ver", "2.0", "TLS.identifier", userId, "TLS.sdkappid", trtc.get("sdkAppId"), "TLS.expire", expire, "TLS.time", time, "TLS.sig", sig);
            return Base64.getEncoder().encodeToString(doc.toString().getBytes(StandardCharsets.UTF_8));
        });
    }

    /** 同一医院同一类型的问卷每人只答一次 */
    static String notAnswered(StubServer s, StubServer.Req r) {
        String type = r.need("businessType", "请选择问卷类型");
        for (JsonObject v : where(s.mine("surveys", r.user), "businessType", type))
            if (str(v, "hospitalCode").equals(r.s("hospitalCode"))) throw fail("您已评价过该医院");
        return type;
    }

    static int unread(StubServer s, StubServer.Req r) {
        return where(s.mine("messages", r.user), "readStatus", "0").size();
    }

    static List<JsonObject> newestFirst(List<JsonObject> list) {
        list.sort((a, b) -> (int) (num(b, "id") - num(a, "id")));
        return list;
    }
}
