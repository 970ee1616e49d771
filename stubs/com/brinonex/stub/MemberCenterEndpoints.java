/*
 * Part of the backend stand-in (see BackendServer): membership privileges and coupons, the member's
 * coupons, and invitations.
 * Coupon types: 1 红包 (investment red packet), 2 加息券 (rate), 3 体验金 (experience money),
 * 4 翻倍券 (history only), 5 现金券 (cash). Each level allows per type a number of coupons of that
 * level (limitXxxNum); a member claims coupons of their own level only, each coupon once.
 * A member's coupon: status 0 usable, 1 used, 2 expired (in /activity/index.do, request status 0
 * lists the usable ones, 1 the used or expired ones).
 * Invitations: the members whose referrer is this member's phone; the referrer earns
 * config.referrerRewardPercent % of each of their investments.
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
import static com.brinonex.stub.BackendServer.money;
import static com.brinonex.stub.BackendServer.ok;
import static com.brinonex.stub.BackendServer.refuse;

final class MemberCenterEndpoints {

    /** Per coupon type: the limit key of a level, and the count and list keys of privilegeDetail. */
    private static final Object[][] KINDS = {
            {1, "limitRedPacketNum", "redPacketQty", "redPacketList"},
            {2, "limitRaiseRateNum", "raiseRateQty", "raiseRateList"},
            {5, "limitCashNum", "cashQty", "cashList"},
            {3, "limitExperienceGoldNum", "experienceGoldQty", "experienceGoldList"},
    };

    private MemberCenterEndpoints() {
    }

    static void register(final BackendServer s) {
        // uid, privilegeType (5 = coupons), levelId (optional: the member's own level) ->
        // map.privilege {levelId, levelName, coupons {limitXxxNum, xxxQty, xxxList of coupons with receiveStatus}}
        s.endpoint("/memberCenter/privilegeDetail.do", r -> {
            JSONObject m = s.loggedIn(r);
            String levelId = r.param("levelId").isEmpty() ? m.getString("levelId") : r.param("levelId");
            JSONObject level = level(s, levelId);
            JSONObject privilege = new JSONObject(true);
            privilege.put("levelId", levelId);
            privilege.put("levelName", level.getString("name"));
            if ("5".equals(r.param("privilegeType"))) {
                JSONObject coupons = new JSONObject(true);
                long now = System.currentTimeMillis();
                for (Object[] kind : KINDS) {
                    int type = (Integer) kind[0];
                    coupons.put((String) kind[1], limit(level, type));
                    coupons.put((String) kind[2], claimed(s, m, levelId, type));
                    JSONArray list = new JSONArray();
                    for (JSONObject t : s.couponTemplates.values()) {
                        if (levelId.equals(t.getString("levelId")) && t.getIntValue("type") == type) {
                            JSONObject row = templateView(t, now);
                            row.put("receiveStatus", claimable(s, m, t, levelId) ? 1 : 0);
                            list.add(row);
                        }
                    }
                    coupons.put((String) kind[3], list);
                }
                privilege.put("coupons", coupons);
            }
            JSONObject map = map();
            map.put("privilege", privilege);
            return ok(map);
        });

        // uid, levelId (optional: the member's own level), couponId -> msg (top level), map.coupon
        s.endpoint("/memberCenter/getCoupon.do", r -> {
            JSONObject m = s.loggedIn(r);
            String levelId = r.param("levelId").isEmpty() ? m.getString("levelId") : r.param("levelId");
            JSONObject level = level(s, levelId);
            JSONObject t = s.couponTemplates.get(r.param("couponId"));
            if (t == null || !levelId.equals(t.getString("levelId"))) {
                throw refuse("3001", "优惠券不存在");
            }
            if (!levelId.equals(m.getString("levelId"))) {
                throw refuse("3002", "您当前的会员等级不能领取该优惠券");
            }
            if (owns(m, t.getString("id"))) {
                throw refuse("3003", "您已领取过该优惠券");
            }
            int type = t.getIntValue("type");
            if (claimed(s, m, levelId, type) >= limit(level, type)) {
                throw refuse("3004", "本等级该类优惠券已领满");
            }
            JSONArray owned = BackendServer.array(m, "coupons");
            long now = System.currentTimeMillis();
            JSONObject coupon = new JSONObject(true);
            coupon.put("id", "MC" + m.getString("uid") + "-" + (owned.size() + 1));
            coupon.put("couponId", t.getString("id"));
            coupon.put("addTime", now);
            coupon.put("expireDate", now + t.getIntValue("validDays") * DAY);
            coupon.put("status", 0);
            owned.add(coupon);

            JSONObject map = map();
            map.put("coupon", couponView(s, coupon));
            JSONObject reply = ok(map);
            reply.put("msg", "领取成功，" + t.getString("name") + "已放入您的账户");
            return reply;
        });

        // uid, status (0 usable, 1 used or expired), type (optional) -> map.list of the member's coupons, newest first
        s.endpoint("/activity/index.do", r -> {
            JSONObject m = s.loggedIn(r);
            boolean usable = !"1".equals(r.param("status"));
            String type = r.param("type");
            List<JSONObject> rows = new ArrayList<>();
            for (Object o : BackendServer.array(m, "coupons")) {
                JSONObject view = couponView(s, (JSONObject) o);
                if ((view.getIntValue("status") == 0) == usable
                        && (type.isEmpty() || type.equals(view.getString("type")))) {
                    rows.add(view);
                }
            }
            rows.sort((a, b) -> Long.compare(b.getLongValue("addTime"), a.getLongValue("addTime")));
            JSONObject map = map();
            map.put("list", new JSONArray(new ArrayList<Object>(rows)));
            return ok(map);
        });

        // uid, order (2: oldest invitee first, else newest first) -> map {total, rewards, investTotal,
        // recommendList [{mobilePhone, regdate, isInvest, level, referrerRewardTotal}],
        // rewardList [{mobilePhone, investTime, referrerReward}] (one row per invested friend)}
        s.endpoint("/activity/myRecommend.do", r -> {
            JSONObject m = s.loggedIn(r);
            final boolean newestFirst = !"2".equals(r.param("order"));
            BigDecimal percent = money(s.config.getString("referrerRewardPercent"));
            List<JSONObject> invitees = new ArrayList<>();
            for (JSONObject f : s.members.values()) {
                if (m.getString("mobilephone").equals(f.getString("referrer"))) {
                    invitees.add(f);
                }
            }
            invitees.sort((a, b) -> newestFirst
                    ? Long.compare(b.getLongValue("regDate"), a.getLongValue("regDate"))
                    : Long.compare(a.getLongValue("regDate"), b.getLongValue("regDate")));
            BigDecimal rewards = BigDecimal.ZERO;
            BigDecimal investTotal = BigDecimal.ZERO;
            JSONArray recommendList = new JSONArray();
            List<JSONObject> rewardRows = new ArrayList<>();
            for (JSONObject f : invitees) {
                String phone = f.getString("mobilephone");
                List<JSONObject> invested = ProductEndpoints.investmentsOf(s, null, phone);
                BigDecimal reward = BigDecimal.ZERO;
                long firstInvest = Long.MAX_VALUE;
                for (JSONObject i : invested) {
                    BigDecimal amount = money(i.getString("amount"));
                    investTotal = investTotal.add(amount);
                    reward = reward.add(amount.multiply(percent).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP));
                    firstInvest = Math.min(firstInvest, i.getLongValue("investTime"));
                }
                rewards = rewards.add(reward);
                JSONObject row = new JSONObject(true);
                row.put("mobilePhone", phone);
                row.put("regdate", f.getLongValue("regDate"));
                if (!invested.isEmpty()) {
                    row.put("isInvest", "已投资");
                }
                row.put("level", level(s, f.getString("levelId")).getString("name"));
                row.put("referrerRewardTotal", fmt(reward));
                recommendList.add(row);
                if (!invested.isEmpty()) {
                    JSONObject rewardRow = new JSONObject(true);
                    rewardRow.put("mobilePhone", phone);
                    rewardRow.put("investTime", firstInvest);
                    rewardRow.put("referrerReward", fmt(reward));
                    rewardRows.add(rewardRow);
                }
            }
            rewardRows.sort((a, b) -> Long.compare(b.getLongValue("investTime"), a.getLongValue("investTime")));
            JSONObject map = map();
            map.put("total", String.valueOf(invitees.size()));
            map.put("rewards", fmt(rewards));
            map.put("investTotal", fmt(investTotal));
            map.put("recommendList", recommendList);
            map.put("rewardList", new JSONArray(new ArrayList<Object>(rewardRows)));
            return ok(map);
        });
    }

    static JSONObject level(BackendServer s, String levelId) {
        JSONObject level = s.levels.get(levelId);
        if (level == null) {
            throw refuse("1001", "会员等级不存在");
        }
        return level;
    }

    private static int limit(JSONObject level, int type) {
        for (Object[] kind : KINDS) {
            if ((Integer) kind[0] == type) {
                return level.getJSONObject("coupons").getIntValue((String) kind[1]);
            }
        }
        return 0;
    }

    /** How many coupons of this level and type the member has claimed. */
    private static int claimed(BackendServer s, JSONObject m, String levelId, int type) {
        int n = 0;
        for (Object o : BackendServer.array(m, "coupons")) {
            JSONObject t = s.couponTemplates.get(((JSONObject) o).getString("couponId"));
            if (levelId.equals(t.getString("levelId")) && t.getIntValue("type") == type) {
                n++;
            }
        }
        return n;
    }

    private static boolean owns(JSONObject m, String couponId) {
        for (Object o : BackendServer.array(m, "coupons")) {
            if (couponId.equals(((JSONObject) o).getString("couponId"))) {
                return true;
            }
        }
        return false;
    }

    private static boolean claimable(BackendServer s, JSONObject m, JSONObject t, String levelId) {
        int type = t.getIntValue("type");
        return levelId.equals(m.getString("levelId")) && !owns(m, t.getString("id"))
                && claimed(s, m, levelId, type) < limit(s.levels.get(levelId), type);
    }

    /** A coupon of a level as the privilege list shows it: valid from now for its validDays. */
    private static JSONObject templateView(JSONObject t, long now) {
        JSONObject row = terms(t);
        row.put("id", t.getString("id"));
        row.put("type", t.getString("type"));
        row.put("levelId", t.getString("levelId"));
        row.put("deadline", t.getString("validDays"));
        row.put("addTime", now);
        row.put("expireDate", now + t.getIntValue("validDays") * DAY);
        return row;
    }

    /** A coupon the member owns: its terms, validity and status (0 usable, 1 used, 2 expired). */
    static JSONObject couponView(BackendServer s, JSONObject owned) {
        JSONObject t = s.couponTemplates.get(owned.getString("couponId"));
        JSONObject row = terms(t);
        row.put("id", owned.getString("id"));
        row.put("couponId", t.getString("id"));
        row.put("type", t.getIntValue("type"));
        row.put("addTime", owned.getLongValue("addTime"));
        row.put("expireDate", owned.getLongValue("expireDate"));
        int status = owned.getIntValue("status") == 1 ? 1
                : owned.getLongValue("expireDate") <= System.currentTimeMillis() ? 2 : 0;
        row.put("status", status);
        return row;
    }

    private static JSONObject terms(JSONObject t) {
        JSONObject row = new JSONObject(true);
        row.put("name", t.getString("name"));
        row.put("amount", t.getIntValue("amount"));
        row.put("raisedRates", t.getDoubleValue("raisedRates"));
        row.put("enableAmount", t.getIntValue("enableAmount"));
        if (t.containsKey("maxEnableAmount")) {
            row.put("maxEnableAmount", t.getIntValue("maxEnableAmount"));
        }
        row.put("productDeadline", t.getIntValue("productDeadline"));
        row.put("maxProductDeadline", t.containsKey("maxProductDeadline")
                ? t.getIntValue("maxProductDeadline") : t.getIntValue("productDeadline"));
        return row;
    }
}
