/*
 * Bundles an account list and a Context behind final fields. The list reference is kept exactly as
 * passed, so later changes to that list show through users.
 */
package com.player.sdk.ui.view.login;

import android.content.Context;

import app.sdk.view.ViewHolderMarker;

import com.player.sdk.model.local.LocalUserBean;

import java.util.List;

/**
 * Holds the account list and context for UserListAdapter, and only stores them.
 */
public class AccountListHolder implements ViewHolderMarker {

    public final List<LocalUserBean> users;

    public final Context context;

    public AccountListHolder(List<LocalUserBean> list, Context context){
        this.users = list;
        this.context = context;
    }
}
