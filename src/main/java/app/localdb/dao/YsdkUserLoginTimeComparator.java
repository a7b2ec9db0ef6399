package app.localdb.dao;

import com.player.sdk.model.local.LocalUserBean;

import app.util.AppUtils;

import java.util.Comparator;
import java.util.Date;

/**
 * 使用登录时间排序用户列表
 */
public class YsdkUserLoginTimeComparator implements Comparator<LocalUserBean> {

    @Override
    public int compare(LocalUserBean s1, LocalUserBean s2) {
        Date d1 = AppUtils.stringToDate(AppUtils.formatTime(s1.getLoginTime()));
        Date d2 = AppUtils.stringToDate(AppUtils.formatTime(s2.getLoginTime()));
        // Positive when the first login is earlier, 0 when equal, so lists sort newest login first.
        return d2.compareTo(d1);
    }

}
