package app.cache.local;

import com.player.sdk.model.local.LocalUserBean;

import java.util.Comparator;

import app.util.AppUtils;

/**
 * 本地数据排序比较器
 */
public class LocalUserSortComparator implements Comparator<LocalUserBean> {

    @Override
    public int compare(LocalUserBean user1, LocalUserBean user2) {
        // Newest login first: positive when user1 logged in before user2, 0 when both logged in at once.
        return AppUtils.stringToDate(AppUtils.formatTime(user2.getLoginTime())).compareTo(AppUtils.stringToDate(AppUtils.formatTime(user1.getLoginTime())));
    }
}
