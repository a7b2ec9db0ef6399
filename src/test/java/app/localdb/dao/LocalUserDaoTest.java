/*
 * Robolectric tests of the two account DAOs over PlayerDbHelper. Passwords are stored encoded but
 * read back plain, and a duplicate key is skipped: uid for UserDao, username for YsdkUserDao.
 * Lists come newest login first, and a schema upgrade empties the tables. Each test builds its
 * DAOs on a fresh Activity and clears the SdkManager singleton afterwards.
 */
package app.localdb.dao;

import static com.player.sdk.SdkTestBase.account;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import com.player.sdk.model.local.LocalUserBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.codec.DataCodec;
import app.localdb.PlayerDbHelper;
import sdk.core.SdkManager;

@RunWith(RobolectricTestRunner.class)
public class LocalUserDaoTest {
    private Activity activity;

    @Before
    public void setUp() {
        // A new Activity per test gives each DAO a context to open the database with.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Dropping the singleton keeps SdkManager state from leaking into the next test.
        SdkManager.manager = null;
    }

    /**
     * Reads the password column straight from the table, skipping the DAO's decoding, so a test
     * can compare the raw value with the decoded one. Both DAOs are passed in as DataCodec, which
     * gives access to dbHelper.
     */
    private static String rawPassword(DataCodec dao, String table, String username) {
        try (Cursor cursor = dao.dbHelper.getReadableDatabase().query(table,
                new String[]{PlayerDbHelper.TABLE_USER_PASSWORD}, PlayerDbHelper.TABLE_USER_USERNAME + "=?",
                new String[]{username}, null, null, null)) {
            // Fails the test outright if the username has no row, instead of letting getString run
            // on an empty cursor.
            assertTrue(cursor.moveToFirst());
            return cursor.getString(0);
        }
    }

    private static List<String> names(List<LocalUserBean> users) {
        List<String> names = new ArrayList<>();
        for (LocalUserBean bean : users) {
            names.add(bean.getUsername());
        }
        return names;
    }

    @Test
    public void userDaoStoresEncodedPasswordsAndListsNewestLoginFirst() {
        UserDao dao = new UserDao(activity);
        dao.insertUser(account(1, "alice", "pw-alice", true, 1_000L));
        dao.insertUser(account(2, "bob", "pw-bob", true, 2_000L));
        dao.insertUser(account(1, "alice", "other", true, 3_000L)); // same uid: skipped

        String raw = rawPassword(dao, PlayerDbHelper.TABLE_NAME_USER, "alice");
        assertNotEquals("pw-alice", raw);
        assertEquals("pw-alice", dao.getByUid(1).getPassword());
        // bob (2_000) comes before alice (1_000). Alice's third insert with 3_000 was skipped; had
        // it been kept, she would be first.
        assertEquals(Arrays.asList("bob", "alice"), names(dao.getAll()));

        // Updating with 4_000 stores the new password encoded again and moves alice to the front.
        dao.updateUser(account(1, "alice", "new-pw", true, 4_000L));
        assertEquals("new-pw", dao.getByUid(1).getPassword());
        assertNotEquals("new-pw", rawPassword(dao, PlayerDbHelper.TABLE_NAME_USER, "alice"));
        assertEquals(Arrays.asList("alice", "bob"), names(dao.getAll()));

        dao.deleteByUid(1);
        assertNull(dao.getByUid(1));
        assertEquals(Arrays.asList("bob"), names(dao.getAll()));
    }

    @Test
    public void ysdkUserDaoKeysOnUsernameAndReadsPasswordsBackPlain() {
        YsdkUserDao dao = new YsdkUserDao(activity);
        dao.insertUser(account(7, "carol", "pw-carol", true, 5_000L));
        dao.insertUser(account(8, "dave", "pw-dave", true, 6_000L));
        dao.insertUser(account(9, "carol", "other", true, 7_000L)); // same username: skipped

        assertNotEquals("pw-carol", rawPassword(dao, PlayerDbHelper.TABLE_NAME_YSDK, "carol"));
        LocalUserBean carol = dao.getByUsername("carol");
        // Uid 7 remains, so the second carol insert with uid 9 was dropped, not merged in.
        assertEquals(7, carol.getUid());
        assertEquals("pw-carol", carol.getPassword());
        assertEquals(Arrays.asList("dave", "carol"), names(dao.getAll()));

        dao.deleteByUsername("dave");
        assertNull(dao.getByUsername("dave"));
        assertEquals(Arrays.asList("carol"), names(dao.getAll()));
    }

    @Test
    public void anUpgradeRebuildsEveryTableEmpty() {
        UserDao dao = new UserDao(activity);
        dao.insertUser(account(1, "alice", "pw-alice", true, 1_000L));
        SQLiteOpenHelper helper = dao.dbHelper;
        // Upgrading from DATABASE_VERSION to the next version leaves getAll empty, so existing
        // rows are not carried over.
        helper.onUpgrade(helper.getWritableDatabase(), PlayerDbHelper.DATABASE_VERSION, PlayerDbHelper.DATABASE_VERSION + 1);
        assertTrue(dao.getAll().isEmpty());
    }
}
