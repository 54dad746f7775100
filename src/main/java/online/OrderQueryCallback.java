/*
 * Gives QueryOrderCallback the online package's name, as GameSdkApi.doQueryOrder takes it.
 */
package online;

import pay.QueryOrderCallback;

public interface OrderQueryCallback extends QueryOrderCallback {
}
