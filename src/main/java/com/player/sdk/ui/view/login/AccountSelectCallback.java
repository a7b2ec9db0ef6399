package com.player.sdk.ui.view.login;

import android.content.Context;

import app.sdk.view.ViewHolderMarker;

import java.util.List;

/**
 * Holds the account list and context for UserListAdapter, and only stores them.
 */
public class AccountSelectCallback implements ViewHolderMarker {

    public final List list;

    public final Context context;

    public AccountSelectCallback(List list, Context context){
        this.list = list;
        this.context = context;
    }
}
