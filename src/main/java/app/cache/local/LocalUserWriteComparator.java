package app.cache.local;

import com.player.sdk.model.local.LocalUserBean;

import java.util.Comparator;

import app.util.AppUtils;

/**
 * 本地数据写入比较器
 */
public class LocalUserWriteComparator implements Comparator {

    @Override
    public int compare(Object obj1, Object obj2) {
        LocalUserBean user1 = (LocalUserBean) obj1;
        LocalUserBean user2 = (LocalUserBean) obj2;
        // Newest login first: positive when obj1 logged in before obj2, 0 when both logged in at once.
        return AppUtils.stringToDate(AppUtils.formatTime(user2.getLoginTime())).compareTo(AppUtils.stringToDate(AppUtils.formatTime(user1.getLoginTime())));
    }
}
