/*
 * Part of the backend stand-in (see BackendServer): the product endpoints. Product list, detail,
 * detail info (review material, borrower), the product's investment records, and the member's
 * balance page. Surplus and progress are worked out from the investments of the data file.
 * Product status: 5 on sale, 6 sold out, 8 repaying, 9 repaid.
 */
package com.brinonex.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import static com.brinonex.stub.BackendServer.DAY;
import static com.brinonex.stub.BackendServer.fmt;
import static com.brinonex.stub.BackendServer.map;
import static com.brinonex.stub.BackendServer.maskPhone;
import static com.brinonex.stub.BackendServer.money;
import static com.brinonex.stub.BackendServer.ok;
import static com.brinonex.stub.BackendServer.refuse;

final class ProductEndpoints {

    static final String ON_SALE = "5";

    private ProductEndpoints() {
    }

    static void register(final BackendServer s) {
        // -> map.list: one summary per product, from the same records as the detail
        s.endpoint("/product/list.do", r -> {
            JSONArray list = new JSONArray();
            for (JSONObject p : s.products.values()) {
                JSONObject info = info(s, p);
                JSONObject row = new JSONObject(true);
                for (String key : new String[]{"id", "name", "fullName", "type", "status", "rate", "activityRate",
                        "deadline", "amount", "surplusAmount", "pert", "leastaAmount", "isRookie", "repayType", "accept"}) {
                    if (info.containsKey(key)) {
                        row.put(key, info.get(key));
                    }
                }
                list.add(row);
            }
            JSONObject map = map();
            map.put("list", list);
            return ok(map);
        });

        // pid, uid (may be empty: logged out) -> map {info, loanType, claimsCustomerInfo,
        // riskManagementGrade, balance, minAmount, nowTime, endDateStr, couponList, haveFifteendaysInvest}
        s.endpoint("/product/detail.do", r -> {
            JSONObject p = product(s, r.param("pid"));
            JSONObject member = s.optionalMember(r);
            JSONObject info = info(s, p);
            JSONObject map = map();
            map.put("info", info);
            map.put("loanType", p.getIntValue("loanType"));
            JSONObject company = s.companies.getJSONObject(p.getString("company"));
            if (company != null) {
                JSONObject customer = new JSONObject(true);
                for (String key : new String[]{"usrName", "industry", "certificateNo", "sex", "name", "address"}) {
                    customer.put(key, company.getString(key));
                }
                map.put("claimsCustomerInfo", customer);
                map.put("riskManagementGrade", company.getJSONObject("grade"));
            }
            map.put("balance", member == null ? "0.00" : fmt(money(member.getString("balance"))));
            map.put("minAmount", info.getString("leastaAmount"));
            long now = System.currentTimeMillis();
            map.put("nowTime", now);
            long saleEnd = p.getLongValue("startDate") + p.getIntValue("saleDays") * DAY;
            long daysLeft = ON_SALE.equals(p.getString("status")) ? Math.max(0, (saleEnd - now + DAY - 1) / DAY) : 0;
            map.put("endDateStr", daysLeft + "天");
            JSONArray coupons = new JSONArray();
            if (member != null) {
                int deadline = p.getIntValue("deadline");
                for (Object o : BackendServer.array(member, "coupons")) {
                    JSONObject view = MemberCenterEndpoints.couponView(s, (JSONObject) o);
                    int min = view.getIntValue("productDeadline");
                    int max = view.getIntValue("maxProductDeadline");
                    if (view.getIntValue("status") == 0 && deadline >= min && (max == 0 || deadline <= max)) {
                        coupons.add(view);
                    }
                }
            }
            map.put("couponList", coupons);
            boolean usedOnce = member != null && p.getIntValue("isRookie") == 1
                    && !investmentsOf(s, p.getString("id"), member.getString("mobilephone")).isEmpty();
            map.put("haveFifteendaysInvest", usedOnce ? "0" : "1");
            return ok(map);
        });

        // pid, type -> map.projectList (names of the review material) and/or map.projectInfo (borrower)
        s.endpoint("/product/detail_info.do", r -> {
            JSONObject p = product(s, r.param("pid"));
            JSONObject map = map();
            if (p.containsKey("projectList")) {
                map.put("projectList", p.getJSONArray("projectList"));
            }
            if (p.containsKey("person")) {
                map.put("projectInfo", s.persons.getJSONObject(p.getString("person")));
            }
            return ok(map);
        });

        // pid, pageOn (from 1), pageSize -> map {list [{phone (masked), amount, investTime}], total, pageOn, pageSize}
        s.endpoint("/product/investRecord.do", r -> {
            JSONObject p = product(s, r.param("pid"));
            List<JSONObject> records = investmentsOf(s, p.getString("id"), null);
            records.sort((a, b) -> Long.compare(b.getLongValue("investTime"), a.getLongValue("investTime")));
            int pageOn = Math.max(1, r.intParam("pageOn", 1));
            int pageSize = Math.max(1, r.intParam("pageSize", 10));
            JSONArray list = new JSONArray();
            for (int i = (pageOn - 1) * pageSize; i < Math.min(records.size(), pageOn * pageSize); i++) {
                JSONObject record = records.get(i);
                JSONObject row = new JSONObject(true);
                row.put("phone", maskPhone(record.getString("phone")));
                row.put("amount", fmt(money(record.getString("amount"))));
                row.put("investTime", record.getLongValue("investTime"));
                list.add(row);
            }
            JSONObject map = map();
            map.put("list", list);
            map.put("total", records.size());
            map.put("pageOn", pageOn);
            map.put("pageSize", pageSize);
            return ok(map);
        });

        // uid -> map {balance, realVerify, mobilephone, tpwdSetting}
        s.endpoint("/memberSetting/index.do", r -> {
            JSONObject m = s.loggedIn(r);
            JSONObject map = map();
            map.put("balance", fmt(money(m.getString("balance"))));
            map.put("realVerify", m.getString("realVerify"));
            map.put("mobilephone", m.getString("mobilephone"));
            map.put("tpwdSetting", m.containsKey("tpwd") ? "1" : "0");
            return ok(map);
        });
    }

    static JSONObject product(BackendServer s, String pid) {
        JSONObject p = s.products.get(pid);
        if (p == null) {
            throw refuse("1001", "产品不存在");
        }
        return p;
    }

    /** Investments in product pid, of one phone or (phone null) of everyone. */
    static List<JSONObject> investmentsOf(BackendServer s, String pid, String phone) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : s.investments) {
            JSONObject i = (JSONObject) o;
            if ((pid == null || pid.equals(i.getString("pid"))) && (phone == null || phone.equals(i.getString("phone")))) {
                out.add(i);
            }
        }
        return out;
    }

    /** The product as the detail's "info" shows it, with surplus and progress worked out. */
    static JSONObject info(BackendServer s, JSONObject p) {
        BigDecimal amount = money(p.getString("amount"));
        BigDecimal invested = BigDecimal.ZERO;
        for (JSONObject i : investmentsOf(s, p.getString("id"), null)) {
            invested = invested.add(money(i.getString("amount")));
        }
        BigDecimal surplus = amount.subtract(invested).max(BigDecimal.ZERO);
        int pert = amount.signum() == 0 ? 100
                : invested.multiply(BigDecimal.valueOf(100)).divide(amount, 0, RoundingMode.DOWN).min(BigDecimal.valueOf(100)).intValue();

        JSONObject info = new JSONObject(true);
        info.put("id", p.getString("id"));
        info.put("name", p.getString("name"));
        info.put("fullName", p.getString("fullName"));
        info.put("type", p.getString("type"));
        info.put("status", p.getString("status"));
        info.put("rate", p.getString("rate"));
        info.put("activityRate", p.getString("activityRate"));
        info.put("deadline", p.getString("deadline"));
        info.put("amount", fmt(amount));
        info.put("surplusAmount", fmt(surplus));
        info.put("pert", String.valueOf(pert));
        info.put("leastaAmount", p.getString("leastaAmount"));
        info.put("maxAmount", p.getString("maxAmount"));
        info.put("increasAmount", p.getString("increasAmount"));
        int repayType = p.getIntValue("repayType");
        info.put("repayType", repayType);
        info.put("repayTypeName", repayType == 3 ? "等额本息" : repayType == 2 ? "先息后本" : "到期一次性还本付息");
        info.put("isRookie", p.getIntValue("isRookie"));
        if (p.containsKey("accept")) {
            info.put("accept", p.getString("accept"));
        }
        if (p.containsKey("appUrl")) {
            info.put("appUrl", p.getString("appUrl"));
        }
        info.put("backAmount", p.getString("backAmount"));
        info.put("startDate", p.getLongValue("startDate"));
        if (p.containsKey("establish")) {
            long establish = p.getLongValue("establish");
            long interestDay = establish + DAY;
            info.put("establish", establish);
            info.put("interestDay", interestDay);
            info.put("expireDate", interestDay + p.getIntValue("deadline") * DAY);
        }
        for (String key : new String[]{"isVIP", "isInterest", "isReadyCash", "isTasteMoney", "isCash", "isDouble",
                "borrower", "repaySource", "windMeasure"}) {
            info.put(key, p.getString(key));
        }
        return info;
    }
}
