/*
 * Registers the account endpoints on the server passed to register(), keeping every user, patient
 * and address as a JsonObject in its collections. Logging in, registering or signing in with
 * WeChat creates a random dash-free token and maps it to the user's id in s.tokens, and LOGIN
 * routes then resolve r.user from that token. Adding the user's own patient record marks it with
 * relation "01" and selfOf, and sets auth on the user. Adding anyone else is refused with a 401
 * failure until auth is set. needAdd() flags a patient as incomplete while any of five contact or
 * profile fields is missing.
 */
package com.evlanex.njhealthy.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import static com.evlanex.njhealthy.server.StubServer.LOGIN;
import static com.evlanex.njhealthy.server.StubServer.OPEN;
import static com.evlanex.njhealthy.server.StubServer.bool;
import static com.evlanex.njhealthy.server.StubServer.copy;
import static com.evlanex.njhealthy.server.StubServer.fail;
import static com.evlanex.njhealthy.server.StubServer.str;

/**
 * 账号：短信验证码、登录注册、密码、微信绑定、用户信息、就诊人、地址、证件上传
 */
class AccountApi {
    static final String[] PATIENT_FIELDS = {"realName", "idNo", "idType", "nation", "sex", "birthDay", "relation",
            "contactPhone", "province", "city", "area", "contactAddress", "profession", "maritalStatus", "pic1", "pic2"};

    static void register(StubServer s) {
        // 验证码
        s.post("/app/user/sms/register", OPEN, r -> {
            s.sendSms(mobile(r));
            return "发送成功";
        });
        s.post("/app/user/sms/reset/pwd", OPEN, r -> {
            s.need("users", "mobile", mobile(r), "该手机号未注册");
            s.sendSms(mobile(r));
            return "发送成功";
        });
        s.post("/app/user/sms/bind_mobile", OPEN, r -> {
            JsonObject user = s.find("users", "mobile", mobile(r));
            s.sendSms(mobile(r));
            // 手机号还没有账号（或没有密码）时要顺便设置密码
            return s.obj("addPassword", user == null || str(user, "password") == null);
        });

        // 登录、注册
        s.post("/app/user/login", OPEN, r -> {
            String mobile = mobile(r);
            String code = r.s("smsCode", r.s("verifyCode", r.s("code")));
            JsonObject user = s.find("users", "mobile", mobile);
            if (r.s("password") == null && code != null) {
                s.checkSms(mobile, code);
                if (user == null) user = newUser(s, mobile, null);
            } else if (user == null || !r.need("password", "请输入密码").equals(str(user, "password"))) {
                throw fail("手机号或密码错误");
            }
            copy(r, user, "pushToken");
            return login(s, user);
        });
        s.post("/app/user/register", OPEN, r -> {
            String mobile = mobile(r);
            if (s.find("users", "mobile", mobile) != null) throw fail("该手机号已注册，请直接登录");
            String password = r.need("password", "请输入密码");
            s.checkSms(mobile, r.s("smsCode"));
            JsonObject user = newUser(s, mobile, password);
            copy(r, user, "pushToken");
            return login(s, user);
        });
        s.post("/app/user/wechat/login", OPEN, r -> {
            String code = r.need("code", "微信授权失败");
            JsonObject user = s.find("users", "wxOpenId", code);
            if (user == null) {
                user = newUser(s, null, null);
                user.addProperty("wxOpenId", code);
            }
            copy(r, user, "pushToken");
            return login(s, user);
        });
        s.post("/app/user/bind_mobile", LOGIN, r -> {
            String mobile = mobile(r);
            s.checkSms(mobile, r.s("verifyCode"));
            JsonObject owner = s.find("users", "mobile", mobile);
            JsonObject user = r.user;
            if (owner != null && owner != user) {
                // 手机号已有账号：把微信并到那个账号上，当前 token 改指向它
                owner.add("wxOpenId", user.get("wxOpenId"));
                if (s.mine("patients", user).isEmpty()) s.remove("users", user);
                s.tokens.put(r.token, str(owner, "id"));
                user = owner;
            }
            user.addProperty("mobile", mobile);
            copy(r, user, "password");
            return null;
        });
        s.post("/app/user/bind_other_account", LOGIN, r -> {
            String openId = r.need("identityCode", "微信授权失败");
            JsonObject other = s.find("users", "wxOpenId", openId);
            if (other != null && other != r.user) throw fail("该微信已绑定其他账号");
            r.user.addProperty("wxOpenId", openId);
            return null;
        });
        s.post("/app/user/reset/password", OPEN, r -> {
            String mobile = mobile(r);
            JsonObject user = s.need("users", "mobile", mobile, "该手机号未注册");
            String password = r.need("password", "请输入新密码");
            s.checkSms(mobile, r.s("smsCode"));
            user.addProperty("password", password);
            return "密码已重置";
        });
        s.post("/app/user/logout", LOGIN, r -> {
            s.tokens.remove(r.token);
            return null;
        });
        s.post("/app/user/destroy", LOGIN, r -> {
            String id = str(r.user, "id");
            for (String name : new String[]{"patients", "addresses", "bankCards", "follows", "messages", "orders"})
                for (JsonObject o : s.mine(name, r.user)) s.remove(name, o);
            s.remove("users", r.user);
            s.tokens.values().removeIf(id::equals);
            return "账号已注销";
        });
        s.post("/app/user/update/clientId", LOGIN, r -> {
            copy(r, r.user, "clientId", "pushToken");
            return null;
        });

        // 用户信息
        s.get("/app/user/info", LOGIN, r -> {
            String patientId = r.s("patientId");
            JsonObject self = self(s, r.user);
            JsonObject p = patientId == null ? self : s.mineOne("patients", r, "id", patientId, "就诊人不存在");
            JsonObject info = s.obj("mobile", str(r.user, "mobile"), "userName", str(r.user, "userName"),
                    "headImgUrl", str(r.user, "headImgUrl"), "auth", bool(r.user, "auth"),
                    "bindWx", str(r.user, "wxOpenId") != null, "bindBankCard", !s.mine("bankCards", r.user).isEmpty(),
                    "patientNum", s.mine("patients", r.user).size(), "couponNum", 0, "integral", 0);
            if (p != null) {
                for (String key : new String[]{"realName", "sex", "idType", "idNo", "ehealthCardId"}) info.add(key, p.get(key));
            }
            return info;
        });
        s.get("/app/user/get/info", LOGIN, r -> {
            JsonObject self = self(s, r.user);
            return self != null && needAdd(self);
        });

        // 字典、证件
        s.get("/app/home/config", OPEN, r -> s.types(r.s("type")));
        s.get("/app/user/find/Certificates/code", OPEN, r -> s.types(r.s("type", "card_type_user")));
        s.post("/app/user/upload/cert", LOGIN, s::saveUpload);
        s.post("/app/user/upload_analysis/cert", LOGIN, r -> {
            // 没有 OCR：只保存图片，识别出的字段留空，由用户自己填写
            JsonObject bean = s.obj("pic", s.saveUpload(r));
            bean.add("areaInfo", new JsonObject());
            return bean;
        });

        // 就诊人
        s.post("/app/user/patient/add", LOGIN, r -> addPatient(s, r));
        s.post("/app/user/save/patient/info", LOGIN, r -> r.s("patientId") == null ? addPatient(s, r) : updatePatient(s, r));
        s.post("/app/user/update/patient/info", LOGIN, r -> updatePatient(s, r));
        s.post("/app/user/patient/del", LOGIN, r -> {
            JsonObject p = s.mineOne("patients", r, "id", r.need("patientId", "请选择就诊人"), "就诊人不存在");
            if ("01".equals(str(p, "relation"))) throw fail("本人不能删除");
            s.remove("patients", p);
            return "删除成功";
        });
        s.get("/app/user/patient/list", LOGIN, r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject p : s.mine("patients", r.user)) {
                p.addProperty("needAdd", needAdd(p) ? 1 : 0);
                if ("01".equals(str(p, "relation"))) list.add(0, p);
                else list.add(p);
            }
            return list;
        });

        // 地址
        s.post("/app/user/address/insert", LOGIN, r -> saveAddress(s, r, s.insert("addresses", s.obj("userId", str(r.user, "id")))));
        s.post("/app/user/address/update", LOGIN, r ->
                saveAddress(s, r, s.mineOne("addresses", r, "id", r.need("id", "请选择地址"), "地址不存在")));
        s.post("/app/user/address/delete", LOGIN, r -> {
            s.remove("addresses", s.mineOne("addresses", r, "id", r.s("id", r.s("addressId")), "地址不存在"));
            return null;
        });
        s.get("/app/user/address/list", LOGIN, r -> s.mine("addresses", r.user));
    }

    static String mobile(StubServer.Req r) {
        String mobile = r.need("mobile", "手机号不能为空");
        // 修改登录密码时 app 发来打码的手机号（138****0001），按登录用户的手机号认
        String own = str(r.user, "mobile");
        if (own != null && mobile.equals(own.substring(0, 3) + "****" + own.substring(7))) mobile = own;
        if (!mobile.matches("1\\d{10}")) throw fail("手机号格式不正确");
        return mobile;
    }

    static JsonObject newUser(StubServer s, String mobile, String password) {
        return s.insert("users", s.obj("mobile", mobile, "password", password,
                "userName", mobile == null ? "微信用户" : mobile.substring(0, 3) + "****" + mobile.substring(7), "auth", false));
    }

    static JsonObject login(StubServer s, JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        s.tokens.put(token, str(user, "id"));
        return s.obj("token", token, "auth", bool(user, "auth"), "mobile", str(user, "mobile"));
    }

    /** 本人（实名认证时建的就诊人） */
    static JsonObject self(StubServer s, JsonObject user) {
        return s.find("patients", "selfOf", str(user, "id"));
    }

    static boolean needAdd(JsonObject p) {
        for (String key : new String[]{"contactPhone", "contactAddress", "profession", "maritalStatus", "province"})
            if (str(p, key) == null) return true;
        return false;
    }

    static Object addPatient(StubServer s, StubServer.Req r) {
        boolean oneself = r.is("oneself");
        String realName = r.need("realName", "请输入姓名");
        String idNo = r.need("idNo", "请输入证件号码");
        String idType = r.need("idType", "请选择证件类型");
        if ("01".equals(idType) && !idNo.matches("\\d{17}[\\dXx]")) throw fail("身份证号码格式不正确");
        for (JsonObject p : s.mine("patients", r.user))
            if (idNo.equalsIgnoreCase(str(p, "idNo"))) throw fail("该就诊人已添加");
        if (oneself && bool(r.user, "auth")) throw fail("您已完成实名认证");
        if (!oneself && !bool(r.user, "auth")) throw new StubServer.Fail(401, "请先实名认证");
        if (!oneself && r.s("relation") == null) throw fail("请选择与本人关系");
        JsonObject p = s.obj("userId", str(r.user, "id"), "ehealthCardId", "EHC" + idNo.substring(Math.max(0, idNo.length() - 8)) + (s.nextId + 1));
        copy(r, p, PATIENT_FIELDS);
        if (oneself) {
            p.addProperty("relation", "01");
            p.addProperty("selfOf", str(r.user, "id"));
            r.user.addProperty("auth", true);
            r.user.addProperty("realName", realName);
        }
        names(s, p, oneself ? "card_type_user" : "card_type_patient");
        s.insert("patients", p);
        return "添加成功";
    }

    static Object updatePatient(StubServer s, StubServer.Req r) {
        String id = r.s("patientId");
        JsonObject p = id == null ? self(s, r.user) : s.mineOne("patients", r, "id", id, "就诊人不存在");
        if (p == null) throw fail("请先实名认证");
        copy(r, p, PATIENT_FIELDS);
        if (r.s("phone") != null) p.addProperty("contactPhone", r.s("phone"));
        if (r.s("address") != null) p.addProperty("contactAddress", r.s("address"));
        names(s, p, "01".equals(str(p, "relation")) ? "card_type_user" : "card_type_patient");
        return "保存成功";
    }

    /** 由代码补上各个字典名 */
    static void names(StubServer s, JsonObject p, String cardType) {
        s.put(p, "idTypeName", s.typeName(cardType, str(p, "idType")));
        s.put(p, "nationName", s.typeName("nation", str(p, "nation")));
        s.put(p, "relationName", "01".equals(str(p, "relation")) ? "本人" : s.typeName("relation", str(p, "relation")));
        s.put(p, "professionName", s.typeName("profession", str(p, "profession")));
        s.put(p, "maritalStatusName", s.typeName("marital_status", str(p, "maritalStatus")));
        // app 送 "1"/"2"，列表和用户信息里按文字（男/女）读
        if ("1".equals(str(p, "sex")) || "2".equals(str(p, "sex"))) p.addProperty("sex", "1".equals(str(p, "sex")) ? "男" : "女");
    }

    static Object saveAddress(StubServer s, StubServer.Req r, JsonObject a) {
        copy(r, a, "userName", "phone", "province", "city", "area", "address");
        a.addProperty("isDefault", r.i("isDefault", 0));
        if (r.i("isDefault", 0) == 1)
            for (JsonObject other : s.mine("addresses", r.user)) if (other != a) other.addProperty("isDefault", 0);
        return null;
    }
}
