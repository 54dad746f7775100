/*
 * Builds a new JSON object that holds only the kid and mac_key fields of a TapTap account's access
 * token; other token fields are left out.
 */
package taptap;

import com.eclipsesource.json.JsonObject;
import com.taptap.sdk.login.AccessToken;
import com.taptap.sdk.login.TapTapAccount;

public class TapTapAccountHelper {
	public static JsonObject accessTokenToJson(TapTapAccount tapTapAccount) {
		AccessToken accessToken = tapTapAccount.getAccessToken();
		JsonObject jsonObject = new JsonObject();
		jsonObject.set("kid", accessToken.getKid());
		jsonObject.set("mac_key", accessToken.getMacKey());
		return jsonObject;
	}
}
