/*
 * Routes account calls (login, switch login, logout, extra-data submit, exit, method support
 * checks) to a user-channel plugin chosen by initPlugin. The plugin comes from loader slot 1: the
 * default user class is built directly for the default merge channel, otherwise the loader's
 * instance is used, with the default class as fallback when the loader returns null. Every
 * forwarding method returns at once while plugin is null and logs, rather than rethrows, any
 * exception.
 */
package channel.adapter;

import app.talmerel.sdk.TalmeRelSdk;
import app.plugin.PluginLoader;

import com.taldenor.normal.tools.logger.impl.ILoggerOperation;
import com.player.game.union.channel.Channel_DefaultSdk_User;
import com.player.game.union.model.TalmeRelUserExtraData;

import sdk.union.channel.ChannelSdk;

public class UserChannelAdapter implements ChannelSdk,ILoggerOperation {
    public static UserChannelAdapter instance;
    public ChannelSdk plugin;
    public int defaultChannel;
    /**
     * One shared adapter, created on first call under the class lock; the SDK must already hold
     * its default merge channel.
     */
    public static UserChannelAdapter getInstance() {
        synchronized (UserChannelAdapter.class){
            if(instance==null) {
                instance = new UserChannelAdapter();
            }
        }
        return instance;
    }

    public UserChannelAdapter() {
        // A non-numeric defaultMergeChannel throws NumberFormatException out of the constructor
        // and getInstance.
        defaultChannel = Integer.parseInt(TalmeRelSdk.getInstance().defaultMergeChannel);
    }

    public void initPlugin(int mergeChannel) {
        try{
            // A plugin list with fewer than two entries throws here; the catch below logs it and
            // plugin stays unset.
            String pluginName = PluginLoader.getInstance().pluginNames.get(1);
            TalmeRelSdk.getInstance().getLogger().log("init","value:"+pluginName);
            // When the merge channel is the default channel and slot 1 names the default user
            // class, the loader is skipped.
            if(mergeChannel==defaultChannel&&pluginName.equals("com.player.game.union.channel.Channel_DefaultSdk_User")) {
                plugin = new Channel_DefaultSdk_User(TalmeRelSdk.getInstance().initParams.getGameActivity());
                return;
            }
            plugin = (ChannelSdk) PluginLoader.getInstance().initPlugin(1);
            TalmeRelSdk.getInstance().getLogger().log("init","userPlugin:"+plugin);
            if(plugin==null) {
                plugin = new Channel_DefaultSdk_User(TalmeRelSdk.getInstance().initParams.getGameActivity());
            }
        }catch (Exception e){
            error(e,"init");
        }
    }

    @Override
    public void login() {
        try {
            if(plugin==null)return;
            plugin.login();
        }catch (Exception e){
            error(e,"login");
        }
    }

    @Override
    public void switchLogin() {
        try {
            if(plugin==null)return;
            plugin.switchLogin();
        }catch (Exception e){
            error(e,"switchLogin");
        }
    }

    @Override
    public void logout() {
        try {
            if(plugin==null)return;
            plugin.logout();
        }catch (Exception e){
            error(e,"logout");
        }

    }

    @Override
    public void submitExtraData(TalmeRelUserExtraData data) {
        try {
            if(plugin==null)return;
            plugin.submitExtraData(data);
        }catch (Exception e){
            error(e,"submitExtraData");
        }
    }

    @Override
    public void exit() {
        try {
            if(plugin==null)return;
            plugin.exit();
        }catch (Exception e){
            error(e,"exit");

        }
    }

    /**
     * Answers false both when no plugin is set and when the plugin throws.
     */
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

    /**
     * Logging goes to the SDK logger without the isLogApi gate that HttpClient applies.
     */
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
