/*
 * Part of the backend stand-in (see BackendServer): withdrawals. The withdraw page's data (balance,
 * bank card, fee rates and limits from config.withdraw or the member's own "withdraw", the member's free
 * quota), a withdrawal (trade password, limits, balance; takes the amount from the balance, the fee
 * being inside it) and the member's records.
 * Fee: nothing up to the free quota; the part above it at percentServiceCharge %, raised to
 * minServiceCharge when below it, else rounded to cents from the same double product as CashOutAct's
 * preview.
 * Arrival: the next working day at 12:00. Record status: 0 processing, 1 done (arrival time passed).
 */
package com.brinonex.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

import static com.brinonex.stub.BackendServer.fmt;
import static com.brinonex.stub.BackendServer.map;
import static com.brinonex.stub.BackendServer.money;
import static com.brinonex.stub.BackendServer.ok;
import static com.brinonex.stub.BackendServer.refuse;

final class WithdrawEndpoints {

    private WithdrawEndpoints() {
    }

    static void register(final BackendServer s) {
        // uid -> map {funds, bankCode, bankName, bankNum (last 4), minServiceCharge, percentServiceCharge,
        // maxWithdrawAmount, minWithdrawAmount, sureWithdrawAmount}
        s.endpoint("/withdrawals/indexNew.do", r -> {
            JSONObject m = s.loggedIn(r);
            JSONObject rules = rules(s, m);
            JSONObject map = map();
            map.put("funds", fmt(money(m.getString("balance"))));
            String card = m.getString("bankNum") == null ? "" : m.getString("bankNum");
            map.put("bankCode", m.getString("bankCode") == null ? "" : m.getString("bankCode"));
            map.put("bankName", m.getString("bankName") == null ? "" : m.getString("bankName"));
            map.put("bankNum", card.length() > 4 ? card.substring(card.length() - 4) : card);
            for (String key : new String[]{"minServiceCharge", "percentServiceCharge", "maxWithdrawAmount", "minWithdrawAmount"}) {
                map.put(key, rules.getString(key));
            }
            map.put("sureWithdrawAmount", fmt(money(m.getString("sureWithdrawAmount"))));
            return ok(map);
        });

        // uid, amount, reqStr {tpw} -> map {timeStemp (arrival), amount, fee, balance}
        s.endpoint("/withdrawals/addNewWithdrawals.do", r -> {
            JSONObject m = s.loggedIn(r);
            JSONObject rules = rules(s, m);
            String tpw = s.reqStr(r).getString("tpw");
            if (!m.containsKey("tpwd")) {
                throw refuse("2001", "请先设置交易密码");
            }
            if (!m.getString("tpwd").equals(tpw)) {
                throw refuse("2002", "交易密码错误");
            }
            BigDecimal amount;
            try {
                amount = new BigDecimal(r.param("amount"));
            } catch (NumberFormatException e) {
                throw refuse("2003", "请输入正确提现金额");
            }
            if (amount.signum() <= 0 || amount.scale() > 2) {
                throw refuse("2003", "请输入正确提现金额");
            }
            if (m.getString("bankNum") == null || m.getString("bankNum").isEmpty()) {
                throw refuse("2004", "请先绑定银行卡");
            }
            BigDecimal min = money(rules.getString("minWithdrawAmount"));
            BigDecimal max = money(rules.getString("maxWithdrawAmount"));
            if (amount.compareTo(min) < 0) {
                throw refuse("2005", "提现金额不可小于" + fmt(min) + "元");
            }
            if (amount.compareTo(max) > 0) {
                throw refuse("2005", "单笔提现限额" + fmt(max) + "元");
            }
            BigDecimal balance = money(m.getString("balance"));
            if (amount.compareTo(balance) > 0) {
                throw refuse("2006", "可用余额不足");
            }
            BigDecimal quota = money(m.getString("sureWithdrawAmount"));
            BigDecimal fee = fee(amount, quota, money(rules.getString("percentServiceCharge")), money(rules.getString("minServiceCharge")));
            if (fee.compareTo(amount) > 0) {
                throw refuse("2006", "提现金额不可小于手续费");
            }

            m.put("balance", fmt(balance.subtract(amount)));
            m.put("sureWithdrawAmount", fmt(quota.subtract(amount.min(quota))));
            long now = System.currentTimeMillis();
            JSONArray records = BackendServer.array(m, "withdrawals");
            JSONObject record = new JSONObject(true);
            record.put("id", "W" + (records.size() + 1) + "-" + m.getString("uid"));
            record.put("amount", fmt(amount));
            record.put("fee", fmt(fee));
            record.put("addTime", now);
            record.put("arriveTime", arrivalTime(now));
            records.add(record);

            JSONObject map = map();
            map.put("timeStemp", record.getLongValue("arriveTime"));
            map.put("amount", fmt(amount));
            map.put("fee", fmt(fee));
            map.put("balance", m.getString("balance"));
            return ok(map);
        });

        // uid, pageOn (from 1), pageSize -> map {list [{amount, fee, addTime, arriveTime, status}], total}, newest first
        s.endpoint("/withdrawals/list.do", r -> {
            JSONObject m = s.loggedIn(r);
            List<JSONObject> records = new ArrayList<>();
            for (Object o : BackendServer.array(m, "withdrawals")) {
                records.add((JSONObject) o);
            }
            records.sort((a, b) -> Long.compare(b.getLongValue("addTime"), a.getLongValue("addTime")));
            int pageOn = Math.max(1, r.intParam("pageOn", 1));
            int pageSize = Math.max(1, r.intParam("pageSize", 10));
            long now = System.currentTimeMillis();
            JSONArray list = new JSONArray();
            for (int i = (pageOn - 1) * pageSize; i < Math.min(records.size(), pageOn * pageSize); i++) {
                JSONObject record = records.get(i);
                JSONObject row = new JSONObject(true);
                row.put("amount", record.getString("amount"));
                row.put("fee", record.getString("fee"));
                row.put("addTime", record.getLongValue("addTime"));
                row.put("arriveTime", record.getLongValue("arriveTime"));
                row.put("status", record.getLongValue("arriveTime") <= now ? 1 : 0);
                list.add(row);
            }
            JSONObject map = map();
            map.put("list", list);
            map.put("total", records.size());
            return ok(map);
        });
    }

    /** The member's own fee rates and limits where the data gives them, else config.withdraw. */
    static JSONObject rules(BackendServer s, JSONObject m) {
        return m.containsKey("withdraw") ? m.getJSONObject("withdraw") : s.config.getJSONObject("withdraw");
    }

    /** The fee of a withdrawal of amount with the free quota left, as CashOutAct's preview works it out. */
    static BigDecimal fee(BigDecimal amount, BigDecimal quota, BigDecimal percent, BigDecimal minFee) {
        if (amount.compareTo(quota) < 0) {
            return BigDecimal.ZERO;
        }
        BigDecimal fee = new BigDecimal((amount.doubleValue() - quota.doubleValue()) * (percent.doubleValue() / 100));
        if (fee.signum() > 0 && fee.compareTo(minFee) < 0) {
            return minFee;
        }
        return fee.setScale(2, RoundingMode.HALF_EVEN);
    }

    /** The next working day (Monday to Friday) after time, at 12:00. */
    static long arrivalTime(long time) {
        ZoneId zone = ZoneId.systemDefault();
        LocalDate d = Instant.ofEpochMilli(time).atZone(zone).toLocalDate().plusDays(1);
        while (d.getDayOfWeek() == DayOfWeek.SATURDAY || d.getDayOfWeek() == DayOfWeek.SUNDAY) {
            d = d.plusDays(1);
        }
        return d.atTime(12, 0).atZone(zone).toInstant().toEpochMilli();
    }
}
