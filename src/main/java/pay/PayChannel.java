/*
 * Base for a pay backend: subclasses implement pay and queryOrder, and PayManager.registerChannel
 * files them by id. GameSdkApi finds a channel only if its id equals the configured channel id.
 */
package pay;

public abstract class PayChannel {
    public final String id;
    public final String name;
    public final String sdkName;
    public final String currency;
    public final int type;

    public PayChannel(String id, String name, String sdkName, String currency, int type) {
        this.id = id;
        this.name = name;
        this.sdkName = sdkName;
        this.currency = currency;
        this.type = type;
    }

    public abstract void pay(PayParams payParams, PayCallback callback);

    public abstract void queryOrder(String thirdOrderId, QueryOrderCallback callback);
}
