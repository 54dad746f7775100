/*
 * Turns the game's rank-list commands into calls on a remote rank service and turns each service
 * outcome into a reply to the game. onJsonAPI parses the event, picks a handler by its "cmd"
 * string and passes on the "data" object. Each handler checks its fields, maps the game's rank id
 * to the service's id through lookupRankId, and builds the request. Reads go out as GET requests
 * through requestRankParams or requestRankData. Writes go out through postRankData as an encrypted
 * JSON POST. Each HTTP outcome becomes a success or failure callback, which calls the handler's
 * paired reply method; the "isOnlineGame" SDK param, read per request, picks both the base URL and
 * the rank-id map.
 */
package cn.norrovia.module.sdk;

import android.net.Uri;
import android.text.TextUtils;

import cn.norrovia.base.ULConfig;
import cn.norrovia.base.ULModule;
import cn.norrovia.base.NorroViaManager;
import cn.norrovia.base.Log2;
import cn.norrovia.base.ResultBuilder;
import cn.norrovia.base.ErrorLog;
import cn.norrovia.base.InfoLog;
import cn.norrovia.utils.ULTool;
import cn.norrovia.utils.DataCipher;
import cn.norrovia.utils.HttpClient;
import cn.norrovia.utils.JsonUtils;

import com.eclipsesource.json.JsonArray;
import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

import callback.ResultCallbacks;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import online.RankIdConfig;

/**
 * Routes the game's rank-list commands (see onJsonAPI) to an HTTP rank service and answers each
 * one asynchronously through NorroViaManager.JsonRpcCall on a matching "...Result" path. Every reply
 * carries code 1 on success or 0 on failure, plus the caller's userData echoed unchanged.
 */
public class ULRankList extends ULModule {

    public static final String TAG = "ULRankList";
    /**
     * Gives the anonymous callbacks below the log tag.
     */
    public static String getTag() {
        return TAG;
    }

    /**
     * 拉取排名列表
     * */

    public final void handleGetRankInfo(JsonObject object) {

        // Absent fields fall back to defaults, so a malformed request can still be answered
        // instead of throwing. An unmapped rankId ends in the error reply below.
        final String rankId = ULTool.getString(object, "rankId","");
        final boolean isLast = ULTool.getBoolean(object ,"isLast", false);
        final String userData = ULTool.getString(object, "userData", "");
        // The game's id is kept for echoing in the reply; only the mapped id is sent to the
        // service.
        String mappedId = lookupRankId(rankId);
        if (TextUtils.isEmpty(mappedId)) {
            replyRankInfoError(userData, rankId, isLast, "rankId not configurate");
            return;
        }

        // Unlike the other reads, these go out as separate plain query params. isLast is encoded
        // as the text "1" or "0". requestRankParams adds gameId before merging these in.
        Map<String, String> params = new HashMap<>();
        params.put("rankId", mappedId);
        params.put("isLast", isLast ? "1" : "0");

        Log2.info(TAG, "doGetRankInfo:param:" + params);

        // On success, info is the service's "msg" object. onFailure gets either the raw response
        // (code other than 1) or the transport error string, and both end up inside msg.
        requestRankParams("getRankInfo", params, new ResultCallbacks.ObjectCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject info) {
                replyRankInfoSuccess(userData, rankId, isLast, info);
            }
            public void onFailure(Object error) {
                Log2.debug(TAG, "doGetRankInfo:onError:" + error);
                replyRankInfoError(userData, rankId, isLast, "onFailure:" + error);
            }
        });
    }

    //拉取排行榜列表 Json 返回
    //{
    //  "userData": "",
    //  "rankId": "",
    //  "isLast": false,
    //  "info": {}
    //}
    public final void replyRankInfoError(String userData, String rankId, boolean isLast, String msg) {
        // Unlike the success reply, no info field is set, so readers of this path must check code
        // before info.
        JsonObject data = ResultBuilder.build("code", 0, "msg", msg);
        data.set("userData", userData);
        data.set("rankId", rankId);
        data.set("isLast", isLast);
        NorroViaManager.JsonRpcCall("/c/getRankInfoResult", data);
    }

    public final void replyRankInfoSuccess(String userData, String rankId, boolean isLast, JsonObject info) {
        // The success text is fixed. The service's info object is forwarded as received.
        JsonObject data = ResultBuilder.build("code", 1, "msg", "获取成功");
        data.set("userData", userData);
        data.set("rankId", rankId);
        data.set("isLast", isLast);
        data.set("info", info);
        NorroViaManager.JsonRpcCall("/c/getRankInfoResult", data);
    }

    /**
     * 游戏拉取排行数据
     * */

    public final void handleGetUserInfoByIdInRank(JsonObject object) {

        final String uid = ULTool.getString(object, "uid", "");
        final String rankId = ULTool.getString(object, "rankId", "");
        String userData = ULTool.getString(object, "userData", "");
        final boolean isLast = ULTool.getBoolean(object, "isLast", false);
        // Both ids are checked before the lookup, so an empty one is answered without reading the
        // rank-id map.
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(rankId)) {
            replyUserInfoByIdError(userData, rankId, uid, "uid或rankId为空", isLast);
            return;
        }
        String dbRankId = lookupRankId(rankId);
        if (TextUtils.isEmpty(dbRankId)) {
            // The message names the game-side id, because the service-side id is the one that
            // could not be found.
            String errInfo = String.format("游戏传入的排行榜类型id:%s对应的数据库排行榜类型id未配置", rankId);
            replyUserInfoByIdError(userData, rankId, uid, errInfo, isLast);
            return;
        }
        // A mapped id that is not an integer is logged and sent as 0, so the request still goes
        // out. For example, a stored value "abc" yields "rankId":0 in the payload.
        int rId = 0;
        try {
            rId = Integer.parseInt(dbRankId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The whole payload travels as one JSON string in the "data" query param. For uid "u7"
        // mapped to "12", with isLast false, it reads
        // {"isLast":0,"info":{"rankId":12,"uidArray":["u7"],"sortType":"REVRANGE"}}.
        JsonObject data = new JsonObject();
        data.set("isLast", isLast ? 1 : 0);
        JsonObject info = new JsonObject();
        info.set("rankId", rId);
        info.set("uidArray", new JsonArray().add(uid));
        info.set("sortType", "REVRANGE");
        data.set("info", info);

        requestRankData("getPlayersInfoByUids", data.toString(), new ResultCallbacks.ObjectCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject object) {
                Log2.info(TAG, "onResult:" + object);
                // The service answers with an object keyed by uid, whose value is that player's
                // stored record as a JSON string. A missing entry reads as empty and gets the "not
                // found" reply.
                String userInfoStr = ULTool.getString(object, uid,"");
                if (TextUtils.isEmpty(userInfoStr)) {
                    String errInfo = String.format("%s信息不存在", uid);
                    replyUserInfoByIdError(userData, rankId, uid, errInfo, isLast);
                    return;
                }
                JsonObject userInfo = ULTool.asObject(ULTool.parse(userInfoStr), null);
                // buildUserInfo replaces the stored record with its parsed "data" payload,
                // overlaid with the service's uid, score and rank. A record that does not parse
                // is answered with an error.
                userInfo = buildUserInfo(userInfo);
                if (userInfo == null) {
                    replyUserInfoByIdError(userData, rankId, uid, String.format("%s信息解析失败", uid), isLast);
                    return;
                }
                replyUserInfoByIdSuccess(userData, rankId, uid, userInfo, isLast);
            }
            public void onFailure(Object error) {
                Log2.debug(getTag(), "doGetUserInfoByIdInRank:onError:" + error);
                // String.valueOf covers both failure kinds: the raw response value or the
                // transport error text.
                replyUserInfoByIdError(userData, rankId, uid, String.valueOf(error), isLast);
            }
        });
    }

    //拉取玩家 Json 返回
    //{
    //  "uid": "",
    //  "rankId": "",
    //  "isLast": "",
    //  "userInfo": {},
    //  "userData": ""
    //}
    public final void replyUserInfoByIdSuccess(String userData, String rankId, String uid, JsonObject userInfo, boolean isLast) {
        // userInfo here is the object produced by buildUserInfo, not the raw record string from
        // the service.
        JsonObject data = ResultBuilder.build("code", 1, "msg", "获取成功");
        data.set("userData", userData);
        data.set("rankId", rankId);
        data.set("uid", uid);
        data.set("userInfo", userInfo);
        data.set("isLast", isLast);
        NorroViaManager.JsonRpcCall("/c/getUserInfoByIdInRankResult", data);
    }

    public final void replyUserInfoByIdError(String userData, String rankId, String uid, String msg, boolean isLast) {
        JsonObject data = ResultBuilder.build("code", 0, "msg", msg);
        data.set("userData", userData);
        data.set("rankId", rankId);
        data.set("uid", uid);
        // An empty userInfo object is set so the error reply has the same fields as the success
        // reply.
        data.set("userInfo", new JsonObject());
        data.set("isLast", isLast);
        NorroViaManager.JsonRpcCall("/c/getUserInfoByIdInRankResult", data);
    }
    
    /**
     * 游戏批量拉取排行榜
     * */

    public final void handleGetUserInfoByIdListInRank(JsonObject object) {

        final String rankId = ULTool.getString(object, "rankId", "");
        final String userData = ULTool.getString(object, "userData", "");
        final boolean isLast = ULTool.getBoolean(object, "isLast", false);
        // An absent uidList becomes an empty array, which is then rejected by the check below.
        final JsonArray uidList = ULTool.getArray(object, "uidList", new JsonArray());
        String mappedId = lookupRankId(rankId);
        // An empty list and an unmapped id share one error message, and the uidList is echoed as
        // received.
        if (uidList.isEmpty() || TextUtils.isEmpty(mappedId)) {
            replyUserInfoByIdListError(rankId, uidList, isLast, "uidList 为空或rankId未配置", userData);
            return;
        }
        // As in the single-uid request, a non-integer mapped id is sent as 0.
        int rId = 0;
        try {
            rId = Integer.parseInt(mappedId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        JsonObject data = new JsonObject();
        data.set("isLast", isLast ? 1 : 0);
        JsonObject info = new JsonObject();
        info.set("rankId", rId);
        // The caller's array goes into the request as is. Every uid in it is asked for in one
        // service call.
        info.set("uidArray", uidList);
        info.set("sortType", "REVRANGE");
        data.set("info", info);

        requestRankData("getPlayersInfoByUids", data.toString(), new ResultCallbacks.ObjectCallback<JsonObject>() {

            public void onSuccess(JsonObject jsonObject) {
                if (jsonObject == null) {
                    replyUserInfoByIdListError(rankId, uidList, isLast, "未获取到相关数据", userData);
                    return;
                }
                // Each member maps a uid to a record string. Records that are empty, fail to parse
                // or have no parseable "data" are skipped. So infoList can hold fewer uids than
                // were asked for, and the reply is still a success even if every record was
                // skipped.
                Iterator<JsonObject.Member> itr = jsonObject.iterator();
                JsonObject infoList = new JsonObject();
                while (itr.hasNext()) {
                    JsonObject.Member user = itr.next();
                    String uid = user.getName();
                    String userInfo = ULTool.asString(user.getValue(), "");
                    if (TextUtils.isEmpty(userInfo)) {
                        continue;
                    }
                    JsonObject u = null;
                    try {
                        // readFrom throws for text that is not a JSON object. The catch drops only
                        // that one record.
                        u = JsonObject.readFrom(userInfo);
                    } catch (Exception e) {
                        e.printStackTrace();
                        continue;
                    }
                    // buildUserInfo replaces the record with its parsed "data" payload plus uid,
                    // score and rank. A null result means the payload did not parse.
                    u = buildUserInfo(u);
                    if (u == null) {
                        continue;
                    }
                    infoList.set(uid, u);
                }
                replyUserInfoByIdListSuccess(rankId, uidList, isLast, infoList, userData);
            }

            public void onFailure(Object error) {
                Log2.debug(TAG, "doGetUserInfoByIdInRank:onError:" + error);
                replyUserInfoByIdListError(rankId, uidList, isLast, String.valueOf(error), userData);
            }
        });
    }

    //批量拉取玩家 Json 返回
    //{
    //  "rankId": "",
    //  "isLast": false,
    //  "uidList": [],
    //  "userInfoList": {},
    //  "userData": ""
    //}
    public final void replyUserInfoByIdListSuccess(String rankId, JsonArray uidList, boolean isLast, JsonObject userInfoList, String userData) {
        JsonObject data = ResultBuilder.build("code", 1, "msg", "获取成功");
        data.set("userData", userData);
        data.set("rankId", rankId);
        data.set("uidList", uidList);
        data.set("isLast", isLast);
        data.set("userInfoList", userInfoList);
        NorroViaManager.JsonRpcCall("/c/getUserInfoByIdListInRankResult", data);
    }

    public final void replyUserInfoByIdListError(String rankId, JsonArray uidList, boolean isLast, String msg, String userData) {
        JsonObject data = ResultBuilder.build("code", 0, "msg", msg);
        data.set("userData", userData);
        data.set("rankId", rankId);
        data.set("uidList", uidList);
        data.set("isLast", isLast);
        data.set("userInfoList", new JsonObject());
        NorroViaManager.JsonRpcCall("/c/getUserInfoByIdListInRankResult", data);
    }

    /**
     * 游戏拉取排行榜
     * */

    public final void handleGetUserInfoListByRankId(JsonObject object) {
        Log2.info(TAG, "doGetUserInfoListByRankId:" + object);
        final String rankId = ULTool.getString(object, "rankId", "");
        final String userData = ULTool.getString(object, "userData", "");
        // rangeIds is forwarded as the request's rankArray. An absent field becomes an empty
        // array, which is still sent.
        final JsonArray rangeIds = ULTool.getArray(object, "rangeIds", new JsonArray());
        final String dbRankId = lookupRankId(rankId);
        final boolean isLast = ULTool.getBoolean(object, "isLast", false);
        // Only the mapping is checked here; an empty rangeIds is not rejected.
        if (TextUtils.isEmpty(dbRankId)) {
            replyUserInfoListByRankIdError(userData, rangeIds, rankId, "未获取到游戏排行榜id对应的数据库排行榜id", isLast);
            return;
        }
        // A non-integer mapped id is sent as 0 rather than rejected.
        int rId = 0;
        try {
            rId = Integer.parseInt(dbRankId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        JsonObject data = new JsonObject();
        data.set("isLast", isLast ? 1 : 0);
        JsonObject info = new JsonObject();
        info.set("rankId", rId);
        info.set("rankArray", rangeIds);
        info.set("sortType", "REVRANGE");
        data.set("info", info);

        requestRankData("getPlayersInfoByRankIds", data.toString(), new ResultCallbacks.ObjectCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject jsonObject) {
                if (jsonObject == null) {
                    // jsonObject is known to be null here, so the message always ends in "null".
                    replyUserInfoListByRankIdError(userData, rangeIds, rankId, "未获取到相关数据:" + jsonObject, isLast);
                    return;
                }

                Iterator<JsonObject.Member> itr = jsonObject.iterator();
                JsonObject infoList = new JsonObject();
                while (itr.hasNext()) {
                    JsonObject.Member user = itr.next();
                    // This local rankId shadows the game's rank id. Inside the loop it is each
                    // member name returned by the service, and infoList is keyed by it. The reply
                    // after the loop is back outside this block and uses the outer id again.
                    String rankId = user.getName();
                    String userInfo = ULTool.asString(user.getValue(), "");
                    if (TextUtils.isEmpty(userInfo)) {
                        continue;
                    }
                    JsonObject u = null;
                    try {
                        u = JsonObject.readFrom(userInfo);
                    } catch (Exception e) {
                        e.printStackTrace();
                        continue;
                    }
                    // Records whose "data" does not parse are left out of infoList instead of
                    // failing the whole reply.
                    u = buildUserInfo(u);
                    if (u == null) {
                        continue;
                    }
                    infoList.set(rankId, u);
                }
                replyUserInfoListByRankIdSuccess(userData, rangeIds, rankId, infoList, isLast);
            }
            public void onFailure(Object error) {
                Log2.debug(TAG, "doGetUserInfoListByRankId:onError:" + error);
                replyUserInfoListByRankIdError(userData, rangeIds, rankId, String.valueOf(error), isLast);
            }
        });
    }

    //拉取排行榜 Json 返回
    //{
    //  "rangeIds": [],
    //  "rankId": "",
    //  "userInfoList": {},
    //  "isLast": false,
    //  "userData": ""
    //}
    public final void replyUserInfoListByRankIdSuccess(String userData, JsonArray rangeIds, String rankId, JsonObject userInfoList, boolean isLast) {
        JsonObject data = ResultBuilder.build("code", 1, "msg", "获取成功");
        data.set("userData", userData);
        data.set("rangeIds", rangeIds);
        data.set("rankId", rankId);
        data.set("userInfoList", userInfoList);
        data.set("isLast", isLast);
        NorroViaManager.JsonRpcCall("/c/getUserInfoListByRankIdResult", data);
    }

    public final void replyUserInfoListByRankIdError(String userData, JsonArray rangeIds, String rankId, String msg, boolean isLast) {
        JsonObject data = ResultBuilder.build("code", 0, "msg", msg);
        data.set("userData", userData);
        data.set("rangeIds", rangeIds);
        data.set("rankId", rankId);
        data.set("isLast", isLast);
        // Unlike the success reply, this one sets no userInfoList field.
        NorroViaManager.JsonRpcCall("/c/getUserInfoListByRankIdResult", data);
    }

    /**
     * 游戏拉取排行榜的长度
     * */

    public final void handleGetUserNumInRank(JsonObject object) {
        // Absent rankIds become an empty array, which is still sent to the service.
        final JsonArray rankIds = ULTool.getArray(object, "rankIds", new JsonArray());
        final boolean isLast = ULTool.getBoolean(object, "isLast", false);
        final String userData = ULTool.getString(object, "userData", "");
        final Map<String, String> rankIdNames = new HashMap<>();
        JsonArray dbRankIds = new JsonArray();
        // Each game id is mapped to its service id. Unmapped ids are dropped from the request but
        // stay in the echoed rankIds. For rankIds ["a","b"] with "a" mapped to "3" and "b"
        // unmapped, the request carries ["3"] and the reply info is keyed by "a" only.
        for (int i = 0; i < rankIds.size(); i++) {
            String rankId = ULTool.asString(rankIds.get(i), "");
            String dbRankId = lookupRankId(rankId);
            if (TextUtils.isEmpty(dbRankId)) {
                continue;
            }
            dbRankIds.add(dbRankId);
            // This reverse map lets the reply be keyed by the game's ids. If two game ids map to
            // the same service id, the later one wins here and the service id is sent twice.
            rankIdNames.put(dbRankId, rankId);
        }
        JsonObject data = new JsonObject();
        data.set("isLast", isLast ? 1 : 0);
        JsonObject info = new JsonObject();
        // These service ids are sent as strings, unlike the other handlers, which parse the id to
        // an integer.
        info.set("rankIdArray", dbRankIds);
        data.set("info", info);

        requestRankData("getUserNumInRank", data.toString(), new ResultCallbacks.ObjectCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject jsonObject) {
                // jsonObject is the service's "msg" object, which requestRankData defaults to an
                // empty object, so the loop can run zero times.
                JsonObject userNumInRanks = new JsonObject();
                for (JsonObject.Member m : jsonObject) {
                    String rankId = m.getName();
                    String num = ULTool.asString(m.getValue(), "0");
                    // Service ids are turned back into game ids through the reverse map built
                    // above.
                    String cRankId = rankIdNames.get(rankId);
                    userNumInRanks.set(cRankId, num);
                }
                replyUserNumInRankSuccess(userData, rankIds, userNumInRanks, isLast);
            }
            public void onFailure(Object error) {
                Log2.debug(TAG, "doGetUserNumInRank:onError:" + error);
                replyUserNumInRankError(userData, rankIds, String.valueOf(error), isLast);
            }
        });
    }

    //获取排行榜数据条数 Json 返回
    //{
    //  "rankIds": [],
    //  "info": {},
    //  "isLast": false,
    //  "userData": ""
    //}
    public final void replyUserNumInRankSuccess(String userData, JsonArray rankIds, JsonObject info, boolean isLast) {
        JsonObject data = ResultBuilder.build("code", 1, "msg", "获取成功");
        data.set("userData", userData);
        data.set("rankIds", rankIds);
        data.set("info", info);
        data.set("isLast", isLast);
        NorroViaManager.JsonRpcCall("/c/getUserNumInRankResult", data);
    }

    public final void replyUserNumInRankError(String userData, JsonArray rankIds, String msg, boolean isLast) {
        JsonObject data = ResultBuilder.build("code", 0, "msg", msg);
        data.set("userData", userData);
        data.set("rankIds", rankIds);
        data.set("isLast", isLast);
        NorroViaManager.JsonRpcCall("/c/getUserNumInRankResult", data);
    }

    /**
     * 修改排行榜分数
     * */

    public final void handleModifyScoreByArray(JsonObject object) {
        // Fields come from a nested "info" object, and the id key is "rankid" in lower case,
        // unlike the other commands.
        final JsonObject info = ULTool.getObject(object, "info",null);
        JsonArray uids = ULTool.getArray(info, "uids", null);
        JsonArray scores = ULTool.getArray(info, "scores", null);
        final String rankid = ULTool.getString(info, "rankid", "");
        final String userData = ULTool.getString(object, "userData", "");
        // The checks run in order: uids, scores, rankid, then mapping. The first failure decides
        // the message.
        if (uids == null || uids.isEmpty()) {
            replyModifyScoreError(userData, rankid, info, "未传入uid数据");
            return;
        }
        if (scores == null || scores.isEmpty()) {
            replyModifyScoreError(userData, rankid, info, "未传入score数据");
            return;
        }
        if (TextUtils.isEmpty(rankid)) {
            replyModifyScoreError(userData, rankid, info, "未传入rankid");
            return;
        }
        String dbRankId = lookupRankId(rankid);
        if (TextUtils.isEmpty(dbRankId)) {
            replyModifyScoreError(userData, rankid, info, "未找到与游戏传入排行榜id对应的数据库排行榜id");
            return;
        }
        // A non-integer mapped id is sent as 0.
        int rId = 0;
        try {
            rId = Integer.parseInt(dbRankId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // uids and scores are sent side by side as uidArray and scoreArray; only their emptiness
        // is checked, not whether their lengths match.
        JsonObject data = new JsonObject();
        data.set("uidArray", uids);
        data.set("scoreArray", scores);

        // postRankData encrypts this body and sends rId next to the ciphertext. The success
        // callback carries no data, so the reply echoes the request's info with an empty msg.
        postRankData("modifyUsersScore", rId, data.toString(), new ResultCallbacks.ActionCallback() {
            public void onSuccess() {
                replyModifyScoreSuccess(userData, rankid, info, "");
            }
            public void onFailure(Object error) {
                Log2.debug(TAG, "doModifyScoreByArray:onFailure:" + error);
                replyModifyScoreError(userData, rankid, info, "onFailure:" + error);
            }
        });
    }

    //修改分数 Json 返回
    //{
    //  "info": {},
    //  "rankid": "",
    //  "userData": ""
    //}
    public final void replyModifyScoreSuccess(String userData, String rankid, JsonObject info, String msg) {
        JsonObject data = ResultBuilder.build("code", 1, "msg", msg);
        data.set("userData", userData);
        data.set("rankid", rankid);
        data.set("info", info);
        NorroViaManager.JsonRpcCall("/c/modifyScoreByArrayResult", data);
    }

    public final void replyModifyScoreError(String userData, String rankid, JsonObject info, String msg) {
        JsonObject data = ResultBuilder.build("code", 0, "msg", msg);
        data.set("userData", userData);
        data.set("rankid", rankid);
        data.set("info", info);
        NorroViaManager.JsonRpcCall("/c/modifyScoreByArrayResult", data);
    }

    /**
     * 游戏上传分数
     * */

    public final void handleReportUserInfoInRank(JsonObject object) {

        Log2.info(TAG, "doReportUserInfoInRank:" + object.toString());
        final String rankId = ULTool.getString(object, "rankId", "");
        final String userData = ULTool.getString(object, "userData", "");
        // The whole userInfo object is both the source of uid and score and the record stored for
        // the player.
        final JsonObject userInfo = ULTool.getObject(object, "userInfo", null);
        final String uid = ULTool.getString(userInfo, "uid", "");
        String score = ULTool.getString(userInfo, "score", "");
        if (TextUtils.isEmpty(rankId)) {
            replyReportUserInfoError(userData, rankId, userInfo, "rankId为空");
            return;
        }
        if (TextUtils.isEmpty(uid)) {
            replyReportUserInfoError(userData, rankId, userInfo, "uid为空");
            return;
        }
        if (TextUtils.isEmpty(score)) {
            replyReportUserInfoError(userData, rankId, userInfo, "score为空");
            return;
        }
        // The mapping is checked by the integer parse here. An empty or non-numeric id throws
        // NumberFormatException and is answered as unconfigured, rather than being sent as 0 as in
        // the other handlers.
        String dbId = lookupRankId(rankId);
        int id = 0;
        try {
            id = Integer.parseInt(dbId);
        } catch (Exception e) {
            e.printStackTrace();
            replyReportUserInfoError(userData, rankId, userInfo, String.format("游戏传入的排行榜类型id:%s对应的数据库排行榜类型id未配置", rankId));
            return;
        }
        // Each array has one element. For userInfo {"uid":"u1","score":"90","name":"x"}, uidArray
        // is ["u1"], scoreArray is ["90"], and dataArray holds that whole object as a JSON string.
        JsonObject data = new JsonObject();
        data.set("uidArray", new JsonArray().add(uid));
        data.set("scoreArray", new JsonArray().add(score));
        data.set("dataArray", new JsonArray().add(userInfo.toString()));

        postRankData("updatePlayersData", id, data.toString(), new ResultCallbacks.ActionCallback() {
            public void onSuccess() {
                replyReportUserInfoSuccess(userData, rankId, userInfo);
            }
            public void onFailure(Object error) {
                Log2.debug(TAG, "doReportUserInfoInRank:onFailure:" + error);
                replyReportUserInfoError(userData, rankId, userInfo, String.valueOf(error));
            }
        });
    }

    //上报分数 Json 返回
    //{
    //  "rankId": "",
    //  "userInfo": {},
    //  "userData": ""
    //}
    public final void replyReportUserInfoSuccess(String userData, String rankId, JsonObject userInfo) {
        JsonObject data = ResultBuilder.build("code", 1, "msg", "上报成功");
        data.set("userData", userData);
        data.set("rankId", rankId);
        data.set("userInfo", userInfo);
        NorroViaManager.JsonRpcCall("/c/reportUserInfoInRankResult", data);
    }

    public final void replyReportUserInfoError(String userData, String rankId, JsonObject userInfo, String msg) {
        JsonObject data = ResultBuilder.build("code", 0, "msg", msg);
        data.set("userData", userData);
        data.set("rankId", rankId);
        data.set("userInfo", userInfo);
        NorroViaManager.JsonRpcCall("/c/reportUserInfoInRankResult", data);
    }

    /**
     * 更新排行榜用户附加信息
     * */

    public final void handleUpdateRankUserData(JsonObject object) {

        Log2.info(TAG, "doUpdateRankUserData:" + object);
        final String rankId = ULTool.getString(object, "rankId", "");
        // data, uidArray and dataArray are all read before any check. Any of the four conditions
        // below gets the same message.
        final JsonObject data = ULTool.getObject(object, "data", null);
        final String userData = ULTool.getString(object, "userData", "");
        final String dbId = lookupRankId(rankId);
        final JsonArray uidArray = ULTool.getArray(data, "uidArray", null);
        final JsonArray dataArray = ULTool.getArray(data, "dataArray", null);
        if (data == null || uidArray == null || dataArray == null || TextUtils.isEmpty(dbId)) {
            replyUpdateRankUserDataError(rankId, userData, "data ,uidArray 或 dataArray为 null 或 rankid 未配置");
            return;
        }
        // A non-integer mapped id is sent as 0.
        int id = 0;
        try {
            id = Integer.parseInt(dbId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each element is turned into JSON text, so the service gets strings. {"lv":3} becomes
        // "{\"lv\":3}", and a string element "abc" keeps its quotes as "\"abc\"".
        JsonArray strDataArray = new JsonArray();
        for (int i = 0; i < dataArray.size(); i++) {
            strDataArray.add(dataArray.get(i).toString());
        }
        JsonObject eData = new JsonObject();
        // uidArray is forwarded as received; its length is not compared with dataArray.
        eData.set("uidArray", uidArray);
        eData.set("dataArray", strDataArray);

        postRankData("updateUserData", id, eData.toString(), new ResultCallbacks.ActionCallback() {
            @Override
            public void onSuccess() {
                replyUpdateRankUserDataSuccess(rankId, userData);
            }
            public void onFailure(Object error) {
                Log2.debug(TAG, "doUpdateRankUserData:onError:" + error);
                replyUpdateRankUserDataError(rankId, userData, "onError:" + error);
            }
        });
    }

    //排行榜信息 Json 返回
    //{
    //  "rankId": "",
    //  "userData": ""
    //}
    public final void replyUpdateRankUserDataSuccess(String rankId, String userData) {
        JsonObject data = ResultBuilder.build("code", 1, "msg", "更新成功");
        data.set("userData", userData);
        data.set("rankId", rankId);
        NorroViaManager.JsonRpcCall("/c/updateRankUserDataResult", data);
    }

    public final void replyUpdateRankUserDataError(String rankId, String userData, String msg) {
        JsonObject data = ResultBuilder.build("code", 0, "msg", msg);
        data.set("userData", userData);
        data.set("rankId", rankId);
        NorroViaManager.JsonRpcCall("/c/updateRankUserDataResult", data);
    }

    public final String toOriginUrl(String url) {
        try {
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            String host = uri.getHost();
            int port = uri.getPort();
            if (port > 0) {
                return String.format("%s://%s:%d", scheme, host, port);
            }
            return String.format("%s://%s", scheme, host);
        } catch (Exception e) {
        }
        return url;
    }

    /**
     * The same "isOnlineGame" SDK param also selects the id map in lookupRankId, so the host and
     * the rank ids always come from the same mode.
     */
    public final String buildServiceBaseUrl() {
        // Each request method appends "/" plus its own path to this base, so one flag switches
        // every call between the online and offline services.
        boolean onlineGame = JsonUtils.getBoolean(NorroViaManager.sdkParams, "isOnlineGame", false);
        return onlineGame ? ULConfig.getOnlineBaseUrl() + "/rank" : ULConfig.getOfflineBaseUrl() + "/rank";
    }

    /**
     * Key under which the game-to-service rank id map for offline mode is stored.
     */
    public static final String RANK_IDS_MAP_KEY = "o_sdk_rank_list_ids_map";

    public final String lookupRankId(String rankId) {
        // The stored map is read on every call, even in online mode, where the result is not used.
        final JsonObject offlineIds = ULTool.readStoredObject(RANK_IDS_MAP_KEY, null);
        JsonObject available = JsonUtils.getBoolean(NorroViaManager.sdkParams, "isOnlineGame", false) ? RankIdConfig.getOnlineIds() : offlineIds;
        // Returns the service id as a string, or empty when the game id has no entry. Callers
        // treat an empty result as not configured.
        return ULTool.getString(available, rankId, "");
    }

    /**
     * Sends params as a GET, with gameId put first, so a "gameId" key in params would replace it.
     */
    public final void requestRankParams(final String path, Map<String, String> params, final ResultCallbacks.ObjectCallback<JsonObject> callback) {
        String url = buildServiceBaseUrl() + "/" + path;
        Map<String, String> encipherParams = HttpClient.params().put("gameId", ULConfig.getGameId()).build();
        if(params != null) {
            encipherParams.putAll(params);
        }
        HttpClient.Request request = new HttpClient.Request(url, null, encipherParams, HttpClient.Method.GET);
        HttpClient.send(request, new HttpClient.Callback.JsonCallback() {
            @Override
            public void onResult(JsonValue value) {
                Log2.info(getTag(), "rankListParamService:" + path + ":onResult:" + value);
                // A body that is not a JSON object becomes an empty object here. That gives code 0
                // and a failure.
                JsonObject response = JsonUtils.asObject(value, new JsonObject());
                int code = JsonUtils.getInt(response, "code", 0);
                // Only code 1 is success, and the "msg" object is passed on; any other or missing
                // code passes the raw value to onFailure.
                if(code == 1) {
                    JsonObject result = JsonUtils.getObject(response, "msg", new JsonObject());
                    callback.onSuccess(result);
                } else {
                    callback.onFailure(value);
                }
            }

            @Override
            public void onError(String error) {
                ErrorLog.log("error:", error, getTag());
                callback.onFailure(error);
            }
        });
    }

    /**
     * Same flow as requestRankParams, but the whole request is one JSON string sent in a single
     * "data" param next to gameId.
     */
    public final void requestRankData(final String path, String rankData, final ResultCallbacks.ObjectCallback<JsonObject> callback) {
        String url = buildServiceBaseUrl() + "/" + path;
        Map<String, String> params = HttpClient.params().put("gameId", ULConfig.getGameId()).put("data", rankData).build();
        HttpClient.Request request = new HttpClient.Request(url, null, params, HttpClient.Method.GET);
        HttpClient.send(request, new HttpClient.Callback.JsonCallback() {
            @Override
            public void onResult(JsonValue value) {
                Log2.info(getTag(), "rankListService:" + path + ":onResult:" + value);
                JsonObject response = JsonUtils.asObject(value, new JsonObject());
                int code = JsonUtils.getInt(response, "code", 0);
                // On code 1 the "msg" object, or an empty object if it is absent, becomes the
                // handler's result.
                if(code == 1) {
                    JsonObject msg = JsonUtils.getObject(response, "msg", new JsonObject());
                    callback.onSuccess(msg);
                } else {
                    callback.onFailure(value);
                }
            }

            @Override
            public void onError(String error) {
                ErrorLog.log("error:", error, getTag());
                callback.onFailure(error);
            }
        });
    }

    /**
     * The payload is encrypted with DataCipher and wrapped in a JSON body with gameId and the
     * numeric rankId in clear. Only code 1 counts as success, and the callback then gets no data.
     */
    public final void postRankData(final String path, int rankId, String rankData, final ResultCallbacks.ActionCallback callback) {
        String url = buildServiceBaseUrl() + "/" + path;
        String cipherText = DataCipher.encrypt(rankData);
        JsonObject params = new JsonObject();
        params.set("gameId", ULConfig.getGameIdValue());
        params.set("rankId", rankId);
        params.set("data", cipherText);
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json;charset=utf-8");
        // getBytes uses the platform default charset, which on Android is UTF-8, matching the
        // declared header.
        HttpClient.Request request = new HttpClient.Request(url, headers, params.toString().getBytes(), HttpClient.Method.POST);
        HttpClient.send(request, new HttpClient.Callback.JsonCallback() {
            @Override
            public void onResult(JsonValue value) {
                Log2.info(getTag(), "rankListJsonEncipherService:" + path + ":onResult:" + value);
                JsonObject response = JsonUtils.asObject(value, new JsonObject());
                int code = JsonUtils.getInt(response, "code", 0);
                if(code == 1) {
                    // On success, the service's msg text is logged before the callback
                    // runs.
                    InfoLog.log("msg:", JsonUtils.getString(response, "msg", ""), TAG);
                    callback.onSuccess();
                } else {
                    // The raw response value is passed on, so the handler's error message shows
                    // the service's full answer.
                    callback.onFailure(value);
                }
            }

            @Override
            public void onError(String error) {
                ErrorLog.log("rankListJsonEncipherService:onError:", error, getTag());
                callback.onFailure(error);
            }
        });
    }

    /**
     * Parses src's "data" string as the result, then overlays uid (only when non-empty), score and
     * rank, with "0" as the default for the last two. For src
     * {"uid":"u1","score":"90","data":"{\"name\":\"x\"}"} it returns
     * {"name":"x","uid":"u1","score":"90","rank":"0"}. If data is empty or not a JSON object,
     * readFrom throws, userInfo stays null and null is returned.
     */
    public final JsonObject buildUserInfo(JsonObject src) {
        JsonObject userInfo = null;
        String data = ULTool.getString(src, "data", "");
        try {
            userInfo = JsonObject.readFrom(data);
            String uid = ULTool.getString(src, "uid", "");
            String score = ULTool.getString(src, "score", "0");
            String rank = ULTool.getString(src, "rank", "0");
            if (!TextUtils.isEmpty(uid)) {
                userInfo.set("uid", uid);
            }
            userInfo.set("score", score);
            userInfo.set("rank", rank);
        } catch (Exception e) {
            // The stack trace is printed only in debug builds; either way the exception is
            // swallowed.
            if (Log2.isDebug()) {
                e.printStackTrace();
            }
        }
        return userInfo;
    }

    @Override
    public void onInitModule() {
        Log2.debug(TAG, "onInitModule");
    }

    @Override
    public void onDestroy() {}

    @Override
    public String onJsonAPI(String eventStr) {
        JsonObject eventJson;
        try {
            eventJson = JsonObject.readFrom(eventStr);
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLog.log("onJsonAPI:Parse Json Error:", eventStr, TAG);
            return  null;
        }
        String cmd = ULTool.getString(eventJson, "cmd", "");
        // data is null when the event has no "data" object and is passed on as is to the handler.
        JsonObject data = ULTool.getObject(eventJson, "data", null);
        switch (cmd) {
            case "/c/getRankInfo":
                handleGetRankInfo(data);
                break;
            case "/c/getUserInfoByIdInRank":
                handleGetUserInfoByIdInRank(data);
                break;
            case "/c/getUserInfoByIdListInRank":
                handleGetUserInfoByIdListInRank(data);
                break;
            case "/c/getUserInfoListByRankId":
                handleGetUserInfoListByRankId(data);
                break;
            case "/c/getUserNumInRank":
                handleGetUserNumInRank(data);
                break;
            case "/c/modifyScoreByArray":
                handleModifyScoreByArray(data);
                break;
            case "/c/reportUserInfoInRank":
                handleReportUserInfoInRank(data);
                break;
            case "/c/updateRankUserData":
                handleUpdateRankUserData(data);
                break;
        }

        return null;
    }

    @Override
    public JsonObject onRequestJson(JsonObject requestJson) {
        return null;
    }

    @Override
    public String onRequestString(String requestStr) {
        return null;
    }

}
