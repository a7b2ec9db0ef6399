/*
 * Exercises three places where accounts are kept. The first is the local cache file written after
 * login and read by the next init. The second is the Yyb cache files, imported into the ysdk table
 * and offered on the login screen. The third is the shared table, reached through its content
 * provider. The test also checks that the public key loader accepts a blank line before the end
 * marker.
 */
package com.player.sdk;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.widget.EditText;

import app.cache.local.LocalUserCache;
import app.localdb.PlayerDbHelper;
import app.localdb.dao.ShareUserDao;
import app.util.AppUtils;

import com.player.sdk.model.local.LocalUserBean;
import com.player.sdk.ui.PlayerActivity;
import com.player.sdk.utils.RsaUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import sdk.core.SdkManager;

/** Where accounts are kept: the local cache file, the YYB cache files, the shared table's provider. */
public class AccountStoresTest extends SdkTestBase {

    private static List<String> names(List<LocalUserBean> users) {
        List<String> names = new ArrayList<>();
        for (LocalUserBean user : users) names.add(user.getUsername());
        return names;
    }

    @Test
    public void localCacheKeepsLoggedInAccountsForTheNextInit() {
        server.addUser("player1", "secret1");
        init();
        login("player1", "secret1");
        // The cache file is written some time after login, so the test waits for the username to
        // appear before starting again.
        waitFor(() -> AppUtils.readLocalCache("Player_Sdk_LocalCache.txt").contains("player1"));
        // Clearing the instance forces the second init to rebuild LocalUserCache from the file
        // rather than from memory.
        LocalUserCache.instance = null;
        events.clear();
        init();
        LocalUserBean kept = LocalUserCache.getInstance().userBeans.get(0);
        assertEquals("player1", kept.getUsername());
        assertEquals("secret1", kept.getPassword());
        // The password comes back plain, and the uid matches the server's uid when compared as
        // text.
        assertEquals(server.users.get("player1").uid, String.valueOf(kept.getUid()));
    }

    @Test
    public void yybCacheFilesAreImportedAndOfferedAtLogin() throws Exception {
        for (String name : asList("Player_Yyb_Sdk_LocalCache.txt", "YYBSwitchPT.txt")) {
            try (InputStream in = getClass().getResourceAsStream("/yyb/" + name)) {
                // Both resource files are written into the local cache before init, so init has
                // something to import.
                AppUtils.writeLocalCache(name, new String(in.readAllBytes(), StandardCharsets.UTF_8), true);
            }
        }
        // The uid is fixed at 20001 so the exact loginSuccess event can be awaited.
        server.addUser("yyb_player", "yybpass1").uid = "20001";
        init();
        // Init imported the files into the ysdk table, with yyb_player first and then old_player.
        assertEquals(asList("yyb_player", "old_player"), names(SdkManager.getInstance().ysdkUserDao.getAll()));
        PlayerSdk.getInstance().login();
        PlayerActivity screen = screen();
        // latestAccounts prefers ysdk accounts, so the account field is already filled with
        // yyb_player.
        assertEquals("yyb_player", ((EditText) find(screen, "请输入账号")).getText().toString());
        click(screen, "登录");
        await("loginSuccess yyb_player 20001");
        // After login the ysdk table is empty, and both accounts are in userDao in the same order.
        assertTrue(SdkManager.getInstance().ysdkUserDao.getAll().isEmpty());
        assertEquals(asList("yyb_player", "old_player"), names(SdkManager.getInstance().userDao.getAll()));
        // a key file with a blank line before its end marker gives the same key
        byte[] pem = game.getAssets().open("key/public.pem").readAllBytes();
        // Adds a line break before the end marker; when the body already ends in a newline, this
        // makes an empty line.
        String blankLine = new String(pem, StandardCharsets.UTF_8).replace("-----END", "\n-----END");
        assertEquals(RsaUtils.getInstance().loadPublicKey(new ByteArrayInputStream(pem)),
                RsaUtils.getInstance().loadPublicKey(new ByteArrayInputStream(blankLine.getBytes(StandardCharsets.UTF_8))));
    }

    @Test
    public void shareProviderQueriesInsertsUpdatesAndDeletesSharedAccounts() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri table = Uri.parse("content://" + AppUtils.defaultPackage + "/" + PlayerDbHelper.TABLE_NAME_SHARE);
        ContentValues values = new ContentValues();
        values.put(PlayerDbHelper.TABLE_SHARE_PACKAGE_NAME, "com.game.one");
        values.put(PlayerDbHelper.TABLE_SHARE_UID, "7");
        values.put(PlayerDbHelper.TABLE_SHARE_USERNAME, "player7");
        Uri row = resolver.insert(table, values);
        // A row URI reports the item MIME type and the table URI reports the directory type.
        assertEquals("vnd.android.cursor.item", resolver.getType(row));
        assertEquals("vnd.android.cursor.dir", resolver.getType(table));
        // The provider is exported, so other packages can reach the table.
        assertTrue(RuntimeEnvironment.getApplication().getPackageManager().resolveContentProvider(table.getAuthority(), 0).exported);
        // The same values are reused with a new uid and name, adding a second row for the same
        // package.
        values.put(PlayerDbHelper.TABLE_SHARE_UID, "8");
        values.put(PlayerDbHelper.TABLE_SHARE_USERNAME, "player8");
        resolver.insert(table, values);

        ContentValues renamed = new ContentValues();
        renamed.put(PlayerDbHelper.TABLE_SHARE_USERNAME, "player7b");
        // Exactly one row changes, and ShareUserDao sees the new name, so the provider and the DAO
        // share one table.
        assertEquals(1, resolver.update(row, renamed, null, null));
        assertEquals("player7b", new ShareUserDao(game).getByUid(7).username);
        assertEquals(1, resolver.delete(row, null, null));
        try (Cursor cursor = resolver.query(table, new String[]{PlayerDbHelper.TABLE_SHARE_USERNAME},
                PlayerDbHelper.TABLE_SHARE_PACKAGE_NAME + "=?", new String[]{"com.game.one"}, null)) {
            // After the delete only player8 is left for com.game.one.
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals("player8", cursor.getString(0));
        }
        ShareUserDao dao = new ShareUserDao(game);
        dao.insertShareUser(game, account(9, "player9", null, false, 0));
        // A row added through the DAO, with a null password, comes second in getAll and matches
        // the row found by uid 9.
        assertEquals(dao.getByUid(9).data, dao.getAll().get(1).data);
    }
}
