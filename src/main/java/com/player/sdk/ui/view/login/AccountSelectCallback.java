package com.player.sdk.ui.view.login;

import android.content.Context;

import app.sdk.view.ViewHolderMarker;

import java.util.List;

/**
 * Holds the account list and context for UserListAdapter, and only stores them.
 */
public class AccountSelectCallback implements ViewHolderMarker {

    public final List users;

    public final Context context;

    public AccountSelectCallback(List list, Context context){
        this.users = list;
        this.context = context;
    }
}
