package com.calletro.util.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.calletro.billing.v3.model.APPurchaseHistoryEntry;
import com.calletro.billing.v3.model.APPurchaseHistoryEntry.PurchaseStatus;
import com.calletro.util.APLogger;

/**
 * Local history of in-app purchases (SQLite), so an interrupted purchase can be verified later.
 */
public class APPurchaseHistoryDBHandler extends SQLiteOpenHelper {
    private static final String TAG = APPurchaseHistoryDBHandler.class.getSimpleName();
    private static final String TABLE = "purchase_history";
    private static final String[] COLUMNS = {"_id", "order_id", "sku", "status", "signature", "timestamp", "voucher_domain_id", "payload"};
    private static APPurchaseHistoryDBHandler instance;

    private final Context context;

    private APPurchaseHistoryDBHandler(Context context) {
        super(context, "purchase_history.db", null, 1);
        this.context = context;
    }

    public static synchronized APPurchaseHistoryDBHandler init(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new APPurchaseHistoryDBHandler(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, order_id TEXT, sku TEXT, status TEXT,"
                + " signature TEXT, timestamp TEXT, voucher_domain_id TEXT, payload TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    public long insert(APPurchaseHistoryEntry entry) {
        ContentValues values = new ContentValues();
        values.put("order_id", entry.getOrderId());
        values.put("sku", entry.getSku());
        values.put("status", entry.getStatus());
        values.put("signature", entry.getSignature());
        values.put("timestamp", entry.getTimestamp());
        values.put("voucher_domain_id", entry.getVoucherDomainId());
        values.put("payload", entry.getPayload());
        return getWritableDatabase().insert(TABLE, null, values);
    }

    public APPurchaseHistoryEntry getPurchaseHistoryEntryById(String rowId) {
        return queryOne("_id = ?", rowId);
    }

    /**
     * The latest row of that voucher domain that is not consumed yet, or null.
     */
    public APPurchaseHistoryEntry getUnfinishedPurchaseHistoryEntryByVoucherDomainId(String voucherDomainId) {
        return queryOne("voucher_domain_id = ? AND status != ?", voucherDomainId, PurchaseStatus.CONSUMED.toString());
    }

    public void updatePurchaseStatus(String rowId, PurchaseStatus status) {
        update(rowId, "status", status.toString());
    }

    public void updatePurchaseOrderId(String rowId, String orderId) {
        update(rowId, "order_id", orderId);
    }

    public void deletePurchaseEntry(String rowId) {
        getWritableDatabase().delete(TABLE, "_id = ?", new String[]{rowId});
    }

    public void printCurrentStatus(APPurchaseHistoryEntry entry) {
        APLogger.debug(TAG, "Purchase history: " + entry);
    }

    private void update(String rowId, String column, String value) {
        ContentValues values = new ContentValues();
        values.put(column, value);
        getWritableDatabase().update(TABLE, values, "_id = ?", new String[]{rowId});
    }

    private APPurchaseHistoryEntry queryOne(String selection, String... args) {
        Cursor c = getReadableDatabase().query(TABLE, COLUMNS, selection, args, null, null, "_id DESC", "1");
        try {
            if (!c.moveToFirst()) {
                return null;
            }
            APPurchaseHistoryEntry entry = APPurchaseHistoryEntry.createPurchaseHistoryEntry(c.getString(1), c.getString(2), c.getString(3),
                    c.getString(4), c.getString(5), c.getString(6), c.getString(7));
            entry.setRowId(c.getString(0));
            return entry;
        } finally {
            c.close();
        }
    }
}
