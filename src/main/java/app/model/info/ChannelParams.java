/*
 * Holds three channel identifier strings and prints each on its own line through toString.
 */
package app.model.info;

public class ChannelParams {
    public String channelId; //渠道id，渠道编号
    public String logicChannel; //逻辑渠道
    public String u8OldChannel;

    @Override
    public String toString() {
        return "ChannelParams{\n" +
                "channel_ID='" + channelId + '\n' +
                ", logicChannel='" + logicChannel + '\n' +
                ", u8OldChannel='" + u8OldChannel + '\n' +
                '}';
    }
}
