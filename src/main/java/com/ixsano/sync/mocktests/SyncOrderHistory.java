/*
 * Groups order-history data: a single OrderHistory, a LinkedList of them, and ProductData keyed by
 * string in insertion order, plus counters and the last order id.
 */
package com.ixsano.sync.mocktests;

import java.util.LinkedHashMap;
import java.util.LinkedList;

public class SyncOrderHistory {
    public String fav_products;
    public String message;
    public int result;
    public LinkedHashMap<String, ProductData> productList;
    public int last_order_id;
    public int total_orders_left;
    public int total_count;
    public OrderHistory product_order_data;
    public LinkedList<OrderHistory> order_data;
    public SyncOrderHistory() { }
}
