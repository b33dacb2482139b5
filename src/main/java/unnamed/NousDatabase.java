package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The push database: the table keys(instance, auth, pubkey, privkey, iv) of Web Push keys, the
 * private key sealed with WebPushKeyFactory's key. One per application, from INSTANCE.get.
 */
public final class NousDatabase extends SQLiteOpenHelper {
  public static final Instance INSTANCE = new Instance();

  public final WebPushKeyStore webPushKeys;
  private final Context context;

  private NousDatabase(Context context) {
    super(context, "nous-push.db", null, 1);
    this.context = context;
    this.webPushKeys = new WebPushKeyStore(this);
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    db.execSQL("CREATE TABLE keys (instance TEXT PRIMARY KEY, auth TEXT, pubkey TEXT, privkey TEXT, iv TEXT)");
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
  }

  /** Opens the application's database once. */
  public static final class Instance {
    private NousDatabase database;

    public synchronized NousDatabase get(Context context) {
      Context application = context.getApplicationContext();
      if (database == null || database.context != application) {
        database = new NousDatabase(application);
      }
      return database;
    }
  }
}
