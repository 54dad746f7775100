/*
 * Stand-in for the rank service ULRankList talks to: in-memory ranks per rank id, answering
 * {code:1, msg:{...}} with each player record as a JSON string {uid, score, rank, data}; ranks
 * count from 1, highest score first. SdkServer serves it. See README.
 */
package server;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonArray;
import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RankService {
    public static class Player {
        public final String uid;
        public double score;
        public String data = "";

        public Player(String uid) {
            this.uid = uid;
        }
    }

    public final Map<String, Map<String, Player>> ranks = new HashMap<>();

    public synchronized JsonObject answer(String name, String query, byte[] body) throws GeneralSecurityException {
        Map<String, String> params = new HashMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                String[] parts = pair.split("=", 2);
                params.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8), parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
            }
        }
        if (body.length > 0) {
            JsonObject post = Json.parse(new String(body, StandardCharsets.UTF_8)).asObject();
            String data = new String(SdkServer.decrypt(Base64.getDecoder().decode(post.getString("data", ""))), StandardCharsets.UTF_8);
            return write(name, String.valueOf(post.getInt("rankId", 0)), Json.parse(data).asObject());
        }
        JsonObject info = params.containsKey("data") ? Json.parse(params.get("data")).asObject().get("info").asObject() : new JsonObject();
        JsonObject msg = new JsonObject();
        switch (name) {
            case "getRankInfo":
                String rankId = params.getOrDefault("rankId", "");
                msg.add("rankId", rankId).add("userNum", ranked(rankId).size());
                break;
            case "getPlayersInfoByUids":
                List<Player> players = ranked(info.get("rankId").toString());
                for (JsonValue uid : info.get("uidArray").asArray()) {
                    for (int i = 0; i < players.size(); i++) {
                        if (players.get(i).uid.equals(uid.asString())) {
                            msg.add(uid.asString(), record(players.get(i), i + 1));
                        }
                    }
                }
                break;
            case "getPlayersInfoByRankIds":
                List<Player> ranked = ranked(info.get("rankId").toString());
                JsonArray range = info.get("rankArray").asArray();
                int last = Math.min(ranked.size(), range.get(range.size() - 1).asInt());
                for (int rank = Math.max(1, range.get(0).asInt()); rank <= last; rank++) {
                    msg.add(String.valueOf(rank), record(ranked.get(rank - 1), rank));
                }
                break;
            case "getUserNumInRank":
                for (JsonValue id : info.get("rankIdArray").asArray()) {
                    msg.add(id.asString(), ranked(id.asString()).size());
                }
                break;
            default:
                return SdkServer.fail("unknown rank path:" + name);
        }
        return new JsonObject().add("code", 1).add("msg", msg);
    }

    public JsonObject write(String name, String rankId, JsonObject data) {
        if (!name.equals("modifyUsersScore") && !name.equals("updatePlayersData") && !name.equals("updateUserData")) {
            return SdkServer.fail("unknown rank path:" + name);
        }
        Map<String, Player> rank = ranks.computeIfAbsent(rankId, k -> new LinkedHashMap<>());
        JsonArray uids = data.get("uidArray").asArray();
        JsonValue scores = data.get("scoreArray");
        JsonValue datas = data.get("dataArray");
        for (int i = 0; i < uids.size(); i++) {
            Player player = rank.computeIfAbsent(uids.get(i).asString(), Player::new);
            if (scores != null && !name.equals("updateUserData")) {
                JsonValue score = scores.asArray().get(i);
                player.score = score.isNumber() ? score.asDouble() : Double.parseDouble(score.asString());
            }
            if (datas != null && !name.equals("modifyUsersScore")) {
                player.data = datas.asArray().get(i).asString();
            }
        }
        return new JsonObject().add("code", 1).add("msg", name + " ok");
    }

    public List<Player> ranked(String rankId) {
        List<Player> players = new ArrayList<>(ranks.getOrDefault(rankId, new HashMap<>()).values());
        players.sort(Comparator.comparingDouble((Player p) -> p.score).reversed());
        return players;
    }

    public static String record(Player player, int rank) {
        return new JsonObject().add("uid", player.uid).add("score", player.score).add("rank", rank).add("data", player.data).toString();
    }
}
