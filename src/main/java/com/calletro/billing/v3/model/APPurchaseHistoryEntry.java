package com.calletro.billing.v3.model;

/**
 * One purchase in the local purchase history, from its start to its consumption.
 */
public class APPurchaseHistoryEntry {

    public enum PurchaseStatus {
        PURCHASE_STARTED, VERIFICATION_STARTED, VERIFIED, CONSUMED
    }

    private String rowId;
    private String orderId;
    private String sku;
    private String status;
    private String signature;
    private String timestamp;
    private String voucherDomainId;
    private String payload;

    public static APPurchaseHistoryEntry createPurchaseHistoryEntry(String orderId, String sku, String status, String signature,
                                                                    String timestamp, String voucherDomainId, String payload) {
        APPurchaseHistoryEntry entry = new APPurchaseHistoryEntry();
        entry.orderId = orderId;
        entry.sku = sku;
        entry.status = status;
        entry.signature = signature;
        entry.timestamp = timestamp;
        entry.voucherDomainId = voucherDomainId;
        entry.payload = payload;
        return entry;
    }

    public PurchaseStatus getPurchaseStatus() {
        return PurchaseStatus.valueOf(status);
    }

    public String getRowId() {
        return rowId;
    }

    public void setRowId(String rowId) {
        this.rowId = rowId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getSku() {
        return sku;
    }

    public String getStatus() {
        return status;
    }

    public String getSignature() {
        return signature;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getVoucherDomainId() {
        return voucherDomainId;
    }

    public String getPayload() {
        return payload;
    }

    @Override
    public String toString() {
        return "APPurchaseHistoryEntry [rowId=" + rowId + ", orderId=" + orderId + ", sku=" + sku + ", status=" + status
                + ", voucherDomainId=" + voucherDomainId + "]";
    }
}
