/*
 * Part of the backend stand-in (see BackendServer): the account endpoints. Register, log in,
 * forgotten login password, reset login password and set the trade password, each with its SMS code.
 * Every secret comes in reqStr (RSA, decrypted by the server); passwords are MD5AndSHA256 hashes.
 */
package com.brinonex.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import static com.brinonex.stub.BackendServer.map;
import static com.brinonex.stub.BackendServer.ok;
import static com.brinonex.stub.BackendServer.refuse;

/**
 * register() adds the account handlers to the given server. Each handler reads its fields from the
 * decrypted reqStr, stops with a code and message by throwing refuse(...), and otherwise answers
 * ok(map). Where a handler stores a new member or password, it checks the SMS code with acceptSms
 * first, so a wrong code changes nothing. loginAnswer first copies the previous last-login time
 * and IP into the answer, or the registration date and current IP if there are none, and only then
 * saves the current values, so a login reports the one before it.
 */
final class AccountEndpoints {

    /** Uses of an SMS code: a code sent for one use is not accepted for another. */
    static final String SMS_REGISTER = "register";
    static final String SMS_FORGOT_LOGIN_PWD = "forgotLoginPwd";
    static final String SMS_RESET_LOGIN_PWD = "resetLoginPwd";
    static final String SMS_TRADE_PWD = "tradePwd";

    private AccountEndpoints() {
    }

    static void register(final BackendServer s) {
        // reqStr {mobilephone} -> map.exists
        s.endpoint("/register/existMobilePhone.do", r -> {
            JSONObject req = s.reqStr(r);
            JSONObject map = map();
            map.put("exists", s.memberByPhone(req.getString("mobilephone")) != null);
            return ok(map);
        });

        // reqStr {mobilephone}: a code for registering a phone that is not registered yet
        s.endpoint("/register/appRegSendSmsCode.do", r -> {
            String phone = checkPhone(s.reqStr(r).getString("mobilephone"));
            if (s.memberByPhone(phone) != null) {
                throw refuse("1004", "该手机号码已注册");
            }
            s.sendSms(phone, SMS_REGISTER);
            return ok(map());
        });

        // reqStr {mobilephone, password, smsCode, recommPhone}; toFrom = registration channel
        s.endpoint("/register/appReg.do", r -> {
            JSONObject req = s.reqStr(r);
            String phone = checkPhone(req.getString("mobilephone"));
            if (s.memberByPhone(phone) != null) {
                throw refuse("1004", "该手机号码已注册");
            }
            String password = checkHash(req.getString("password"), "登录密码");
            String referrer = req.getString("recommPhone") == null ? "" : req.getString("recommPhone").trim();
            if (!referrer.isEmpty() && (referrer.equals(phone) || s.memberByPhone(referrer) == null)) {
                throw refuse("1006", "推荐人不存在");
            }
            s.acceptSms(phone, SMS_REGISTER, req.getString("smsCode"));

            JSONObject m = new JSONObject(true);
            m.put("uid", nextUid(s));
            m.put("mobilephone", phone);
            m.put("password", password);
            m.put("realVerify", "0");
            m.put("levelId", s.config.getString("newMemberLevelId"));
            m.put("recommCodes", newRecommCode(s));
            m.put("regDate", System.currentTimeMillis());
            m.put("regFrom", r.param("toFrom").isEmpty() ? r.param("channel") : r.param("toFrom"));
            if (!referrer.isEmpty()) {
                m.put("referrer", referrer);
            }
            m.put("balance", "0.00");
            m.put("sureWithdrawAmount", "0.00");
            m.put("coupons", new JSONArray());
            m.put("withdrawals", new JSONArray());
            s.members.put(m.getString("uid"), m);
            return ok(loginAnswer(s, m, r.remoteIp));
        });

        // reqStr {password, mobilephone} -> map {token, hasPro, isVIP, member{...}}
        s.endpoint("/login/doLogin.do", r -> {
            JSONObject req = s.reqStr(r);
            JSONObject m = s.memberByPhone(req.getString("mobilephone"));
            if (m == null) {
                throw refuse("1004", "该手机号码没有注册过！");
            }
            String password = req.getString("password");
            if (password == null || password.isEmpty()) {
                throw refuse("1002", "请输入登录密码");
            }
            if (!password.equals(m.getString("password"))) {
                throw refuse("1005", "登录密码错误");
            }
            return ok(loginAnswer(s, m, r.remoteIp));
        });

        // forgotten password, logged out: reqStr {mobilephone} of a registered phone
        s.endpoint("/memberSetting/appResetPwdSmsCode.do", r -> {
            String phone = s.reqStr(r).getString("mobilephone");
            if (s.memberByPhone(phone) == null) {
                throw refuse("1004", "该手机号码没有注册过！");
            }
            s.sendSms(phone, SMS_FORGOT_LOGIN_PWD);
            return ok(map());
        });

        // reqStr {mobilephone, password, smsCode}
        s.endpoint("/memberSetting/appResetLoginPwd.do", r -> {
            JSONObject req = s.reqStr(r);
            JSONObject m = s.memberByPhone(req.getString("mobilephone"));
            if (m == null) {
                throw refuse("1004", "该手机号码没有注册过！");
            }
            String password = checkHash(req.getString("password"), "登录密码");
            s.acceptSms(m.getString("mobilephone"), SMS_FORGOT_LOGIN_PWD, req.getString("smsCode"));
            m.put("password", password);
            return ok(map());
        });

        // reset login password, logged in: uid + reqStr {mobilephone} (the member's own phone)
        s.endpoint("/memberSetting/forgetPwdSmsCode.do", r -> {
            JSONObject m = s.loggedIn(r);
            String phone = s.reqStr(r).getString("mobilephone");
            if (!m.getString("mobilephone").equals(phone)) {
                throw refuse("1001", "手机号码与当前账户不符");
            }
            s.sendSms(phone, SMS_RESET_LOGIN_PWD);
            return ok(map());
        });

        // uid + reqStr {pwd, smsCode, mobilephone}; 1001 wrong code, 1002 empty, 1003 not a hash
        s.endpoint("/memberSetting/updateLoginPassWord.do", r -> {
            JSONObject m = s.loggedIn(r);
            JSONObject req = s.reqStr(r);
            String password = checkHash(req.getString("pwd"), "登录密码");
            s.acceptSms(m.getString("mobilephone"), SMS_RESET_LOGIN_PWD, req.getString("smsCode"));
            m.put("password", password);
            return ok(map());
        });

        // trade password: uid only; the code goes to the member's phone
        s.endpoint("/memberSetting/sendForgetTpwdCode.do", r -> {
            JSONObject m = s.loggedIn(r);
            s.sendSms(m.getString("mobilephone"), SMS_TRADE_PWD);
            return ok(map());
        });

        // uid + reqStr {tpwd, smsCode}
        s.endpoint("/memberSetting/updateTpwdBySms.do", r -> {
            JSONObject m = s.loggedIn(r);
            JSONObject req = s.reqStr(r);
            String tpwd = checkHash(req.getString("tpwd"), "交易密码");
            s.acceptSms(m.getString("mobilephone"), SMS_TRADE_PWD, req.getString("smsCode"));
            m.put("tpwd", tpwd);
            return ok(map());
        });
    }

    /** The answer of login and registration: a new session token and the member's public fields. */
    static JSONObject loginAnswer(BackendServer s, JSONObject m, String ip) {
        JSONObject member = new JSONObject(true);
        member.put("uid", m.getString("uid"));
        member.put("mobilephone", m.getString("mobilephone"));
        member.put("realName", m.getString("realName") == null ? "" : m.getString("realName"));
        member.put("sex", m.getString("sex") == null ? "" : m.getString("sex"));
        member.put("realVerify", m.getString("realVerify"));
        member.put("tpwdSetting", m.containsKey("tpwd") ? "1" : "0");
        member.put("recommCodes", m.getString("recommCodes"));
        member.put("emailVerify", "0");
        member.put("mobileVerify", "1");
        member.put("loginVerify", "0");
        member.put("status", "1");
        member.put("regDate", m.getLongValue("regDate"));
        member.put("regFrom", m.getString("regFrom"));
        member.put("lastLoginTime", m.containsKey("lastLoginTime") ? m.getLongValue("lastLoginTime") : m.getLongValue("regDate"));
        member.put("lastLoginIp", m.getString("lastLoginIp") == null ? ip : m.getString("lastLoginIp"));
        m.put("lastLoginTime", System.currentTimeMillis());
        m.put("lastLoginIp", ip);

        JSONObject map = map();
        map.put("token", s.newSession());
        map.put("hasPro", hasInvested(s, m.getString("mobilephone")) ? "1" : "0");
        map.put("isVIP", "1".equals(s.levels.get(m.getString("levelId")).getString("isVIP")) ? "1" : "0");
        map.put("member", member);
        return map;
    }

    static boolean hasInvested(BackendServer s, String phone) {
        for (Object o : s.investments) {
            if (phone.equals(((JSONObject) o).getString("phone"))) {
                return true;
            }
        }
        return false;
    }

    private static String checkPhone(String phone) {
        if (phone == null || !phone.matches("1\\d{10}")) {
            throw refuse("1004", "请输入正确的手机号码");
        }
        return phone;
    }

    /** A password as the app sends it: the 64 hex characters of MD5AndSHA256. */
    private static String checkHash(String hash, String what) {
        if (hash == null || hash.isEmpty()) {
            throw refuse("1002", what + "为空");
        }
        if (!hash.matches("[0-9a-f]{64}")) {
            throw refuse("1003", what + "不合法");
        }
        return hash;
    }

    private static String nextUid(BackendServer s) {
        long max = 10000;
        for (String uid : s.members.keySet()) {
            max = Math.max(max, Long.parseLong(uid));
        }
        return String.valueOf(max + 1);
    }

    private static String newRecommCode(BackendServer s) {
        while (true) {
            String code = "BX" + s.randomText("ABCDEFGHJKLMNPQRSTUVWXYZ23456789", 6);
            boolean taken = false;
            for (JSONObject m : s.members.values()) {
                taken |= code.equals(m.getString("recommCodes"));
            }
            if (!taken) {
                return code;
            }
        }
    }
}
