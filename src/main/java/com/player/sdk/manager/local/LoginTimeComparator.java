/*
 * Comparator that orders LocalUserBean objects newest login first. Each login time is run through
 * AppUtils.formatTime and then stringToDate before comparing. Passing objects of any other type
 * throws ClassCastException.
 */
package com.player.sdk.manager.local;

import app.util.AppUtils;

import com.player.sdk.model.local.LocalUserBean;

import java.util.Comparator;
import java.util.Date;

/**
 * 登录时间日期比较器
 */
public class LoginTimeComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        LocalUserBean user1 = (LocalUserBean) o1;
        LocalUserBean user2 = (LocalUserBean) o2;

        Date date1 = AppUtils.stringToDate(AppUtils.formatTime(user1.getLoginTime()));
        Date date2 = AppUtils.stringToDate(AppUtils.formatTime(user2.getLoginTime()));
        // 登录时间较晚的排在前面
        return date2.compareTo(date1);
    }
}
