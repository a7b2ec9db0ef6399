/*
 * Routes payment calls to a pay-channel plugin chosen once at init. initPlugin reads the class
 * name in loader slot 2. For the default merge channel it builds the default pay class directly;
 * otherwise it loads the slot, falling back to the default class if loading yields null. pay and
 * isSupportMethod then forward to that plugin. Before init, or after a failed init, they do
 * nothing or answer false, and they log any exception instead of throwing it.
 */
package channel.adapter;

import app.talmerel.sdk.TalmeRelSdk;
import app.plugin.PluginLoader;

import com.taldenor.normal.tools.logger.impl.ILoggerOperation;
import com.player.game.union.channel.Channel_DefaultSdk_Pay;
import com.player.game.union.model.TalmeRelPayParams;

import sdk.union.channel.PayChannel;

public class PayChannelAdapter implements PayChannel,ILoggerOperation {
    public static PayChannelAdapter instance;
    public PayChannel plugin;
    public int defaultChannel;
    /**
     * Lazily creates the one shared adapter under a class lock; the first call needs TalmeRelSdk
     * already set up, since the constructor reads its default merge channel.
     */
    public static PayChannelAdapter getInstance(){
        synchronized (PayChannelAdapter.class){
            if(instance==null){
                instance = new PayChannelAdapter();
            }
        }
        return instance;
    }
    public PayChannelAdapter() {
        // Throws NumberFormatException if defaultMergeChannel is not a decimal integer, and that
        // escapes from getInstance.
        defaultChannel = Integer.parseInt(TalmeRelSdk.getInstance().defaultMergeChannel);
    }
    public void initPlugin(int mergeChannel) {
        try{
            String pluginName = PluginLoader.getInstance().pluginNames.get(2);
            TalmeRelSdk.getInstance().getLogger().log("init","value:"+pluginName);
            // When the merge channel is the default channel and slot 2 names the default pay class,
            // that class is built directly, without the loader.
            if(mergeChannel==defaultChannel&&pluginName.equals("com.player.game.union.channel.Channel_DefaultSdk_Pay")) {
                plugin = new Channel_DefaultSdk_Pay(TalmeRelSdk.getInstance().initParams.getGameActivity());
                return;
            }
            plugin = (PayChannel) PluginLoader.getInstance().initPlugin(2);
            if(plugin==null) {
                plugin = new Channel_DefaultSdk_Pay(TalmeRelSdk.getInstance().initParams.getGameActivity());
            }
        }catch (Exception e){
            // An exception here leaves plugin as it was, null on a first call, so later calls
            // become no-ops.
            TalmeRelSdk.getInstance().getLogger().error(e,"init");
        }

    }
    @Override
    public void pay(TalmeRelPayParams params) {
        try {
            if(plugin==null)return;
            plugin.pay(params);
        }catch (Exception e){
            TalmeRelSdk.getInstance().getLogger().error(e,"pay");
        }
    }
    @Override
    public boolean isSupportMethod(String methodName) {
        try {
            if(plugin==null)return false;
            return plugin.isSupportMethod(methodName);
        }catch (Exception e){
            error(e,"isSupport");
        }
        return false;
    }
    @Override
    public void log(String tag, Object data) {
        TalmeRelSdk.getInstance().getLogger().log(tag,data);
}
    @Override
    public void warn(String tag, String data) {
        TalmeRelSdk.getInstance().getLogger().warn(tag,data);
    }

    @Override
    public void error(Throwable e, String tag) {
        TalmeRelSdk.getInstance().getLogger().error(e,tag);
    }
}
