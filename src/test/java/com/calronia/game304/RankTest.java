package com.calronia.game304;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.eclipsesource.json.JsonArray;
import com.eclipsesource.json.JsonObject;

import cn.norrovia.base.NorroViaManager;

import server.SdkServer;

import org.junit.Test;

public class RankTest extends SdkTestBase {
    /** Starts as shipped (online) and logs in, so that the SDK server gives the rank-id map. */
    void startOnline() {
        start();
        onlineLogin("");
    }

    /**
     * Names each user "N" plus the uid, so list checks can tie a name to its uid.
     */
    JsonObject report(String uid, String score) {
        return command("/c/reportUserInfoInRank", "{\"rankId\":\"1\",\"userData\":\"r\",\"userInfo\":{\"uid\":\"" + uid + "\",\"score\":\"" + score + "\",\"name\":\"N" + uid + "\"}}");
    }

    /**
     * Asks for positions 1 to 10 of rank 1. The answer's userInfoList is keyed by position as a
     * string ("1", "2"), not by uid.
     */
    JsonObject list() {
        return command("/c/getUserInfoListByRankId", "{\"rankId\":\"1\",\"rangeIds\":[1,10]}").get("userInfoList").asObject();
    }

    @Test
    public void reportAndListByRank() {
        // b's 95 beats a's 80, so b is at position "1" and a at "2". Score and rank come back as
        // strings.
        startOnline();
        assertEquals(1, report("a", "80").getInt("code", 0));
        report("b", "95");
        JsonObject list = list();
        assertEquals(2, list.size());
        JsonObject first = list.get("1").asObject();
        assertEquals("b", first.getString("uid", ""));
        assertEquals("95", first.getString("score", ""));
        assertEquals("1", first.getString("rank", ""));
        assertEquals("Nb", first.getString("name", ""));
        assertEquals("a", list.get("2").asObject().getString("uid", ""));
    }

    @Test
    public void userInfoById() {
        // An unknown uid answers code 0 and names the uid. Replacing a's stored data with text
        // that is not JSON must then make the same lookup report a parse failure for "a".
        startOnline();
        report("a", "80");
        JsonObject found = command("/c/getUserInfoByIdInRank", "{\"rankId\":\"1\",\"uid\":\"a\"}");
        assertEquals(1, found.getInt("code", 0));
        assertEquals("Na", found.get("userInfo").asObject().getString("name", ""));
        JsonObject missing = command("/c/getUserInfoByIdInRank", "{\"rankId\":\"1\",\"uid\":\"zz\"}");
        assertEquals(0, missing.getInt("code", 1));
        assertEquals("zz信息不存在", missing.getString("msg", ""));
        SdkServer.ranks.ranks.get("101").get("a").data = "not json";
        assertEquals("a信息解析失败", command("/c/getUserInfoByIdInRank", "{\"rankId\":\"1\",\"uid\":\"a\"}").getString("msg", ""));
    }

    @Test
    public void userInfoByIdList() {
        startOnline();
        report("a", "80");
        report("b", "95");
        // The unknown "zz" is left out, so two entries remain. This list is keyed by uid, and
        // ranks still follow score (b above a).
        JsonObject found = command("/c/getUserInfoByIdListInRank", "{\"rankId\":\"1\",\"uidList\":[\"a\",\"b\",\"zz\"]}");
        JsonObject list = found.get("userInfoList").asObject();
        assertEquals(2, list.size());
        assertEquals("2", list.get("a").asObject().getString("rank", ""));
        assertEquals("1", list.get("b").asObject().getString("rank", ""));
    }

    @Test
    public void userNumInRank() {
        startOnline();
        report("a", "80");
        report("b", "95");
        // Counts users per game rank id. Rank 2, with no reports, gives the string "0".
        JsonObject info = command("/c/getUserNumInRank", "{\"rankIds\":[\"1\",\"2\"]}").get("info").asObject();
        assertEquals("2", info.getString("1", ""));
        assertEquals("0", info.getString("2", ""));
    }

    @Test
    public void modifyScores() {
        startOnline();
        report("a", "80");
        report("b", "95");
        // a's new score of 120 passes b's 95, so a moves to position 1.
        JsonObject result = command("/c/modifyScoreByArray", "{\"userData\":\"m\",\"info\":{\"rankid\":\"1\",\"uids\":[\"a\"],\"scores\":[\"120\"]}}");
        assertEquals(1, result.getInt("code", 0));
        JsonObject first = list().get("1").asObject();
        assertEquals("a", first.getString("uid", ""));
        assertEquals("120", first.getString("score", ""));
    }

    @Test
    public void updateUserData() {
        startOnline();
        report("a", "80");
        // dataArray pairs with uidArray by index. Only the name changes, and the score stays at
        // 80.
        JsonObject result = command("/c/updateRankUserData", "{\"rankId\":\"1\",\"data\":{\"uidArray\":[\"a\"],\"dataArray\":[{\"name\":\"Renamed\"}]}}");
        assertEquals(1, result.getInt("code", 0));
        JsonObject first = list().get("1").asObject();
        assertEquals("Renamed", first.getString("name", ""));
        assertEquals("80", first.getString("score", ""));
    }

    @Test
    public void rankInfo() {
        startOnline();
        report("a", "80");
        // The answer echoes isLast, and userNum counts the one reported user.
        JsonObject result = command("/c/getRankInfo", "{\"rankId\":\"1\",\"isLast\":true}");
        assertEquals(1, result.getInt("code", 0));
        assertTrue(result.getBoolean("isLast", false));
        assertEquals(1, result.get("info").asObject().getInt("userNum", 0));
    }

    @Test
    public void offlineAndOnlineMapsAndBaseUrls() {
        // Without ULModuleOnlineGame the start is offline, so rank 1 is stored under "201".
        config().set("modules", new JsonArray().add("cn.norrovia.module.sdk.ULTaptap").add("cn.norrovia.module.sdk.ULRankList"));
        start();
        report("a", "80");
        assertEquals(1, list().size());
        assertTrue(SdkServer.ranks.ranks.containsKey("201"));
        // Clearing the config makes config() re-read the shipped file for the online start, which
        // stores rank 1 under "101". Each list shows one user because the two modes use separate
        // rank ids.
        NorroViaManager.config = null;
        startOnline();
        report("b", "95");
        assertEquals(1, list().size());
        assertTrue(SdkServer.ranks.ranks.containsKey("101"));
        // These URLs are changed after start and still affect the next request. An unreachable
        // offline URL leaves the online list working, while an unreachable online URL makes it
        // answer code 0.
        config().set("offlineBaseUrl", "http://127.0.0.1:9/offline");
        assertEquals(1, list().size());
        config().set("onlineBaseUrl", "http://127.0.0.1:9/online");
        assertEquals(0, command("/c/getUserInfoListByRankId", "{\"rankId\":\"1\",\"rangeIds\":[1,10]}").getInt("code", 1));
    }

    @Test
    public void missingFieldsAnswerCodeZero() {
        startOnline();
        String[][] cases = {
            {"/c/reportUserInfoInRank", "{\"rankId\":\"\",\"userInfo\":{\"uid\":\"a\",\"score\":\"1\"}}", "rankId为空"},
            {"/c/reportUserInfoInRank", "{\"rankId\":\"1\",\"userInfo\":{\"score\":\"1\"}}", "uid为空"},
            {"/c/reportUserInfoInRank", "{\"rankId\":\"1\",\"userInfo\":{\"uid\":\"a\"}}", "score为空"},
            {"/c/reportUserInfoInRank", "{\"rankId\":\"9\",\"userInfo\":{\"uid\":\"a\",\"score\":\"1\"}}", "游戏传入的排行榜类型id:9对应的数据库排行榜类型id未配置"},
            {"/c/getUserInfoByIdInRank", "{\"rankId\":\"1\",\"uid\":\"\"}", "uid或rankId为空"},
            {"/c/getUserInfoByIdListInRank", "{\"rankId\":\"1\",\"uidList\":[]}", "uidList 为空或rankId未配置"},
            {"/c/getUserInfoByIdListInRank", "{\"rankId\":\"9\",\"uidList\":[\"a\"]}", "uidList 为空或rankId未配置"},
            {"/c/modifyScoreByArray", "{\"info\":{\"rankid\":\"1\",\"scores\":[\"1\"]}}", "未传入uid数据"},
            {"/c/modifyScoreByArray", "{\"info\":{\"rankid\":\"1\",\"uids\":[\"a\"]}}", "未传入score数据"},
            {"/c/modifyScoreByArray", "{\"info\":{\"uids\":[\"a\"],\"scores\":[\"1\"]}}", "未传入rankid"},
            {"/c/updateRankUserData", "{\"rankId\":\"1\",\"data\":{\"uidArray\":[\"a\"]}}", "data ,uidArray 或 dataArray为 null 或 rankid 未配置"},
            {"/c/getRankInfo", "{\"rankId\":\"9\"}", "rankId not configurate"},
        };
        // Each case holds a command, its data and the expected message. The data is the assert
        // message, so a failing case shows which input broke.
        for (String[] c : cases) {
            JsonObject result = command(c[0], c[1]);
            assertEquals(c[1], 0, result.getInt("code", 1));
            assertEquals(c[2], result.getString("msg", ""));
        }
    }
}
