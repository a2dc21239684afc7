package com.ixsano;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import server.BackEnd;
import server.Store;

/** Starts the back-end stand-in of stubs/server once per test JVM; each job test calls it first. */
public final class BackEndStandIn {

    private BackEndStandIn() {
    }

    public static void up() {
        try {
            BackEnd.start();
        } catch (Exception e) {
            throw new IllegalStateException("the back-end stand-in did not start", e);
        }
    }

    /** The test's own purchase: a completed (status 17), paid order of the product for the customer at the stand-in's store. */
    public static void paidOrder(int customerId, int orderId, int productId, int productType, int price) {
        JsonObject order = new JsonObject();
        order.addProperty("customer_id", customerId);
        order.addProperty("int_order_id", orderId);
        order.addProperty("order_id", "ORD" + orderId);
        order.addProperty("product_id", productId);
        order.addProperty("product_type", productType);
        order.addProperty("price", price);
        order.addProperty("order_status_id", 17);
        order.addProperty("paid", true);
        order.addProperty("date_added", "2026-12-01 10:00:00");
        order.addProperty("date_modified", "2026-12-01 10:00:00");
        Store.list("store", "orders").add(order);
    }

    /**
     * The rows of a stand-in list as they stand now (the rows themselves, not copies). A test reads
     * them while the stand-in's threads may still add rows for the app's uploads; a read that such
     * an add cuts into is made again.
     */
    public static JsonArray rows(String seed, String list) {
        while (true) {
            try {
                JsonArray rows = new JsonArray();
                for (JsonElement row : Store.list(seed, list)) {
                    rows.add(row);
                }
                return rows;
            } catch (java.util.ConcurrentModificationException e) {
                // an add of the stand-in's came in between: read the list again
            }
        }
    }
}
